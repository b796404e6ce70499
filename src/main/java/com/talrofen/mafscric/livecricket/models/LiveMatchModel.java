/*
 * Carries one match row of thirteen String values, set together by the constructor and read back
 * through getters. All fields are private and there are no setters, so an instance cannot change
 * after construction. The field declarations are split around the getters and the constructor, but
 * the class holds no logic beyond storing and returning these values.
 */
package com.talrofen.mafscric.livecricket.models;

public class LiveMatchModel {
    private String matchID;
    private String seriesName;
    private String matchTitle;
    private String teamName1;
    private String teamName2;
    private String logo1;

    public String getDetailsStatus() {
        return detailsStatus;
    }

    public String getMatchCurrentStatus() {
        return matchCurrentStatus;
    }

    private String logo2;
    private String innings1;
    private String innings2;

    /**
     * Takes thirteen String parameters in one order. Because all share a type, a swapped pair such
     * as innings1 and innings2, or matchStatus and matchCurrentStatus, compiles and only shows up
     * at runtime. Values, including null, are kept as passed.
     */
    public LiveMatchModel(String matchID, String seriesName, String matchTitle, String teamName1, String teamName2, String logo1, String logo2, String innings1, String innings2, String matchStatus, String lastFiveOvers, String matchCurrentStatus, String detailsStatus) {
        this.matchID = matchID;
        this.seriesName = seriesName;
        this.matchTitle = matchTitle;
        this.teamName1 = teamName1;
        this.teamName2 = teamName2;
        this.logo1 = logo1;
        this.logo2 = logo2;
        this.innings1 = innings1;
        this.innings2 = innings2;
        this.matchStatus = matchStatus;
        this.lastFiveOvers = lastFiveOvers;
        this.matchCurrentStatus = matchCurrentStatus;
        this.detailsStatus = detailsStatus;
    }

    /**
     * matchStatus, matchCurrentStatus and detailsStatus are three separate values, and nothing
     * here relates them or checks them against each other.
     */
    private String matchStatus;
    private String lastFiveOvers;
    private String matchCurrentStatus;
    private String detailsStatus;

    public String getMatchID() {
        return matchID;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getMatchTitle() {
        return matchTitle;
    }

    public String getTeamName1() {
        return teamName1;
    }

    public String getTeamName2() {
        return teamName2;
    }

    public String getLogo1() {
        return logo1;
    }

    public String getLogo2() {
        return logo2;
    }

    public String getInnings1() {
        return innings1;
    }

    public String getInnings2() {
        return innings2;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public String getLastFiveOvers() {
        return lastFiveOvers;
    }
}
