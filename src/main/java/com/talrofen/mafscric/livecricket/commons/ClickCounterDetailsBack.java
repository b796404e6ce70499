package com.talrofen.mafscric.livecricket.commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A click count kept in SharedPreferences, so it lasts across screens and launches.
 */
public class ClickCounterDetailsBack {

    private SharedPreferences sp;

    public ClickCounterDetailsBack(Context context) {
        this(context, "click_counter_details_back");
    }

    protected ClickCounterDetailsBack(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getClickCount() {
        return sp.getInt("clicks", 0);
    }

    /**
     * Stores clicks as the new count.
     */
    public void addClick(int clicks) {
        sp.edit().putInt("clicks", clicks).apply();
    }

    public void resetClickCounter() {
        addClick(0);
    }
}
