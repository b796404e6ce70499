/*
 * Loads news in pages from "api/getNewsList", sending the page position as the "offset" form
 * field. getNewsList is static, so code outside the fragment can ask for later pages. It adds each
 * page's items to the shared newsArray. It creates the adapter for the first non-empty page and
 * only notifies it on later pages. A reply without "success" sets newsNotFound. If no rows exist
 * after a reply, the empty view is shown.
 */
package com.talrofen.mafscric.livecricket.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.adapters.NewsRecyclerViewAdapter;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.NewsModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * News list, paged by offset as NewsRecyclerViewAdapter nears its end. Like UpcomingMatchesFrag,
 * its list, adapter and views are static, and each new view starts them afresh.
 */
public class NewsFrag extends Fragment {
    private static final String TAG = "NewsFrag";
    /**
     * The context the adapter is built with; onCreateView sets it to the fragment's current
     * activity.
     */
    public static Context context;
    /**
     * Reset to 0 for each new view; the value sent with each request comes from the caller's
     * argument.
     */
    public static int offset = 0;
    public static NewsRecyclerViewAdapter newsRecyclerViewAdapter;
    public static ArrayList<NewsModel> newsArray;
    /**
     * Set true when the server reports no success, which stops the paging.
     */
    public static boolean newsNotFound = false;
    static RecyclerView rvNews;
    static ProgressBar progressBar;
    static TextView tvEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_frag, container, false);
        rvNews = view.findViewById(R.id.rvNews);
        rvNews.setLayoutManager(new LinearLayoutManager(context));
        tvEmpty = view.findViewById(R.id.tvEmpty);
        progressBar = view.findViewById(R.id.progress);
        // Cleared so a new view can page again after an earlier list reached its end.
        newsNotFound = false;
        // A new view starts from the first page with a fresh list and adapter, in its own activity.
        context = getActivity();
        offset = 0;
        // Cleared along with newsArray, so the first reply creates a new adapter attached to the
        // new RecyclerView.
        newsRecyclerViewAdapter = null;
        newsArray = null;
        // Converts the offset to a string for the form field, so the first request sends "0".
        getNewsList(offset + "");
        return view;
    }

    /**
     * Appends the page at this offset to newsArray when it already exists.
     */
    public static void getNewsList(String offset) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("offset", offset);
        RestClient.post("api/getNewsList", requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                JSONObject response = jsonObject.optJSONObject("response");
                if (response.has("success")) {
                    // Created only once, so later pages are appended after the rows already shown.
                    if (newsArray == null) {
                        newsArray = new ArrayList<>();
                    }
                    JSONArray jArray = response.optJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject news = jArray.optJSONObject(i);
                        // optInt gives 0 for a missing id, and optString gives an empty string for
                        // other missing fields.
                        newsArray.add(new NewsModel(news.optInt("id"), news.optString("paper_name"), news.optString("title"),
                                news.optString("content"), news.optString("time"), news.optString("img_url"), news.optString("news_url")));
                    }
                } else {
                    // The flag is set but the method still continues, so rows already loaded stay
                    // in the list.
                    newsNotFound = true;
                    Log.d(TAG, "Status Unsuccess");
                }
                // The first page with rows creates and attaches the adapter; later pages only
                // notify it that the shared list has grown.
                if (newsArray != null && newsArray.size() != 0) {
                    if (newsRecyclerViewAdapter != null) {
                        newsRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        newsRecyclerViewAdapter = new NewsRecyclerViewAdapter(context, newsArray);
                        rvNews.setAdapter(newsRecyclerViewAdapter);
                    }
                } else {
                    // The empty view appears only when there are no rows at all, so a later page
                    // that returns nothing leaves earlier rows visible.
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, "onFailure: " + errorResponse + " statuse code: " + statusCode);
                // The message and its visibility are set whether or not rows are already shown.
                tvEmpty.setText("Something goes\nwrong!!!");
                tvEmpty.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
