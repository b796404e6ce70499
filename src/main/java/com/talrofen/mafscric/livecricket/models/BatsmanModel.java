/*
 * Holds one row of seven text values keyed by name. Every value, including R, B and SR, is a
 * String, so any arithmetic on them needs parsing by the caller.
 */
package com.talrofen.mafscric.livecricket.models;

public class BatsmanModel {
    String name;

    public String getName() {
        return name;
    }

    public String getR() {
        return R;
    }

    public String getB() {
        return B;
    }

    public String get_4s() {
        return _4s;
    }

    public String get_6s() {
        return _6s;
    }

    public String getSR() {
        return SR;
    }

    public String getStatus() {
        return status;
    }

    String R;
    String B;
    String _4s;
    String _6s;
    String SR;
    String status;


    /**
     * Parameters r and b go into fields R and B. Values are kept exactly as passed, with no
     * parsing or null checks, so an empty or non-numeric string stays as it is.
     */
    public BatsmanModel(String name, String r, String b, String _4s, String _6s, String SR,String status) {
        this.name = name;
        R = r;
        B = b;
        this._4s = _4s;
        this._6s = _6s;
        this.SR = SR;
        this.status = status;
    }
}
