/*
 * Binds a cricket points table to a RecyclerView. Each team_point_list_sample row shows one
 * PointTableModel's name, matches, wins, losses, ties, no-results, points and net run rate. The
 * RecyclerView calls onCreateViewHolder to inflate a row and look up its eight TextViews once. It
 * then calls onBindViewHolder to fill those TextViews for a position, with getItemCount setting
 * the upper bound. Every row registers a click handler, but the handler does nothing.
 */
package com.talrofen.mafscric.livecricket.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.models.PointTableModel;

import java.util.ArrayList;

public class TeamPointsRecyclerViewAdapter extends RecyclerView.Adapter<TeamPointsRecyclerViewAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so item count and bound rows follow whatever list the caller
     * passed.
     */
    ArrayList<PointTableModel> teamsPointList;

    // data is passed into the constructor
    public TeamPointsRecyclerViewAdapter(Context context, ArrayList<PointTableModel> teamsPointList) {
        // The inflater is created once from the given context and reused for every row this
        // adapter creates.
        this.mInflater = LayoutInflater.from(context);
        this.teamsPointList = teamsPointList;
        Log.d("PointTest", "***: Called " + teamsPointList.size());
        // Logs each team name when the adapter is built; a null list throws here because size() is
        // called on it.
        for (int i=0; i< teamsPointList.size(); i++){
            Log.d("Point Test: ","***: "+teamsPointList.get(i).getName());
        }

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.team_point_list_sample, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position comes from the RecyclerView and lies within 0 to getItemCount() - 1.
        PointTableModel teamPoint = teamsPointList.get(position);
        Log.d("PointTest", "***: teamsPoint " + teamPoint.getName());


        holder.tvTeam.setText(teamPoint.getName());
        holder.tvM.setText(teamPoint.getMat());
        holder.tvW.setText(teamPoint.getWon());
        holder.tvL.setText(teamPoint.getLost());
        holder.tvD.setText(teamPoint.getTied());
        holder.tvNR.setText(teamPoint.getNr());
        holder.tvP.setText(teamPoint.getPts());
        holder.tvNrr.setText(teamPoint.getNrr());


    }

    // total number of rows
    @Override
    public int getItemCount() {
        return teamsPointList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTeam;
        TextView tvM;
        TextView tvW;
        TextView tvL;
        TextView tvD;
        TextView tvNR;
        TextView tvP;
        TextView tvNrr;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each lookup runs once per ViewHolder, so rebinding a recycled row skips
            // findViewById.
            tvTeam = (TextView) itemView.findViewById(R.id.tvTeam);

            tvM = (TextView) itemView.findViewById(R.id.tvM);
            tvW = (TextView) itemView.findViewById(R.id.tvW);
            tvL = (TextView) itemView.findViewById(R.id.tvL);
            tvD = (TextView) itemView.findViewById(R.id.tvD);
            tvNR = (TextView) itemView.findViewById(R.id.tvNR);
            tvP = (TextView) itemView.findViewById(R.id.tvP);
            tvNrr = (TextView) itemView.findViewById(R.id.tvNrr);

            // A tap on any row is routed to onClick below, whose body is empty, so taps have no
            // visible effect.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }



    // convenience method for getting data at click position
    public PointTableModel getItem(int id) {
        // The argument is a list index, not an item id; an index outside the list throws
        // IndexOutOfBoundsException.
        return teamsPointList.get(id);
    }




}
