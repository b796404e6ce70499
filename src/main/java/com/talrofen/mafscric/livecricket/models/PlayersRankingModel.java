/*
 * Holds one ranking row as four unchanging strings, assigned in the constructor and read only
 * through getters.
 */
package com.talrofen.mafscric.livecricket.models;

/**
 * One row of a batsman, bowler or all-rounder ranking, all values as text.
 */
public class PlayersRankingModel {
    private String rank;
    private String name;
    private String country;
    private String rating;

    /**
     * Arguments are stored in the order rank, name, country, rating, so callers must pass them in
     * that order.
     */
    public PlayersRankingModel(String rank, String name, String country, String rating) {
        this.rank = rank;
        this.name = name;
        this.country = country;
        this.rating = rating;
    }

    public String getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getRating() {
        return rating;
    }
}
