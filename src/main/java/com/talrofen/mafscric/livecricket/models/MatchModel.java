/*
 * Bundles a result, a date, a detailsStatus string and a list of InningsModel for one match. The
 * list is kept as the same reference the caller passed, not a copy.
 */
package com.talrofen.mafscric.livecricket.models;

import java.util.ArrayList;

public class MatchModel {
    String result;

    public String getResult() {
        return result;
    }

    public String getDate() {
        return date;
    }

    public String getDetailsStatus() {
        return detailsStatus;
    }

    public ArrayList<InningsModel> getInningsArray() {
        return inningsArray;
    }

    String date;
    String detailsStatus;
    ArrayList<InningsModel> inningsArray;

    /**
     * There are no null checks, so a null inningsArray is returned as null by getInningsArray.
     */
    public MatchModel(String result, String date,String detailsStatus, ArrayList<InningsModel> inningsArray) {
        this.result = result;
        this.date = date;
        this.detailsStatus=detailsStatus;
        this.inningsArray = inningsArray;
    }
}
