/*
 * Builds a four-page pager of rankings: team, batsman, bowler and all-rounder. For each page,
 * instantiateItem inflates a layout, finds its ListView, gives it the list adapter for that page's
 * data, and sets the list's height from its rows. The team page uses its own layout and the team
 * adapter. The other three share one layout and the player adapter, each with its own list. The
 * page's root view is itself the key object, which isViewFromObject compares by identity and
 * destroyItem removes from the container.
 */
package com.talrofen.mafscric.livecricket.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.commons.ListViewHeightSetUtils;
import com.talrofen.mafscric.livecricket.models.PlayersRankingModel;
import com.talrofen.mafscric.livecricket.models.TeamRankingModel;

import java.util.ArrayList;

public class RankingPagerAdapter extends PagerAdapter {
    Activity context;
    /**
     * This order sets the page order and the page count. instantiateItem picks each page's layout
     * and data by matching these exact strings.
     */
    String[]titles={"Team","Batsman","Bowler","All-rounder"};
    int pos=0;
    ArrayList<TeamRankingModel> teamsArray;
    ArrayList<PlayersRankingModel> batsmenArray;
    ArrayList<PlayersRankingModel> bowlersArray;
    ArrayList<PlayersRankingModel> allroundersArray;
    public RankingPagerAdapter(FragmentManager fm, Activity context, ArrayList<TeamRankingModel> teamsArray, ArrayList<PlayersRankingModel> batsmenArray, ArrayList<PlayersRankingModel> bowlersArray,ArrayList<PlayersRankingModel> allroundersArray) {

        this.context=context;
        this.teamsArray=teamsArray;
        this.batsmenArray=batsmenArray;
        this.bowlersArray=bowlersArray;
        this.allroundersArray=allroundersArray;
    }

    @Override
    public int getCount() {
        // Always four pages; the sizes of the ranking lists have no effect on this.
        return titles.length;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView=null;
        LayoutInflater inflater = (LayoutInflater)container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (titles[position].equals("Team")){
            // With a null parent, the view is inflated without being attached; it is added to the
            // container below.
            rootView = inflater.inflate(R.layout.ranking_layout_for_team, null);
        } else {
            rootView = inflater.inflate(R.layout.ranking_layout, null);
        }
        // Both layouts need a ListView with id lvRanking, or setAdapter below throws.
        ListView listView=(ListView)rootView.findViewById(R.id.lvRanking);

        container.addView(rootView);
        // teamsArray is read here for every page, not just the team page, so it must not be null
        // when any page is built.
        Log.d("TEAM_RANK_TAG",teamsArray.size()+" size");
        if(titles[position].equals("Team")){
            listView.setAdapter(new RankingListAdapterForTeam(context,teamsArray));
            // This runs after setAdapter because the height is measured from the rows the adapter
            // supplies.
            ListViewHeightSetUtils.setListViewHeightBasedOnChildren(listView);
        } else if(titles[position].equals("Batsman")){
            listView.setAdapter(new RankingListAdapter(context,batsmenArray));
            ListViewHeightSetUtils.setListViewHeightBasedOnChildren(listView);
        } else if(titles[position].equals("Bowler")){
            listView.setAdapter(new RankingListAdapter(context,bowlersArray));
            ListViewHeightSetUtils.setListViewHeightBasedOnChildren(listView);
        }
        else if(titles[position].equals("All-rounder")){
            listView.setAdapter(new RankingListAdapter(context,allroundersArray));
            ListViewHeightSetUtils.setListViewHeightBasedOnChildren(listView);
        }

        // pos goes up by one per page built and wraps after 3. Starting from 0, it reads 1, 2, 3,
        // 0 after four calls, whichever positions were built.
        if(pos>=titles.length-1){
            pos=0;
        }else{
            ++pos;
        }
        // The same view that was added to the container is returned as the page's key.
        return rootView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because every key comes from instantiateItem, which returns a View.
        container.removeView((View) object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
