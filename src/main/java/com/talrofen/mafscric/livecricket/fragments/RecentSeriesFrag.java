/*
 * Lists completed series, fetched with status "complete" when the view is created and shown
 * through a new adapter on each success. When offline, a dialog offers the system settings or
 * exiting, and returning from settings fetches again. Each success builds a fresh list, so
 * repeated fetches replace rows rather than adding to them. Resuming also sets a flag in
 * UpcomingMatchesFrag, and pausing cancels the static runnable whenever a handler has been set.
 */
package com.talrofen.mafscric.livecricket.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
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

public class RecentSeriesFrag extends Fragment {

    /**
     * Uses the runtime class name, so a subclass would log under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Replaced, not cleared, on every success reply; each adapter is built on the list created by
     * that same reply.
     */
    ArrayList<SeriesModel> seriesArray=new ArrayList<>();
    TextView tvEmpty;
    ListView lvSeries;
    ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.popular_series_frag,container,false);
        tvEmpty=view.findViewById(R.id.tvEmpty);
        lvSeries=view.findViewById(R.id.lvSeries);
        progressBar = view.findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(MainActivity.getInstance(), R.color.colorMenuBackground),
                PorterDuff.Mode.SRC_IN);
        if(CommonUtils.isNetworkConnected(MainActivity.getInstance())) {
            getSeriesList();
        }else {
            AlertDialog.Builder alertBox = new AlertDialog.Builder(MainActivity.getInstance())
                    .setTitle("Internet Problem")
                    .setMessage("Check your internet connection")
                    .setPositiveButton("Connect", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert);
            alertBox.show();
        }
        return view;
    }

    /**
     * Package-private statics shared by all instances. This class never assigns them; it only
     * cancels runnable through handler in onPause.
     */
    static Handler handler;
    static Runnable runnable;

    private void getSeriesList(){
        RequestParams requestParams=new RequestParams();
        requestParams.put("status","complete");
        RestClient.post("api/getSeriesListByStatus", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                seriesArray=new ArrayList<>();
                // If data is missing or empty, nothing is bound: an earlier adapter keeps showing,
                // and a first load shows an empty list with no message.
                JSONArray responseArray=response.optJSONObject("response").optJSONArray("data");
                if (responseArray!=null && responseArray.length()>0){
                    for (int j = 0; j<responseArray.length(); j++){
                        JSONObject currentSeries=responseArray.optJSONObject(j);
                        // optString turns any missing field into an empty string, so a series with
                        // gaps still produces a model.
                        String id=currentSeries.optString("id");
                        String cricinfo_id=currentSeries.optString("cricinfo_id");
                        String title=currentSeries.optString("title");
                        String status=currentSeries.optString("status");
                        String series_image_url=currentSeries.optString("series_image_url");
                        String point_table_status=currentSeries.optString("point_table_status");
                        String start_date=currentSeries.optString("start_date");
                        String end_date=currentSeries.optString("end_date");
                        SeriesModel seriesModel=new SeriesModel(id,cricinfo_id,title,status,series_image_url,point_table_status,start_date,end_date);
                        seriesArray.add(seriesModel);
                    }

                    // A new adapter on every reply replaces any earlier one on the ListView.
                    SeriesListAdapter adapter=new SeriesListAdapter(MainActivity.getInstance(),seriesArray);
                    lvSeries.setAdapter(adapter);

                } else {
                    Log.d(TAG, "Status Unsuccess");
                }
                Log.d(TAG,response.toString());
                // The spinner is hidden on both branches. An empty result shows no text, because
                // tvEmpty is only set on failure.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG,"onFailure: "+errorResponse+" statuse code: "+statusCode);
                tvEmpty.setText("Something goes\nwrong!!!");
                tvEmpty.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG,"onResume**");
        // Sets UpcomingMatchesFrag's not-found flag each time this fragment resumes, whatever this
        // fragment's own data holds.
        UpcomingMatchesFrag.upcomingMatchNotFound =true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.d(TAG,"onActivityResult");
        // Fetches again on any return, regardless of request or result code.
        getSeriesList();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG,"onPause");
        if(handler!=null) {
            // Cancels any pending post of runnable so it does not run while the fragment is
            // paused.
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG,"onStop");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG,"onDetach");
    }
}
