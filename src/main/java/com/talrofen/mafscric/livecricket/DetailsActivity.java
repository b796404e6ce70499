package com.talrofen.mafscric.livecricket;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talrofen.mafscric.livecricket.adapters.DetailsPagerAdapter;
import com.talrofen.mafscric.livecricket.commons.ClickCounterDetailsBack;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.BatsmanModel;
import com.talrofen.mafscric.livecricket.models.BowlingModel;
import com.talrofen.mafscric.livecricket.models.InningsModel;
import com.talrofen.mafscric.livecricket.models.MatchModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsActivity extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();
    private MatchModel matchModel;
    ArrayList<InningsModel> inningsArray = new ArrayList<>();
    ArrayList<BatsmanModel> batsmanArray = new ArrayList<>();
    ArrayList<BowlingModel> bowlingArray = new ArrayList<>();
    static String matchID;
    TextView tvToolbarTitle;
    ImageView ivCross;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    ClickCounterDetailsBack clickCounterDetailsBack;
    int clicks;

    ProgressBar progressBar;

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Match Details");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "navigation clicked");
                finish();
            }
        });

        clickCounterDetailsBack = new ClickCounterDetailsBack(this);
        clicks = clickCounterDetailsBack.getClickCount();

        tvToolbarTitle = (TextView) findViewById(R.id.tvToolbar);
        ivCross = (ImageView) findViewById(R.id.ivCross);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // Give the TabLayout the ViewPager
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);

        // Kept in a static field, so it is shared by all instances and holds the last id opened.
        matchID = getIntent().getStringExtra("MATCH_ID");
        getMatchDetails(matchID);

        // Linking tabs before the adapter exists is fine; the tabs are refilled when the adapter
        // is set after the reply arrives.
        tabLayout.setupWithViewPager(viewPager);

        mAdView = (AdView) findViewById(R.id.adView);
        // The device listed here receives test ads rather than live ones.
        AdRequest mAdRequest = new AdRequest.Builder().addTestDevice("B31050DF9FDD479C5D67949079872E54").build();
        mAdView.loadAd(mAdRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
                Log.i(TAG, "onAdLoaded DetailsActivityBanner");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.i(TAG, "onAdFailedToLoad DetailsActivityBanner");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.i(TAG, "onAdOpened DetailsActivityBanner");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.i(TAG, "onAdLeftApplication DetailsActivity");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.i(TAG, "onAdClosed DetailsActivity");
            }
        });
    }

    /**
     * Posts the match id and fills the pager when the reply arrives. The request is asynchronous,
     * so the returned matchModel is whatever an earlier reply left, or null on the first call;
     * callers must not rely on it.
     */
    private MatchModel getMatchDetails(String matchID) {

        RequestParams requestParams = new RequestParams();
        requestParams.add("cricinfo_match_id", matchID);

        Log.d(TAG, "getMatchDetails");
        RestClient.post("api/getAMatchDetails", requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseObj) {

                // A reply without a "response" object, or without its "data", is taken as
                // unsuccessful.
                JSONObject response = responseObj.optJSONObject("response");

                Log.d(TAG, "Success: " + responseObj);

                // Only the presence of the "success" key and of the data is tested, not the key's value.
                if (response != null && response.has("success") && response.optJSONObject("data") != null) // if status is success then do as follow
                {
                    JSONObject jsonMatchObject = response.optJSONObject("data");
                    JSONArray inningsJsonArray = jsonMatchObject.optJSONArray("innings");
                    String matchResult = jsonMatchObject.optString("result");
                    String date = jsonMatchObject.optString("date");
                    String detail_status = jsonMatchObject.optString("detail_status");
                    // batting and bowling data of every innings
                    if (inningsJsonArray != null && inningsJsonArray.length() > 0) {
                        for (int i = 0; i < inningsJsonArray.length(); i++) {
                            JSONObject jsonInnings = inningsJsonArray.optJSONObject(i);
                            String teamName = jsonInnings.optString("team_name");
                            String extras = jsonInnings.optString("extras");
                            String summary = jsonInnings.optString("summary");
                            String total = jsonInnings.optString("total");
                            String over = jsonInnings.optString("over");
                            String run_rate = jsonInnings.optString("run_rate");
                            String fallOfWicket = jsonInnings.optString("fall_of_wicket");
                            Log.d(TAG, "Team Name: " + teamName);
                            JSONArray batsmenJsonArray = jsonInnings.optJSONArray("batsmen");
                            JSONArray bowlersJsonArray = jsonInnings.optJSONArray("bowling");

                            //creating array to add all the batsman of one team
                            batsmanArray = new ArrayList<>();
                            bowlingArray = new ArrayList<>();

                            // An innings without a "batsmen" or "bowling" array, e.g. one not yet
                            // started, gets an empty card.
                            for (int j = 0; batsmenJsonArray != null && j < batsmenJsonArray.length(); j++) {
                                JSONObject jsonBatsmen = batsmenJsonArray.optJSONObject(j);
                                String batsmanName = jsonBatsmen.optString("name");
                                String runs = jsonBatsmen.optString("R");
                                String balls = jsonBatsmen.optString("B");
                                String fours = jsonBatsmen.optString("_4s");
                                String sixes = jsonBatsmen.optString("_6s");
                                String strikeRate = jsonBatsmen.optString("SR");
                                String status = jsonBatsmen.optString("status");

                                BatsmanModel batsmanModel = new BatsmanModel(batsmanName, runs, balls, fours, sixes, strikeRate, status);
                                batsmanArray.add(batsmanModel);
                            }

                            for (int j = 0; bowlersJsonArray != null && j < bowlersJsonArray.length(); j++) {
                                JSONObject jsonBowling = bowlersJsonArray.optJSONObject(j);
                                String bowlersName = jsonBowling.optString("name");
                                String O = jsonBowling.optString("O");
                                String M = jsonBowling.optString("M");
                                String R = jsonBowling.optString("R");
                                String W = jsonBowling.optString("W");
                                String Econ = jsonBowling.optString("Econ");

                                BowlingModel bowlingModel = new BowlingModel(bowlersName, O, M, R, W, Econ);
                                bowlingArray.add(bowlingModel);
                            }

                            InningsModel inningsModel = new InningsModel(batsmanArray, bowlingArray, teamName, extras, summary, total, over, run_rate, fallOfWicket);
                            // inningsArray is never cleared, so a second successful reply in the
                            // same activity would append its innings after the first.
                            inningsArray.add(inningsModel);
                        }
                    }

                    // optString yields an empty string for missing result, date or status, so the
                    // model never holds nulls for these.
                    matchModel = new MatchModel(matchResult, date, detail_status, inningsArray);

                    DetailsPagerAdapter detailsPagerAdapter = new DetailsPagerAdapter(matchModel, DetailsActivity.this);
                    // The adapter is attached only on success; on failure or an unsuccessful
                    // status the pager stays empty and only the spinner is hidden.
                    viewPager.setAdapter(detailsPagerAdapter);

                } else {
                    Log.d(TAG, "Status Unsuccess");
                }

                Log.d(TAG, responseObj.toString());


                // Runs on both branches of the status check, so the spinner goes away whether or
                // not data was shown.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "onFailure: " + errorResponse + " statuse code: " + statusCode);

                // Hides the spinner on network or HTTP failure; nothing else signals the error to
                // the user.
                progressBar.setVisibility(View.GONE);

            }
        });

        // Returns before the response handler runs, so this value does not reflect the request
        // just sent.
        return matchModel;
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop called");
        // The stored count is read again on each stop, so a reset by a shown ad holds. On a fresh
        // count (0) a stop just records a click; from the next stop onward it also loads an
        // interstitial.
        clicks = clickCounterDetailsBack.getClickCount();
        if (clicks >= 1) {
            Log.d(TAG, "Clicks: >1");
            clickCounterDetailsBack.addClick(clicks + 1);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.match_details_back_interstitial));

            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B31050DF9FDD479C5D67949079872E54").build();
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.i(TAG, "onAdLoaded " + TAG);
                    // Shown, and the counter reset, only when the user has left this screen, not
                    // when the app has just gone to the background; failed or unshown loads keep
                    // the count high and the next stop tries again.
                    if (isFinishing()) {
                        clickCounterDetailsBack.resetClickCounter();
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    Log.i(TAG, "onAdFailedToLoad " + TAG);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                    Log.i(TAG, "onAdOpened " + TAG);
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    Log.i(TAG, "onAdLeftApplication " + TAG);
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    Log.i(TAG, "onAdClosed " + TAG);
                }
            });
        } else {
            // The first stop of a fresh count only records the click; no ad is requested.
            clickCounterDetailsBack.addClick(clicks + 1);
        }
    }
}
