/*
 * Fetches the live matches list on every onCreateView and shows it in a ListView. The request
 * posts no parameters. On success, each row of "response.data" becomes a LiveMatchModel, and a new
 * LiveMatchAdapter is attached. On failure, an error message appears in the empty view. In both
 * cases the progress spinner is hidden.
 */
package com.talrofen.mafscric.livecricket.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import com.talrofen.mafscric.livecricket.adapters.LiveMatchAdapter;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.LiveMatchModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The first screen: the matches being played now, fetched each time the view is created. It uses
 * the upcoming matches layout.
 */
public class LiveMatchesFrag extends Fragment {
    private static final String TAG = "LiveMatchesFrag";
    ListView lvMatch;
    ProgressBar progressBar;
    TextView tvEmpty;
    /**
     * Replaced with a new list on every successful reply, so results are never appended.
     */
    ArrayList<LiveMatchModel> matchesArray;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upcoming_matches_frag, container, false);
        lvMatch = view.findViewById(R.id.lvUpcomingMatch);
        // Until the adapter has rows, the list shows this empty view.
        lvMatch.setEmptyView(view.findViewById(android.R.id.empty));
        tvEmpty = view.findViewById(R.id.tvEmpty);
        progressBar = view.findViewById(R.id.progress);
        // The spinner is tinted using MainActivity's stored instance as the context, so
        // MainActivity must have been created first.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(MainActivity.getInstance(), R.color.colorMenuBackground),
                PorterDuff.Mode.SRC_IN);
        // The request is sent each time the view is made, for example when the drawer opens this
        // screen again.
        getLiveMatches();
        return view;
    }

    private void getLiveMatches() {
        RestClient.post("api/getLiveMatches", new RequestParams(), new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                matchesArray = new ArrayList<>();
                JSONObject response = jsonObject.optJSONObject("response");
                // Only checks that a "success" key exists, not what its value is.
                if (response.has("success")) {
                    JSONArray jArray = response.optJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject match = jArray.optJSONObject(i);
                        // optString returns an empty string for any missing field, so a sparse
                        // match object still produces a row.
                        matchesArray.add(new LiveMatchModel(match.optString("match_id"), match.optString("series_name"),
                                match.optString("match_headline"), match.optString("team_name_1"), match.optString("team_name_2"),
                                match.optString("logo_1"), match.optString("logo_2"), match.optString("innings_1"),
                                match.optString("innings_2"), match.optString("match_status"), match.optString("last_five_overs"),
                                match.optString("match_current_status"), match.optString("detail_status")));
                    }
                } else {
                    Log.d(TAG, "Status Unsuccess");
                }
                // The adapter is attached even when nothing was parsed, and an empty list then
                // shows the empty view.
                lvMatch.setAdapter(new LiveMatchAdapter(MainActivity.getInstance(), matchesArray));
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Any adapter already set stays in place; only the empty text and the spinner
                // change.
                Log.d(TAG, "onFailure: " + errorResponse + " statuse code: " + statusCode);
                tvEmpty.setText("Something goes\nwrong!!!");
                tvEmpty.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
