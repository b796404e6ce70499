/*
 * Holds one match listing as up to eleven String values and has two constructors. The
 * nine-argument form leaves detailsStatus and cricInfoId null, while the eleven-argument form sets
 * all fields. Callers reading getDetailsStatus or getCricInfoId must therefore handle null when
 * the shorter constructor was used.
 */
package com.talrofen.mafscric.livecricket.models;

public class UpcommingMatchModel {
    String seriesName;
    String team1;
    String team2;
    String time;
    String date;
    String location;

    public String getSeriesName() {
        return seriesName;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getLocation() {
        return location;
    }

    public String getLogo1() {
        return logo1;
    }

    public String getLogo2() {
        return logo2;
    }

    public String getMatchType() {
        return matchType;
    }

    String logo1;
    String logo2;
    String matchType;

    public String getDetailsStatus() {
        return detailsStatus;
    }

    String detailsStatus;

    public String getCricInfoId() {
        return cricInfoId;
    }

    String cricInfoId;

    /**
     * In this shorter form, detailsStatus and cricInfoId are not assigned, so they keep Java's
     * default of null.
     */
    public UpcommingMatchModel(String seriesName, String team1, String team2, String time, String date, String location, String logo1, String logo2, String matchType) {
        this.seriesName = seriesName;
        this.team1 = team1;
        this.team2 = team2;
        this.time = time;
        this.date = date;
        this.location = location;
        this.logo1 = logo1;
        this.logo2 = logo2;
        this.matchType = matchType;
    }

    /**
     * Repeats every assignment of the nine-argument constructor instead of calling it. A field
     * added to one constructor must therefore be added to the other by hand.
     */
    public UpcommingMatchModel(String seriesName, String team1, String team2, String time, String date, String location, String logo1, String logo2, String matchType, String detailsStatus, String cricInfoId) {
        this.seriesName = seriesName;
        this.team1 = team1;
        this.team2 = team2;
        this.time = time;
        this.date = date;
        this.location = location;
        this.logo1 = logo1;
        this.logo2 = logo2;
        this.matchType = matchType;
        this.detailsStatus = detailsStatus;
        this.cricInfoId = cricInfoId;
    }
}
