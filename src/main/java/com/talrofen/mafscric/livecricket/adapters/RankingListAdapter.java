/*
 * Shows a list of player rankings, one row per element of the list it is given, with rank, name,
 * rating and country. Each row is inflated once and reused: a ViewHolder kept in the row's tag
 * holds its four TextViews. getCount, getItem and getView all read the caller's list at call time,
 * so its current size and order define the rows.
 */
package com.talrofen.mafscric.livecricket.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.models.PlayersRankingModel;

import java.util.ArrayList;

public class RankingListAdapter extends BaseAdapter {

    Activity context;
    ArrayList<PlayersRankingModel> playerList;

    /**
     * Caches the row's TextViews so that a reused row skips the findViewById lookups.
     */
    static class ViewHolder{
        TextView tvRanking,tvName,tvRating,tvCountry;
    }

    public RankingListAdapter(Activity context,ArrayList<PlayersRankingModel> playerList){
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

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // This holder is used only when a row is inflated; for a reused row it is replaced by the
        // one stored in the tag.
        ViewHolder vh=new ViewHolder();
        Log.d("NULKL_","Size: "+ playerList.size());
        if(view==null){
            // A null view means the ListView has no reused row to offer. Passing the parent with
            // false applies its layout params but leaves adding the row to the ListView.
            view=context.getLayoutInflater().inflate(R.layout.ranking_list_sample,viewGroup,false);
            vh.tvRanking=(TextView)view.findViewById(R.id.tvRanking);
            vh.tvName=(TextView)view.findViewById(R.id.tvPlayerOrTeam);
            vh.tvRating=(TextView)view.findViewById(R.id.tvRating);
            vh.tvCountry=(TextView)view.findViewById(R.id.tvCountry);


            // The tag is how the else branch finds this holder again when the row is reused.
            view.setTag(vh);

        }
        else{
            vh=(ViewHolder)view.getTag();
        }

        // All four fields are set on every call, which overwrites what a reused row showed for its
        // earlier position.
        vh.tvRanking.setText(playerList.get(position).getRank());
        vh.tvName.setText(playerList.get(position).getName());
        vh.tvRating.setText(playerList.get(position).getRating());
        vh.tvCountry.setText(playerList.get(position).getCountry());
        return view;
    }
}
