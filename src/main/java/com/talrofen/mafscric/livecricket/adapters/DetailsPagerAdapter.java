/*
 * Builds one ViewPager page per innings of a MatchModel. Each page shows a batting list, a bowling
 * list, the match result, and the innings' extras, total, run rate and fall of wickets.
 * instantiateItem inflates details_layout and gives its two RecyclerViews new batsman and bowling
 * adapters for that innings. It then adds the page to the container and returns the view itself as
 * the page key, which isViewFromObject and destroyItem rely on. Page titles come from each innings
 * summary.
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
import android.widget.TextView;

import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.models.MatchModel;

public class DetailsPagerAdapter extends PagerAdapter {
    private final String TAG = getClass().getSimpleName();
    MatchModel matchModel;
    Activity context;
    /**
     * These fields always hold the adapters of the page built most recently, which is not
     * the page on screen, since ViewPager also builds neighbouring pages.
     */
    public BatsmanRecyclerViewAdapter batsmanAdapter;
    public BowllingRecyclerViewAdapter bowllingAdapter;

    public DetailsPagerAdapter(MatchModel matchModel, Activity context) {
        this.context = context;
        this.matchModel = matchModel;
    }

    @Override
    public int getCount() {
        // One page per innings, and the count is read from the model on every call.
        return matchModel.getInningsArray().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.details_layout, null);
        RecyclerView rvBatsman = view.findViewById(R.id.lvBatsman);
        // This layout manager refuses vertical scrolling and nested scrolling is turned off, so
        // the batting list never scrolls on its own inside the page.
        rvBatsman.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvBatsman.setNestedScrollingEnabled(false);
        RecyclerView rvBowler = view.findViewById(R.id.lvBowler);
        // The bowling list is set up the same way as the batting list.
        rvBowler.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvBowler.setNestedScrollingEnabled(false);

        // Each call replaces the public adapter fields, so they point at the adapters of whichever
        // page was built last.
        batsmanAdapter = new BatsmanRecyclerViewAdapter(context,
                matchModel.getInningsArray().get(position).getBatsman());
        rvBatsman.setAdapter(batsmanAdapter);

        TextView tvResult = view.findViewById(R.id.tvResult);
        // The result belongs to the whole match, so every page shows the same text.
        tvResult.setText(matchModel.getResult());
        Log.d(TAG, "Result: " + matchModel.getResult());
        TextView tvExtra = view.findViewById(R.id.tvExtra);
        // Extras, total and run rate come from the innings at this page's index and are shown with
        // a fixed label, for example "Total: " followed by the innings total.
        tvExtra.setText("Extra: " + matchModel.getInningsArray().get(position).getExtra());
        TextView tvTotal = view.findViewById(R.id.tvTotal);
        tvTotal.setText("Total: " + matchModel.getInningsArray().get(position).getTotal());
        TextView tvRR = view.findViewById(R.id.tvRR);
        tvRR.setText("Run Rate: " + matchModel.getInningsArray().get(position).getRunRate());

        bowllingAdapter = new BowllingRecyclerViewAdapter(context,
                matchModel.getInningsArray().get(position).getBowling());
        rvBowler.setAdapter(bowllingAdapter);

        TextView tvFow= view.findViewById(R.id.tvFow);
        TextView tvFowTop= view.findViewById(R.id.tvFowTop);

    // The check compares against the four-letter text "null". That value hides both the
    // fall-of-wickets body and its heading; any other value is shown with "Fall of wickets"
    // removed.
    if(!"null".equals(matchModel.getInningsArray().get(position).getFow())){
        tvFow.setText(matchModel.getInningsArray().get(position).getFow().replace("Fall of wickets",""));
    }else{
        tvFow.setVisibility(View.GONE);
        tvFowTop.setVisibility(View.GONE);
    }


        // ViewPager shows only the views that the adapter adds to the container itself.
        container.addView(view);
        Log.d("NOTIFY_DATA_SET", "DetailsPagerAdapter instantiateItem");
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the summary of the innings at the same index as the page.
        return matchModel.getInningsArray().get(position).getSummary();
    }
}
