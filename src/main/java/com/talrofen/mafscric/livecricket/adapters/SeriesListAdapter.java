/*
 * Shows series, one row per element, with title, start and end dates and an icon, plus banner ads
 * in the rows at the positions in adsList. Tapping a row triggers the point-table interstitial
 * from CommonUtils, sets UpcomingMatchesFrag.upcomingMatchNotFound to true, and then opens
 * SeriesDetailsActivity. The whole series model goes with it in the "series" extra.
 */
package com.talrofen.mafscric.livecricket.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.SeriesDetailsActivity;
import com.talrofen.mafscric.livecricket.commons.CommonUtils;
import com.talrofen.mafscric.livecricket.fragments.UpcomingMatchesFrag;
import com.talrofen.mafscric.livecricket.models.SeriesModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SeriesListAdapter extends BaseAdapter {
    private final String TAG = this.getClass().getSimpleName();
    Activity context;
    ArrayList<SeriesModel> seriesList;
    // list positions whose rows show a banner ad
    static int[] adsList = {1, 5, 10, 15, 21, 27, 32, 38};

    /**
     * Holds the row's views and its AdView, found once when the row is inflated.
     */
    static class ViewHolder {
        AdView mAdView;
        TextView tvTitle, tvStartDate, tvEndDate, tvStatus;
        ImageView ivIcon;
    }

    public SeriesListAdapter(Activity context, ArrayList<SeriesModel> seriesList) {
        this.context = context;
        this.seriesList = seriesList;
    }

    @Override
    public int getCount() {
        return seriesList.size();
    }

    @Override
    public Object getItem(int i) {
        return seriesList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh = new ViewHolder();
        Log.d(TAG, "Size: " + seriesList.size());
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.series_list_sample, viewGroup, false);
            vh.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            vh.tvStartDate = (TextView) view.findViewById(R.id.tvStartDate);
            vh.tvEndDate = (TextView) view.findViewById(R.id.tvEndDate);
            vh.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            vh.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            vh.mAdView = (AdView) view.findViewById(R.id.adView);
            view.setTag(vh);

        } else {
            vh = (ViewHolder) view.getTag();
        }

        // For example, position 15 requests an ad and position 16 hides the ad slot.
        if (checkAdArray(position)) {
            AdRequest adRequest = new AdRequest.Builder()
                   .addTestDevice("B3B83937F50B4F3B2428B09611792855")
                    .build();
            vh.mAdView.loadAd(adRequest);
        } else {
            vh.mAdView.setVisibility(View.GONE);
        }
        vh.tvTitle.setText(seriesList.get(position).getTitle());
        // The labels are added here, so the model's dates are expected to be bare values.
        vh.tvStartDate.setText("Start Date: " + seriesList.get(position).getStartDate());
        vh.tvEndDate.setText("End Date: " + seriesList.get(position).getEndDate());
        // The status text is still written, but the next line hides it on every row.
        vh.tvStatus.setText(seriesList.get(position).getStatus());
        vh.tvStatus.setVisibility(View.GONE);
        // The placeholder shows during loading and stays if the image URL fails.
        Picasso.with(context).load(seriesList.get(position).getImgUrl()).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(vh.ivIcon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These run in order: the interstitial call, the static flag, then the new
                // activity, so the flag is already true when SeriesDetailsActivity starts.
                CommonUtils.loadPointTableInterstitialAd(context);
                UpcomingMatchesFrag.upcomingMatchNotFound = true;
                Intent i = new Intent(context, SeriesDetailsActivity.class);

                Bundle bundle = new Bundle();
                // putSerializable needs SeriesModel to be Serializable. The details screen
                // receives the model through the intent's extras, keyed "series".
                bundle.putSerializable("series", seriesList.get(position));
                i.putExtras(bundle);
                context.startActivity(i);
            }
        });
        // The listener needs an effectively final reference, and vh is reassigned above.
        final ViewHolder finalVh = vh;
        vh.mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A load begun for an ad row may end after the row was rebound to another.
                if (checkAdArray(position)) finalVh.mAdView.setVisibility(View.VISIBLE);
                Log.i(TAG, "onAdLoaded ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(TAG, "onAdFailedToLoad ");

                // A failed load hides the slot, so the row shows only the series data.
                finalVh.mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                Log.i(TAG, "onAdOpened ");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i(TAG, "onAdLeftApplication ");
            }

            @Override
            public void onAdClosed() {
                Log.i(TAG, "onAdClosed ");
            }
        });
        return view;
    }

    /**
     * Does a linear scan for an exact match: 38 gives true, 39 gives false.
     */
    private boolean checkAdArray(int position) {
        boolean isFound = false;
        for (int i = 0; i < adsList.length; i++) {
            if (position == adsList[i]) {
                isFound = true;
                break;
            }
        }
        return isFound;
    }
}
