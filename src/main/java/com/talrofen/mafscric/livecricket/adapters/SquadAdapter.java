/*
 * Shows a squad of players, one row per element, with name and playing role, and banner ads in the
 * rows at positions 1, 10 and 17. Tapping a row opens the player's details link through
 * CommonUtils.gotoPortal, but only when the link is present and longer than four characters. Rows
 * are reused through a ViewHolder kept in each row's tag.
 */
package com.talrofen.mafscric.livecricket.adapters;

import android.app.Activity;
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
import com.talrofen.mafscric.livecricket.commons.CommonUtils;
import com.talrofen.mafscric.livecricket.models.PlayerModel;

import java.util.ArrayList;

public class SquadAdapter extends BaseAdapter {
    private final String TAG = this.getClass().getSimpleName();
    // list positions whose rows show a banner ad
    static int[] adsList = {1, 10, 17};
    Activity context;
    ArrayList<PlayerModel> playerList;

    public SquadAdapter(Activity context, ArrayList<PlayerModel> playerList){
        this.context=context;
        this.playerList=playerList;
    }
    @Override
    public int getCount() {
        return playerList.size();
    }

    @Override
    public Object getItem(int i) {
        return playerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Holds the views of a player row, found once when the row is inflated.
     */
    static class ViewHolder{
        TextView tvName,tvRole;
        ImageView ivIcon;
        AdView mAdView;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh=new ViewHolder();
        Log.d(TAG,"Size: "+playerList.size());
        if(view==null){
            view=context.getLayoutInflater().inflate(R.layout.player_list_sample,viewGroup,false);
            vh.tvName=(TextView)view.findViewById(R.id.tvName);
            vh.tvRole=(TextView)view.findViewById(R.id.tvRole);
            // The player row layout must contain an adView id, because every bind either loads an
            // ad into it or hides it.
            vh.mAdView = (AdView) view.findViewById(R.id.adView);

            view.setTag(vh);

        }
        else{
            vh=(ViewHolder)view.getTag();
        }
        // With only three ad positions, a squad of 11 gets ads at rows 1 and 10, and position 17
        // needs at least 18 players.
        if (checkAdArray(position)) {
            AdRequest adRequest = new AdRequest.Builder()
                   .addTestDevice("B3B83937F50B4F3B2428B09611792855")
.build();
            vh.mAdView.loadAd(adRequest);
        } else {
            vh.mAdView.setVisibility(View.GONE);
        }
        vh.tvName.setText(playerList.get(position).getName());
        vh.tvRole.setText(playerList.get(position).getPlayingRole());
        // A new listener on every bind means a reused row acts on the player now at its position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check comes first, so length() is never called on null. A
                // four-character link does nothing, while a five-character one is opened.
                if(playerList.get(position).getDetailsLink()!=null&&playerList.get(position).getDetailsLink().length()>4){
                    CommonUtils.gotoPortal(context,playerList.get(position).getDetailsLink());
                }
            }
        });

        // Captured by the ad callbacks, which need an effectively final reference.
        final ViewHolder finalVh = vh;
        vh.mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The slot becomes visible only once an ad has actually loaded.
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
     * Returns true only for the exact positions 1, 10 and 17.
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
