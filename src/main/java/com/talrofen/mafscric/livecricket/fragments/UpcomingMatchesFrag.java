/*
 * Lists upcoming matches one page at a time. The list, adapter, views and paging offset live in
 * static fields, so the static getUpcomingMatch can add pages without an instance. Creating the
 * view rebinds the static view fields, resets offset, adapter and list, and requests page 0. Each
 * successful reply appends its data entries as UpcommingMatchModel rows, creating and binding the
 * adapter on the first non-empty page and notifying it on later ones. An unsuccessful reply sets
 * upcomingMatchNotFound, which a new view clears.
 */
package com.talrofen.mafscric.livecricket.fragments;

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
import com.talrofen.mafscric.livecricket.adapters.UpcommingMatchAdapter;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.UpcommingMatchModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpcomingMatchesFrag extends Fragment {
    /**
     * These static fields outlive each view and are overwritten by the next onCreateView; the
     * callbacks read them when the reply arrives, not when the request is made.
     */
    static ListView lvMatch;
    static ProgressBar progressBar;
    static ArrayList<UpcommingMatchModel> matchesArray;
    static TextView tvEmpty;
    View view;
    /**
     * Sent as the "offset" request value; 0 for each new view until the adapter asks for a later
     * page.
     */
    public static int offset = 0;
    static UpcommingMatchAdapter adapter;
    /**
     * Set true by an unsuccessful reply here and by UpcomingSeriesFrag.onResume; reset to false
     * only when this fragment's view is created.
     */
    public static boolean upcomingMatchNotFound = false;
    private static final String TAG ="UpcomingMatchesFrag";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.upcoming_matches_frag,container,false);
        Log.d(TAG,"onCreateView");
        lvMatch = (ListView) view.findViewById(R.id.lvUpcomingMatch);
        // While no adapter is bound, for instance after a first page with no rows, the ListView
        // shows this empty view.
        lvMatch.setEmptyView(view.findViewById(android.R.id.empty));
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        upcomingMatchNotFound=false;
        progressBar = (ProgressBar)view.findViewById(R.id.progress);
        // SRC_IN keeps the spinner's shape but paints it entirely in the menu background color.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(MainActivity.getInstance(), R.color.colorMenuBackground) , android.graphics.PorterDuff.Mode.SRC_IN);

        if(adapter!=null)Log.d(TAG,"adapter not null");
        else Log.d(TAG,"adapter null");

        if (matchesArray!=null)Log.d(TAG,"matchArray not null");
        else Log.d(TAG,"matchArray null");
        // Cleared before the request so a new view starts from the first page with a fresh list
        // and binds a new adapter, instead of notifying one tied to a destroyed ListView.
        offset=0;
        adapter=null;
        matchesArray=null;
        getUpcomingMatch(offset+"");
        return view;
    }

    /**
     * Fetches one page at the given offset, passed as a string, and appends its rows to the shared
     * list; it neither clears earlier rows nor changes the static offset.
     */
    public static void getUpcomingMatch(String offset){
        RequestParams requestParams = new RequestParams();
        requestParams.add("offset",offset);
        // A reply to a request made for an earlier view is dropped.
        final ListView requestedFor = lvMatch;
        RestClient.post("api/getUpcomingMatches", requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                if (requestedFor != lvMatch) return;
                JSONObject response = jsonObject.optJSONObject("response");
                Log.d(TAG, "jsonObject: "+response);
                // A reply without a "response" object or its "data" counts as unsuccessful.
                if (response != null && response.has("success") && response.optJSONArray("data") != null){
                    // Created on the first successful page after a reset, then reused so later
                    // pages append to it.
                    if (matchesArray!=null)
                        Log.d(TAG, "matchArray: != null");
                    else {
                        matchesArray = new ArrayList<UpcommingMatchModel>();
                        Log.d(TAG, "matchArray: == null");
                    }
                    JSONArray jArray = response.optJSONArray("data");
                    for(int i=0; i< jArray.length(); i++){
                        JSONObject match = jArray.optJSONObject(i);
                        Log.d(TAG,match.optString("team_1"));
                        String team_1 = match.optString("team_1");
                        String team_2 = match.optString("team_2");
                        String date = match.optString("date");
                        String matchTime2 = match.optString("match_time_2");
                        String matchTime1 = match.optString("match_time_1");
                        String location = match.optString("location");
                        String series_name = match.optString("series_name");
                        String match_type = match.optString("match_type");
                        String logoUrl1 = match.optString("logo_1");
                        String logoUrl2 = match.optString("logo_2");

                        // The two time fields are joined with a comma. For example, match_time_1
                        // "10:00" and match_time_2 "14:30" give "10:00, 14:30"; with both keys
                        // missing, optString yields empty strings and the result is ", ".
                        UpcommingMatchModel model = new UpcommingMatchModel(series_name,team_1,team_2,
                                                        matchTime1+", "+matchTime2,date,location,logoUrl1,logoUrl2,match_type);

                        matchesArray.add(model);

                    }
                }else {
                    // Rows already loaded stay in place; only the flag changes, and the adapter
                    // block below still runs.
                    UpcomingMatchesFrag.upcomingMatchNotFound = true;
                    Log.d(TAG, "Status Unsuccess");
                }
                // An empty first page leaves no adapter bound. Once rows exist, the first such
                // reply creates and binds the adapter, and later replies only notify it.
                if (matchesArray != null && matchesArray.size() != 0) {

                    Log.d(TAG,"matchesArray.size() != 0: "+matchesArray.size());
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }else{
                        adapter = new UpcommingMatchAdapter(MainActivity.getInstance(), matchesArray);
                        lvMatch.setAdapter(adapter);
                    }
                }
                Log.d(TAG, jsonObject.toString());
                if (progressBar!=null)
                    progressBar.setVisibility(View.GONE);
                Log.d(TAG, jsonObject.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorObj) {
                Log.d(TAG, "onFailure: "+errorObj+" statuse code: "+statusCode);
                // Shows the error in the current view's empty text and hides its spinner.
                tvEmpty.setText("Something goes\nwrong!!!");
                tvEmpty.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });

    }



}
