/*
 * Feeds a drawer list from DrawerModel items and picks one of three row layouts from markers in
 * each item name. Each row shows the name, with the markers stripped, next to the item's icon.
 * getViewTypeCount and getItemViewType report the same three-way choice that getView makes, so the
 * list reuses a row only for an item with the same layout. A ViewHolder stored as the row's tag
 * keeps the title and icon views.
 */
package com.talrofen.mafscric.livecricket.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.commons.DrawerModel;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * This value is only stored and returned; nothing here reads it when drawing rows.
     */
    private int mSelectedItem;
    Activity context;
    ArrayList<DrawerModel> dList;
    private static ArrayList<Bitmap> imageBitmapsArray;

    public DrawerAdapter(Activity context, ArrayList<DrawerModel> dList) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.dList = dList;
    }

    public int getCount() {
        return dList.size();
    }

    public Object getItem(int position) {
        return dList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public int getViewTypeCount() {
        // This must cover every value getItemViewType can return, which is 0 to 2.
        return 3;
    }

    /**
     * One type for each layout that getView picks by the item's marker.
     */
    public int getItemViewType(int position) {
        String name = dList.get(position).getItemName();
        // "*" is tested first, so "Help*.." is type 1, "Rate app.." is type 2 and "Home" is type
        // 0.
        return name.contains("*") ? 1 : name.contains("..") ? 2 : 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on each call, but a recycled row replaces it with the holder stored
        // in its tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();


            // A "*" in the name picks the sub-item layout and ".." picks the app-details layout. A
            // recycled view keeps the layout it was first inflated with, so the list hands it back
            // only for an item of the same view type.
            if (dList.get(position).getItemName().contains("*")) {
                convertView = inflater.inflate(R.layout.drawer_sub_list_sample_layout, parent, false);
            } else if (dList.get(position).getItemName().contains("..")) {
                convertView = inflater.inflate(R.layout.drawer_list_sample_layout_app_details, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.drawer_list_sample_layout, parent, false);
            }


            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.ivIcon = convertView.findViewById(R.id.ivIcon);
            // Storing the holder on the row lets a recycled row skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every "*", "@" and ".." is stripped from the shown title, so "Share@.." shows as
        // "Share". "@" affects only the text, never the layout choice.
        holder.tvTitle.setText(dList.get(position).getItemName().replace("*", "").replace("@", "").replace("..", ""));
        // getIcon is used as a drawable resource id.
        holder.ivIcon.setImageResource(dList.get(position).getIcon());

        return convertView;
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        mSelectedItem = selectedItem;
    }

    static class ViewHolder {
        public TextView tvTitle;
        public ImageView ivIcon;
    }
}
