/*
 * Supplies ViewPager pages, one per points-table group. Each page is a RecyclerView of that
 * group's team rows, titled with the group name. instantiateItem builds and attaches a page, then
 * returns the page view itself as the key. isViewFromObject matches that key by identity, and
 * destroyItem removes it.
 */
package com.talrofen.mafscric.livecricket.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.models.PointTableGroupModel;

import java.util.ArrayList;

public class PointTablePagerAdapter extends PagerAdapter {

    Activity context;
    ArrayList<PointTableGroupModel> groupsPointTable;
    private final String TAG = getClass().getSimpleName();

    public PointTablePagerAdapter(Activity context, ArrayList<PointTableGroupModel> groupsPointTable) {
        this.context = context;
        this.groupsPointTable = groupsPointTable;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the page gets default layout params when it is added to the
        // container below.
        View view = inflater.inflate(R.layout.point_table_layout, null);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.lvTeam);
        // Each page gets its own layout manager, since a RecyclerView without one lays out no
        // rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The field keeps only the adapter of the most recently created page, which with
        // off-screen preloading need not be the visible one.
        teamPointsRecyclerViewAdapter = new TeamPointsRecyclerViewAdapter(context, groupsPointTable.get(position).getTeamspointTable());
        recyclerView.setAdapter(teamPointsRecyclerViewAdapter);

        container.addView(view);
        Log.d(TAG, "View Inside");
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return groupsPointTable.size();
    }

    /**
     * Overwritten by each instantiateItem call, and null until the first page is built.
     */
    public TeamPointsRecyclerViewAdapter teamPointsRecyclerViewAdapter;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return groupsPointTable.get(position).getGroupName();
    }
}
