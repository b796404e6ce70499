/*
 * Shows one cricket series, passed in as a serialized SeriesModel, in a single fragment container
 * that a navigation drawer switches between screens. onCreate copies the series fields into public
 * statics and clears leftover match state. It then builds a five-entry drawer under a header
 * holding the series title and opens the fixtures screen. Each drawer tap resets the chosen
 * fragment's static paging state, then replaces the container in an animated transaction that goes
 * on the back stack. Back closes an open drawer first, finishes from the fixtures screen, and from
 * any other screen clears the whole back stack and returns to fresh fixtures.
 */
package com.talrofen.mafscric.livecricket;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrofen.mafscric.livecricket.adapters.DrawerAdapter;
import com.talrofen.mafscric.livecricket.commons.CommonUtils;
import com.talrofen.mafscric.livecricket.commons.DrawerModel;
import com.talrofen.mafscric.livecricket.fragments.NewsFrag;
import com.talrofen.mafscric.livecricket.fragments.PlayerListFrag;
import com.talrofen.mafscric.livecricket.fragments.PointTableFrag;
import com.talrofen.mafscric.livecricket.fragments.SeriesMatchesFrag;
import com.talrofen.mafscric.livecricket.fragments.TeamsFrag;
import com.talrofen.mafscric.livecricket.fragments.UpcomingMatchesFrag;
import com.talrofen.mafscric.livecricket.models.SeriesModel;
import com.talrofen.mafscric.livecricket.models.UpcommingMatchModel;

import java.util.ArrayList;

public class SeriesDetailsActivity extends AppCompatActivity {

    /**
     * Drawer entries in display order; the click handler matches them by label, so these labels
     * and the strings compared below must stay identical.
     */
    ArrayList<DrawerModel> dList = new ArrayList<>();
    /**
     * Last created instance, returned by getInstance; the static view and adapter fields likewise
     * point at the most recent activity's widgets.
     */
    static Activity instance;
    static TextView tvToolbar;
    static DrawerLayout drawer;
    static DrawerAdapter drAdapter;
    ListView lvDrawer;

    Fragment fragment;
    FragmentTransaction transaction;

    /**
     * Overwritten from the series extra on every onCreate, so they describe the series opened
     * last.
     */
    public static String seriesId, status, title, pointTableStatus;
    public static int offset;
    public static ArrayList<UpcommingMatchModel> matchesArray;

    // LOG
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_match_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Drawer Related
        drawer = (DrawerLayout) findViewById(R.id.nev);
        // Scrim starts transparent; the translucent black scrim is set once the toggle is attached.
        drawer.setScrimColor(Color.TRANSPARENT);
        lvDrawer = (ListView) findViewById(R.id.lvDrawer);
        dList.add(new DrawerModel("Fixtures", R.drawable.ic_matches));
        dList.add(new DrawerModel("Point Table", R.drawable.ic_point_table));
        dList.add(new DrawerModel("Teams", R.drawable.ic_team));
        dList.add(new DrawerModel("Player List", R.drawable.ic_popular_serieses));
        dList.add(new DrawerModel("News", R.drawable.ic_news));

        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close
        ) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // syncState draws the toggle icon to match the drawer's current open or closed state,
        // after the toggle is attached as the drawer listener.
        drawer.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        drawer.setScrimColor(Color.parseColor("#70000000"));
        drAdapter = new DrawerAdapter(this, dList);
        lvDrawer.setAdapter(drAdapter);

        tvToolbar = (TextView) findViewById(R.id.tvToolbar);

        instance = this;
        // Clears match state that statics may still hold from an earlier series before this
        // series' screens load.
        UpcomingMatchesFrag.upcomingMatchNotFound = true;
        SeriesDetailsActivity.matchesArray = null;

        // The launching intent must carry a SeriesModel under the "series" extra; onCreate cannot
        // continue without it.
        final SeriesModel series = (SeriesModel) getIntent().getExtras().getSerializable("series");
        seriesId = series.getId();
        status = series.getStatus();
        title = series.getTitle();
        pointTableStatus = series.getPointTableStatus();
        tvToolbar.setText(title);
        Log.d(TAG, seriesId + " : " + status);
        // Fixtures is the first screen and is not put on the back stack, so back from it ends the
        // activity. A recreated activity keeps the screen its fragment manager restores.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new SeriesMatchesFrag()).commit();
        }

        // The header is added as a non-selectable row at position 0, which shifts every drawer
        // entry down by one in the click positions.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.drawer_lv_header_special_series, lvDrawer, false);
        TextView tvSeriesName = (TextView) header.findViewById(R.id.tvSeriesName);
        tvSeriesName.setText(series.getTitle());
        lvDrawer.addHeaderView(header, null, false);

        lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Redraws the drawer rows before the screen changes.
                SeriesDetailsActivity.drAdapter.notifyDataSetChanged();
                fragment = null;
                if(drawer.isDrawerOpen(Gravity.START)){
                    drawer.closeDrawer(Gravity.START);
                }

                // Position 0 is the header, so dList entry i arrives as position i + 1; tapping
                // Teams at position 3 reads dList.get(2).
                if (dList.get(position - 1).getItemName().equals("Player List")) {
                    PlayerListFrag.seriesId = seriesId;
                    fragment = new PlayerListFrag();
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack("Player List");
                } else if (dList.get(position - 1).getItemName().equals("Fixtures")) {
                    // Paging offsets go back to zero and the cached adapter and match list are
                    // dropped, so no earlier paging state carries into the new fixtures screen.
                    fragment = new SeriesMatchesFrag();
                    SeriesMatchesFrag.offset = 0;
                    UpcomingMatchesFrag.offset = 0;
                    SeriesMatchesFrag.adapter = null;
                    SeriesMatchesFrag.matchesArray = null;
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack("Today's Match");
                } else if (dList.get(position - 1).getItemName().equals("Teams")) {
                    TeamsFrag.seriesId = seriesId;
                    fragment = new TeamsFrag();
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack("Teams");
                } else if (dList.get(position - 1).getItemName().equals("Point Table")) {
                    // A status of "no", in any letter case, shows a toast and leaves fragment
                    // null, so nothing is committed; any other value opens the table.
                    if (series.getPointTableStatus().toLowerCase().equals("no")) {
                        CommonUtils.showToast(SeriesDetailsActivity.this, "Point table is not available");
                    } else {
                        fragment = new PointTableFrag();
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack("Point Table");
                    }
                } else if (dList.get(position - 1).getItemName().equals("News")) {
                    // Same reset as fixtures for the news paging state, with NewsFrag.context
                    // pointed at the latest activity instance.
                    fragment = new NewsFrag();
                    NewsFrag.offset = 0;
                    NewsFrag.context = SeriesDetailsActivity.getInstance();
                    NewsFrag.newsRecyclerViewAdapter = null;
                    NewsFrag.newsArray = null;
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack("News");
                }

                // Only a branch that created a fragment also began a transaction, so this check
                // guards both; the animation pair applies to this replace, which goes on the back
                // stack under the label given above.
                if (fragment != null) {
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right);
                    transaction.replace(R.id.container, fragment).commit();
                }
            }
        });
    }

    /**
     * Returns the most recently created activity, or null if onCreate has not run yet.
     */
    public static Activity getInstance() {
        return instance;
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press without changing the screen.
        if(drawer.isDrawerOpen(Gravity.START)){
            drawer.closeDrawer(Gravity.START);
        }
        else {
            Log.d("BACK_LOG", getSupportFragmentManager().getBackStackEntryCount() + "  ");
            // The toolbar text decides the current screen: text containing "Fixtures" finishes the
            // activity.
            if(tvToolbar.getText().toString().contains("Fixtures")){
                finish();
            } else{
                // From any other screen the fixtures paging state is reset, every back-stack entry
                // is popped and a new fixtures fragment replaces the container; setting the label
                // means the next back press finishes.
                SeriesMatchesFrag.offset = 0;
                UpcomingMatchesFrag.offset = 0;
                SeriesMatchesFrag.adapter = null;
                SeriesMatchesFrag.matchesArray = null;
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new SeriesMatchesFrag()).commit();
                tvToolbar.setText("Fixtures");
            }
        }
    }
}
