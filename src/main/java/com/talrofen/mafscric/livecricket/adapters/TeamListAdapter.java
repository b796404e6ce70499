/*
 * Backs a ListView of teams. Each row shows the team name with every "Squad" removed, and tapping
 * a row opens SquadActivity with that team's ids and name. Each row also holds an AdView that
 * requests an ad only at the positions in adsList. getView inflates team_list_sample only when no
 * recycled row is given and keeps its widgets in a Vh tag. The ad listener shows the ad view when
 * a load succeeds and hides it when the load fails.
 */
package com.talrofen.mafscric.livecricket.adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.SquadActivity;
import com.talrofen.mafscric.livecricket.models.TeamModel;

import java.util.ArrayList;

public class TeamListAdapter extends BaseAdapter {
   private final String TAG = getClass().getSimpleName();

    /**
     * The list is held by reference, not copied, so getCount and getView always read the caller's
     * current contents.
     */
    ArrayList<TeamModel> teamList;
    /**
     * An Activity rather than a plain Context is needed because both getLayoutInflater and
     * startActivity are called on it.
     */
    Activity context;

    public TeamListAdapter(Activity context, ArrayList<TeamModel> teamList) {
        this.context = context;
        this.teamList = teamList;
    }

    @Override
    public int getCount() {
        return teamList.size();
    }

    @Override
    public Object getItem(int position) {
        return teamList.get(position);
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

        Log.d(TAG,"Size: "+teamList.size());
        // inflating the layout and initializing widgets
        if (convertView == null) {
            LayoutInflater layoutInflater = context.getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.team_list_sample, parent, false);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.mAdView = (AdView) convertView.findViewById(R.id.adView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the Vh set by setTag, so the findViewById lookups are
            // not repeated.
            holder = (Vh) convertView.getTag();
        }

        // Load ad if position matches
        if (checkAdArray(position)) {
            // A new request is built on every bind of an ad position, so scrolling a recycled row
            // back to that position requests an ad again.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3B83937F50B4F3B2428B09611792855")
                    .build();
            holder.mAdView.loadAd(adRequest);
        }else{
            // Hiding the view here matters because a recycled row may still be showing an ad
            // loaded for an earlier position.
            holder.mAdView.setVisibility(View.GONE);
        }

        // Setting title
        holder.tvTitle.setText(teamList.get(position).getTeamName().replace("Squad",""));
        // The listener is replaced on every bind, and it captures the final position, so a tap
        // always opens the team currently bound to this row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Calling squad activity with team details
                Intent i = new Intent(context, SquadActivity.class);
                i.putExtra("TEAM_ID", teamList.get(position).getCricInfoId());
                i.putExtra("TEAM_NAME", teamList.get(position).getTeamName());
                i.putExtra("SERIES_ID", teamList.get(position).getSeriesId());
                context.startActivity(i);
            }
        });
        // The anonymous listener needs a final reference, and holder can be reassigned above, so
        // it is copied into adHolder.
        final Vh adHolder = holder;
        // A row at an ad position becomes visible only after onAdLoaded fires; a failed load hides
        // it again.
        holder.mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adHolder.mAdView.setVisibility(View.VISIBLE);
                Log.i(TAG,"onAdLoaded ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(TAG,"onAdFailedToLoad ");
                adHolder.mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                Log.i(TAG,"onAdOpened ");

                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.i(TAG,"onAdLeftApplication ");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.i(TAG,"onAdClosed ");
            }
        });

        return convertView;
    }

    static class Vh {
        TextView tvTitle;
        AdView mAdView;
    }

    /**
     * Positions are zero-based, so ads go on the 2nd, 7th and 10th rows; a list with fewer than
     * two teams gets no ad.
     */
    static int[] adsList = {1, 6, 9};

    /**
     * Scans adsList and stops at the first match; for example, position 6 returns true and
     * position 7 returns false.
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
