/*
 * Calculates a ListView's full height by measuring every row, then sets that height in its layout
 * params.
 */
package com.talrofen.mafscric.livecricket.commons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list to all of its rows, for lists that sit inside a scrolling parent.
 */
public class ListViewHeightSetUtils {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Uses the list's current width; before layout that width is 0, and UNSPECIFIED lets each
        // row choose its own size anyway.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter inflate a new row for every
            // position measured.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: for example, 3 rows of 40 px with a 2 px divider give
        // 120 + 2 × 2 = 124. An empty list gives 0 because Math.max stops the divider count at 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
