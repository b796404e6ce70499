/*
 * Holds one ranking row of five String values. position, numberOfMatch, point and rating are text,
 * so sorting by them numerically needs parsing by the caller.
 */
package com.talrofen.mafscric.livecricket.models;

public class TeamRankingModel {
    String position;
    String team;

    public String getPosition() {
        return position;
    }

    public String getTeam() {
        return team;
    }

    public String getNumberOfMatch() {
        return numberOfMatch;
    }

    public String getPoint() {
        return point;
    }

    public String getRating() {
        return rating;
    }

    String numberOfMatch;
    String point;
    String rating;

    /**
     * Stores each argument as given, with no null checks or conversion.
     */
    public TeamRankingModel(String position, String team, String numberOfMatch, String point, String rating) {
        this.position = position;
        this.team = team;
        this.numberOfMatch = numberOfMatch;
        this.point = point;
        this.rating = rating;
    }
}
