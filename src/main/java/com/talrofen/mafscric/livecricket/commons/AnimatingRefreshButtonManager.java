/*
 * Replaces a menu item's icon with a copy of that icon in an ImageView that rotates endlessly. The
 * copy is removed again when the refresh ends. Begin and complete calls are expected to come in
 * pairs.
 */
package com.talrofen.mafscric.livecricket.commons;

import android.app.Activity;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Spins a toolbar refresh item while a refresh runs.
 */
public class AnimatingRefreshButtonManager {

    private final MenuItem refreshItem;
    private final ImageView spinner;
    private final Animation rotation;

    public AnimatingRefreshButtonManager(Activity activity, MenuItem refreshItem) {
        this.refreshItem = refreshItem;
        spinner = new ImageView(activity);
        spinner.setImageDrawable(refreshItem.getIcon());
        // Pivot values of 0.5 relative to the view itself make the icon turn around its centre
        // rather than its corner.
        rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn takes 1000 ms and repeats until clearAnimation is called.
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
    }

    public void onRefreshBeginning() {
        refreshItem.setActionView(spinner);
        spinner.startAnimation(rotation);
    }

    public void onRefreshComplete() {
        spinner.clearAnimation();
        // Setting the action view to null restores the item's normal icon.
        refreshItem.setActionView(null);
    }
}
