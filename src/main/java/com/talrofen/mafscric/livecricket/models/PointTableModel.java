/*
 * Holds one standings row of eight String values. It is Serializable so it can be serialized
 * inside PointTableGroupModel. The getters come before the package-private field declarations.
 */
package com.talrofen.mafscric.livecricket.models;

import java.io.Serializable;

public class PointTableModel implements Serializable {

    public String getName() {
        return name;
    }

    public String getMat() {
        return mat;
    }

    public String getWon() {
        return won;
    }

    public String getLost() {
        return lost;
    }

    public String getTied() {
        return tied;
    }

    public String getNr() {
        return nr;
    }

    public String getNrr() {
        return nrr;
    }

    public String getPts() {
        return pts;
    }

    String name;
    String mat;
    String won;
    String lost;
    String tied;
    String nr;
    String nrr;
    String pts;

    /**
     * All counts and nrr arrive as text and are stored unparsed, so sorting or comparing rows
     * numerically requires the caller to convert them.
     */
    public PointTableModel(String name, String mat, String won, String lost, String tied, String nr, String nrr, String pts) {
        this.name = name;
        this.mat = mat;
        this.won = won;
        this.lost = lost;
        this.tied = tied;
        this.nr = nr;
        this.nrr = nrr;
        this.pts = pts;
    }
}
