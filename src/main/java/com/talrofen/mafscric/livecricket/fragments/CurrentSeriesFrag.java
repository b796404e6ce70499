/*
 * Lists the cricket series whose status is "current". onCreateView first checks connectivity. When
 * online, it posts status=current to api/getSeriesListByStatus; when offline, it shows a dialog
 * offering the settings screen or exit. A successful reply's response.data array becomes
 * SeriesModel objects shown through SeriesListAdapter, and the progress bar is hidden. A failed
 * request shows an error label instead. Coming back from settings triggers onActivityResult, which
 * requests the list again. Each resume also sets UpcomingMatchesFrag's static
 * upcomingMatchNotFound flag to true.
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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talrofen.mafscric.livecricket.MainActivity;
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.adapters.SeriesListAdapter;
import com.talrofen.mafscric.livecricket.commons.CommonUtils;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.SeriesModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurrentSeriesFrag extends Fragment {

    private final String TAG = getClass().getSimpleName();
    ListView lvSeries;
    ProgressBar progressBar;
    TextView tvEmpty;
    /**
     * Replaced by a fresh list on every successful reply, so reloading never stacks duplicate
     * rows.
     */
    ArrayList<SeriesModel> seriesArray = new ArrayList<>();
    /**
     * These fields are static, so they are shared by every instance of this fragment class.
     */
    static Handler handler;
    static Runnable runnable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.popular_series_frag, container, false);
        tvEmpty = (TextView) rootView.findViewById(R.id.tvEmpty);
        lvSeries = (ListView) rootView.findViewById(R.id.lvSeries);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        // SRC_IN keeps the spinner's shape but paints it entirely in colorMenuBackground.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(MainActivity.getInstance(), R.color.colorMenuBackground), PorterDuff.Mode.SRC_IN);
        // When offline, no request is sent here. The list loads only after the user comes back
        // from the settings screen.
        if (CommonUtils.isNetworkConnected(MainActivity.getInstance())) {

            getSeriesList();

        } else {
            new AlertDialog.Builder(MainActivity.getInstance())
                    .setTitle("Internet Problem")
                    .setMessage("Check your internet connection")
                    .setPositiveButton("Connect", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Request code 1 is not checked. onActivityResult reloads on any
                            // return, even if the user is still offline, in which case the failure
                            // label appears.
                            startActivityForResult(new Intent("android.settings.SETTINGS"), 1);
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Exit ends the whole app process, not just this screen.
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        }
        return rootView;
    }

    /**
     * Each call sends one request. The reply replaces the list in full; it is never merged with
     * earlier data.
     */
    private void getSeriesList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("status", "current");
        RestClient.post("api/getSeriesListByStatus", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseObj) {
                JSONObject response, dataObj;
                String id, cricInfoId, title, status, imgUrl, pointStatus, startDate, endDate;
                seriesArray = new ArrayList<>();
                // The reply is expected in the shape {"response": {"data": [ {...}, ... ]}}.
                response = responseObj.optJSONObject("response");
                JSONArray dataArray = response.optJSONArray("data");
                // A missing or empty data array only logs. The list keeps its previous adapter,
                // and no empty label is shown.
                if (dataArray != null && dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        dataObj = dataArray.optJSONObject(i);
                        // optString returns "" for a missing key and turns numbers into text, e.g.
                        // 7 becomes "7", so every SeriesModel field is a string.
                        id = dataObj.optString("id");
                        cricInfoId = dataObj.optString("cricinfo_id");
                        title = dataObj.optString("title");
                        status = dataObj.optString("status");
                        imgUrl = dataObj.optString("series_image_url");
                        pointStatus = dataObj.optString("point_table_status");
                        startDate = dataObj.optString("start_date");
                        endDate = dataObj.optString("end_date");

                        SeriesModel series = new SeriesModel(id, cricInfoId, title, status, imgUrl, pointStatus, startDate, endDate);
                        seriesArray.add(series);
                    }

                    // A new adapter is built on every successful load and replaces the one the
                    // list held.
                    SeriesListAdapter adapter = new SeriesListAdapter(MainActivity.getInstance(), seriesArray);
                    lvSeries.setAdapter(adapter);
                } else {
                    Log.d(TAG, "Status Unsuccess");

                }
                Log.d(TAG, responseObj.toString());
                // The spinner is hidden whether or not rows were found.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "onFailure: " + errorResponse + " statuse code: " + statusCode);
                // The failure label has no retry action here. Another attempt comes only from
                // onActivityResult.
                tvEmpty.setText("Something goes\nwrong!!!");
                tvEmpty.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume**");
        // This sets a flag owned by another fragment on every resume. It does not depend on this
        // fragment's data.
        UpcomingMatchesFrag.upcomingMatchNotFound = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        // No connectivity check is made before retrying.
        getSeriesList();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
    }
}
