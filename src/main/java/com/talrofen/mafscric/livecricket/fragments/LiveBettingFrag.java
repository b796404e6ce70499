/*
 * Shows betting entries from api/getBetList, polled on a timer while the fragment is resumed. When
 * online, onResume starts a Handler loop that first runs after 12 seconds and then every two
 * minutes. Each run calls getLiveBet with "main" while betArray is empty and with "timer" once it
 * holds rows. A "main" load builds a LiveBettingAdapter over betArray. A "timer" load refills that
 * same list in place and only notifies the adapter, so the list object must never be replaced.
 * onPause cancels the loop. The view also loads a banner ad and registers a rewarded video
 * listener.
 */
package com.talrofen.mafscric.livecricket.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talrofen.mafscric.livecricket.MainActivity;
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.adapters.LiveBettingAdapter;
import com.talrofen.mafscric.livecricket.commons.CommonUtils;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.LiveBettingModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveBettingFrag extends Fragment {
    private final String TAG = getClass().getSimpleName();
    ListView lvBettings;
    TextView tvEmpty;
    /**
     * Cleared and refilled in place, never reassigned, because the adapter keeps a reference to
     * this exact list and picks up timer updates through notifyDataSetChanged.
     */
    ArrayList<LiveBettingModel> betArray = new ArrayList<>();
    ProgressBar progressBar;
    /**
     * Survives view recreation, so onCreateView can reattach it. It is created only by a "main"
     * load that returns rows.
     */
    LiveBettingAdapter adapter;
    /**
     * These are static, so all instances share one timer. Each onResume replaces both with new
     * objects.
     */
    static Handler handler;
    static Runnable runnable;

    //Admob
    private AdView mAdView;
    /**
     * Fetched again on every onCreateView, with the activity as context, and its listener is set
     * again each time.
     */
    private static RewardedVideoAd mAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_betting_frag, container, false);
        lvBettings = (ListView) rootView.findViewById(R.id.lvBet);
        // A view made again shows the rows this fragment already holds.
        if (adapter != null) {
            lvBettings.setAdapter(adapter);
        }
        tvEmpty = (TextView) rootView.findViewById(R.id.tvEmpty);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        // Tints the spinner the same way as the series list does.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(MainActivity.getInstance(), R.color.colorMenuBackground), PorterDuff.Mode.SRC_IN);

        // Use an activity context to get the rewarded video instance.
        mAd = MobileAds.getRewardedVideoAdInstance(MainActivity.getInstance());

        // Only onRewarded and onRewardedVideoAdLeftApplication show a toast. The other callbacks
        // only log.
        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem reward) {

                Toast.makeText(MainActivity.getInstance(), "onRewarded! currency: " + reward.getType() + "  amount: " +
                        reward.getAmount(), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Vid Ad: " + "onRewarded! currency: " + reward.getType() + "  amount: " + reward.getAmount());
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Toast.makeText(MainActivity.getInstance(), "onRewardedVideoAdLeftApplication", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Vid Ad: " + "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.d(TAG, "Vid Ad: " + "onRewarded! currency: " + "onRewardedVideoAdClosed");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Log.d(TAG, "Vid Ad: " + "onRewardedVideoAdFailedToLoad");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d(TAG, "Vid Ad: " + "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.d(TAG, "Vid Ad: " + "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.d(TAG, "Vid Ad: " + "onRewardedVideoStarted");
            }
        });

        mAdView = (AdView) rootView.findViewById(R.id.adView);

        // Uses the same test device id as the other banner screens.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3B83937F50B4F3B2428B09611792855").build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.i(TAG, "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.i(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.i(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.i(TAG, "onAdClosed");
            }
        });

        return rootView;
    }


    /**
     * tag chooses how the reply reaches the screen. "main" creates and sets an adapter when rows
     * exist. "timer" only notifies the adapter that already exists.
     */
    private void getLiveBet(final String tag) {
        // The request carries no parameters.
        RestClient.post("api/getBetList", new RequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                JSONObject dataObj;
                String id, title, status, complete, result, expiredMin, yesScore, noScore;

                LiveBettingModel model;

                // dataObj first holds the "response" wrapper. Inside the loop it is reused for
                // each row.
                dataObj = response.optJSONObject("response");

                // Only the presence of the "success" key is checked, not its value. Without it, or
                // without a "response" object or its "data", betArray keeps its old rows.
                if (dataObj != null && dataObj.has("success") && dataObj.optJSONArray("data") != null) {
                    // Clearing before refilling makes each good reply replace the rows rather than
                    // append to them. If a "timer" reply carries an empty data array, the list
                    // empties without showing the empty label.
                    betArray.clear();
                    final JSONArray array = dataObj.optJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        dataObj = array.optJSONObject(i);
                        Log.d(TAG, "Match ID: ");
                        id = dataObj.optString("id");
                        title = dataObj.optString("title");
                        status = dataObj.optString("status");
                        complete = dataObj.optString("complete");
                        result = dataObj.optString("result");
                        expiredMin = dataObj.optString("expired_min");
                        yesScore = dataObj.optString("yes_score");
                        noScore = dataObj.optString("no_score");

                        // id must be decimal integer text such as "42". A missing id gives "", and
                        // parseInt("") throws NumberFormatException, leaving the callback before
                        // the spinner is hidden. The constructor takes the two scores before
                        // expiredMin and result.
                        model = new LiveBettingModel(Integer.parseInt(id), title, status, complete, yesScore, noScore, expiredMin, result);
                        betArray.add(model);
                    }

                } else {
                    Log.d(TAG, "Status Unsuccess");
                }

                // Rows hide the empty or error label that an earlier load left shown.
                if (betArray.size() != 0) {
                    tvEmpty.setVisibility(View.GONE);
                }

                // On timer refreshes the existing adapter is only notified
                if (tag.equals("timer")) {
                    if (adapter != null) {
                        Log.d(TAG, "notifyDataSetChanged");
                        Log.d(TAG, "Timer: " + response.toString());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A "main" reply with no rows shows the empty label and leaves any existing
                    // adapter in place.
                    if (betArray.size() != 0) {
                        Log.d(TAG, "Create adapter");
                        adapter = new LiveBettingAdapter(MainActivity.getInstance(), betArray);
                        lvBettings.setAdapter(adapter);
                    } else {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                }

                Log.d(TAG, response.toString());
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "onFailure: " + errorResponse + " statuse code: " + statusCode);
                tvEmpty.setText("Something goes\nwrong!!!");
                tvEmpty.setVisibility(View.VISIBLE);
                // The error label becomes a retry button that picks the tag by the same rule as
                // the timer. The listener stays attached after later successes, while the label
                // itself is hidden.
                tvEmpty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (betArray.size() > 0) {
                            getLiveBet("timer");
                        } else {
                            getLiveBet("main");
                        }
                    }
                });
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume**");
        // Nothing is requested at once. The first load waits for the initial 12-second delay.
        if (CommonUtils.isNetworkConnected(MainActivity.getInstance())) {
            handler = new Handler();
            runnable = new Runnable() {

                @Override
                public void run() {
                    if (betArray.size() > 0) {
                        getLiveBet("timer");
                    } else {
                        getLiveBet("main");
                    }
                    Log.d(TAG, "Going for... ");
                    // Reschedules itself whatever the outcome. getLiveBet does not wait for the
                    // reply, so runs keep a two-minute spacing (2 × 60 × 1000 = 120000 ms).
                    handler.postDelayed(this, 2 * 60 * 1000);
                }
            };
            // 2 × 60 × 100 = 12000 ms, so the first run comes 12 seconds after resuming.
            handler.postDelayed(runnable, 2 * 60 * 100);

        } else {
            new AlertDialog.Builder(MainActivity.getInstance())
                    .setTitle("Internet Problem")
                    .setMessage("Check your internet connection")
                    .setPositiveButton("Connect", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Coming back from settings resumes this fragment, so onResume checks
                            // the connection again and either starts the timer or shows this
                            // dialog once more.
                            startActivityForResult(new Intent("android.settings.SETTINGS"), 1);
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // As in the series list, Exit ends the whole app process.
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer; the next onResume starts a new one.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
