/*
 * Holds one match summary of eleven String values that the constructor fills and the getters read.
 * The fields are package-private and there are no setters.
 */
package com.talrofen.mafscric.livecricket.models;

public class RecentMatchModel {


    public String getMatchID() {
        return matchID;
    }

    public String getSeries() {
        return series;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getType() {
        return type;
    }

    public String getDetailsLink() {
        return detailsLink;
    }

    public String getLocation() {
        return location;
    }

    public String getDate() {
        return date;
    }

    public String getResult() {
        return result;
    }

    public String getLogo1() {
        return logo1;
    }

    public String getLogo2() {
        return logo2;
    }

    String series;
    String team1;
    String team2;
    String type;
    String detailsLink;
    String location;
    /**
     * date is kept as text, so ordering matches by date requires parsing outside this class.
     */
    String date;
    String result;
    String logo1;
    String logo2;
    String matchID;

    /**
     * matchID comes first in the parameter list but is assigned last; the order does not matter
     * because each parameter goes into its own field. All eleven arguments are Strings, so the
     * compiler cannot catch two of them being swapped, such as team1 and team2 or logo1 and logo2.
     */
    public RecentMatchModel(String matchID, String series, String team1, String team2, String type, String detailsLink, String location, String date, String result, String logo1, String logo2) {
        this.series = series;
        this.team1 = team1;
        this.team2 = team2;
        this.type = type;
        this.detailsLink = detailsLink;
        this.location = location;
        this.date = date;
        this.result = result;
        this.logo1 = logo1;
        this.logo2 = logo2;
        this.matchID = matchID;
    }
}
