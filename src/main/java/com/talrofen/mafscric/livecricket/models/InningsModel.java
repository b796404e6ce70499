/*
 * Groups one team's batting rows and bowling rows with text totals into a single value that the
 * constructor fills and the getters expose. The two lists are stored by reference, not copied, so
 * changes the caller makes to them, or that users of getBatsman and getBowling make, show up in
 * this object.
 */
package com.talrofen.mafscric.livecricket.models;

import java.util.ArrayList;

public class InningsModel {
    private ArrayList<BatsmanModel> batsman;
    private ArrayList<BowlingModel> bowling;
    private String teamName;
    private String extra;
    private String summary;

    /**
     * Takes nine arguments in a fixed order: the two lists first, then teamName, extra, summary,
     * total, over, runRate and fow. Swapping two of the String arguments compiles silently because
     * they share a type. There are no null checks, so a null list is returned as null by its
     * getter.
     */
    public InningsModel(ArrayList<BatsmanModel> batsman, ArrayList<BowlingModel> bowling, String teamName, String extra, String summary, String total, String over, String runRate, String fow) {
        this.batsman = batsman;
        this.bowling = bowling;
        this.teamName = teamName;
        this.extra = extra;
        this.summary = summary;
        this.total = total;
        this.over = over;
        this.runRate = runRate;
        this.fow = fow;
    }

    public ArrayList<BatsmanModel> getBatsman() {
        return batsman;
    }

    public ArrayList<BowlingModel> getBowling() {
        return bowling;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getExtra() {
        return extra;
    }

    public String getSummary() {
        return summary;
    }

    public String getTotal() {
        return total;
    }

    public String getOver() {
        return over;
    }

    public String getRunRate() {
        return runRate;
    }

    public String getFow() {
        return fow;
    }

    private String total;
    private String over;
    private String runRate;
    private String fow;

}
