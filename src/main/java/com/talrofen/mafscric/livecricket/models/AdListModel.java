/*
 * Holds one entry of an ad list. The constructor sets all five fields, and the class offers
 * getters but no setters. The fields are package-private, so only code in this package could
 * change them after construction.
 */
package com.talrofen.mafscric.livecricket.models;

public class AdListModel {
    String adTitle;

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdProvider() {
        return adProvider;
    }

    public int getImgId() {
        return imgId;
    }

    public int getReward() {
        return reward;
    }

    public String getMsg() {
        return msg;
    }

    String adProvider;
    int imgId;
    int reward;
    String msg;
    /**
     * Stores each argument exactly as given, in the order title, provider, image id, reward,
     * message, with no null or range checks.
     */
    public AdListModel(String adTitle, String adProvider, int imgId,int reward,String msg) {
        this.adTitle = adTitle;
        this.adProvider = adProvider;
        this.imgId = imgId;
        this.reward=reward;
        this.msg=msg;
    }
}
