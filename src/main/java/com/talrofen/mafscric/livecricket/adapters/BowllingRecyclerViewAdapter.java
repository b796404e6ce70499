package com.talrofen.mafscric.livecricket.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.models.BowlingModel;

import java.util.ArrayList;

/**
 * Same pattern as the batsman adapter, but one row per bowler; the field keeps the name
 * bowlerList.
 */
public class BowllingRecyclerViewAdapter extends RecyclerView.Adapter<BowllingRecyclerViewAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    ArrayList<BowlingModel> bowlerList;

    // data is passed into the constructor
    public BowllingRecyclerViewAdapter(Context context, ArrayList<BowlingModel> bowlerList) {
        this.mInflater = LayoutInflater.from(context);
        this.bowlerList = bowlerList;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.bowler_list_sample, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name gets the dagger entity stripped; the other columns are shown as received.
        holder.tvName.setText(bowlerList.get(position).getName().replace("&dagger;", ""));
        // Overs, maidens, runs, wickets and economy must be strings, since an int would be read as
        // a resource id.
        holder.tvO.setText(bowlerList.get(position).getO());
        holder.tvM.setText(bowlerList.get(position).getM());
        holder.tvR.setText(bowlerList.get(position).getR());
        holder.tvW.setText(bowlerList.get(position).getW());
        holder.tvEco.setText(bowlerList.get(position).getEco());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return bowlerList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName, tvO, tvM, tvR, tvW, tvEco;


        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvO = itemView.findViewById(R.id.tvO);
            tvM = itemView.findViewById(R.id.tvM);
            tvR = itemView.findViewById(R.id.tvR);
            tvW = itemView.findViewById(R.id.tvW);
            tvEco = itemView.findViewById(R.id.tvEco);


            // Rows take clicks, but the handler is empty.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    // convenience method for getting data at click position
    public BowlingModel getItem(int id) {
        return bowlerList.get(id);
    }

    // allows clicks events to be caught
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
