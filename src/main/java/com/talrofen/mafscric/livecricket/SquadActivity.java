/*
 * Lists one team's squad for a series. onCreate reads the team id, team name and series id from
 * intent extras, titles the action bar with the team name and requests the squad, and the progress
 * bar stays until a reply arrives. A successful reply is parsed into PlayerModel objects shown
 * through a SquadAdapter. An empty or unsuccessful reply reveals the empty text, and a failure
 * replaces that text with an error message.
 */
package com.talrofen.mafscric.livecricket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talrofen.mafscric.livecricket.adapters.SquadAdapter;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.PlayerModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SquadActivity extends AppCompatActivity {

    // widgets
    ListView lvPlayer;
    ProgressBar progressBar;
    TextView tvEmpty;
    ArrayList<PlayerModel> players;

    // others
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squad);

        Intent intent = getIntent();
        String team_id = intent.getStringExtra("TEAM_ID");
        String team_name = intent.getStringExtra("TEAM_NAME");
        String series_id = intent.getStringExtra("SERIES_ID");

        // The leading space puts a gap before the team name in the title.
        getSupportActionBar().setTitle(" " + team_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // init
        lvPlayer = (ListView) findViewById(R.id.lvPlayer);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        // Hidden until a reply shows the list is empty or the request fails.
        tvEmpty.setVisibility(View.GONE);

        getTeamSquad(team_id, series_id);
    }

    /**
     * Posts cricinfo_team_id and series_id; every callback ends by hiding the progress bar.
     */
    private void getTeamSquad(String team_id, String series_id) {
        RequestParams params = new RequestParams();
        params.put("cricinfo_team_id", team_id);
        params.put("series_id", series_id);

        RestClient.post("api/getTeamSquadBySeriesId", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A new list for each reply, so it is never null at the empty check below.
                players = new ArrayList<PlayerModel>();
                JSONObject object = response.optJSONObject("response");
                // A missing "response" or a response without "data" is taken as unsuccessful.
                if (object != null && object.has("success") && object.optJSONArray("data") != null) {
                    JSONArray data = object.optJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject playerObject = data.optJSONObject(i);
                        // data
                        String cId = playerObject.optString("cricinfo_id");
                        String cTeamId = playerObject.optString("cricinfo_team_id");
                        String name = playerObject.optString("name");
                        String cLink = playerObject.optString("cricinfo_link");
                        String pRole = playerObject.optString("playing_role");
                        String img = playerObject.optString("img");

                        Log.d(TAG, "name and id: " + name + " ::: " + cId);
                        // add to array
                        PlayerModel playerModel = new PlayerModel(cId, cTeamId, name, cLink, pRole, img);
                        players.add(playerModel);
                    }
                    // add all to list view
                    SquadAdapter adapter = new SquadAdapter(SquadActivity.this, players);
                    lvPlayer.setAdapter(adapter);
                } else {
                    Log.d(TAG, "Status Unsuccess");
                }

                // An unsuccessful reply or a zero-length data array leaves players empty and shows
                // the empty view with its layout text.
                if(players == null || players.size() <= 0){
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                Log.d(TAG, response.toString());
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                Log.d(TAG, "onFailure: " + response + " statuse code: " + statusCode);
                // The failure text replaces the empty message, and the newline splits it over two
                // lines.
                tvEmpty.setText("Something goes\nwrong!!!");
                tvEmpty.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // A plain text or HTML error body.
                onFailure(statusCode, headers, t, (JSONObject) null);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes the activity, returning to whatever started it.
        finish();
        return true;
    }
}
