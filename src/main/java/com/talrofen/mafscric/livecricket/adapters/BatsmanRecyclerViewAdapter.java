/*
 * Shows a list of BatsmanModel entries in a RecyclerView, one row per batsman, with name, R, B,
 * 4s, 6s and status. Each ViewHolder inflates batsman_list_sample once and caches its six text
 * views, so rebinding a recycled row only sets text.
 */
package com.talrofen.mafscric.livecricket.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.models.BatsmanModel;

import java.util.ArrayList;

public class BatsmanRecyclerViewAdapter extends RecyclerView.Adapter<BatsmanRecyclerViewAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    ArrayList<BatsmanModel> batsmanList;

    // data is passed into the constructor
    public BatsmanRecyclerViewAdapter(Context context, ArrayList<BatsmanModel> batsmanList) {
        // The inflater is taken from the context once and reused for every row.
        this.mInflater = LayoutInflater.from(context);
        this.batsmanList = batsmanList;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // but leaves attaching it to the RecyclerView.
        View view = mInflater.inflate(R.layout.batsman_list_sample, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The literal text "&dagger;" is removed only from the name and the status, so "Smith
        // &dagger;" shows as "Smith ".
        holder.tvName.setText(batsmanList.get(position).getName().replace("&dagger;", ""));
        holder.tvR.setText(batsmanList.get(position).getR());
        holder.tvB.setText(batsmanList.get(position).getB());
        holder.tv4s.setText(batsmanList.get(position).get_4s());
        holder.tv6s.setText(batsmanList.get(position).get_6s());
        holder.tvStatus.setText(batsmanList.get(position).getStatus().replace("&dagger;", ""));
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The row count follows the list that was passed in, so changes to that list show only
        // after the adapter is notified.
        return batsmanList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName, tvR, tvB, tv4s, tv6s, tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each view is looked up once here instead of on every bind.
            tvName = itemView.findViewById(R.id.tvName);
            tvR = itemView.findViewById(R.id.tvR);
            tvB = itemView.findViewById(R.id.tvB);
            tv4s = itemView.findViewById(R.id.tv4S);
            tv6s = itemView.findViewById(R.id.tv6s);
            tvStatus = itemView.findViewById(R.id.tvStatus);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    // convenience method for getting data at click position
    public BatsmanModel getItem(int id) {
        // Indexes straight into the list, so an id outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return batsmanList.get(id);
    }

    // allows clicks events to be caught
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
