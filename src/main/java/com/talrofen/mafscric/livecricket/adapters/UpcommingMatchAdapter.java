/*
 * Fills a ListView of upcoming matches. Each row shows the series, date, time, venue, both teams
 * with Picasso-loaded logos, and the match type, plus a banner ad at the positions in adsList.
 * getView also drives paging: binding the row ten from the end raises UpcomingMatchesFrag.offset
 * and calls that fragment's static getUpcomingMatch. This is skipped once the fragment's
 * upcomingMatchNotFound flag is set, and pagedAtSize blocks repeat requests for the same list
 * length. Tapping a row opens DetailsActivity through MainActivity's static instance when details
 * are marked available, and shows a toast otherwise.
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
import com.talrofen.mafscric.livecricket.commons.CommonUtils;
import com.talrofen.mafscric.livecricket.fragments.UpcomingMatchesFrag;
import com.talrofen.mafscric.livecricket.models.UpcommingMatchModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UpcommingMatchAdapter extends BaseAdapter {
    private final String TAG = getClass().getSimpleName();


    /**
     * Held by reference, not copied. Paging compares pagedAtSize with this list's size, so a new
     * page must change this same list's size for another request to be made.
     */
    ArrayList<UpcommingMatchModel> matchList;
    /**
     * The list's length when it last asked for the next page.
     */
    int pagedAtSize;
    /**
     * Used for the inflater, Picasso and the toast; DetailsActivity is started from MainActivity's
     * instance instead.
     */
    Activity context;

    public UpcommingMatchAdapter(Activity context, ArrayList<UpcommingMatchModel> matchList) {
        this.context = context;
        this.matchList = matchList;
    }

    @Override
    public int getCount() {
        return matchList.size();
    }

    @Override
    public Object getItem(int position) {
        return matchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // reference to the row
        Vh holder = new Vh();

        // inflating the layout and initializing widgets
        LayoutInflater layoutInflater = context.getLayoutInflater();
        // A new row needs all ten widgets looked up once; the Vh tag lets recycled rows skip these
        // lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.upcomming_match_list_sample, parent, false);
            holder.tvSeries = (TextView) convertView.findViewById(R.id.tvSeries);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tvLocation);
            holder.tvTeam1 = (TextView) convertView.findViewById(R.id.tvTeam1);
            holder.tvTeam2 = (TextView) convertView.findViewById(R.id.tvTeam2);
            holder.tvMatchType = (TextView) convertView.findViewById(R.id.tvMatchType);
            holder.ivLogo1 = (ImageView) convertView.findViewById(R.id.ivLogo1);
            holder.ivLogo2 = (ImageView) convertView.findViewById(R.id.ivLogo2);
            holder.mAdView = (AdView) convertView.findViewById(R.id.adView);
            convertView.setTag(holder);
        } else {
            Log.d("VHOLDER", "NOT NULL");
            holder = (Vh) convertView.getTag();
        }

        // Load ad if position matches
        if (checkAdArray(position)) {
            // A new request is built each time an ad position is bound, including when a recycled
            // row returns to that position.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3B83937F50B4F3B2428B09611792855")
                    .build();
            holder.mAdView.loadAd(adRequest);
        } else {
            // Hiding here matters because a recycled row may still show an ad from an earlier ad
            // position.
            holder.mAdView.setVisibility(View.GONE);
        }

        // assigning values according to widgets
        holder.tvSeries.setText(matchList.get(position).getSeriesName());
        holder.tvLocation.setText(matchList.get(position).getLocation());
        holder.tvTeam1.setText(matchList.get(position).getTeam1());
        holder.tvTeam2.setText(matchList.get(position).getTeam2());
        holder.tvTime.setText(matchList.get(position).getTime());
        holder.tvDate.setText(matchList.get(position).getDate());
        holder.tvMatchType.setText(matchList.get(position).getMatchType());
        // When the type contains " v ", only the text before the first "-" is kept; for example
        // "1st Test - A v B" becomes "1st Test ", and text without "-" stays whole.
        if (matchList.get(position).getMatchType().contains(" v ")) {
            holder.tvMatchType.setText(matchList.get(position).getMatchType().split("-")[0]);
        }
        Log.d("URL_TAG", matchList.get(position).getLogo1()+"\n" +matchList.get(position).getLogo2()+"\n" +matchList.get(position).getTeam1());
        // Picasso shows ic_placeholder while the logo loads and also when loading fails.
        Picasso.with(context).load(matchList.get(position).getLogo1()).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(holder.ivLogo1);
        Picasso.with(context).load(matchList.get(position).getLogo2()).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(holder.ivLogo2);
        // Paging trigger: when the row ten from the end is bound, offset is bumped and the next
        // page is fetched. With 30 items this fires at position 20; with fewer than 10 items it
        // never fires. Rebinding that row before the list grows asks for nothing more.
        if (!UpcomingMatchesFrag.upcomingMatchNotFound)
            if (position == matchList.size() - 10 && pagedAtSize != matchList.size()) {
                // The prefix ++ raises offset before the string is built, so with offset 0 the
                // fragment is asked for "1".
                pagedAtSize = matchList.size();
                UpcomingMatchesFrag.getUpcomingMatch("" + (++UpcomingMatchesFrag.offset));
            }

        // adding onClick listener
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "Inside just clicked");

                // Details open only when detailsStatus contains "yes" and cricInfoId has at least
                // two characters; for example, id "7" falls through to the toast. The null checks
                // come first, so contains and length never run on null.
                if (matchList.get(position).getDetailsStatus() != null
                        && matchList.get(position).getCricInfoId() != null
                        && matchList.get(position).getDetailsStatus().contains("yes")
                        && matchList.get(position).getCricInfoId().length() > 1) {
                    Log.d(TAG, "Inside if");
                    // The intent is built from MainActivity.getInstance() rather than context, so
                    // that static instance must be set whenever a row is tapped.
                    Intent intent = new Intent(MainActivity.getInstance(), DetailsActivity.class);
                    intent.putExtra("MATCH_ID", matchList.get(position).getCricInfoId());
                    intent.putExtra("SERIES_NAME", matchList.get(position).getSeriesName());
                    MainActivity.getInstance().startActivity(intent);
                } else {
                    Log.d(TAG, "Inside if else");
                    CommonUtils.showToast(context, "Match details not available");
                }
            }
        });
        // The anonymous listener needs a final reference, and holder can be reassigned above, so
        // it is copied into adHolder.
        final Vh adHolder = holder;
        // A row at an ad position turns visible only in onAdLoaded; a failed load hides it again.
        holder.mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adHolder.mAdView.setVisibility(View.VISIBLE);
                Log.i(TAG, "onAdLoaded ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(TAG, "onAdFailedToLoad ");
                adHolder.mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                Log.i(TAG, "onAdOpened ");

                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.i(TAG, "onAdLeftApplication ");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.i(TAG, "onAdClosed ");
            }
        });
        return convertView;

    }

    static class Vh {
        TextView tvSeries;
        TextView tvDate;
        TextView tvTime;
        TextView tvLocation;
        TextView tvTeam1;
        TextView tvTeam2;
        TextView tvMatchType;
        ImageView ivLogo1;
        ImageView ivLogo2;
        AdView mAdView;
    }

    /**
     * Twelve zero-based positions spaced four to six rows apart; rows after position 61 never get
     * an ad.
     */
    static int[] adsList = {1, 5, 10, 15, 21, 27, 32, 38, 43, 49, 55, 61};

    /**
     * Scans adsList and stops at the first match; for example, position 10 returns true and
     * position 11 returns false.
     */
    private boolean checkAdArray(int position) {
        boolean flag = false;
        for (int i = 0; i < adsList.length; i++) {
            if (position == adsList[i]) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
