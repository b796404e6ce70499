/*
 * Fills a list of live-match cards from a list of LiveMatchModel entries, one card per entry.
 * getView inflates or reuses a row and caches its child views in a ViewHolder stored as the view's
 * tag. It then writes the series, teams, cleaned innings scores, status and logos into that row.
 * Only the first row asks for a banner ad, and an AdListener shows or hides that banner when
 * loading ends. Each bind also posts a delayed scroll of the row's horizontal strip to its right
 * end, and sets a click handler that opens match details when the entry allows it.
 */
package com.talrofen.mafscric.livecricket.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talrofen.mafscric.livecricket.LiveMatchDetailsActivity;
import com.talrofen.mafscric.livecricket.MainActivity;
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.commons.CommonUtils;
import com.talrofen.mafscric.livecricket.models.LiveMatchModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LiveMatchAdapter extends BaseAdapter {

    /**
     * Log tag built at runtime from the concrete class's simple name.
     */
    private final String TAG = getClass().getSimpleName();
    Activity context;
    /**
     * The caller's list is stored by reference, not copied, so getCount and getView always read
     * its current contents.
     */
    ArrayList<LiveMatchModel> matchList;

    public LiveMatchAdapter(Activity context, ArrayList<LiveMatchModel> list) {
        this.context = context;
        this.matchList = list;
    }

    @Override
    public int getCount() {
        return matchList.size();
    }

    @Override
    public Object getItem(int position) {
        return matchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vh = new ViewHolder();
        // A row is inflated when nothing is recycled, and also for the last position even when a
        // recycled view is passed in; every other case reuses the holder kept in the view's tag.
        if (view == null || (matchList!=null && position==matchList.size()-1)) {
            LayoutInflater inflater = context.getLayoutInflater();
            Log.i(TAG, "rowView == --null");
            view = inflater.inflate(R.layout.live_match_list_sample, parent, false);
            vh.tvSeries = (TextView) view.findViewById(R.id.tvSeries);
            vh.tvType = (TextView) view.findViewById(R.id.tvType);
            vh.tvTeamLeft = (TextView) view.findViewById(R.id.tvTeamLeft);
            vh.tvTeamRight = (TextView) view.findViewById(R.id.tvTeamRight);
            vh.tvTeam1 = (TextView) view.findViewById(R.id.tvTeam1);
            vh.tvTeam2 = (TextView) view.findViewById(R.id.tvTeam2);
            vh.tvScore1 = (TextView) view.findViewById(R.id.tvTeam1Score);
            vh.tvScore2 = (TextView) view.findViewById(R.id.tvTeam2Score);
            vh.tvStartTime = (TextView) view.findViewById(R.id.tvStartTime);
            vh.ivLeftLogo = (ImageView) view.findViewById(R.id.ivLeftLogo);
            vh.ivRightLogo = (ImageView) view.findViewById(R.id.ivRightLogo);
            vh.lastFiveovers = (TextView) view.findViewById(R.id.tvLastFiveOvers);
            vh.scrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);
            vh.mAdView = (AdView) view.findViewById(R.id.adView);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Only position 0 loads a banner; every other row hides its ad view, so a recycled row
        // that once sat at position 0 does not keep showing an ad.
        if (position == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3B83937F50B4F3B2428B09611792855").build();
            vh.mAdView.loadAd(adRequest);
        } else
            vh.mAdView.setVisibility(View.GONE);
        vh.tvSeries.setText(matchList.get(position).getSeriesName());
        vh.tvType.setText(matchList.get(position).getMatchTitle());
        vh.tvTeamLeft.setText(matchList.get(position).getTeamName1());
        vh.tvTeamRight.setText(matchList.get(position).getTeamName2());
        vh.tvTeam1.setText(matchList.get(position).getTeamName1());
        vh.tvTeam2.setText(matchList.get(position).getTeamName2());
        // Score text drops each "&nbsp;" entity and the team's own name; for example, innings
        // "IND&nbsp;245/6" for team "IND" becomes "245/6".
        vh.tvScore1.setText(matchList.get(position).getInnings1().replace("&nbsp;", "").replace(matchList.get(position).getTeamName1(), ""));
        vh.tvScore2.setText(matchList.get(position).getInnings2().replace("&nbsp;", "").replace(matchList.get(position).getTeamName2(), ""));
        if (matchList.get(position).getLastFiveOvers().length() > 0) {
            vh.lastFiveovers.setVisibility(View.VISIBLE);
            vh.lastFiveovers.setText(matchList.get(position).getLastFiveOvers());
        } else
            vh.lastFiveovers.setVisibility(View.GONE);
        vh.lastFiveovers.setVisibility(View.GONE);
        vh.tvStartTime.setVisibility(View.GONE);
        // When both cleaned scores are under two characters, no innings has been recorded yet. The
        // match status then fills the start-time slot, and the first score slot reads "VS".
        if (vh.tvScore1.getText().length() < 2 && vh.tvScore2.getText().length() < 2) {
            vh.tvStartTime.setVisibility(View.VISIBLE);
            vh.tvStartTime.setText(matchList.get(position).getMatchStatus().replace("&nbsp;", ""));
            vh.tvScore1.setText("VS");
        }
        // A second score under three characters, including an empty one, is hidden rather than
        // shown as a stray fragment.
        if (vh.tvScore2.getText().length() < 3) {
            vh.tvScore2.setVisibility(View.GONE);
        } else vh.tvScore2.setVisibility(View.VISIBLE);
        // A status longer than two characters after entity removal is shown even when scores
        // exist; otherwise the start time stays hidden.
        if (matchList.get(position).getMatchStatus().replace("&nbsp;", "").length() > 2) {
            vh.tvStartTime.setVisibility(View.VISIBLE);
            vh.tvStartTime.setText(matchList.get(position).getMatchStatus().replace("&nbsp;", ""));
        }

        // Logos load asynchronously through Picasso; the placeholder shows while loading and stays
        // there if the URL fails.
        Picasso.with(context).load(matchList.get(position).getLogo1())
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .into(vh.ivLeftLogo);
        Picasso.with(context).load(matchList.get(position).getLogo2())
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .into(vh.ivRightLogo);

        /* auto scrolling */
        final ViewHolder finalVh = vh;
        // The Handler belongs to the thread that calls getView, so the scroll runs on that thread
        // 600 ms later, which gives the row time to be laid out. Each bind posts a fresh runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finalVh.scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 600);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Details open only when the entry's details status contains "yes" in any letter
                // case, and the match id is passed under "MATCH_ID". Otherwise a toast says the
                // details are not ready.
                Intent intent = new Intent(MainActivity.getInstance(), LiveMatchDetailsActivity.class);
                if (matchList.get(position).getDetailsStatus().toLowerCase().contains("yes")) {
                    intent.putExtra("MATCH_ID", matchList.get(position).getMatchID());
                    context.startActivity(intent);
                } else
                    CommonUtils.showToast(context, "Details is not available yet!!!");

            }
        });

        // The listener is attached to every row's ad view, but only position 0 calls loadAd. So
        // only that row's banner becomes visible on success or is hidden again on failure.
        vh.mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                finalVh.mAdView.setVisibility(View.VISIBLE);
                Log.i(TAG, "onAdLoaded ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(TAG, "onAdFailedToLoad ");
                finalVh.mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                Log.i(TAG, "onAdOpened ");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i(TAG, "onAdLeftApplication ");
            }

            @Override
            public void onAdClosed() {
                Log.i(TAG, "onAdClosed ");
            }
        });

        return view;
    }

    /**
     * Holds the row's child views, looked up once at inflation, so later binds skip repeated
     * findViewById calls.
     */
    static class ViewHolder {
        TextView tvSeries, tvType, tvTeamLeft, tvTeamRight, tvTeam1, tvTeam2, tvScore1,
                tvScore2, tvStartTime, lastFiveovers;
        ImageView ivLeftLogo, ivRightLogo;
        HorizontalScrollView scrollView;
        AdView mAdView;
    }
}
