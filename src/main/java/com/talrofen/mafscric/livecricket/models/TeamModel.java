/*
 * Holds one team as seven private String values that the constructor sets and the getters return,
 * including three identifiers and a series link. There are no setters, so the values stay fixed
 * after construction.
 */
package com.talrofen.mafscric.livecricket.models;

public class TeamModel {
    private String id;
    private String cricInfoId;
    private String cricInfoSeriesId;

    /**
     * id, cricInfoId, cricInfoSeriesId and seriesId are four String parameters in a row, so
     * passing them in the wrong order compiles without error. addedDate is stored as text, not
     * parsed.
     */
    public TeamModel(String id, String cricInfoId, String cricInfoSeriesId, String seriesId, String teamName, String teamShortName, String addedDate) {
        this.id = id;
        this.cricInfoId = cricInfoId;
        this.cricInfoSeriesId = cricInfoSeriesId;
        this.seriesId = seriesId;
        this.teamName = teamName;
        this.teamShortName = teamShortName;
        this.addedDate = addedDate;
    }

    private String seriesId;
    private String teamName;
    private String teamShortName;
    private String addedDate;

    public String getId() {
        return id;
    }

    public String getCricInfoId() {
        return cricInfoId;
    }

    public String getCricInfoSeriesId() {
        return cricInfoSeriesId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamShortName() {
        return teamShortName;
    }

    public String getAddedDate() {
        return addedDate;
    }
}
