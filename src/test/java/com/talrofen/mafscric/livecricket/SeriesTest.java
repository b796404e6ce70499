/*
 * Robolectric tests that drive the series screens of the app through its drawer, tabs and lists,
 * then check what they show and which requests reach the backend. The helpers chain in a fixed
 * order. openSeriesScreen launches MainActivity and stores it in main, and seriesList reads the
 * list of one tab from it. openCurrentSeries follows a tapped row into SeriesDetailsActivity, and
 * container idles that activity before reading its shown fragment. The data behind the series is
 * assumed to have two current series, the first with series_id 11, one upcoming series with id 13,
 * and one recent series.
 */
package com.talrofen.mafscric.livecricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrofen.mafscric.livecricket.fragments.CurrentSeriesFrag;
import com.talrofen.mafscric.livecricket.fragments.NewsFrag;
import com.talrofen.mafscric.livecricket.fragments.PointTableFrag;
import com.talrofen.mafscric.livecricket.fragments.RecentSeriesFrag;
import com.talrofen.mafscric.livecricket.fragments.SeriesMatchesFrag;
import com.talrofen.mafscric.livecricket.fragments.TeamsFrag;
import com.talrofen.mafscric.livecricket.fragments.UpcomingSeriesFrag;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SeriesTest extends AppRunner {

    /**
     * Set by openSeriesScreen or by a test's own launch call; seriesList reads it, so a test must
     * set it before looking up any tab.
     */
    private MainActivity main;

    /**
     * Takes the fragment shown in the container and walks its child fragments, returning lvSeries
     * from the first one that is of the asked tab class and has a view; with no such fragment the
     * test fails at once with the tab's name instead of getting a null list.
     */
    private ListView seriesList(Class<? extends Fragment> tab) {
        Fragment serieses = main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment fragment : serieses.getChildFragmentManager().getFragments()) {
            // The view check keeps findViewById off a fragment whose view does not exist, which
            // would throw a NullPointerException instead of moving on.
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.lvSeries);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /**
     * Returns the Current tab's list as soon as the screen opens, before its rows have loaded, so
     * each caller waits for the rows it needs.
     */
    private ListView openSeriesScreen() {
        main = launch();
        tapDrawerItem((ListView) main.findViewById(R.id.lvDrawer), "Series");
        return seriesList(CurrentSeriesFrag.class);
    }

    /**
     * Opens the series at this row of the Current tab.
     */
    private SeriesDetailsActivity openCurrentSeries(int row) {
        ListView current = openSeriesScreen();
        // The rows load asynchronously, and row is only valid as 0 or 1 once both current series
        // are shown; any other row makes getChildAt return null and the click throw.
        waitFor("the current series", () -> current.getChildCount() == 2);
        current.getChildAt(row).performClick();
        return follow(SeriesDetailsActivity.class).get();
    }

    private static View container(SeriesDetailsActivity series) {
        // FragmentTransaction.commit runs later on the main thread, so the looper is idled first;
        // without this the container may still hold the fragment that was there before the latest
        // drawer tap.
        shadowOf(series.getMainLooper()).idle();
        return series.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void theSeriesScreenListsEachStatusInItsTab() {
        ListView current = openSeriesScreen();
        waitFor("the current series", () -> current.getChildCount() == 2);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(Arrays.asList("Current", "Upcoming", "Recent"),
                Arrays.asList(tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText(), tabs.getTabAt(2).getText()));
        assertEquals(Arrays.asList("Test Series One", "Start Date: 2026-12-01", "End Date: 2026-12-30"), texts(current.getChildAt(0)));
        assertEquals("Series Without Table", texts(current.getChildAt(1)).get(0));

        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        ListView recent = seriesList(RecentSeriesFrag.class);
        waitFor("the recent series", () -> recent.getChildCount() == 1);
        assertEquals("Finished Series", texts(recent.getChildAt(0)).get(0));
        ListView upcoming = seriesList(UpcomingSeriesFrag.class);
        waitFor("the upcoming series", () -> upcoming.getChildCount() == 1);
        assertEquals("Upcoming Series", texts(upcoming.getChildAt(0)).get(0));
    }

    @Test
    public void theSeriesScreenListsItsSeriesAgainOnALaterVisit() {
        openSeriesScreen();
        ListView drawer = main.findViewById(R.id.lvDrawer);
        // Going to News and back replaces the series fragment, so the list read below belongs to a
        // new CurrentSeriesFrag that has to load its rows again.
        tapDrawerItem(drawer, "News");
        tapDrawerItem(drawer, "Series");

        ListView current = seriesList(CurrentSeriesFrag.class);
        waitFor("the current series", () -> current.getChildCount() == 2);
        assertEquals("Test Series One", texts(current.getChildAt(0)).get(0));
    }

    @Test
    public void aFailedSeriesRequestSaysSomethingWentWrong() {
        main = launch();
        // The backend stops before the Series tap, so the series request that tap starts cannot
        // succeed and the tab has to show its error text.
        backend.stop();
        tapDrawerItem((ListView) main.findViewById(R.id.lvDrawer), "Series");
        // tvEmpty sits beside lvSeries in the tab's layout, so it is looked up from the list's
        // parent.
        View currentTab = ((View) seriesList(CurrentSeriesFrag.class).getParent());
        TextView tvEmpty = currentTab.findViewById(R.id.tvEmpty);
        waitFor("the error", () -> tvEmpty.getVisibility() == View.VISIBLE);
        assertEquals("Something goes\nwrong!!!", tvEmpty.getText().toString());
    }

    @Test
    public void aSeriesOpensWithItsTitleAndItsFixturesFirst() {
        SeriesDetailsActivity series = openCurrentSeries(0);

        assertEquals("Test Series One", ((TextView) series.findViewById(R.id.tvToolbar)).getText().toString());
        assertTrue(series.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SeriesMatchesFrag);
        ListView fixtures = series.findViewById(R.id.lvUpcomingMatch);
        waitFor("the fixtures", () -> fixtures.getChildCount() == 2);
        // posted gives the form values of each request to that endpoint; 11 is the id of the first
        // current series that was opened.
        assertEquals("11", posted("getMatcheListOfASeries").get(0).get("series_id"));
    }

    @Test
    public void aRecreatedSeriesScreenKeepsTheScreenItShowed() {
        ListView current = openSeriesScreen();
        waitFor("the current series", () -> current.getChildCount() == 2);
        current.getChildAt(0).performClick();
        ActivityController<SeriesDetailsActivity> series = follow(SeriesDetailsActivity.class);
        tapDrawerItem((ListView) series.get().findViewById(R.id.lvDrawer), "Teams");

        // recreate runs the activity through teardown and rebuild, as a configuration change does,
        // so the Teams fragment must come back from saved state rather than falling back to the
        // fixtures.
        series.recreate();
        assertTrue(series.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof TeamsFrag);
        // container idles the looper first, so the restored fragment's view exists before lvTeam
        // is read from it.
        ListView teams = container(series.get()).findViewById(R.id.lvTeam);
        waitFor("the teams", () -> teams.getChildCount() == 2);
    }

    @Test
    public void unsuccessfulRepliesWithoutDataShowTheEmptyLabels() {
        for (String endpoint : new String[]{"getSeriesPointTable", "getTeamListOfASeries", "getTeamSquadBySeriesId"}) {
            // Each reply reports success false and carries no data, for the point table, team list
            // and squad endpoints.
            backend.replies.put(endpoint, "{\"response\": {\"success\": false}}");
        }
        SeriesDetailsActivity series = openCurrentSeries(0);
        ListView drawer = series.findViewById(R.id.lvDrawer);
        for (String screen : new String[]{"Point Table", "Teams", "Player List"}) {
            tapDrawerItem(drawer, screen);
            // The point table shows its empty state in tvNotFound, while the other two screens use
            // tvEmpty.
            View label = container(series).findViewById(screen.equals("Point Table") ? R.id.tvNotFound : R.id.tvEmpty);
            waitFor("the empty label of " + screen, () -> label.getVisibility() == View.VISIBLE);
        }

        // The team list is empty here and has no row to click, so SquadActivity is started
        // directly with the extras it reads, team 201 of series 11.
        Intent intent = new Intent(app, SquadActivity.class).putExtra("TEAM_ID", "201").putExtra("SERIES_ID", "11");
        View empty = Robolectric.buildActivity(SquadActivity.class, intent).setup().get().findViewById(R.id.tvEmpty);
        waitFor("the empty squad label", () -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void thePointTableHasATabPerGroupWithItsTeams() {
        SeriesDetailsActivity series = openCurrentSeries(0);
        ListView drawer = series.findViewById(R.id.lvDrawer);
        // The header takes position 0, so position 2 is the second item.
        drawer.performItemClick(null, 2, 0);
        View table = container(series);
        ViewPager groups = table.findViewById(R.id.pager);
        // The pager gets its adapter only after the point table has loaded; the 100 ms of idle
        // clock that follows lets it lay out its pages before getChildAt(0) and getChildAt(1) are
        // read as the two group pages.
        waitFor("the groups", () -> groups.getAdapter() != null);
        idleFor(Duration.ofMillis(100));

        TabLayout tabs = table.findViewById(R.id.tab_layout);
        assertEquals("Group A", tabs.getTabAt(0).getText());
        assertEquals("Group B", tabs.getTabAt(1).getText());
        // containsAll checks only that these values appear on the page, with no regard to order or
        // to which row holds them.
        assertTrue(texts(groups.getChildAt(0)).containsAll(Arrays.asList("Alpha", "3", "0", "6", "+1.200", "Beta", "-0.400")));
        assertTrue(texts(groups.getChildAt(1)).containsAll(Arrays.asList("Gamma", "+0.300")));
    }

    @Test
    public void aPointTableStatusOfNoShowsAToastAndKeepsTheFixtures() {
        // Row 1 is the second current series, which has no point table, so the tap must raise a
        // toast, leave the fixtures in place and post no point table request.
        SeriesDetailsActivity series = openCurrentSeries(1);
        tapDrawerItem((ListView) series.findViewById(R.id.lvDrawer), "Point Table");

        assertEquals("Point table is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(series.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SeriesMatchesFrag);
        assertTrue(posted("getSeriesPointTable").isEmpty());
    }

    @Test
    public void aSeriesWithoutAPointTableSaysNotFound() {
        openSeriesScreen();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        ListView upcoming = seriesList(UpcomingSeriesFrag.class);
        waitFor("the upcoming series", () -> upcoming.getChildCount() == 1);
        upcoming.getChildAt(0).performClick();
        SeriesDetailsActivity series = follow(SeriesDetailsActivity.class).get();

        tapDrawerItem((ListView) series.findViewById(R.id.lvDrawer), "Point Table");
        assertTrue(series.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PointTableFrag);
        View notFound = container(series).findViewById(R.id.tvNotFound);
        waitFor("the not-found label", () -> notFound.getVisibility() == View.VISIBLE);
        // 13 is the id of the upcoming series, so here the point table request is sent and its
        // empty answer shows the not-found label.
        assertEquals("13", posted("getSeriesPointTable").get(0).get("series_id"));
    }

    @Test
    public void aTeamOpensItsSquad() {
        SeriesDetailsActivity series = openCurrentSeries(0);
        tapDrawerItem((ListView) series.findViewById(R.id.lvDrawer), "Teams");
        ListView teams = container(series).findViewById(R.id.lvTeam);
        waitFor("the teams", () -> teams.getChildCount() == 2);
        // The team row's text includes a trailing space, as it is rendered.
        assertEquals(Arrays.asList("Alpha "), texts(teams.getChildAt(0)));

        teams.getChildAt(0).performClick();
        SquadActivity squad = follow(SquadActivity.class).get();
        // The title begins with a space, as the activity builds it.
        assertEquals(" Alpha Squad", squad.getSupportActionBar().getTitle());
        ListView players = squad.findViewById(R.id.lvPlayer);
        waitFor("the players", () -> players.getChildCount() == 2);
        assertEquals(Arrays.asList("Alpha Captain", "Batsman"), texts(players.getChildAt(0)));
        // The squad request carries the team's id along with the series id, so only that team's
        // players come back.
        assertEquals("201", posted("getTeamSquadBySeriesId").get(0).get("cricinfo_team_id"));
        assertEquals("11", posted("getTeamSquadBySeriesId").get(0).get("series_id"));

        players.getChildAt(0).performClick();
        // Clicking a player starts an intent whose data is that player's link.
        assertEquals("https://example.com/players/1", nextStarted().getDataString());
    }

    @Test
    public void anEmptySquadShowsTheEmptyLabelAndAFailedOneSaysSomethingWentWrong() {
        // Series 1 has one team, and that team has no players.
        SeriesDetailsActivity series = openCurrentSeries(1);
        tapDrawerItem((ListView) series.findViewById(R.id.lvDrawer), "Teams");
        ListView teams = container(series).findViewById(R.id.lvTeam);
        waitFor("the teams", () -> teams.getChildCount() == 1);

        teams.getChildAt(0).performClick();
        SquadActivity empty = follow(SquadActivity.class).get();
        TextView emptyLabel = empty.findViewById(R.id.tvEmpty);
        waitFor("the empty label", () -> emptyLabel.getVisibility() == View.VISIBLE);
        assertEquals("No player found", emptyLabel.getText().toString());

        // The team list belongs to the series activity, which is still alive, so clicking the same
        // row again opens a new SquadActivity whose request cannot reach the stopped backend.
        backend.stop();
        teams.getChildAt(0).performClick();
        SquadActivity failed = follow(SquadActivity.class).get();
        TextView errorLabel = failed.findViewById(R.id.tvEmpty);
        waitFor("the error", () -> errorLabel.getVisibility() == View.VISIBLE);
        assertEquals("Something goes\nwrong!!!", errorLabel.getText().toString());
    }

    @Test
    public void thePlayerListShowsThePlayersAndOpensALinkedPlayer() {
        SeriesDetailsActivity series = openCurrentSeries(0);
        tapDrawerItem((ListView) series.findViewById(R.id.lvDrawer), "Player List");
        StickyListHeadersListView players = container(series).findViewById(R.id.lvPlayer);
        waitFor("the players", () -> players.getAdapter() != null);
        idleFor(Duration.ofMillis(100));
        // Three players in all, two under team 201 and one under 202.
        assertEquals(3, players.getCount());
        List<String> shown = texts(players);
        assertTrue(shown.containsAll(Arrays.asList("201", "Alpha Captain", "Batsman", "Alpha Keeper", "Beta Bowler")));
        // Each team sits under a header of its own.
        assertTrue(shown.contains("202"));

        // Positions are clicked on the list that the sticky-header view wraps. The player at
        // position 1 has no link, so nothing is started, while the one at position 2 opens its
        // own.
        ListView list = players.getWrappedList();
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals("https://example.com/players/3", nextStarted().getDataString());
    }

    @Test
    public void theSeriesNewsListsTheNewsAndFixturesComeBack() {
        SeriesDetailsActivity series = openCurrentSeries(0);
        ListView drawer = series.findViewById(R.id.lvDrawer);
        tapDrawerItem(drawer, "News");
        assertTrue(series.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsFrag);
        // NewsFrag keeps its adapter and news in static fields, so the wait and the check read
        // those fields instead of a view.
        waitFor("the news", () -> NewsFrag.newsRecyclerViewAdapter != null);
        assertEquals("Headline 1", NewsFrag.newsArray.get(0).getTitle());

        tapDrawerItem(drawer, "Fixtures");
        ListView fixtures = container(series).findViewById(R.id.lvUpcomingMatch);
        waitFor("the fixtures", () -> fixtures.getChildCount() == 2);
    }

    @Test
    public void backClosesTheDrawerThenReturnsToTheFixturesThenLeaves() {
        SeriesDetailsActivity series = openCurrentSeries(0);
        tapDrawerItem((ListView) series.findViewById(R.id.lvDrawer), "Teams");
        DrawerLayout drawer = series.findViewById(R.id.nev);
        // Opening without animation leaves the drawer fully open at once, so the first back press
        // has a drawer to close.
        drawer.openDrawer(GravityCompat.START, false);

        series.onBackPressed();
        // The drawer slides shut as frames draw; computeScroll is what each frame runs.
        for (int frame = 0; frame < 50; frame++) {
            idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        // 50 frames of 20 ms give the closing slide one second of clock.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer, so the toolbar still shows the series title
        // that the Teams screen set.
        assertEquals("Test Series One", ((TextView) series.findViewById(R.id.tvToolbar)).getText().toString());

        series.onBackPressed();
        // The second back press brings the fixtures back in place of Teams, and the activity stays
        // open.
        assertTrue(container(series) != null && series.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SeriesMatchesFrag);
        assertEquals("Fixtures", ((TextView) series.findViewById(R.id.tvToolbar)).getText().toString());
        assertFalse(series.isFinishing());

        series.onBackPressed();
        // With the fixtures already shown, the third back press finishes the activity.
        assertTrue(series.isFinishing());
    }
}
