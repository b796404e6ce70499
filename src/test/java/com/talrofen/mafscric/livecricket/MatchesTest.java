/*
 * Tests of the match screens: the live, upcoming and recent match lists, the live details screen
 * with its refresh and polling, scorecards, and series fixtures. Lists are reached through the
 * drawer. They are paged by requests whose offset counts pages, and the offsets helper reads them
 * back from the recorded requests. Interstitial counts are read from a fresh
 * ClickCounterLiveRefresh or ClickCounterDetailsBack made on the application. Because a fresh
 * counter shows counts that screens changed earlier, the counts are kept outside any one counter
 * object. Some tests edit the JSON test data and serve it before launching, to reach cases that
 * the default data lacks.
 */
package com.talrofen.mafscric.livecricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.talrofen.mafscric.livecricket.commons.ClickCounterDetailsBack;
import com.talrofen.mafscric.livecricket.commons.ClickCounterLiveRefresh;
import com.talrofen.mafscric.livecricket.fragments.RecentMatchesFrag;
import com.talrofen.mafscric.livecricket.fragments.UpcomingMatchesFrag;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MatchesTest extends AppRunner {

    /**
     * Two rows, one per live match in the test data; callers take rows from the list only after
     * this wait.
     */
    private ListView liveMatches(MainActivity main) {
        ListView matches = main.findViewById(R.id.lvUpcomingMatch);
        waitFor("live matches", () -> matches.getChildCount() == 2);
        return matches;
    }

    /**
     * Offsets in request order, so paging tests can check both the sequence and that no page was
     * asked for twice.
     */
    private List<String> offsets(String endpoint) {
        List<String> offsets = new ArrayList<>();
        for (Map<String, String> request : posted(endpoint)) {
            offsets.add(request.get("offset"));
        }
        return offsets;
    }

    @Test
    public void liveRowsShowScoresAndOpenDetailsOnlyWhenAvailable() {
        ListView matches = liveMatches(launch());

        assertEquals(Arrays.asList("Live Series", "1st ODI, Alpha v Beta", "Alpha", "Beta", "Alpha", "250/6", "Beta", "120/2",
                "Beta need 131 runs"), texts(matches.getChildAt(0)));
        // No score left once the team name goes: "VS" and the status take its place.
        View notStarted = matches.getChildAt(1);
        assertEquals(Arrays.asList("Live Series", "2nd ODI, Gamma v Delta", "Gamma", "Delta", "Gamma", "VS", "Delta",
                "Starts at 14:00"), texts(notStarted));

        // A match not yet started opens nothing; it only shows a toast.
        notStarted.performClick();
        assertEquals("Details is not available yet!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        matches.getChildAt(0).performClick();
        // A started match opens its details with its id, 701, as the MATCH_ID extra.
        assertEquals("701", nextStarted().getStringExtra("MATCH_ID"));
    }

    @Test
    public void aRecycledLiveRowHidesTheStatusOfTheMatchItShowedBefore() throws Exception {
        JSONObject data = testData();
        // The first match gets empty status fields, so only a recycled row can show a status line
        // for it.
        data.getJSONArray("live_matches").getJSONObject(0).put("match_status", "").put("match_current_status", "");
        serve(data);
        ListView matches = liveMatches(launch());
        View notStarted = matches.getChildAt(1);

        // Binding match 0 into the row that showed match 1 reuses that view, and the "Starts at
        // 14:00" line it had is gone.
        assertEquals(notStarted, matches.getAdapter().getView(0, notStarted, matches));
        assertEquals(Arrays.asList("Live Series", "1st ODI, Alpha v Beta", "Alpha", "Beta", "Alpha", "250/6", "Beta", "120/2"),
                texts(notStarted));
    }

    @Test
    public void anInningsWithoutCardsStillGetsItsTabInLiveDetailsAndScorecards() throws Exception {
        JSONObject data = testData();
        // The second innings of both the live details and scorecard 801 loses its batsmen and
        // bowling lists.
        for (JSONObject match : new JSONObject[]{data.getJSONArray("live_matches").getJSONObject(0).getJSONObject("details"),
                data.getJSONObject("scorecards").getJSONObject("801")}) {
            match.getJSONArray("innings").getJSONObject(1).remove("batsmen");
            match.getJSONArray("innings").getJSONObject(1).remove("bowling");
        }
        serve(data);
        MainActivity main = launch();

        liveMatches(main).getChildAt(0).performClick();
        TabLayout liveTabs = follow(LiveMatchDetailsActivity.class).get().findViewById(R.id.tab_layout);
        // Both screens still build two tabs, one for each innings.
        waitFor("the live innings tabs", () -> liveTabs.getTabCount() == 2);
        recentMatches(main).getChildAt(0).performClick();
        TabLayout tabs = follow(DetailsActivity.class).get().findViewById(R.id.tab_layout);
        waitFor("the scorecard tabs", () -> tabs.getTabCount() == 2);
    }

    @Test
    public void liveDetailsShowTheInningsRefreshOnDemandAndPollEveryHalfMinuteWhileResumed() {
        liveMatches(launch()).getChildAt(0).performClick();
        ActivityController<LiveMatchDetailsActivity> controller = follow(LiveMatchDetailsActivity.class);
        LiveMatchDetailsActivity details = controller.get();
        TabLayout tabs = details.findViewById(R.id.tab_layout);
        waitFor("the innings tabs", () -> tabs.getTabCount() == 2);

        assertEquals("Alpha innings", tabs.getTabAt(0).getText());
        assertEquals("Beta innings", tabs.getTabAt(1).getText());
        assertEquals(Arrays.asList("Live Series", "1st ODI, Alpha v Beta", "Alpha", "Beta", "Alpha", "250/6", "Beta", "120/2",
                "Beta need 131 runs"), texts(details.findViewById(R.id.llTop)));
        // The bottom bar shows the recent balls as a single text.
        assertEquals(Arrays.asList("4 1 W 6"), texts(details.findViewById(R.id.rlBottom)));
        List<String> firstInnings = texts(((ViewPager) details.findViewById(R.id.pager)).getChildAt(0));
        assertTrue(firstInnings.containsAll(Arrays.asList("Alpha Opener", "101", "c Keeper b Quick", "Alpha Spinner", "4.20")));
        assertEquals(1, posted("getLiveMatchesDetails").size());
        assertEquals("701", posted("getLiveMatchesDetails").get(0).get("match_id"));

        MenuItem refresh = ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_refresh);
        // The menu refresh swaps in an action view while loading and removes it when the reply is
        // handled.
        details.onOptionsItemSelected(refresh);
        assertNotNull(refresh.getActionView());
        waitFor("the refresh to end", () -> refresh.getActionView() == null);
        assertEquals(2, posted("getLiveMatchesDetails").size());
        assertEquals(2, tabs.getTabCount());

        // Thirty idle seconds bring the timed poll, the third request in all.
        idleFor(Duration.ofSeconds(30));
        waitFor("the next poll", () -> posted("getLiveMatchesDetails").size() == 3);
        // The count is 2 after three requests: the first load and the timed poll count, but the
        // menu refresh does not, as the next test also shows.
        assertEquals(2, new ClickCounterLiveRefresh(app).getClickCount());

        controller.pause();
        // While paused, ninety seconds, three poll periods, bring no request.
        idleFor(Duration.ofSeconds(90));
        assertEquals(3, posted("getLiveMatchesDetails").size());
    }

    @Test
    public void pollsPastTheSixthShowAnInterstitialThatRestartsTheRefreshCount() {
        liveMatches(launch()).getChildAt(0).performClick();
        follow(LiveMatchDetailsActivity.class);
        // Polls come thirty seconds apart, and after poll k the refresh count is k, from 1 up to
        // 7.
        for (int poll = 1; poll <= 7; poll++) {
            // A final copy of the loop counter for use in the lambda.
            int polls = poll;
            waitFor("poll " + poll, () -> posted("getLiveMatchesDetails").size() == polls);
            assertEquals(poll, new ClickCounterLiveRefresh(app).getClickCount());
            idleFor(Duration.ofSeconds(30));
        }
        waitFor("poll 8", () -> posted("getLiveMatchesDetails").size() == 8);
        // After poll 8 the interstitial is shown and the count goes back to 0.
        waitFor("the interstitial", () -> new ClickCounterLiveRefresh(app).getClickCount() == 0);
    }

    /**
     * Leaves the screen as back does.
     */
    private static void leave(ActivityController<?> screen) {
        // finish before the lifecycle calls, so the activity knows it is finishing, as it does
        // when back is pressed, and not merely stopped.
        screen.get().finish();
        screen.pause().stop().destroy();
    }

    @Test
    public void leavingLiveDetailsShowsAnInterstitialFromTheSecondOpeningAndGoingToTheBackgroundNone() {
        ListView matches = liveMatches(launch());
        ClickCounterDetailsBack backCounter = new ClickCounterDetailsBack(app);

        matches.getChildAt(0).performClick();
        leave(follow(LiveMatchDetailsActivity.class));
        idleFor(Duration.ofSeconds(1));
        // The first leave counts 1 and shows nothing.
        assertEquals(1, backCounter.getClickCount());

        matches.getChildAt(0).performClick();
        ActivityController<LiveMatchDetailsActivity> details = follow(LiveMatchDetailsActivity.class);
        details.pause();
        idleFor(Duration.ofSeconds(1));
        // The second opening and the pause bring the count to 3.
        assertEquals(3, backCounter.getClickCount());

        details.resume();
        leave(details);
        // Leaving again brings it to 4; the interstitial then shows and resets it to 0.
        assertEquals(4, backCounter.getClickCount());
        waitFor("the interstitial", () -> backCounter.getClickCount() == 0);
    }

    @Test
    public void upcomingMatchesPageOnFromTheRowTenFromTheEndUntilNoPageIsLeft() {
        MainActivity main = launch();
        tapDrawerItem((ListView) main.findViewById(R.id.lvDrawer), "Upcoming Matches");
        ListView matches = main.findViewById(R.id.lvUpcomingMatch);
        // The first page holds 12 rows.
        waitFor("the first page", () -> matches.getCount() == 12);
        assertEquals(Arrays.asList("Upcoming Cup", "ODI 1", "Home 1", "Away 1", "2027-01-01", "10:00 GMT, 16:00 local", "Ground 1"),
                texts(matches.getChildAt(0)));
        // The row ten from the end, bound again before the page it asked for arrives, asks for no other.
        matches.getAdapter().getView(2, null, matches);
        matches.getAdapter().getView(2, null, matches);
        // The second page adds one row, giving 13, and the offsets 0 and 1 show that the second
        // binding added no request.
        waitFor("the second page", () -> matches.getCount() == 13);
        idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("0", "1"), offsets("getUpcomingMatches"));

        // The page at offset 2 adds nothing and sets the not-found flag, so the count stays at 13.
        scrollToTheEnd(matches::setSelection, matches::getCount, () -> UpcomingMatchesFrag.upcomingMatchNotFound);
        idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("0", "1", "2"), offsets("getUpcomingMatches"));
        assertEquals(13, matches.getCount());
    }

    @Test
    public void recentMatchesPageOnAndOpenTheirScorecards() {
        MainActivity main = launch();
        tapDrawerItem((ListView) main.findViewById(R.id.lvDrawer), "Recent Matches");
        ListView matches = main.findViewById(R.id.lvRecentMatch);
        waitFor("the first page", () -> matches.getCount() == 12);
        assertEquals(Arrays.asList("Recent Cup", "ODI", "Winner 1", "Loser 1", "2026-11-01", "Winner 1 won by 1 runs"),
                texts(matches.getChildAt(0)));
        // Binding row 2 twice here too asks for one page only, as the offsets show.
        matches.getAdapter().getView(2, null, matches);
        matches.getAdapter().getView(2, null, matches);
        waitFor("the second page", () -> matches.getCount() == 13);
        idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("0", "1"), offsets("getCompleteMatchList"));

        scrollToTheEnd(matches::setSelection, matches::getCount, () -> RecentMatchesFrag.recentMatchNotFound);
        assertEquals(Arrays.asList("0", "1", "2"), offsets("getCompleteMatchList"));

        matches.setSelection(0);
        idleFor(Duration.ofMillis(100));
        matches.getChildAt(0).performClick();
        // The first recent match opens its scorecard with its id, 801.
        assertEquals("801", follow(DetailsActivity.class).get().getIntent().getStringExtra("MATCH_ID"));
    }

    @Test
    public void upcomingAndRecentListsMadeAgainShowEachMatchOnce() {
        MainActivity main = launch();
        ListView drawer = main.findViewById(R.id.lvDrawer);
        // Made again before the first reply, so that both requests' replies are still to come.
        drawer.performItemClick(null, 2, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        remakeView(main);
        ListView upcoming = main.findViewById(R.id.lvUpcomingMatch);
        waitFor("the upcoming matches", () -> upcoming.getCount() == 12);
        idleFor(Duration.ofSeconds(1));
        // Both replies to come fill the same list, yet each of the 12 matches appears once, not
        // twice.
        assertEquals(12, upcoming.getCount());

        recentMatches(main);
        remakeView(main);
        ListView recent = main.findViewById(R.id.lvRecentMatch);
        waitFor("the recent matches again", () -> recent.getCount() == 12);
        idleFor(Duration.ofSeconds(1));
        assertEquals(12, recent.getCount());
        // The rebuilt recent list asks again from offset 0 and does not go on from the page
        // already loaded.
        assertEquals(Arrays.asList("0", "0"), offsets("getCompleteMatchList"));
    }

    private ListView recentMatches(MainActivity main) {
        tapDrawerItem((ListView) main.findViewById(R.id.lvDrawer), "Recent Matches");
        ListView matches = main.findViewById(R.id.lvRecentMatch);
        // Waits for the first recent page of 12 rows before the list is returned.
        waitFor("the first page", () -> matches.getCount() == 12);
        return matches;
    }

    @Test
    public void aScorecardHasATabPerInningsWithItsCardsAndHidesAMissingFallOfWickets() {
        recentMatches(launch()).getChildAt(0).performClick();
        DetailsActivity details = follow(DetailsActivity.class).get();
        ViewPager pager = details.findViewById(R.id.pager);
        waitFor("the scorecard", () -> pager.getAdapter() != null);
        idleFor(Duration.ofMillis(100));

        TabLayout tabs = details.findViewById(R.id.tab_layout);
        // Each tab title is the team and its score.
        assertEquals("Winner 1 250/6", tabs.getTabAt(0).getText());
        assertEquals("Loser 1 249/9", tabs.getTabAt(1).getText());
        List<String> first = texts(pager.getChildAt(0));
        assertTrue(first.containsAll(Arrays.asList("Winner 1 won by 1 runs", "Winner 1 Opener", "101", "90", "c Keeper b Quick",
                "Winner 1 Finisher", "not out", "Extra: 7", "Total: 250/6", "Run Rate: 5.00", "Winner 1 Spinner", "42", "4.20",
                "Fall of wickets", " 1-10, 2-50")));
        List<String> second = texts(pager.getChildAt(1));
        assertTrue(second.containsAll(Arrays.asList("Loser 1 Opener", "Loser 1 Spinner", "Total: 250/6")));
        // The second innings has no fall of wickets, and no "null" text takes its place.
        assertTrue(!second.contains("Fall of wickets") && !second.contains("null"));
        assertEquals(View.GONE, details.findViewById(R.id.progress).getVisibility());
    }

    private void assertAnEmptyScorecard(ListView matches) {
        matches.getChildAt(0).performClick();
        DetailsActivity details = follow(DetailsActivity.class).get();
        waitFor("the spinner to go", () -> details.findViewById(R.id.progress).getVisibility() == View.GONE);
        // The spinner is hidden but the pager gets no adapter, so no tabs are shown.
        assertNull(((ViewPager) details.findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void anUnsuccessfulOrFailedScorecardRequestHidesTheSpinnerAndLeavesThePagerEmpty() {
        ListView matches = recentMatches(launch());
        // A reply whose success flag is false must end like a failed request.
        backend.replies.put("getAMatchDetails", "{\"response\": {\"success\": false}}");
        assertAnEmptyScorecard(matches);

        // A stopped backend makes the request fail outright.
        backend.stop();
        assertAnEmptyScorecard(matches);
    }

    @Test
    public void leavingAScorecardShowsAnInterstitialFromTheSecondTimeAndGoingToTheBackgroundNone() {
        ListView matches = recentMatches(launch());
        ClickCounterDetailsBack backCounter = new ClickCounterDetailsBack(app);

        matches.getChildAt(0).performClick();
        leave(follow(DetailsActivity.class));
        idleFor(Duration.ofSeconds(1));
        // The first leave of a scorecard counts 1 and shows nothing.
        assertEquals(1, backCounter.getClickCount());

        matches.getChildAt(1).performClick();
        ActivityController<DetailsActivity> details = follow(DetailsActivity.class);
        details.pause().stop();
        idleFor(Duration.ofSeconds(1));
        // Opening a second scorecard and sending it to the background brings the count to 2 only.
        assertEquals(2, backCounter.getClickCount());

        details.restart().resume();
        leave(details);
        // Leaving from the resumed screen shows the interstitial, which resets the count to 0.
        waitFor("the interstitial", () -> backCounter.getClickCount() == 0);
    }

    @Test
    public void aSeriesFixtureOpensItsScorecardOnlyWithDetailsAndAnId() {
        ListView drawer = launch().findViewById(R.id.lvDrawer);
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        SeriesDetailsActivity series = follow(SeriesDetailsActivity.class).get();
        ListView fixtures = series.findViewById(R.id.lvUpcomingMatch);
        waitFor("the fixtures", () -> fixtures.getChildCount() == 2);
        // "1st Test v - Beta" shows up to its dash.
        assertEquals(Arrays.asList("Test Series One", "1st Test v ", "Alpha", "Beta", "2026-12-10", "10:00 GMT, 15:30 local", "Home Ground"),
                texts(fixtures.getChildAt(0)));

        fixtures.getChildAt(1).performClick();
        // The second fixture lacks details or an id, so it shows this toast and opens nothing.
        assertEquals("Match details not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        fixtures.getChildAt(0).performClick();
        // The first fixture opens its scorecard with id 501.
        assertEquals("501", nextStarted().getStringExtra("MATCH_ID"));
    }
}
