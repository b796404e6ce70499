/*
 * Plain record of one entry made of an int id plus seven text fields. All are set once in the
 * constructor and exposed only through getters, since every field is private and there are no
 * setters.
 */
package com.talrofen.mafscric.livecricket.models;

public class LiveBettingModel {
    private int id;
    private String title;
    private String status;
    private String complete;
    private String yesScore;
    private String noScore;
    private String closeTime;
    private String result;

    /**
     * All seven text values, including yesScore, noScore and closeTime, are stored unparsed.
     * Because the String arguments share a type, passing them in the wrong order is not caught by
     * the compiler.
     */
    public LiveBettingModel(int id, String title, String status, String complete, String yesScore, String noScore, String closeTime, String result) {
        this.id = id;
        this.title = title;
        this.status = status;
        this.complete = complete;
        this.yesScore = yesScore;
        this.noScore = noScore;
        this.closeTime = closeTime;
        this.result = result;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getComplete() {
        return complete;
    }

    public String getYesScore() {
        return yesScore;
    }

    public String getNoScore() {
        return noScore;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getResult() {
        return result;
    }
}
