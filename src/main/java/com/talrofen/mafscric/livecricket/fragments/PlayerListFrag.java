/*
 * Fetches the squad players of a series and lists them in a sticky-header list, opening a player's
 * link when a row is tapped. onCreateView binds the views, clears seriesMatchNotFound, tints the
 * spinner and calls getSquadList with SeriesDetailsActivity.seriesId, so that static must hold the
 * series before the view is built. The request handler builds PlayerModel objects into players,
 * installs the adapter and a click listener, and hides the spinner. An empty result or a failure
 * shows tvEmpty instead. tvEmpty is static, so every instance writes to the label of whichever
 * view was created last.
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
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talrofen.mafscric.livecricket.MainActivity;
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.SeriesDetailsActivity;
import com.talrofen.mafscric.livecricket.adapters.PlayerListStickyAdapter;
import com.talrofen.mafscric.livecricket.commons.CommonUtils;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.PlayerModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PlayerListFrag extends Fragment {
    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();
    public static String seriesId;
    public static int offset;
    /**
     * Class-wide flag that onCreateView sets back to false each time a view is built.
     */
    public static boolean seriesMatchNotFound=false;
    StickyListHeadersListView lvPlayer;
    /**
     * Static, so it is shared by all instances and replaced on each onCreateView; callbacks read
     * the latest view's label.
     */
    static TextView tvEmpty;
    ProgressBar progressBar;

    /**
     * Replaced on each successful reply; the row click listener reads this same list that the
     * adapter was given, indexed by the clicked position.
     */
    ArrayList<PlayerModel>players;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.player_list_frag,container,false);
        Log.d(TAG,"onCreateView");

        lvPlayer=(StickyListHeadersListView)view.findViewById(R.id.lvPlayer);
        tvEmpty=(TextView)view.findViewById(R.id.tvEmpty);
        seriesMatchNotFound=false;
        progressBar=(ProgressBar)view.findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(MainActivity.getInstance(),R.color.colorMenuBackground), PorterDuff.Mode.SRC_IN);

        // Refetched on every view creation; the series comes from SeriesDetailsActivity's static
        // seriesId, not from this class's own seriesId field.
        getSquadList(SeriesDetailsActivity.seriesId);
        return view;
    }

    public void getSquadList(String series_id) {

        RequestParams params = new RequestParams();
        params.put("series_id",series_id);
        RestClient.post("api/getTeamSquadBySeriesId", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Created before the reply is checked, so an unsuccessful reply leaves it empty
                // rather than null, and the size test below then shows tvEmpty.
                players=new ArrayList<>();
                JSONObject jsonObjectResponse = response.optJSONObject("response");
                // Only the presence of the "success" key is checked, not its value; a reply without
                // a "response" object or its "data" counts as unsuccessful.
                if (jsonObjectResponse != null && jsonObjectResponse.has("success") && jsonObjectResponse.optJSONArray("data") != null) {
                    JSONArray jsonArray=jsonObjectResponse.optJSONArray("data");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject object=jsonArray.optJSONObject(i);
                        // optString gives an empty string for a missing key rather than null, so
                        // each model field is filled with text.
                        String cricinfo_id=object.optString("cricinfo_id");
                        String cricinfo_team_id=object.optString("cricinfo_team_id");
                        String name=object.optString("name");
                        String detailsLink=object.optString("cricinfo_link");
                        String role=object.optString("playing_role");
                        String img=object.optString("img");
                        Log.d(TAG,"name and id: "+name +" ::: "+cricinfo_id);

                        PlayerModel playerModel=new PlayerModel(cricinfo_id,cricinfo_team_id,name,detailsLink,role,img);
                        players.add(playerModel);
                    }
                    PlayerListStickyAdapter adapter=new PlayerListStickyAdapter(SeriesDetailsActivity.getInstance(),players);
                    lvPlayer.setAdapter(adapter);
                    lvPlayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Links of four characters or fewer are ignored, including the empty
                            // string optString gives for a missing key; a link of five characters
                            // or more is opened.
                            if (players.get(i).getDetailsLink()!=null && players.get(i).getDetailsLink().length()>4){
                                CommonUtils.gotoPortal(SeriesDetailsActivity.getInstance(),players.get(i).getDetailsLink());
                            }
                        }
                    });
                } else {
                    Log.d(TAG,"Status Unsuccess");
                }
                // Reached after both branches; since players was just created above, this shows
                // tvEmpty whenever no rows were parsed.
                if (players==null || players.size()<=0){
                    PlayerListFrag.tvEmpty.setVisibility(View.VISIBLE);
                }
                Log.d(TAG, response.toString());
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "onFailure: "+errorResponse + " statuse code: "+statusCode);
                // Replaces the layout's own empty text, so the label reads as an error instead of
                // an empty list.
                tvEmpty.setText("Something goes\nwrong!!!");
                tvEmpty.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            }
        });
    }

}
