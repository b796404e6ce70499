/*
 * Shows the teams of one series in a list. When the view is built, it posts the static seriesId to
 * the team-list endpoint. On reply, it turns each entry of response.data into a TeamModel and
 * binds the list through a TeamListAdapter. The progress bar stays visible until either callback
 * runs. The empty text is shown for an empty or unsuccessful reply, and with an error message on
 * failure.
 */
package com.talrofen.mafscric.livecricket.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.talrofen.mafscric.livecricket.adapters.TeamListAdapter;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.TeamModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamsFrag extends Fragment {
    private final String TAG = this.getClass().getSimpleName();
    ListView lvTeam;
    ProgressBar progressBar;
    TextView tvEmpty;
    /**
     * Shared by all instances and read once each time the view is created, so it must be set
     * before the view is built; changing it later does not refetch.
     */
    public static String seriesId;
    ArrayList<TeamModel> teams;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.team_frag,container,false);
        lvTeam = (ListView) view.findViewById(R.id.lvTeam);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        tvEmpty.setVisibility(View.GONE);
        teams = new ArrayList<TeamModel>();
        // Starts the request before the view is returned, after the lookups above, because the
        // callbacks write into lvTeam, tvEmpty and progressBar.
        getTeamList(seriesId);
        return view;
    }

    private void getTeamList(String series_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("series_id", series_id);

        RestClient.post("api/getTeamListOfASeries", requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseObj) {
                // Replaces the list made in onCreateView, so each reply builds its rows from
                // scratch rather than appending.
                teams = new ArrayList<TeamModel>();
                JSONObject serverResp = responseObj.optJSONObject("response");
                // Only the presence of the "success" key is checked, not its value; a reply without
                // a "response" object or its "data" counts as unsuccessful.
                if (serverResp != null && serverResp.has("success") && serverResp.optJSONArray("data") != null) {
                    JSONArray result = serverResp.optJSONArray("data");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject resObj = result.optJSONObject(i);
                        // optString gives an empty string for a missing key, so an entry lacking a
                        // field still yields a TeamModel with that field empty.
                        String id = resObj.optString("id");
                        String cricinfo_id = resObj.optString("cricinfo_id");
                        String cricinfo_series_id = resObj.optString("cricinfo_series_id");
                        String series_id = resObj.optString("series_id");
                        String name = resObj.optString("name");
                        String short_name = resObj.optString("short_name");
                        String added_date = resObj.optString("added_date");
                        TeamModel teamModel = new TeamModel(id,cricinfo_id,cricinfo_series_id,series_id,name,short_name,added_date);
                        teams.add(teamModel);
                    }
                    // A new adapter is bound on every successful reply; with an empty data array
                    // it binds zero rows and the check below shows the empty text.
                    TeamListAdapter adapter = new TeamListAdapter(MainActivity.getInstance(), teams);
                    lvTeam.setAdapter(adapter);
                }else{
                    Log.d(TAG, "Status Unsuccess");
                }
                // Reached on both branches: an unsuccessful reply leaves the fresh list empty, so
                // it too shows the empty text.
                if (teams == null || teams.size() <= 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }

                Log.d(TAG,responseObj.toString());
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorObj) {
                Log.d(TAG, "onFailure: "+errorObj+" statuse code: "+statusCode);
                // Replaces the layout's empty text with an error message, which stays for the life
                // of this view.
                tvEmpty.setText("Something goes\nwrong!!!");
                tvEmpty.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
