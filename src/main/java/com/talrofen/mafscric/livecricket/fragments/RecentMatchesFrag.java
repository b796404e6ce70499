/*
 * Shows completed matches fetched from the server one page at a time, using an offset. All list
 * state lives in static fields, so the static getRecentMatch can run without an instance and adds
 * its results to the one shared list. Each new view resets that state and, if the device is
 * online, requests offset 0. If it is offline, a dialog offers the system settings, and returning
 * from them triggers onActivityResult, which requests offset 0 again.
 */
package com.talrofen.mafscric.livecricket.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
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
import com.talrofen.mafscric.livecricket.adapters.RecentMatchAdapter;
import com.talrofen.mafscric.livecricket.commons.CommonUtils;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.RecentMatchModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentMatchesFrag extends Fragment {
    private static final String TAG = "RecentMatchesFrag";
    /**
     * The one list that every success reply appends to. It is null until the first success after a
     * new view, and the adapter is built on this same list, so notifyDataSetChanged is enough to
     * show new rows.
     */
    public static ArrayList<RecentMatchModel> matchesArray;
    public static RecentMatchAdapter adapter;
    /**
     * These static view references point at the views of the most recent onCreateView;
     * getRecentMatch compares against lvMatch to spot a reply meant for an older view.
     */
    static ListView lvMatch;
    /**
     * Page offset sent with each request; 0 for each new view until the adapter asks for a later
     * page.
     */
    public static int offset=0;
    View view;
    static ProgressBar progressBar;
    static TextView tvEmpty;
    /**
     * Set to true when a reply is not a success, and reset to false for each new view.
     */
    public static boolean recentMatchNotFound=false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recent_matches_frag, container, false);
        lvMatch = view.findViewById(R.id.lvRecentMatch);
        tvEmpty=view.findViewById(R.id.tvEmpty);
        tvEmpty.setVisibility(View.GONE);
        recentMatchNotFound=false;
        // A new view starts from the first page with a fresh list and adapter, instead of
        // notifying one tied to a destroyed ListView.
        offset=0;
        adapter=null;
        matchesArray=null;
        progressBar = view.findViewById(R.id.progress);
        // Tints the spinner with the menu background color; SRC_IN keeps the drawable's shape and
        // replaces only its color.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(MainActivity.getInstance(), R.color.colorMenuBackground),
                PorterDuff.Mode.SRC_IN);

        if(CommonUtils.isNetworkConnected(MainActivity.getInstance())) {
            // Offset was just reset, so this always asks for the first page as the string "0".
            getRecentMatch(""+offset);
        }else{
            AlertDialog.Builder alertBox = new AlertDialog.Builder(MainActivity.getInstance())
                    .setTitle("Internet Problem")
                    .setMessage("Check your internet connection")
                    .setPositiveButton("Connect", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Request code 1 is not checked, so onActivityResult reloads on any
                            // return from the settings screen.
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Exit ends the whole app process rather than just closing the dialog
                            // or this screen.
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
     * Posts one page request with page_number as the offset. On a success reply it appends each
     * match in the reply's data array to matchesArray. The first non-empty result creates the
     * adapter and binds it to lvMatch; later results only notify it. Results are appended and
     * never replace earlier pages, so a first page of 10 followed by a page of 10 shows 20 rows.
     */
    public static void getRecentMatch(final String page_number){
        RequestParams requestParams = new RequestParams();
        requestParams.add("offset",page_number);
        // A reply to a request made for an earlier view is dropped.
        final ListView requestedFor=lvMatch;
        RestClient.post("api/getCompleteMatchList", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (requestedFor!=lvMatch) return;
                JSONObject jsonObject=response.optJSONObject("response");
                // Accepts any "success" value that contains "success" in any letter case, such as
                // "Success"; a reply without a "response" object is not a success.
                if (jsonObject!=null && jsonObject.optString("success").toLowerCase().contains("success")) {

                    if (matchesArray != null){
                        Log.d(TAG,"matchArray: != null");
                    }else{
                        // The list is created here rather than in onCreateView, so a view whose
                        // replies all fail keeps it null and never gets an adapter.
                        matchesArray= new ArrayList<>();
                        Log.d(TAG,"matchArray: == null");
                    }
                    JSONArray matchList=jsonObject.optJSONArray("data");
                    // Each array element becomes one RecentMatchModel; optString turns any missing
                    // key into an empty string.
                    for (int i=0;i<matchList.length();i++){
                        JSONObject currentMatch=matchList.optJSONObject(i);
                        Log.d(TAG,currentMatch.optString("team"));
                        String series=currentMatch.optString("series");
                        String team1=currentMatch.optString("team_1");
                        String team2=currentMatch.optString("team_2");
                        String location=currentMatch.optString("location");
                        String start_date=currentMatch.optString("start_date");
                        String result=currentMatch.optString("result");
                        String type=currentMatch.optString("type");
                        String details_link=currentMatch.optString("details_link");
                        String cricinfo_id=currentMatch.optString("cricinfo_match_id");
                        String logo_1=currentMatch.optString("logo_1");
                        String logo_2=currentMatch.optString("logo_2");
                        // The constructor order differs from the order the fields are read: the
                        // cricinfo id goes first, and type comes before details_link and location.
                        RecentMatchModel match=new RecentMatchModel(cricinfo_id,series,team1,team2,type,details_link,location,start_date,result,logo_1,logo_2);
                        matchesArray.add(match);
                    }
                } else {
                    Log.d(TAG, "Status Unsuccess");
                    // The list and adapter are left as they are, so rows from earlier pages stay
                    // shown.
                    recentMatchNotFound=true;
                }
                // This is skipped when nothing has been collected. For example, a first reply with
                // an empty data array creates no adapter, so the list stays blank.
                if(matchesArray!=null && matchesArray.size()!=0) {
                    Log.d(TAG, "matchesArray.size() != 0: " + matchesArray.size());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }else{
                        adapter=new RecentMatchAdapter(MainActivity.getInstance(),matchesArray);
                        lvMatch.setAdapter(adapter);
                    }
                }
                Log.d(TAG,response.toString());
                // The spinner is hidden after every success reply, whether it is a match or not;
                // nothing in this class shows it again for later pages.
                if(progressBar!=null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG,"onFailure: "+errorResponse+" statuse code: "+statusCode);
                // A failure keeps any rows already in the list and shows this text as well; the
                // text stays visible until a new view hides it.
                tvEmpty.setText("Something goes\nwrong!!!");
                tvEmpty.setVisibility(View.VISIBLE);
                if(progressBar!=null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from offset 0 whatever the request or result code, so coming back from settings
        // still offline ends in the failure text.
        getRecentMatch("0");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG,"onDestroyView called");
    }
}
