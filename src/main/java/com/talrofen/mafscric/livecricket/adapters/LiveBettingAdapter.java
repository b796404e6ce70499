/*
 * Lists bets, each row showing a title, yes and no scores, status and closing time. Tapping a
 * row's yes or no icon starts loading a rewarded video ad and opens a full-screen popup that asks
 * for a coin amount. Pressing OK shows the ad if it has loaded. With a valid amount it then posts
 * a bet to api/userBet carrying "yes" or "no", the bet id, the amount and the device's Android ID.
 * The ad object lives in one static field, so loadRewardedVideoAd must run before showVideoAd, and
 * each load replaces the previous listener.
 */
package com.talrofen.mafscric.livecricket.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talrofen.mafscric.livecricket.MainActivity;
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.commons.CommonUtils;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.LiveBettingModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveBettingAdapter extends BaseAdapter {
    private final String TAG = getClass().getSimpleName();
    /**
     * Because this field is static, every adapter instance shares one ad object, and each load
     * replaces its listener.
     */
    private static RewardedVideoAd mAd;
    Activity context;
    ArrayList<LiveBettingModel> betList;

    public LiveBettingAdapter(Activity context, ArrayList<LiveBettingModel> betList) {
        this.context = context;
        this.betList = betList;
    }


    public int getCount() {
        // The row count follows the list given to the constructor.
        return betList.size();
    }

    public Object getItem(int position) {
        return betList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so row ids do not tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is used only when a row is inflated; otherwise it is replaced by the holder
        // stored in the row's tag.
        Vh vh = new Vh();
        // the last row is always inflated fresh instead of being recycled
        if (convertView == null || betList != null && position == betList.size() - 1) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.live_bet_list_sample, parent, false);
            vh.tvTitle = convertView.findViewById(R.id.tvBetTitle);
            vh.tvYesScore = convertView.findViewById(R.id.tvYes);
            vh.tvnoScore = convertView.findViewById(R.id.tvNo);
            vh.tvStatus = convertView.findViewById(R.id.tvStatus);
            vh.tvCloseTime = convertView.findViewById(R.id.tvCloseTime);
            vh.ivYes = convertView.findViewById(R.id.ivYes);
            vh.ivNo = convertView.findViewById(R.id.ivNo);
            // The holder goes in the tag so that a recycled row, except the last one, skips the
            // findViewById lookups.
            convertView.setTag(vh);
        } else {
            vh = (Vh) convertView.getTag();
        }

        // Every field is set again on each bind, because a recycled row still holds the text of
        // the bet it showed before.
        vh.tvTitle.setText(betList.get(position).getTitle());
        vh.tvYesScore.setText(betList.get(position).getYesScore());
        vh.tvnoScore.setText(betList.get(position).getNoScore());
        vh.tvStatus.setText(betList.get(position).getStatus());
        vh.tvCloseTime.setText(betList.get(position).getCloseTime());
        // A new listener is set on every bind and replaces the one left from the row's earlier
        // bet, so a tap acts on the bet at this position.
        vh.ivYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Loading starts when the popup opens, so the ad can finish loading while the user
                // types an amount.
                loadRewardedVideoAd();
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                // The popup content is inflated without a parent, and the PopupWindow below sizes
                // it to fill the screen.
                View popupView = layoutInflater.inflate(R.layout.bet_popup_layout, null);
                RelativeLayout rl = (RelativeLayout) popupView.findViewById(R.id.rl);
                final Button button = (Button) popupView.findViewById(R.id.btnOk);
                final EditText etAmount = (EditText) popupView.findViewById(R.id.etAmount);
                final ImageView iv = (ImageView) popupView.findViewById(R.id.iv);
                // The check icon marks this popup as a "yes" bet.
                iv.setImageResource(R.drawable.ic_ok);

                final PopupWindow popupWindow = new PopupWindow(
                        popupView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );

                // A focusable popup can take keyboard input for the amount field, and an outside
                // touch dismisses it.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setAnimationStyle(R.style.userCard);
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Tapping the area with id rl closes the popup without placing a bet.
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The ad is shown before the amount is checked, so it plays, if it has
                        // loaded, whether or not a bet is then sent.
                        showVideoAd();
                        // For example, "250" sends a bet of 250, while "", "1e3" or a ten-digit
                        // number falls to the else branch. Nine digits top out at 999,999,999,
                        // below the int limit of 2,147,483,647.
                        if (etAmount.getText() != null && etAmount.getText().toString().matches("\\d{1,9}")) {
                            // Only an amount of one to nine digits is parsed, so it fits an int;
                            // other text counts as no amount. The bet id is read from the
                            // position this view was last bound to.
                            bet("yes", betList.get(position).getId(), Integer.parseInt(etAmount.getText().toString()));
                            popupWindow.dismiss();
                            // The toast goes through CommonUtils with the MainActivity instance,
                            // not with the adapter's context.
                            CommonUtils commonUtils = new CommonUtils(MainActivity.getInstance());
                            commonUtils.showToast(MainActivity.getInstance(), "OK button has been clicked");
                        } else {
                            popupWindow.dismiss();
                            CommonUtils commonUtils = new CommonUtils(MainActivity.getInstance());
                            commonUtils.showToast(MainActivity.getInstance(), "You didn't enter any coin amount");
                        }

                    }
                });
                // Logged once the popup is set up, before any amount is entered.
                Log.d(TAG, "click on yes");
            }
        });
        vh.ivNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadRewardedVideoAd();
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.bet_popup_layout, null);
                RelativeLayout rl = (RelativeLayout) popupView.findViewById(R.id.rl);
                final Button button = (Button) popupView.findViewById(R.id.btnOk);
                final EditText etAmount = (EditText) popupView.findViewById(R.id.etAmount);
                final ImageView iv = (ImageView) popupView.findViewById(R.id.iv);
                // The cross icon marks this popup as a "no" bet; the rest of the flow matches the
                // yes path.
                iv.setImageResource(R.drawable.ic_cross);

                final PopupWindow popupWindow = new PopupWindow(
                        popupView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );

                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setAnimationStyle(R.style.userCard);
                // Like the yes popup, this one fills the screen and is centred.
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // As on the yes path, the ad is shown before the amount is checked.
                        showVideoAd();
                        if (etAmount.getText() != null && etAmount.getText().toString().matches("\\d{1,9}")) {
                            // Same parsing rules as the yes path.
                            bet("no", betList.get(position).getId(), Integer.parseInt(etAmount.getText().toString()));
                            popupWindow.dismiss();
                            CommonUtils commonUtils = new CommonUtils(MainActivity.getInstance());
                            commonUtils.showToast(MainActivity.getInstance(), "OK button has been clicked");
                        } else {
                            popupWindow.dismiss();
                            CommonUtils commonUtils = new CommonUtils(MainActivity.getInstance());
                            // An empty or invalid amount only closes the popup and shows a toast;
                            // no request is sent.
                            commonUtils.showToast(MainActivity.getInstance(), "You didn't enter any coin amount");
                        }

                    }
                });
                // Logged once the popup is set up, before any amount is entered.
                Log.d(TAG, "click on no");
            }
        });


        return convertView;
    }

    /**
     * Holds the row's views so that a recycled row can be rebound without new lookups.
     */
    static class Vh {
        TextView tvTitle, tvnoScore, tvYesScore, tvStatus, tvCloseTime;
        ImageView ivYes, ivNo;
    }

    /**
     * Sends one bet and does not wait: the server's reply is only logged, and nothing in the list
     * or the popup changes.
     */
    private void bet(String status, int bet_id, int bet_amount) {

        // ANDROID_ID is read from secure settings on each bet to identify the device.
        String device_uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("bet_amount", bet_amount);
        params.put("bet_id", bet_id);
        params.put("device_uuid", bet_id);
        params.put("status", status);
        // This is the later put for the "device_uuid" key, so the Android ID is the value the
        // request carries.
        params.put("device_uuid", device_uuid);

        // The handler's callbacks run when the reply arrives, after bet has already returned.
        RestClient.post("api/userBet", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A reply without a "response" object is taken as unsuccessful.
                JSONObject jsonObject = response.optJSONObject("response");
                Log.d(TAG, "Response: " + response);
                // Only the presence of "success" is checked, not its value, so
                // {"response":{"success":false}} also takes this branch.
                if (jsonObject != null && jsonObject.has("success")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                } else {
                    Log.d(TAG, "Status Unsuccess");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                // A failed request is only logged, with its status code and any JSON body.
                Log.d(TAG, "onFailure: " + response + " statuse code: " + statusCode);

            }
        });

    }
    public void loadRewardedVideoAd() {
        // The ad object is fetched from MobileAds for the MainActivity instance each time and
        // stored in the shared static field.
        mAd = MobileAds.getRewardedVideoAdInstance(MainActivity.getInstance());
        mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The reward's type and amount are only shown in a toast and logged.
                Toast.makeText(MainActivity.getInstance(), "onRewarded! currency: " + rewardItem.getType() + "  amount: " +
                        rewardItem.getAmount(), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Vid Ad: onRewarded! currency: " + rewardItem.getType() + "  amount: " +
                        rewardItem.getAmount());
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Toast.makeText(MainActivity.getInstance(), "onRewardedVideoAdLeftApplication", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Vid Ad: onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Closing the ad only logs; no new ad is requested here.
                Log.d(TAG, "Vid Ad: onRewarded! currency: onRewardedVideoAdClosed");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // A failed load only logs, and showVideoAd then finds nothing loaded.
                Log.d(TAG, "Vid Ad: onRewardedVideoAdFailedToLoad");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d(TAG, "Vid Ad: onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.d(TAG, "Vid Ad: onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.d(TAG, "Vid Ad: onRewardedVideoStarted");
            }
        });
        // The ad unit id comes from a string resource, and the load completes asynchronously.
        mAd.loadAd(context.getResources().getString(R.string.live_betting_frag_video), new AdRequest.Builder().build());
    }

    public void showVideoAd() {
        // The ad plays only if a load has already finished; otherwise nothing is shown. mAd is
        // assigned only in loadRewardedVideoAd, so that method must have run first.
        if (mAd.isLoaded()) {
            mAd.show();
        }
    }

}
