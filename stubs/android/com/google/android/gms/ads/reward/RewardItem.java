/*
 * Stand-in for the ad SDK (not served by any registry here): the reward a watched video gives.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
