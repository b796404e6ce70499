/*
 * Builds the app's main screen, with a toolbar, a navigation drawer and one fragment container.
 * The drawer list comes from a fixed set of labels, plus an optional header row for a special
 * series. Tapping a label closes the drawer and passes that same label to showScreen. showScreen
 * picks the fragment by string comparison and sets the label as the toolbar title. Because the
 * label is both the key and the title, renaming a drawer entry also changes which screen it opens
 * unless the matching branch in showScreen is changed too. The last created instance is stored
 * statically, and getInstance returns it to other classes.
 */
package com.talrofen.mafscric.livecricket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrofen.mafscric.livecricket.adapters.DrawerAdapter;
import com.talrofen.mafscric.livecricket.commons.CommonUtils;
import com.talrofen.mafscric.livecricket.commons.DrawerModel;
import com.talrofen.mafscric.livecricket.fragments.AboutUs;
import com.talrofen.mafscric.livecricket.fragments.BrowserFrag;
import com.talrofen.mafscric.livecricket.fragments.LiveBettingFrag;
import com.talrofen.mafscric.livecricket.fragments.LiveMatchesFrag;
import com.talrofen.mafscric.livecricket.fragments.NewsFrag;
import com.talrofen.mafscric.livecricket.fragments.RankingFrag;
import com.talrofen.mafscric.livecricket.fragments.RecentMatchesFrag;
import com.talrofen.mafscric.livecricket.fragments.Serieses;
import com.talrofen.mafscric.livecricket.fragments.UpcomingMatchesFrag;
import com.talrofen.mafscric.livecricket.models.SeriesModel;

import java.util.ArrayList;

/**
 * The main screen: a toolbar and a drawer that swaps the container between the app's screens, live
 * matches first. The instance is static so fragments and adapters can use it as their context.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Holds the most recently created activity and is null until the first onCreate runs.
     */
    static MainActivity instance;
    /**
     * Set by the splash from the registration reply; the drawer then offers this series at its top.
     */
    public static SeriesModel specialSeries;

    /**
     * The drawer rows in display order; showScreen and the click handler read labels from this
     * list by index.
     */
    ArrayList<DrawerModel> dList = new ArrayList<>();
    DrawerLayout drawer;
    ListView lvDrawer;
    TextView tvToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same toolbar, drawer and container as the series screen.
        setContentView(R.layout.activity_series_match_list);
        // Set here, before any fragment is created, because LiveMatchesFrag reads getInstance
        // while building its view.
        instance = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvToolbar = (TextView) findViewById(R.id.tvToolbar);

        drawer = (DrawerLayout) findViewById(R.id.nev);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        dList.add(new DrawerModel("Live Matches", R.drawable.ic_matches));
        dList.add(new DrawerModel("Upcoming Matches", R.drawable.ic_matches));
        dList.add(new DrawerModel("Recent Matches", R.drawable.ic_matches));
        dList.add(new DrawerModel("Series", R.drawable.ic_popular_serieses));
        dList.add(new DrawerModel("Test Rankings", R.drawable.ic_point_table));
        dList.add(new DrawerModel("ODI Rankings", R.drawable.ic_point_table));
        dList.add(new DrawerModel("T20 Rankings", R.drawable.ic_point_table));
        dList.add(new DrawerModel("News", R.drawable.ic_news));
        dList.add(new DrawerModel("Live Betting", R.drawable.ic_ok));
        dList.add(new DrawerModel("Cricket Portals", R.drawable.ic_team));
        dList.add(new DrawerModel("About Us", R.drawable.ic_placeholder));

        lvDrawer = (ListView) findViewById(R.id.lvDrawer);
        // The header exists only if specialSeries was already set when this onCreate ran, and it
        // is added before setAdapter is called.
        if (specialSeries != null) {
            ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.drawer_lv_header_special_series, lvDrawer, false);
            ((TextView) header.findViewById(R.id.tvSeriesName)).setText(specialSeries.getTitle());
            lvDrawer.addHeaderView(header);
        }
        lvDrawer.setAdapter(new DrawerAdapter(this, dList));
        lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The drawer is closed first, so it is already shutting whether the tap opens a
                // new activity or swaps the fragment.
                drawer.closeDrawer(GravityCompat.START);
                // ListView positions include header rows, so the header count is subtracted to get
                // the dList index. With the header present, position 0 gives -1 (the special
                // series) and position 1 gives 0 ("Live Matches"). Without a header, position 0
                // maps straight to 0.
                int item = position - lvDrawer.getHeaderViewsCount();
                if (item < 0) {
                    Intent intent = new Intent(MainActivity.this, SeriesDetailsActivity.class);
                    // The series is passed as an extra, so SeriesModel must be Serializable or
                    // Parcelable for putExtra to accept it.
                    intent.putExtra("series", specialSeries);
                    startActivity(intent);
                } else {
                    showScreen(dList.get(item).getItemName());
                }
            }
        });

        // A recreated activity keeps the screen its fragment manager restores, and its title.
        if (savedInstanceState == null) {
            // "Live Matches" matches no explicit branch in showScreen, so it reaches the final
            // else and opens LiveMatchesFrag.
            showScreen(dList.get(0).getItemName());

            // A link the launch intent carried, e.g. from a news notification.
            String newsLink = getIntent().getStringExtra("news_link");
            if (newsLink != null) {
                // The browser opens on top of this screen, which has already been given its first
                // fragment.
                CommonUtils.gotoPortal(this, newsLink);
            }
        }
    }

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Replaces the container with the screen the drawer item names; the list screens start their
     * paging afresh with each new view.
     */
    private void showScreen(String itemName) {
        Fragment fragment;
        // Labels are compared exactly, so each string here must match the text added to dList in
        // onCreate.
        if (itemName.equals("Upcoming Matches")) {
            fragment = new UpcomingMatchesFrag();
        } else if (itemName.equals("Recent Matches")) {
            fragment = new RecentMatchesFrag();
        } else if (itemName.equals("Series")) {
            fragment = new Serieses();
        } else if (itemName.endsWith("Rankings")) {
            // The format is passed through a static field set before the fragment is made; for
            // example "ODI Rankings" becomes "ODI".
            RankingFrag.rankingForTag = itemName.replace(" Rankings", "");
            fragment = new RankingFrag();
        } else if (itemName.equals("News")) {
            fragment = new NewsFrag();
        } else if (itemName.equals("Live Betting")) {
            fragment = new LiveBettingFrag();
        } else if (itemName.equals("Cricket Portals")) {
            fragment = new BrowserFrag();
        } else if (itemName.equals("About Us")) {
            fragment = new AboutUs();
        } else {
            // This branch handles "Live Matches" and any label not matched above.
            fragment = new LiveMatchesFrag();
        }
        tvToolbar.setText(itemName);
        // No addToBackStack call is made, so pressing back does not return to the previous drawer
        // screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
