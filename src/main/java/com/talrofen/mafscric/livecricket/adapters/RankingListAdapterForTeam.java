/*
 * Shows a list of team rankings, one row per element of the given list, with position, team, match
 * count and rating. It works like the player ranking adapter but uses its own row layout and
 * fields. Rows are reused through a ViewHolder stored in each row's tag, and the caller's list is
 * read on every call.
 */
package com.talrofen.mafscric.livecricket.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.models.TeamRankingModel;

import java.util.ArrayList;

public class RankingListAdapterForTeam extends BaseAdapter {

    Activity context;
    ArrayList<TeamRankingModel> teamList;

    /**
     * Holds the four TextViews of a team row, found once when the row is inflated.
     */
    static class ViewHolder{
        TextView tvRanking,tvCountryName,tvMatch,tvRating;
    }

    public RankingListAdapterForTeam(Activity context, ArrayList<TeamRankingModel> teamList){
        this.context=context;
        this.teamList=teamList;
    }
    @Override
    public int getCount() {
        return teamList.size();
    }

    @Override
    public Object getItem(int i) {
        return teamList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh=new ViewHolder();
        Log.d("NULKL_","Size: "+ teamList.size());
        if(view==null){
            // The team layout must contain all four ids looked up below. A missing id leaves that
            // field null, and the setText calls then throw.
            view=context.getLayoutInflater().inflate(R.layout.ranking_list_sample_for_team,viewGroup,false);
            vh.tvRanking=(TextView)view.findViewById(R.id.tvRanking);
            vh.tvCountryName=(TextView)view.findViewById(R.id.tvTeam);
            vh.tvMatch=(TextView)view.findViewById(R.id.tvMatch);
            vh.tvRating=(TextView)view.findViewById(R.id.tvRating);


            // Without this tag, a reused row would reach the else branch with nothing to cast.
            view.setTag(vh);

        }
        else{
            vh=(ViewHolder)view.getTag();
        }

        // Every field is rewritten on each bind, so a reused row shows nothing from the team it
        // showed before.
        vh.tvRanking.setText(teamList.get(position).getPosition());
        vh.tvCountryName.setText(teamList.get(position).getTeam());
        vh.tvMatch.setText(teamList.get(position).getNumberOfMatch());
        vh.tvRating.setText(teamList.get(position).getRating());
        return view;
    }
}
