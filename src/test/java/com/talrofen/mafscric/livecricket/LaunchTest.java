package com.talrofen.mafscric.livecricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.talrofen.mafscric.livecricket.fragments.LiveMatchesFrag;

import org.junit.Test;

public class LaunchTest extends AppRunner {

    @Test
    public void launchReachesTheMainScreenWithItsDrawerAndLiveMatches() {
        MainActivity main = launch();

        ListView drawer = main.findViewById(R.id.lvDrawer);
        assertEquals(12, drawer.getAdapter().getCount());
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(first instanceof LiveMatchesFrag);
        ListView matches = main.findViewById(R.id.lvUpcomingMatch);
        waitFor("live matches", () -> matches.getAdapter() != null && matches.getChildCount() == 2);
        assertTrue(texts(main.getWindow().getDecorView()).contains("Live Matches"));
        assertTrue(texts(matches).containsAll(java.util.Arrays.asList("Live Series", "Alpha", "Beta", "250/6", "120/2")));
    }
}
