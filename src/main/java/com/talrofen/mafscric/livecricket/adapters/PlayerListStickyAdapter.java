/*
 * Backs a StickyListHeaders list of players. Each row shows a player's name and playing role, and
 * players sharing a team id are grouped under a header that prints that id. getView and
 * getHeaderView each reuse recycled views through a small holder stored in the view's tag.
 * getHeaderId turns the team id into the grouping key.
 */
package com.talrofen.mafscric.livecricket.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.models.PlayerModel;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class PlayerListStickyAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private ArrayList<PlayerModel> playerList;
    Context context;

    public PlayerListStickyAdapter(Activity context, ArrayList<PlayerModel> list) {
        inflater = LayoutInflater.from(context);
        this.playerList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return playerList.size();
    }

    @Override
    public Object getItem(int position) {
        return playerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when the list changes; hasStableIds
        // accordingly reports false.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.player_list_sample, parent, false);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvRole = (TextView) view.findViewById(R.id.tvRole);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvName.setText(playerList.get(position).getName());
        holder.tvRole.setText(playerList.get(position).getPlayingRole());

        return view;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        HeaderViewHolder holder;
        if (view == null) {
            holder = new HeaderViewHolder();
            view = inflater.inflate(R.layout.sticky_header, parent, false);
            holder.text = (TextView) view.findViewById(R.id.tvHead);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }
        // Concatenating with "" turns the team id into text, whatever its type.
        holder.text.setText("" + playerList.get(position).getTeamId());
        return view;
    }

    /**
     * The library puts a header above each run of equal header ids, so a team's players must be
     * adjacent in the list to share a single header.
     */
    @Override
    public long getHeaderId(int position) {
        // One header id per team id, so each team's players sit under their own header.
        return playerList.get(position).getTeamId().hashCode();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Caches the header's text view so a recycled header skips the lookup.
     */
    class HeaderViewHolder {
        TextView text;
    }

    /**
     * Caches a player row's name and role views, looked up once when the row is inflated.
     */
    class ViewHolder {
        TextView tvName, tvRole;
    }
}
