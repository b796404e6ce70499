/*
 * Fetches a series points table and shows each group of teams as a tab of a ViewPager linked to a
 * TabLayout. onCreateView hides the not-found label, tints the spinner and calls getPointTable
 * with SeriesDetailsActivity.seriesId. On success the handler turns each element of data into a
 * PointTableGroupModel holding one PointTableModel per team, then builds the pager adapter. When
 * there is no data or no groups, the label shows instead. Both callbacks hide the spinner, and a
 * failure leaves the label hidden.
 */
package com.talrofen.mafscric.livecricket.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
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
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talrofen.mafscric.livecricket.MainActivity;
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.SeriesDetailsActivity;
import com.talrofen.mafscric.livecricket.adapters.PointTablePagerAdapter;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.PointTableGroupModel;
import com.talrofen.mafscric.livecricket.models.PointTableModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointTableFrag extends Fragment {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Static, so the callbacks read whatever the latest onCreateView assigned.
     */
    static TextView tvEmpty;
    /**
     * Kept so the request callback, which runs after onCreateView has returned, can look up the
     * tab layout and pager in this instance's own layout.
     */
    private View view;
    ProgressBar progressBar;

    /**
     * Assigned only in the request callback, and only when at least one group was parsed.
     */
    TabLayout tabLayout;
    ViewPager viewPager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.point_table_frag, container, false);
        tvEmpty = (TextView) view.findViewById(R.id.tvNotFound);
        // Hidden at the start, so it becomes visible only when a reply fails the success check or
        // yields no groups.
        tvEmpty.setVisibility(View.GONE);

        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(MainActivity.getInstance(), R.color.colorMenuBackground), PorterDuff.Mode.SRC_IN);

        // Refetched on every view creation, for whichever series SeriesDetailsActivity.seriesId
        // holds at that moment.
        getPointTable(SeriesDetailsActivity.seriesId);
        return view;
    }

    private void getPointTable(String seriesId) {
        RequestParams requestParams=new RequestParams();
        requestParams.add("series_id",seriesId);
        Log.d(TAG,"getMatchDetails");
        RestClient.post("api/getSeriesPointTable", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONObject jsonObjectResponse = response.optJSONObject("response");

                Log.d(TAG, "Success: " + response);
                // Only the presence of "success" is tested, beside the data; its value is not read.
                if (jsonObjectResponse != null && jsonObjectResponse.has("success") && jsonObjectResponse.optJSONArray("data") != null) {
                    JSONArray jsonArray = jsonObjectResponse.optJSONArray("data");
                    Log.d(TAG, "Data: " + jsonArray.toString());
                    // One group model per element of data, kept in reply order.
                    ArrayList<PointTableGroupModel> pointTableGroupModels=new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A fresh row list per group, so rows of one group are not carried into
                        // the next.
                        ArrayList<PointTableModel> pointTableModels = new ArrayList<>();
                        JSONObject object = jsonArray.optJSONObject(i);
                        String groupName=object.optString("name");
                        Log.d(TAG, "groupName: " + groupName);
                        JSONArray teams=object.optJSONArray("teams");
                        for (int j=0;j<teams.length();j++){
                            JSONObject teamObj=teams.optJSONObject(j);
                            String team=teamObj.optString("name");
                            // Every column is kept as text: optString turns a number into its
                            // string form (a W of 3 becomes "3") and a missing key into an empty
                            // string.
                            String matches=teamObj.optString("M");
                            String wins=teamObj.optString("W");
                            String loss=teamObj.optString("L");
                            String draw=teamObj.optString("D");
                            String noResult=teamObj.optString("NR");
                            String nrr=teamObj.optString("NRR");
                            String points=teamObj.optString("P");
                            Log.d(TAG,"Data: P"+points+" : NR: "+noResult+" : M: "+matches);
                            // Arguments go in the order name, M, W, L, D, NR, NRR, P, with points
                            // last.
                            PointTableModel pointTableModel=new PointTableModel(team,matches,wins,loss,draw,noResult,nrr,points);
                            pointTableModels.add(pointTableModel);
                        }
                        PointTableGroupModel pointTableGroupModel=new PointTableGroupModel(groupName,pointTableModels);
                        pointTableGroupModels.add(pointTableGroupModel);
                    }

                    // With no groups the pager keeps no adapter and the "not found" label shows.
                    if (pointTableGroupModels.size() > 0) {
                        // Looked up from this fragment's own layout.
                        tabLayout=(TabLayout)view.findViewById(R.id.tab_layout);
                        viewPager=(ViewPager) view.findViewById(R.id.pager);

                        PointTablePagerAdapter adapter = new PointTablePagerAdapter(SeriesDetailsActivity.getInstance(),pointTableGroupModels);
                        viewPager.setAdapter(adapter);
                        // Called after setAdapter so the tabs are created from the adapter's
                        // pages.
                        tabLayout.setupWithViewPager(viewPager);
                    } else {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }

                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                    Log.d(TAG, "Status Unsuccess");
                }

                Log.d(TAG, response.toString());
                // Runs after either branch, so the spinner stops whether the table or the label is
                // shown.
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "onFailure: " + errorResponse + " statuse code: " + statusCode);
                // Only the spinner is hidden here; tvEmpty keeps the GONE state set in
                // onCreateView.
                progressBar.setVisibility(View.GONE);

            }
        });
    }

}
