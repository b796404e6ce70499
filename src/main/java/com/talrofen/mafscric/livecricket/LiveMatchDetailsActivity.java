/*
 * Shows one live cricket match whose id arrives in the launching intent. While the activity is
 * resumed, a handler polls the details endpoint every 30 seconds, and the toolbar refresh item
 * triggers the same fetch. Each successful JSON response is parsed into batsman, bowling and
 * innings models wrapped in a MatchModel, which feeds the tab pager, while the header views get
 * teams, scores, logos and status. The refresh button animation starts with each request and stops
 * when it succeeds or fails, so the options menu must exist before any fetch. Pausing stops the
 * polling and, once the back counter has reached two, loads and shows an interstitial ad.
 */
package com.talrofen.mafscric.livecricket;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talrofen.mafscric.livecricket.adapters.DetailsPagerAdapter;
import com.talrofen.mafscric.livecricket.commons.AnimatingRefreshButtonManager;
import com.talrofen.mafscric.livecricket.commons.ClickCounterDetailsBack;
import com.talrofen.mafscric.livecricket.commons.ClickCounterLiveRefresh;
import com.talrofen.mafscric.livecricket.commons.CommonUtils;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.BatsmanModel;
import com.talrofen.mafscric.livecricket.models.BowlingModel;
import com.talrofen.mafscric.livecricket.models.InningsModel;
import com.talrofen.mafscric.livecricket.models.MatchModel;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveMatchDetailsActivity extends AppCompatActivity {

    /**
     * Static so that the handler and runnable created by the latest onResume are the ones onPause
     * cancels with removeCallbacks.
     */
    static Handler handler;
    static Runnable runnable;
    ClickCounterLiveRefresh clickCounterLiveRefresh;
    static ClickCounterDetailsBack clickCounterDetailsBack;
    /**
     * The back counter, taken in onCreate after that creation's increment and again in each
     * onPause, which compares it against 2 to decide whether to request an interstitial.
     */
    public static int clicks;

    /**
     * Its size picks the fetch tag: empty means no innings have been parsed yet, so fetches stay
     * "main" and play the header animation.
     */
    ArrayList<InningsModel> inningsArray = new ArrayList<InningsModel>();
    /**
     * Replaced with a new list for every parsed innings, so after a fetch these two fields hold
     * only the last innings' players.
     */
    ArrayList<BatsmanModel> batsmanArray = new ArrayList<BatsmanModel>();
    ArrayList<BowlingModel> bowlingArray = new ArrayList<BowlingModel>();

    TextView tvSeries;
    TextView tvType;
    TextView tvTeamLeft;
    TextView tvTeamRight;
    TextView tvTeam1;
    TextView tvTeam2;
    TextView tvScore1;
    TextView tvScore2;
    TextView tvStartTime;
    TextView tvLastFiveOvers;
    TextView tvToolbarTitle;
    ProgressBar progressBar;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView ivLeftLogo;
    ImageView ivRightLogo;
    ImageView ivCross;
    HorizontalScrollView scrollView;

    LinearLayout llTop;
    RelativeLayout rlBottom;

    DetailsPagerAdapter mAdapter;
    private AdView adViewBottom;

    private InterstitialAd mInterstitialAd;

    private AnimatingRefreshButtonManager mRefreshButtonManager;

    private MatchModel matchModel;

    /**
     * Static; set from the intent in onCreate and read by both the polling runnable and the
     * refresh menu item.
     */
    static String matchID;

    private final String TAG = "LiveMatchDetails";

    /**
     * Minus one means the user has not selected a page yet; any other value is restored after each
     * refresh rebuilds the adapter, and being static it also carries over to later instances.
     */
    static int pagerCurrentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_match_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Match Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Back button clicks counter.
        clickCounterDetailsBack = new ClickCounterDetailsBack(this);
        // Adds one to the stored count on every creation, e.g. a stored 1 becomes 2, so clicks is
        // 2 and this instance's onPause will request an ad.
        clickCounterDetailsBack.addClick(clickCounterDetailsBack.getClickCount() + 1);
        clicks = clickCounterDetailsBack.getClickCount();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "navigation clicked");
                // Finishes directly rather than relying on the default up navigation of the action
                // bar.
                finish();
            }
        });

        tvToolbarTitle = (TextView) findViewById(R.id.tvToolbar);
        ivCross = (ImageView) findViewById(R.id.ivCross);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Recorded so the next response, which installs a fresh adapter, can return the
                // pager to the page the user was reading.
                pagerCurrentPosition = position;
                Log.d(TAG, "Posi: " + pagerCurrentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        adViewBottom = (AdView) findViewById(R.id.adViewBottom);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B31050DF9FDD479C5D67949079872E54")
                .build();
        // The banner is made visible only in onAdLoaded; a failed load just logs.
        adViewBottom.loadAd(adRequest);

        adViewBottom.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                adViewBottom.setVisibility(View.VISIBLE);
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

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

                Log.i(TAG, "onAdClosed");
            }
        });

        llTop = (LinearLayout) findViewById(R.id.llTop);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);

        tvSeries = (TextView) findViewById(R.id.tvSeries);
        tvType = (TextView) findViewById(R.id.tvType);

        tvTeamLeft = (TextView) findViewById(R.id.tvTeamLeft);
        tvTeamRight = (TextView) findViewById(R.id.tvTeamRight);
        tvTeam1 = (TextView) findViewById(R.id.tvTeam1);
        tvTeam2 = (TextView) findViewById(R.id.tvTeam2);
        tvScore1 = (TextView) findViewById(R.id.tvTeam1Score);
        tvScore2 = (TextView) findViewById(R.id.tvTeam2Score);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);

        ivLeftLogo = (ImageView) findViewById(R.id.ivLeftLogo);
        ivRightLogo = (ImageView) findViewById(R.id.ivRightLogo);

        tvLastFiveOvers = (TextView) findViewById(R.id.tvLastFiveOvers);

        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        // Links tabs to the pager; the tabs fill in later, when a response sets the adapter.
        tabLayout.setupWithViewPager(viewPager);

        Intent intent = getIntent();
        matchID = intent.getStringExtra("MATCH_ID");

        Log.d(TAG, "MATCH_ID:* " + matchID);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.live_match_details_menu, menu);

        final MenuItem refresh = menu.findItem(R.id.action_refresh);
        // getMatchDetails calls this manager without a null check, so no fetch may run before the
        // menu has been created.
        mRefreshButtonManager = new AnimatingRefreshButtonManager(this, refresh);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        if (id == R.id.action_refresh) {

            // A non-empty innings list means an earlier response was parsed, so the fetch is
            // tagged "timer" and skips the header fade-in.
            if (inningsArray.size() > 0) {
                getMatchDetails(matchID, "timer");
            } else {
                getMatchDetails(matchID, "main");
            }

            Log.d(TAG, "Refresh Clicked");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when refreshing the content is complete.
     */
    void onRefreshComplete() {
        mRefreshButtonManager.onRefreshComplete();
    }

    /**
     * Posts match_id to the details endpoint asynchronously and fills the views in the response
     * callback; tag "timer" suppresses the header animation. The returned value is matchModel as
     * it stood at call time, because the new model is assigned only when the callback runs.
     */
    private MatchModel getMatchDetails(String match_id, final String tag) {

        RequestParams params = new RequestParams();
        params.add("match_id", match_id);

        Log.d(TAG, "getMatchDetails");
        mRefreshButtonManager.onRefreshBeginning();

        RestClient.post("api/getLiveMatchesDetails", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                JSONObject res = response.optJSONObject("response");
                String status = res != null ? res.optString("status") : "";

                Log.d(TAG, "Success: " + response);
                // Only a "success" status rebuilds models and views; otherwise the previous
                // content stays, while the delayed scroll, progress hiding and refresh completion
                // still run.
                if (status.equals("success")) {

                    // Cleared so a refresh replaces the previous innings instead of appending to
                    // them.
                    inningsArray.clear();
                    batsmanArray.clear();
                    bowlingArray.clear();

                    JSONObject data = res.optJSONObject("data");

                    // getting summary_live_matches for the headers
                    JSONObject summaryLiveMatch = data.optJSONObject("summary_live_matches");
                    Log.d(TAG, "summaryLiveMatch**: " + summaryLiveMatch);

                    String match_id = summaryLiveMatch.optString("match_id");

                    String series_name = summaryLiveMatch.optString("series_name");
                    String match_headline = summaryLiveMatch.optString("match_headline");

                    String team_name_1 = summaryLiveMatch.optString("team_name_1");
                    String team_name_2 = summaryLiveMatch.optString("team_name_2");

                    String logo_1 = summaryLiveMatch.optString("logo_1");
                    String logo_2 = summaryLiveMatch.optString("logo_2");

                    String innings_1 = summaryLiveMatch.optString("innings_1");
                    String innings_2 = summaryLiveMatch.optString("innings_2");

                    String match_status = summaryLiveMatch.optString("match_status");
                    String last_five_overs = summaryLiveMatch.optString("last_five_overs");
                    String match_current_status = summaryLiveMatch.optString("match_current_status");

                    JSONObject detailLiveMatch = data.optJSONObject("detail_live_matches");
                    JSONArray inningsJsonArray = detailLiveMatch.optJSONArray("innings");
                    String detailMatchStatus = detailLiveMatch.optString("match_status");
                    String date = detailLiveMatch.optString("date");
                    String detailsStatus = detailLiveMatch.optString("detail_status");

                    // A missing or empty innings array leaves inningsArray empty, so the next poll
                    // is still tagged "main".
                    if (inningsJsonArray != null && inningsJsonArray.length() > 0) {

                        for (int i = 0; i < inningsJsonArray.length(); i++) {

                            JSONObject jsonObject = inningsJsonArray.optJSONObject(i);
                            String team_name = jsonObject.optString("team_name");
                            String extras = jsonObject.optString("extras");
                            String summary = jsonObject.optString("summary");
                            String total = jsonObject.optString("total");
                            String over = jsonObject.optString("over");
                            String run_rate = jsonObject.optString("run_rate");
                            String fall_of_wicket = jsonObject.optString("fall_of_wicket");

                            Log.d(TAG, "Team Name: " + team_name);

                            // getting batsmen array
                            JSONArray batsmenArray = jsonObject.optJSONArray("batsmen");

                            // getting bowling array
                            JSONArray bowlingJsonArray = jsonObject.optJSONArray("bowling");

                            // Fresh lists per innings let each InningsModel keep its own players;
                            // reusing one cleared list would make every innings point at the same
                            // entries.
                            batsmanArray = new ArrayList<>();
                            bowlingArray = new ArrayList<>();

                            for (int j = 0; batsmenArray != null && j < batsmenArray.length(); j++) {

                                JSONObject obj = batsmenArray.optJSONObject(j);

                                String name = obj.optString("name");
                                String r = obj.optString("R");
                                String b = obj.optString("B");
                                String _4s = obj.optString("_4s");
                                String _6s = obj.optString("_6s");
                                String sr = obj.optString("SR");
                                String batsmanStatus = obj.optString("status");

                                BatsmanModel batsmanModel = new BatsmanModel(name, r, b, _4s, _6s, sr, batsmanStatus);
                                batsmanArray.add(batsmanModel);
                            }

                            for (int k = 0; bowlingJsonArray != null && k < bowlingJsonArray.length(); k++) {

                                JSONObject obj = bowlingJsonArray.optJSONObject(k);

                                String name = obj.optString("name");
                                String O = obj.optString("O");
                                String M = obj.optString("M");
                                String R = obj.optString("R");
                                String W = obj.optString("W");
                                String Econ = obj.optString("Econ");

                                BowlingModel bowlingModel = new BowlingModel(name, O, M, R, W, Econ);
                                bowlingArray.add(bowlingModel);
                            }

                            InningsModel inningsModel = new InningsModel(batsmanArray, bowlingArray, team_name, extras,
                                    summary, total, over, run_rate, fall_of_wicket);
                            inningsArray.add(inningsModel);
                        }
                    }

                    // The status comes from the summary section, while the date and detail status
                    // come from the detail section.
                    matchModel = new MatchModel(match_status, date, detailsStatus, inningsArray);

                    // A new adapter is installed on every response, which returns the pager to its
                    // first page unless the saved position is applied below.
                    mAdapter = new DetailsPagerAdapter(matchModel, LiveMatchDetailsActivity.this);
                    viewPager.setAdapter(mAdapter);

                    // Restores only when the user has selected a page at least once, since the
                    // position starts at -1.
                    if (inningsArray != null && pagerCurrentPosition >= 0) {
                        viewPager.setCurrentItem(pagerCurrentPosition);
                    }

                    tvSeries.setText(series_name);
                    tvType.setText(match_headline);

                    tvTeamLeft.setText(team_name_1);
                    tvTeamRight.setText(team_name_2);

                    tvTeam1.setText(team_name_1);
                    tvTeam2.setText(team_name_2);
                    // Strips the "&nbsp;" entity and the team name to leave the score, e.g.
                    // "India&nbsp;250/4" with team "India" becomes "250/4".
                    tvScore1.setText(innings_1.replace("&nbsp;", "").replace(team_name_1, ""));

                    // The second score is shown only when more than three characters remain after
                    // stripping.
                    if (innings_2.replace("&nbsp;", "").replace(team_name_2, "").length() > 3) {
                        tvScore2.setVisibility(View.VISIBLE);
                    }

                    tvScore2.setText(innings_2.replace("&nbsp;", "").replace(team_name_2, ""));

                    if (last_five_overs != null && last_five_overs.length() > 0) {
                        tvLastFiveOvers.setVisibility(View.VISIBLE);
                        tvLastFiveOvers.setText(last_five_overs);
                    } else {
                        tvLastFiveOvers.setVisibility(View.GONE);
                    }

                    // Both scores shorter than two characters are taken as a match not yet
                    // started: the status text is shown and "VS" takes the first score's place.
                    if (tvScore1.getText().length() < 2 && tvScore2.getText().length() < 2) {
                        tvStartTime.setVisibility(View.VISIBLE);
                        tvStartTime.setText(match_current_status.replace("&nbsp;", ""));
                        tvScore1.setText("VS");
                    }

                    // A status longer than two characters after stripping is shown whether or not
                    // scores exist.
                    if (match_current_status.replace("&nbsp;", "").length() > 2) {
                        tvStartTime.setVisibility(View.VISIBLE);
                        tvStartTime.setText(match_current_status.replace("&nbsp;", ""));
                    }

                    // Hides a second score under three characters, e.g. "" or "-"; exactly three
                    // characters leaves whatever visibility the view already had.
                    if (tvScore2.getText().length() < 3) {
                        tvScore2.setVisibility(View.GONE);
                    }

                    // Picasso shows the placeholder while loading and also when the logo URL
                    // fails.
                    Picasso.with(LiveMatchDetailsActivity.this).load(logo_1).placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder).into(ivLeftLogo);
                    Picasso.with(LiveMatchDetailsActivity.this).load(logo_2).placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder).into(ivRightLogo);

                    // Only non-"timer" fetches animate the header: it starts fully transparent and
                    // fades in while moving down by its own height.
                    if (!tag.equals("timer")) {
                        llTop.setVisibility(View.VISIBLE);
                        llTop.setAlpha(0.0f);
                        // Start the animation
                        llTop.animate()
                                .translationY(llTop.getHeight())
                                .alpha(1.0f)
                                .setListener(null);
                    }
                } else {

                    Log.d(TAG, "Status Unsuccess");
                }

                // Runs a second after the views are updated, scrolling the horizontal scroll view
                // to its right end once the new content has had time to lay out.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 1000L);

                progressBar.setVisibility(View.GONE);
                // Both the success and failure handlers stop the refresh animation and hide the
                // progress bar.
                onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                Log.d(TAG, "onFailure: " + errorResponse + " statuse code: " + statusCode);

                progressBar.setVisibility(View.GONE);
                onRefreshComplete();
            }
        });

        return matchModel;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "onResume**");

        // Connectivity is checked only on resume; with no network, no polling is scheduled and the
        // dialog is shown instead.
        if (CommonUtils.isNetworkConnected(LiveMatchDetailsActivity.this)) {

            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {

                    // The live-refresh counter is re-read on every tick; once it exceeds 6, each
                    // tick both increments it and asks it to load an interstitial, e.g. a count of
                    // 7 is stored as 8 and an ad is requested.
                    clickCounterLiveRefresh = new ClickCounterLiveRefresh(LiveMatchDetailsActivity.this);
                    int clicks = clickCounterLiveRefresh.getClickCount();
                    Log.d(TAG, "Clicks: == " + clicks);

                    if (clicks > 6) {
                        Log.d(TAG, "Clicks: >7");
                        clickCounterLiveRefresh.addClick(clicks + 1);
                        clickCounterLiveRefresh.loadInterstitialAd(LiveMatchDetailsActivity.this);
                    } else {
                        clickCounterLiveRefresh.addClick(clicks + 1);
                    }

                    if (inningsArray.size() > 0) {
                        getMatchDetails(matchID, "timer");
                    } else {
                        getMatchDetails(matchID, "main");
                    }

                    Log.d(TAG, "Going for... ");
                    // Reschedules itself, giving a 30 second cycle until onPause removes the
                    // callback.
                    handler.postDelayed(this, 30000);
                }
            };

            // first refresh after one second, then every 30 seconds
            handler.postDelayed(runnable, 1000);
        } else {

            // "Connect" opens the system settings; returning to this activity runs onResume again
            // and rechecks the network. "Exit" kills the whole process.
            new AlertDialog.Builder(LiveMatchDetailsActivity.this)
                    .setTitle("Internet Problem")
                    .setMessage("Check your internet connection")
                    .setPositiveButton("Connect", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            LiveMatchDetailsActivity.this.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d(TAG, "onPause called");
        // The handler is null when no resume so far found a network connection, since polling is
        // set up only then.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

        // Read again on each pause, so a reset by a shown ad holds for later pauses of this
        // instance.
        clicks = clickCounterDetailsBack.getClickCount();
        Log.d(TAG, clicks + " onPause called LiveDetails");
        if (clicks >= 2) {

            // The stored count keeps growing until an ad actually loads, which resets it.
            clickCounterDetailsBack.addClick(clicks + 1);

            mInterstitialAd = new InterstitialAd(LiveMatchDetailsActivity.this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.live_match_details_back_interstitial));
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("79AC5B29127D314C1969DF9DFC690253")
                    .build();
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    Log.i(TAG, "onAdLoaded LiveDetails LiveMatchDetails");

                    // Shown, and the counter reset, only when the user has left this screen, not
                    // when the app has just gone to the background.
                    if (isFinishing()) {
                        clickCounterDetailsBack.resetClickCounter();
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i(TAG, "onAdFailedToLoad LiveDetails LiveMatchDetails");
                }

                @Override
                public void onAdOpened() {
                    Log.i(TAG, "onAdOpened LiveDetails LiveMatchDetails");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.i(TAG, "onAdLeftApplication LiveDetails LiveMatchDetails");
                }

                @Override
                public void onAdClosed() {
                    Log.i(TAG, "onAdClosed LiveDetails LiveMatchDetails");
                }
            });
        } else {
            Log.d(TAG, "The interstitial wasn't loaded yet. LiveMatchDetails");
        }

    }

    /**
     * Only logs; polling is already stopped in onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();

        Log.d(TAG, "onStop called");
    }
}
