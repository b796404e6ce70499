/*
 * Lists the matches of the series whose id is in SeriesDetailsActivity.seriesId, requested once
 * per new view. List state is static and reset at each onCreateView, which also resets
 * UpcomingMatchesFrag.offset. A success reply whose status is exactly "success" has its match_list
 * appended to matchesArray. The adapter is created on the first non-empty result and only notified
 * after that. No network check runs before the request.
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
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.SeriesDetailsActivity;
import com.talrofen.mafscric.livecricket.adapters.UpcommingMatchAdapter;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.UpcommingMatchModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeriesMatchesFrag extends Fragment {
    private static final String TAG = "UpcomingMatchesFrag";
    public static ArrayList<UpcommingMatchModel> matchesArray;
    public static UpcommingMatchAdapter adapter;
    /**
     * Reset to 0 for each view but not sent; the request carries only series_id.
     */
    public static int offset=0;
    View view;
    static ListView lvMatch;
    static ProgressBar progressBar;
    public static boolean seriesMatchNotFound =false;
    static TextView tvEmpty;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.upcoming_matches_frag, container, false);
        Log.d(TAG,"onCreateView");
        lvMatch = view.findViewById(R.id.lvUpcomingMatch);
        // When the list has no adapter or an empty one, ListView shows the layout's
        // android.R.id.empty view in its place.
        lvMatch.setEmptyView(view.findViewById(android.R.id.empty));
        tvEmpty=view.findViewById(R.id.tvEmpty);
        seriesMatchNotFound =false;
        progressBar = view.findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(SeriesDetailsActivity.getInstance(), R.color.colorMenuBackground),
                PorterDuff.Mode.SRC_IN);
        offset=0;
        UpcomingMatchesFrag.offset=0;
        adapter=null;
        matchesArray=null;
        // Runs for every new view, so returning to the tab refetches the full list into a fresh
        // matchesArray.
        getUpcomingMatch(SeriesDetailsActivity.seriesId);
        return view;
    }

    public void getUpcomingMatch(final String seriesId){
        RequestParams requestParams = new RequestParams();
        requestParams.add("series_id",seriesId);
        RestClient.post("api/getMatcheListOfASeries", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONObject jsonObject=response.optJSONObject("response");
                Log.d(TAG,"jsonObject: "+jsonObject.toString());
                // Case-sensitive match on a "status" key, while RecentMatchesFrag checks a
                // "success" key in any letter case; "Success" here takes the unsuccessful branch.
                if (jsonObject.optString("status").equals("success")) {

                    if (matchesArray != null){
                        Log.d(TAG,"matchArray: != null");
                    }else{
                        matchesArray= new ArrayList<>();
                        Log.d(TAG,"matchArray: == null");
                    }
                    // Each element of match_list becomes one UpcommingMatchModel, with absent
                    // fields as empty strings.
                    JSONArray matchList=jsonObject.optJSONArray("match_list");
                    Log.d(TAG,"matchArray: "+ matchList.length());
                    for (int i=0;i<matchList.length();i++){
                        JSONObject currentMatch=matchList.optJSONObject(i);
                        Log.d(TAG,"This is tes : "+currentMatch.optString("team_1"));
                        String team_1=currentMatch.optString("team_1");
                        String team_2=currentMatch.optString("team_2");
                        String date=currentMatch.optString("date");
                        String match_time_1=currentMatch.optString("match_time_1");
                        String match_time_2=currentMatch.optString("match_time_2");
                        String venue=currentMatch.optString("location");
                        String title=currentMatch.optString("series_name");
                        String matchType=currentMatch.optString("match_type");
                        String logo_1=currentMatch.optString("logo_1");
                        String logo_2=currentMatch.optString("logo_2");
                        String detail_status=currentMatch.optString("detail_status");
                        String cricinfo_id=currentMatch.optString("cricinfo_id");
                        // Joins the two time fields: for example, "10:00" and "14:30" give "10:00,
                        // 14:30", and if both are missing the result is ", ".
                        String time=match_time_1+", "+match_time_2;
                        UpcommingMatchModel match=new UpcommingMatchModel(title,team_1,team_2,time,date,venue,logo_1,logo_2,matchType,detail_status, cricinfo_id);
                        matchesArray.add(match);
                    }
                } else {
                    Log.d(TAG, "Status Unsuccess");
                }
                // Nothing is bound while the list is null or empty, so the empty view stays shown.
                if(matchesArray!=null && matchesArray.size()!=0) {
                    Log.d(TAG, "matchesArray.size() != 0: " + matchesArray.size());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }else{
                        adapter=new UpcommingMatchAdapter(SeriesDetailsActivity.getInstance(),matchesArray);
                        lvMatch.setAdapter(adapter);
                    }
                }
                Log.d(TAG,response.toString());
                if(progressBar!=null) {
                    progressBar.setVisibility(View.GONE);
                }
                Log.d(TAG,response.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG,"onFailure: "+errorResponse+" statuse code: "+statusCode);
                // The failure text is shown, but rows already bound stay in the list.
                tvEmpty.setText("Something goes\nwrong!!!");
                tvEmpty.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
