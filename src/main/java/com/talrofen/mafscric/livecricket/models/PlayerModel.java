/*
 * Holds six strings for one player. The constructor sets them all and the getters return them
 * unchanged; every field is private and there are no setters.
 */
package com.talrofen.mafscric.livecricket.models;

public class PlayerModel {
    private String cricInfoid;
    private String teamId;
    private String name;
    private String detailsLink;
    private String playingRole;
    private String img;

    /**
     * img is the last constructor argument even though its getter is declared first. All six
     * arguments are Strings, so their order must match this signature exactly.
     */
    public PlayerModel(String cricInfoid, String teamId, String name, String detailsLink, String playingRole,String img) {
        this.cricInfoid = cricInfoid;
        this.teamId = teamId;
        this.name = name;
        this.detailsLink = detailsLink;
        this.playingRole = playingRole;
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public String getCricInfoid() {
        return cricInfoid;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getName() {
        return name;
    }

    public String getDetailsLink() {
        return detailsLink;
    }

    public String getPlayingRole() {
        return playingRole;
    }
}
