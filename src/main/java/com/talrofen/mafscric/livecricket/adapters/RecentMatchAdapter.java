/*
 * Shows recent matches, one row per element, with series, type, both teams, date, result and two
 * team logos. Banner ads load in the rows at the fixed positions in adsList. Tapping a row opens
 * the details screen for that match. Binding a row near the end of the list asks RecentMatchesFrag
 * for more matches. That paging relies on static state in RecentMatchesFrag: it reads
 * recentMatchNotFound, raises offset and calls getRecentMatch. Here, pagedAtSize keeps a given
 * list size from asking twice.
 */
package com.talrofen.mafscric.livecricket.adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talrofen.mafscric.livecricket.DetailsActivity;
import com.talrofen.mafscric.livecricket.MainActivity;
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.fragments.RecentMatchesFrag;
import com.talrofen.mafscric.livecricket.models.RecentMatchModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecentMatchAdapter extends BaseAdapter {
    private final String TAG = this.getClass().getSimpleName();
    Activity context;
    ArrayList<RecentMatchModel> matchList;
    /**
     * The list's length when it last asked for the next page.
     */
    int pagedAtSize;
    // list positions whose rows show a banner ad
    static int[] adsList = {1, 5, 10, 15, 21, 27, 32, 38, 43, 49, 55, 61};

    /**
     * The holder also carries the row's AdView, so an ad can be requested or hidden without
     * another lookup.
     */
    static class ViewHolder{
        AdView mAdView;
        TextView tvSeries,tvType,tvTeam1,tvTeam2,tvDate,tvWinner;
        ImageView ivLogo1,ivLogo2;
    }

    public RecentMatchAdapter(Activity context, ArrayList<RecentMatchModel> matchList){
        this.context=context;
        this.matchList=matchList;
    }
    @Override
    public int getCount() {
        return matchList.size();
    }

    @Override
    public Object getItem(int i) {
        return matchList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh = new ViewHolder();
        Log.d(TAG, "Position: " + position);
        LayoutInflater layoutInflater = context.getLayoutInflater();
        if (view == null) {
            view = layoutInflater.inflate(R.layout.recent_match_list_sample, viewGroup, false);
            vh.tvSeries = (TextView) view.findViewById(R.id.tvSeries);
            vh.tvType = (TextView) view.findViewById(R.id.tvType);
            vh.tvTeam1 = (TextView) view.findViewById(R.id.tvTeam1);
            vh.tvTeam2 = (TextView) view.findViewById(R.id.tvTeam2);
            vh.tvDate = (TextView) view.findViewById(R.id.tvDate);
            vh.tvWinner = (TextView) view.findViewById(R.id.tvWinner);

            vh.ivLogo1 = (ImageView) view.findViewById(R.id.ivLogo1);
            vh.ivLogo2 = (ImageView) view.findViewById(R.id.ivLogo2);
            vh.mAdView = (AdView) view.findViewById(R.id.adView);
            view.setTag(vh);
        } else {
            Log.d("VHOLDER", "NOT NULL");
            vh = (ViewHolder) view.getTag();

        }
        // These are list positions, and the ad shares the row with that match's data. For example,
        // position 5 requests an ad and position 6 hides the slot.
        if (checkAdArray(position)) {
            AdRequest adRequest = new AdRequest.Builder()
                   .addTestDevice("B3B83937F50B4F3B2428B09611792855")
                    .build();
            // Whether a requested ad becomes visible is decided by the listener set further down:
            // VISIBLE when it loads, GONE when it fails.
            vh.mAdView.loadAd(adRequest);
        } else {
            vh.mAdView.setVisibility(View.GONE);
        }
        vh.tvSeries.setText(matchList.get(position).getSeries());
        vh.tvWinner.setText(matchList.get(position).getResult());
        vh.tvTeam1.setText(matchList.get(position).getTeam1());
        vh.tvTeam2.setText(matchList.get(position).getTeam2());
        vh.tvType.setText(matchList.get(position).getType());
        vh.tvDate.setText(matchList.get(position).getDate());
        // getType must not return null here. A type shorter than three characters, such as "T2",
        // hides the label, while "ODI" shows it. The else branch shows it again on a reused row
        // that hid it earlier.
        if (matchList.get(position).getType().length() < 3) {
            vh.tvType.setVisibility(View.GONE);
        } else {
            vh.tvType.setVisibility(View.VISIBLE);
        }
        // The placeholder shows while loading and again if the load fails.
        Picasso.with(context).load(matchList.get(position).getLogo1()).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(vh.ivLogo1);
        // The anonymous callbacks below may only capture effectively final locals, and vh is
        // reassigned above.
        final ViewHolder finalVh = vh;
        // try the cached logo first and fall back to the network on a miss
        Picasso.with(context).load(matchList.get(position).getLogo2()).networkPolicy(NetworkPolicy.OFFLINE).into(vh.ivLogo2, new Callback() {
            @Override
            public void onSuccess() {
                Log.d("PICASSO_TAG", "onSuccess: " + matchList.get(position).getLogo2());
            }

            @Override
            public void onError() {
                // This second request has no network policy, so it may fetch over the network. If
                // that also fails, the placeholder stays.
                Picasso.with(context).load(matchList.get(position).getLogo2()).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(finalVh.ivLogo2);
                Log.d("PICASSO_TAG", "onError: " + matchList.get(position).getLogo2());
            }
        });

        Log.d(TAG, "Pos: " + position);

        // load the next page when nearing the end of the list, once for each length it reaches
        if (!RecentMatchesFrag.recentMatchNotFound && position == matchList.size() - 10 && pagedAtSize != matchList.size()) {
            pagedAtSize = matchList.size();
            // offset is raised before the call, so the request carries the next page number as
            // text: offset 1 sends "2".
            RecentMatchesFrag.getRecentMatch("" + (++RecentMatchesFrag.offset));
            Log.d(TAG, "Pos: " + position + " offset: " + RecentMatchesFrag.offset);
        }
        // A new listener on every bind replaces the old one, so a reused row opens the match now
        // at its position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built and started from MainActivity.getInstance(), not from this
                // adapter's context; the match ID goes in the "MATCH_ID" extra.
                Intent i = new Intent(MainActivity.getInstance(), DetailsActivity.class);
                i.putExtra("MATCH_ID", matchList.get(position).getMatchID());
                MainActivity.getInstance().startActivity(i);
            }
        });
        // The listener is set on every bind, even on rows that request no ad.
        vh.mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                finalVh.mAdView.setVisibility(View.VISIBLE);
                Log.i(TAG, "onAdLoaded ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(TAG, "onAdFailedToLoad ");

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
     * Returns true only when position exactly equals an entry: 21 gives true, 20 gives false.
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
