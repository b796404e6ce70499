/*
 * Holds one row of six text values keyed by name, filled only through the constructor and read
 * through getters. No field is numeric, so O, M, R, W and eco are never validated or parsed here.
 */
package com.talrofen.mafscric.livecricket.models;

public class BowlingModel {
    String name;

    public String getName() {
        return name;
    }

    public String getO() {
        return O;
    }

    public String getM() {
        return M;
    }

    public String getR() {
        return R;
    }

    public String getW() {
        return W;
    }

    public String getEco() {
        return eco;
    }

    String O;
    String M;
    String R;
    String W;
    String eco;

    /**
     * Lowercase parameters o, m, r and w map to uppercase fields O, M, R and W in the same order.
     */
    public BowlingModel(String name, String o, String m, String r, String w, String eco) {
        this.name = name;
        O = o;
        M = m;
        R = r;
        W = w;
        this.eco = eco;
    }
}
