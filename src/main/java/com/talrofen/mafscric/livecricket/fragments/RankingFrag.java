/*
 * Fetches team and player rankings for one match type and shows them in a tabbed pager, alongside
 * a banner ad and an interstitial ad. onCreateView inflates the layout, tints the spinner and
 * starts both ad loads. It then calls getRanking with the static rankingForTag, so that value must
 * be set before the view is built. A successful reply fills four lists (teams, batsmen, bowlers,
 * all-rounders); 200 ms later the spinner is hidden and setAdapter builds the pager from them.
 * Either failure callback only hides the spinner. The interstitial shows itself once loaded, but
 * only while the fragment is resumed.
 */
package com.talrofen.mafscric.livecricket.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talrofen.mafscric.livecricket.MainActivity;
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.adapters.RankingPagerAdapter;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.PlayersRankingModel;
import com.talrofen.mafscric.livecricket.models.TeamRankingModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingFrag extends Fragment {
    /**
     * A fixed string rather than one taken from the class; the ad listeners also append it to
     * their log messages.
     */
    static String TAG="RankingFrag";
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Read later by setAdapter, so the delayed callback fills this instance's own layout.
     */
    View view;
    /**
     * Static and shared by all instances; each onCreateView sends its current value as match_type,
     * so changing it later has no effect until a view is built again.
     */
    public static String rankingForTag;
    /**
     * These four lists are replaced on every successful reply and handed together to the pager
     * adapter in setAdapter.
     */
    ArrayList<TeamRankingModel> teamsArray;
    ArrayList<PlayersRankingModel> batsmenArray;
    ArrayList<PlayersRankingModel> bowlersArray;
    ArrayList<PlayersRankingModel> allroundersArray;
    ProgressBar progressBar;
    /**
     * Banner from this layout; only the onAdLoaded callback below makes it visible.
     */
    private AdView mAdView;
    /**
     * Replaced by a new instance on each loadInterstitialAd call; its listener shows whichever
     * instance the field holds when a load completes.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ranking_frag, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(MainActivity.getInstance(), R.color.colorMenuBackground), PorterDuff.Mode.SRC_IN);

        mAdView = (AdView) view.findViewById(R.id.adView);
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3B83937F50B4F3B2428B09611792855")
                .build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        // Uses MainActivity's instance as context, so a new interstitial is requested each time a
        // view is created.
        loadInterstitialAd(MainActivity.getInstance());

        // Attached after loadAd was called; the listener reveals the banner on load and only logs
        // the other events, so a failed banner keeps the visibility the layout gave it.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                Log.i(TAG, "onAdLoaded "+TAG);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.i(TAG, "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                Log.i(TAG, "onAdOpened");

            }
            @Override
            public void onAdLeftApplication() {
                Log.i(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {

                Log.i(TAG, "onAdClosed "+TAG);
            }
        });

        // Sent after both ad loads have started; the ranking request does not wait for them.
        getRanking(rankingForTag);
        return view;
    }


    private void getRanking(String match_type) {

        RequestParams params = new RequestParams();
        params.put("match_type", match_type);

        // The reply is handled asynchronously; the callbacks use progressBar and, through
        // setAdapter, view, so onCreateView must have set both first.
        RestClient.post("api/getRankList", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONObject jsonObjectResponse = response.optJSONObject("response");
                Log.d("NULKL_", "onSuccess: " + response);
                // Fresh lists before the check, so a reply that fails it still reaches setAdapter
                // with four empty lists and an empty pager is built.
                teamsArray=new ArrayList<>();
                batsmenArray=new ArrayList<>();
                bowlersArray=new ArrayList<>();
                allroundersArray=new ArrayList<>();
                // Success here means the "success" string contains "ranking" in any case;
                // optString gives "" when absent, so that case, like a reply without a
                // "response" object, skips parsing.
                if (jsonObjectResponse != null && jsonObjectResponse.optString("success").toLowerCase().contains("ranking")) {

                    // All four arrays sit under one data object; each loop below turns its entries
                    // into models in reply order.
                    JSONObject data = jsonObjectResponse.optJSONObject("data");
                    JSONArray team_list = data.optJSONArray("team_list");
                    JSONArray batsman = data.optJSONArray("bats_men");
                    JSONArray bowler = data.optJSONArray("bowler");
                    JSONArray all_rounder = data.optJSONArray("all_rounder");

                    // Team rows carry position, team, match count, point and rating, while the
                    // three player lists share one model of rank, name, country and rating.
                    for (int i = 0; i < team_list.length(); i++) {
                        JSONObject object = team_list.optJSONObject(i);
                        String position = object.optString("position");
                        String team = object.optString("team");
                        String number_of_match = object.optString("number_of_match");
                        String point = object.optString("point");
                        String rating = object.optString("rating");

                        TeamRankingModel teamRankingModel=new TeamRankingModel(position,team,number_of_match,point,rating);
                        teamsArray.add(teamRankingModel);
                    }

                    for (int i = 0; i < batsman.length(); i++) {
                        JSONObject object = batsman.optJSONObject(i);
                        String rank = object.optString("rank");
                        String name = object.optString("name");
                        String country = object.optString("country");
                        String rating = object.optString("rating");

                        PlayersRankingModel playersRankingModel=new PlayersRankingModel(rank,name,country,rating);
                        batsmenArray.add(playersRankingModel);
                    }

                    for (int i = 0; i < bowler.length(); i++) {
                        JSONObject object = bowler.optJSONObject(i);
                        String rank = object.optString("rank");
                        String name = object.optString("name");
                        String country = object.optString("country");
                        String rating = object.optString("rating");

                        PlayersRankingModel playersRankingModel=new PlayersRankingModel(rank,name,country,rating);
                        bowlersArray.add(playersRankingModel);
                    }

                    for (int i = 0; i < all_rounder.length(); i++) {
                        JSONObject object = all_rounder.optJSONObject(i);
                        String rank = object.optString("rank");
                        String name = object.optString("name");
                        String country = object.optString("country");
                        String rating = object.optString("rating");

                        PlayersRankingModel playersRankingModel=new PlayersRankingModel(rank,name,country,rating);
                        allroundersArray.add(playersRankingModel);
                    }
                }
                // The Handler binds to the looper of the thread running onSuccess, and the
                // runnable fires 200 ms later whether or not the success check passed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        // setAdapter reads the four lists at this moment, not when they were
                        // filled.
                        setAdapter();
                    }
                }, 200);

            }

            // Both failure overloads only stop the spinner, so no adapter is set on the pager.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d("NULKL_", "onFailure: ");
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A plain text or HTML error body.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the tab pager from the current lists; needs this instance's view and a fragment
     * manager still attached.
     */
    private void setAdapter() {
        tabLayout=(TabLayout)view.findViewById(R.id.tab_layout);
        viewPager=(ViewPager) view.findViewById(R.id.pager);

        // Uses getFragmentManager, the manager this fragment belongs to, rather than a child
        // manager; the lists are passed in the order teams, batsmen, bowlers, all-rounders.
        RankingPagerAdapter adapter = new RankingPagerAdapter(getFragmentManager(),MainActivity.getInstance(),teamsArray, batsmenArray, bowlersArray, allroundersArray);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs come from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds a new interstitial with the ad unit ID from resources and a plain request without a
     * test device, then attaches the listener; onCreateView calls it on each view creation.
     */
    public void loadInterstitialAd(Context context){
        Log.i(TAG, "loadInterstitialAd called");
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.ranking_frag_back_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // Apart from the resumed check in onAdLoaded, every callback here only logs.
        mInterstitialAd.setAdListener(new AdListener() {
                                              @Override
                                              public void onAdLoaded() {
                                                  Log.i(TAG, "onAdLoaded " + TAG);
                                                  // Shown from the load callback only while this
                                                  // fragment is on screen.
                                                  if (isResumed()) {
                                                      mInterstitialAd.show();
                                                  }
                                              }

                                              @Override
                                              public void onAdFailedToLoad(int i) {
                                                  Log.i(TAG, "onAdFailedToLoad " + TAG);
                                              }

                                              @Override
                                              public void onAdOpened() {
                                                  Log.i(TAG, "onAdOpened " + TAG);
                                              }

                                              @Override
                                              public void onAdLeftApplication() {
                                                  Log.i(TAG, "onAdLeftApplication " + TAG);
                                              }

                                              @Override
                                              public void onAdClosed() {
                                                  Log.i(TAG, "onAdClosed " + TAG);
                                              }
                                          });

    }
}
