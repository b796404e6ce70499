/*
 * Robolectric tests open each drawer screen of the main activity against a local backend server
 * and check what the screen shows and which requests it posts. Most tests launch the main activity
 * through the inherited launch helper and tap a drawer item by its visible text. They wait for the
 * view that the reply fills, then assert on the shown texts and on the recorded request
 * parameters. Tests that need replies in a set order either hold the backend's monitor or stop the
 * backend. The main field carries the activity from a test into the helpers that read views from
 * it.
 */
package com.talrofen.mafscric.livecricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.fragments.AboutUs;
import com.talrofen.mafscric.livecricket.fragments.NewsFrag;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

public class DrawerScreensTest extends AppRunner {

    /**
     * Set by open, or by tests that launch or recreate the activity themselves; bets() and the
     * drawer taps read their views from it.
     */
    private MainActivity main;

    /**
     * Launches a fresh main screen on every call, so each test that opens a drawer item starts
     * from the same state and not from a screen left by an earlier call.
     */
    private void open(String drawerItem) {
        main = launch();
        tapDrawerItem((ListView) main.findViewById(R.id.lvDrawer), drawerItem);
    }

    /**
     * The texts of every page of the pager, turning to each in turn.
     */
    private Set<String> pageTexts(ViewPager pager) {
        // A set, so labels repeated on several pages, such as the column headers, count once; a
        // pager with no pages yields an empty set, while a null adapter would throw, which is why
        // callers first wait for the adapter.
        Set<String> texts = new HashSet<>();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Jumps without animation, and the short idle lets the pager build and fill the page
            // before its texts are read.
            pager.setCurrentItem(page, false);
            idleFor(Duration.ofMillis(100));
            texts.addAll(texts(pager));
        }
        return texts;
    }

    @Test
    public void rankingsShowATabForTeamsBatsmenBowlersAndAllRoundersOfTheirMatchType() {
        open("Test Rankings");
        ViewPager pager = main.findViewById(R.id.pager);
        // The adapter is only set once the rankings reply is handled, and pageTexts dereferences
        // it, so it must exist first.
        waitFor("the rankings", () -> pager.getAdapter() != null);

        // The match type sent in the first getRankList request follows from the tapped item: "Test
        // Rankings" posts "Test".
        assertEquals("Test", posted("getRankList").get(0).get("match_type"));
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(Arrays.asList("Team", "Batsman", "Bowler", "All-rounder"), Arrays.asList(tabs.getTabAt(0).getText(),
                tabs.getTabAt(1).getText(), tabs.getTabAt(2).getText(), tabs.getTabAt(3).getText()));
        // containsAll rather than equality, because the pages also show header labels next to
        // these team and player values.
        assertTrue(pageTexts(pager).containsAll(Arrays.asList("Alpha", "30", "120", "Beta", "Top Batter", "900", "Top Bowler",
                "Next Bowler", "Gamma", "Top Allrounder", "420")));
    }

    @Test
    public void aRankingReplyWithoutRankingGivesEmptyTabs() {
        open("T20 Rankings");
        ViewPager pager = main.findViewById(R.id.pager);
        waitFor("the rankings", () -> pager.getAdapter() != null);

        assertEquals("T20", posted("getRankList").get(0).get("match_type"));
        // All four tabs are still built when the reply holds no ranking, and their pages show only
        // the header labels.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(new HashSet<>(Arrays.asList("Rank", "Team", "Matches", "Rating", "Player", "Country")), pageTexts(pager));
    }

    @Test
    public void aRankingReplyThatComesAfterItsScreenWasLeftLeavesTheNextRankingScreenAlone() throws Exception {
        // Port 0 lets the system pick a free port, which port() reports; this second server
        // answers the T20 request while the first is held.
        BackendServer other = new BackendServer(testData(), 0);
        ViewPager pager;
        View leftSpinner;
        main = launch();
        // The test holds the backend, so that the Test rankings reply comes after the T20 one.
        synchronized (backend) {
            tapDrawerItem((ListView) main.findViewById(R.id.lvDrawer), "Test Rankings");
            // The Test rankings screen's spinner is kept before it is replaced, so that its hiding
            // later shows that the late reply was handled.
            leftSpinner = main.findViewById(R.id.progress);
            // Points later requests at the second server, so the T20 request is answered at once
            // and not queued behind the held backend.
            RestClient.baseUrl = "http://localhost:" + other.port() + "/";
            tapDrawerItem((ListView) main.findViewById(R.id.lvDrawer), "T20 Rankings");
            pager = main.findViewById(R.id.pager);
            waitFor("the T20 rankings", () -> pager.getAdapter() != null);
        }
        // Once the monitor is released, the Test reply arrives; the wait ends when it has hidden
        // the spinner of the screen already left.
        waitFor("the Test rankings", () -> leftSpinner.getVisibility() == View.GONE);
        other.stop();
        // The T20 pages still show only headers, so the late Test reply wrote nothing into the
        // screen now showing.
        assertEquals(new HashSet<>(Arrays.asList("Rank", "Team", "Matches", "Rating", "Player", "Country")), pageTexts(pager));
    }

    @Test
    public void newsPagesOnShowsItsAdRowsAndOpensAStoryAndItsLink() {
        open("News");
        RecyclerView news = main.findViewById(R.id.rvNews);
        waitFor("the first page", () -> news.getAdapter() != null);
        // Scrolls page after page and stops once the fragment's static newsNotFound flag is set.
        scrollToTheEnd(news::scrollToPosition, () -> news.getAdapter().getItemCount(), () -> NewsFrag.newsNotFound);
        idleFor(Duration.ofSeconds(1));
        news.scrollToPosition(0);
        idleFor(Duration.ofMillis(100));

        List<String> offsets = new ArrayList<>();
        for (Map<String, String> request : posted("getNewsList")) {
            offsets.add(request.get("offset"));
        }
        // Offsets count pages, not rows: three requests, 0, 1 and 2, the last of which ends the
        // paging.
        assertEquals(Arrays.asList("0", "1", "2"), offsets);
        assertEquals(13, news.getAdapter().getItemCount());
        // Row 0 is a plain story and row 1 carries an ad view, so ad rows and story rows share the
        // list.
        assertNull(news.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.adView));
        assertNotNull(news.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.adView));
        assertEquals(Arrays.asList("Headline 1", "Paper 1", "1 hours ago", "Story 1 text"),
                texts(news.findViewHolderForAdapterPosition(0).itemView));

        // Tapping row 1 opens the details screen for story 2; follow hands back the controller of
        // the activity just started.
        news.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl).performClick();
        NewsDetails story = follow(NewsDetails.class).get();
        assertTrue(texts(story.getWindow().getDecorView()).containsAll(Arrays.asList("Headline 2", "Paper 2", "2 hours ago", "Story 2 text")));
        story.findViewById(R.id.btnReadMore).performClick();
        // Read more starts a view intent whose data is the story's link.
        assertEquals("https://example.com/news/2", nextStarted().getDataString());
    }

    @Test
    public void aRecreatedMainScreenKeepsTheScreenAndTitleItShowed() {
        // Starts from the splash screen so the main screen is reached as in a real launch;
        // recreate then stands in for a configuration change.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> controller = follow(MainActivity.class);
        tapDrawerItem((ListView) controller.get().findViewById(R.id.lvDrawer), "News");

        main = controller.recreate().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsFrag);
        assertEquals("News", ((TextView) main.findViewById(R.id.tvToolbar)).getText().toString());
        RecyclerView news = main.findViewById(R.id.rvNews);
        // The recreated fragment must load its news again, so the test waits for rows before
        // reading the first headline.
        waitFor("the news", () -> news.getAdapter() != null && news.getChildCount() > 0);
        assertEquals("Headline 1", texts(news.getChildAt(0)).get(0));
    }

    @Test
    public void theNewsRowTenFromTheEndBoundAgainBeforeItsPageArrivesAsksForNoOtherPage() {
        open("News");
        RecyclerView news = main.findViewById(R.id.rvNews);
        waitFor("the first page", () -> news.getAdapter() != null);
        // No page arrives from here on.
        backend.stop();
        RecyclerView.Adapter adapter = news.getAdapter();
        // The row ten from the end triggers the next page; with 12 rows the trigger is row 2.
        int trigger = adapter.getItemCount() - 10;
        int asked = NewsFrag.offset;
        RecyclerView.ViewHolder row = adapter.createViewHolder(news, adapter.getItemViewType(trigger));
        adapter.bindViewHolder(row, trigger);
        adapter.bindViewHolder(row, trigger);
        // Binding the trigger twice may raise the static offset by one at most; a second request
        // for the same gap would make it two.
        assertTrue(NewsFrag.offset - asked < 2);
    }

    private ListView bets() {
        ListView bets = main.findViewById(R.id.lvBet);
        // The bet list loads on a timer and not on opening, so twelve seconds of clock time pass
        // before the two rows are awaited.
        idleFor(Duration.ofSeconds(12));
        waitFor("the bets", () -> bets.getChildCount() == 2);
        return bets;
    }

    /**
     * Taps a bet's yes or no icon, types the amount into the popup and presses OK.
     */
    private void bet(View icon, String amount) {
        icon.performClick();
        // The shadow application returns the last popup shown, which is the amount popup opened by
        // the icon tap.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.etAmount)).setText(amount);
        popup.getContentView().findViewById(R.id.btnOk).performClick();
        // The popup closes on OK whether or not the amount is accepted; tests check the toast and
        // the posted requests to tell the cases apart.
        assertTrue(!popup.isShowing());
    }

    @Test
    public void betsLoadOnTheTimerAndABetPostsItsIdSideAmountAndDevice() {
        open("Live Betting");
        // Nothing is requested right after opening, which shows the first load waits for the
        // timer.
        assertTrue(posted("getBetList").isEmpty());
        ListView bets = bets();
        assertEquals(Arrays.asList("Alpha to score 300", "1.8", "2.1", "open", "30 min"), texts(bets.getChildAt(0)));

        // Betting "no" with 25 on row 1 posts bet_id 2, status "no", amount 25 and the device id.
        bet(bets.getChildAt(1).findViewById(R.id.ivNo), "25");
        assertEquals("OK button has been clicked", ShadowToast.getTextOfLatestToast());
        waitFor("the bet", () -> backend.bets.size() == 1);
        Map<String, String> posted = posted("userBet").get(0);
        assertEquals(Arrays.asList("2", "no", "25", DEVICE_ID),
                Arrays.asList(posted.get("bet_id"), posted.get("status"), posted.get("bet_amount"), posted.get("device_uuid")));

        // Two more minutes of clock time must bring one refresh of the list, giving two getBetList
        // requests in all.
        idleFor(Duration.ofMinutes(2));
        waitFor("the refresh", () -> posted("getBetList").size() == 2);
    }

    @Test
    public void aBetWithoutAnAmountOrWithOneTooLargePostsNothing() {
        open("Live Betting");
        ListView bets = bets();
        bet(bets.getChildAt(0).findViewById(R.id.ivYes), "");
        assertEquals("You didn't enter any coin amount", ShadowToast.getTextOfLatestToast());
        // An amount of eleven nines gives the same toast as an empty one, for the yes icon and for
        // the no icon.
        bet(bets.getChildAt(0).findViewById(R.id.ivYes), "99999999999");
        bet(bets.getChildAt(0).findViewById(R.id.ivNo), "99999999999");
        assertEquals("You didn't enter any coin amount", ShadowToast.getTextOfLatestToast());

        idleFor(Duration.ofSeconds(1));
        // The idle second leaves time for any request to arrive; none has.
        assertTrue(posted("userBet").isEmpty());
    }

    @Test
    public void aBetListMadeAgainShowsItsRowsAndLeavingStopsItsTimer() {
        open("Live Betting");
        bets();
        remakeView(main);
        // After the view is rebuilt, the list still holds both rows without a new load.
        assertEquals(2, ((ListView) main.findViewById(R.id.lvBet)).getCount());

        tapDrawerItem((ListView) main.findViewById(R.id.lvDrawer), "About Us");
        idleFor(Duration.ofMinutes(10));
        // Ten idle minutes after leaving for About Us bring no second request, so leaving stopped
        // the timer.
        assertEquals(1, posted("getBetList").size());
    }

    @Test
    public void aFailedBetListSaysSomethingWentWrongAndATapRetries() throws Exception {
        open("Live Betting");
        // The port is kept so a new server can be started on it later, where the app's base URL
        // still points.
        int port = backend.port();
        backend.stop();
        // Idles past the timer so the bet list request is made and fails against the stopped
        // server.
        idleFor(Duration.ofSeconds(12));
        TextView tvEmpty = main.findViewById(R.id.tvEmpty);
        waitFor("the error", () -> tvEmpty.getVisibility() == View.VISIBLE);
        assertEquals("Something goes\nwrong!!!", tvEmpty.getText().toString());

        backend = new BackendServer(testData(), port);
        // Tapping the error text retries; the rows then load from the new server and the error
        // text is hidden.
        tvEmpty.performClick();
        ListView bets = main.findViewById(R.id.lvBet);
        waitFor("the bets", () -> bets.getChildCount() == 2);
        assertEquals(View.GONE, tvEmpty.getVisibility());
    }

    @Test
    public void eachPortalOpensItsOwnPage() {
        open("Cricket Portals");
        List<String> opened = new ArrayList<>();
        // Each portal icon starts a view intent, and nextStarted takes it so the next click's
        // intent is read on its own.
        for (int id : new int[]{R.id.ivBbc, R.id.ivNdtv, R.id.ivUc, R.id.ivYahoo, R.id.ivCricbuzz, R.id.ivEspn}) {
            main.findViewById(id).performClick();
            opened.add(nextStarted().getDataString());
        }
        assertEquals(Arrays.asList("http://www.bbc.com/sport/cricket", "https://m.sports.ndtv.com/cricket", "http://uccricket.ucweb.com",
                "https://m.yahoo.com/w/cricket", "http://m.cricbuzz.com/", "http://www.espncricinfo.com/"), opened);
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        open("About Us");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AboutUs);
        assertEquals("About Us", ((TextView) main.findViewById(R.id.tvToolbar)).getText().toString());
        assertTrue(texts(main.findViewById(R.id.container)).contains("Live Cricket"));
    }
}
