/*
 * Shows series whose status is upcoming. When the view is built, it checks connectivity and either
 * posts status=upcoming to the series-list endpoint or asks the user to open system settings or
 * exit. The entries in a reply's response.data become SeriesModel rows, bound through a new
 * SeriesListAdapter; an empty or absent array only logs. Returning from settings sends the request
 * again through onActivityResult. On resume it sets UpcomingMatchesFrag.upcomingMatchNotFound, and
 * on pause it removes the shared runnable from the shared handler when one is set.
 */
package com.talrofen.mafscric.livecricket.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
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

public class UpcomingSeriesFrag extends Fragment {
    private final String TAG = this.getClass().getSimpleName();
    ListView lvSeries;
    ProgressBar progressBar;
    TextView tvEmpty;
    /**
     * Replaced with a new list on each successful reply, so rows from an earlier reply are not
     * kept.
     */
    ArrayList<SeriesModel> seriesArray = new ArrayList<SeriesModel>();
    /**
     * Static, so shared by every instance of this fragment; onPause uses it only when it is
     * non-null.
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
        View view = inflater.inflate(R.layout.popular_series_frag,container,false);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        lvSeries = (ListView) view.findViewById(R.id.lvSeries);
        progressBar = (ProgressBar)view.findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(MainActivity.getInstance(), R.color.colorMenuBackground) , android.graphics.PorterDuff.Mode.SRC_IN);
        // The request is sent only when a connection is reported; otherwise the view is returned
        // with its spinner showing until a later request completes.
        if (CommonUtils.isNetworkConnected(MainActivity.getInstance())) {
            getSeriesList();
        } else {
            new AlertDialog.Builder(MainActivity.getInstance())
                    .setTitle("Internet Problem")
                    .setMessage("Check your internet connection")
                    .setPositiveButton("Connect", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Opens the system settings screen with request code 1; on return,
                            // onActivityResult retries the request whatever the code or result.
                            UpcomingSeriesFrag.this.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Ends the whole app process rather than just closing this screen.
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        return view;
    }

    private void getSeriesList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("status","upcoming");

        RestClient.post("api/getSeriesListByStatus", requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseObj) {
                seriesArray = new ArrayList<SeriesModel>();
                JSONObject serverResp = responseObj.optJSONObject("response");
                JSONArray result = serverResp.optJSONArray("data");
                    // A missing or zero-length data array both lead to the else branch, which only
                    // logs; the empty text stays hidden and only the spinner is cleared.
                    if (result != null && result.length() > 0) {
                    for (int i = 0; i < result.length(); i++) {
                            JSONObject resObj = result.optJSONObject(i);
                            String id = resObj.optString("id");
                        String cricinfo_id = resObj.optString("cricinfo_id");
                        String title = resObj.optString("title");
                        String status = resObj.optString("status");
                        String series_image_url = resObj.optString("series_image_url");
                        String point_table_status = resObj.optString("point_table_status");
                        String start_date = resObj.optString("start_date");
                        String end_date = resObj.optString("end_date");

                        SeriesModel model = new SeriesModel(id, cricinfo_id, title, status, series_image_url, point_table_status, start_date, end_date);
                        seriesArray.add(model);
                    }
                    // A new adapter replaces any earlier one each time a non-empty reply arrives,
                    // such as after a retry from settings.
                    SeriesListAdapter adapter = new SeriesListAdapter(MainActivity.getInstance(), seriesArray);
                        lvSeries.setAdapter(adapter);
                } else {
                    Log.d(TAG, "Status Unsuccess");
                }

                Log.d(TAG,responseObj.toString());
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorObj) {
                Log.d(TAG, "onFailure: "+errorObj+" statuse code: "+statusCode);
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
        // Runs each time this fragment resumes, setting the flag that UpcomingMatchesFrag clears
        // when it builds its view.
        UpcomingMatchesFrag.upcomingMatchNotFound=true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        // Called for any request code and result, including when the user leaves settings without
        // connecting; no connectivity check is made before this request.
        getSeriesList();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // removeCallbacks drops any pending posts of the shared runnable, so none runs while this
        // fragment is paused.
        if (handler!=null) handler.removeCallbacks(runnable);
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
