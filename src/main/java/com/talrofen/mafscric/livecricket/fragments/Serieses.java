/*
 * Hosts the series section: a ViewPager with three tabs, Current, Upcoming and Recent, each backed
 * by its own fragment, plus a TabLayout bound to the pager. A banner ad is requested once per
 * view. The ad view is made visible only when an ad loads; other ad events are only logged.
 */
package com.talrofen.mafscric.livecricket.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.adapters.PagerAdapter;

public class Serieses extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    private final String TAG = this.getClass().getSimpleName();
    private AdView mAdView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.series_frag, container, false);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.pager);
        setupViewPager(viewPager);
        // Binds the tabs after the pager's adapter is set, so one tab is created for each page
        // added in setupViewPager.
        tabLayout.setupWithViewPager(viewPager);

        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3B83937F50B4F3B2428B09611792855")
                .build();
        mAdView.loadAd(adRequest);

        // Until onAdLoaded runs, the ad view keeps the visibility its layout gives it, and a
        // failed load leaves it that way.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                Log.i(TAG,"onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int error_code) {
                Log.i(TAG,"onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                Log.i(TAG,"onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i(TAG,"onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.i(TAG,"onAdClosed");
            }
        });
        return view;
    }

    private void setupViewPager(ViewPager viewpager) {
        // The tab fragments are nested in this fragment, so they go with it, and a later visit
        // builds them again.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        // Page order here is tab order: index 0 is Current, 1 is Upcoming and 2 is Recent.
        adapter.addFrag(new CurrentSeriesFrag(), "Current");
        adapter.addFrag(new UpcomingSeriesFrag(), "Upcoming");
        adapter.addFrag(new RecentSeriesFrag(), "Recent");
        viewpager.setAdapter(adapter);
    }
}
