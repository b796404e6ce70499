/*
 * Tests of the start-up path: from the splash screen to the main screen and its drawer and live
 * matches. They cover the registration request with device id, version name and Firebase token,
 * and the api key stored in shared preferences. They also cover the offline dialog, the Firebase
 * token refresh service, and a news link passed in the launch intent. Launches go through the
 * inherited helpers. Request bodies are read back with posted, and the key store is read directly.
 */
package com.talrofen.mafscric.livecricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.talrofen.mafscric.livecricket.fragments.LiveMatchesFrag;
import com.talrofen.mafscric.livecricket.models.SeriesModel;
import com.talrofen.mafscric.livecricket.services.MyFirebaseInstanceIDService;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppRunner {

    /**
     * The preferences file is named by the api_key_sp string resource; registration stores its key
     * there under "api_key".
     */
    private SharedPreferences apiKeyStore() {
        return app.getSharedPreferences(app.getString(R.string.api_key_sp), Context.MODE_PRIVATE);
    }

    @Test
    public void launchReachesTheMainScreenWithItsDrawerAndLiveMatches() {
        MainActivity main = launch();

        ListView drawer = main.findViewById(R.id.lvDrawer);
        // One series entry at position 0, shown by the next test, plus eleven fixed drawer items.
        assertEquals(1 + 11, drawer.getAdapter().getCount());
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(first instanceof LiveMatchesFrag);
        ListView matches = main.findViewById(R.id.lvUpcomingMatch);
        // The two live matches in the test data each give a row once their reply is handled.
        waitFor("live matches", () -> matches.getChildCount() == 2);
        assertTrue(texts(main.getWindow().getDecorView()).contains("Live Matches"));
        assertTrue(texts(matches).containsAll(Arrays.asList("Live Series", "Alpha", "Beta", "250/6", "120/2")));
    }

    @Test
    public void launchStoresTheApiKeyAndTheDrawerOpensTheSpecialSeries() {
        MainActivity main = launch();

        assertEquals(DEVICE_ID, posted("userRegistration").get(0).get("device_uuid"));
        assertEquals("1.0", posted("userRegistration").get(0).get("app_version_name"));
        // The token sent is the one FirebaseInstanceId currently returns.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), posted("userRegistration").get(0).get("device_token"));
        String apiKey = apiKeyStore().getString("api_key", "");
        // The key stored is the 32-character value taken from the registration reply.
        assertEquals(32, apiKey.length());
        ListView drawer = main.findViewById(R.id.lvDrawer);
        assertEquals(Arrays.asList("Test Series One"), texts(drawer.getChildAt(0)));

        // Tapping the series entry starts the series screen with the SeriesModel for id "11" as a
        // serializable extra.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        Intent series = nextStarted();
        assertEquals(SeriesDetailsActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("11", ((SeriesModel) series.getSerializableExtra("series")).getId());
    }

    @Test
    public void launchWithoutNetworkShowsTheInternetDialogAndRegistersNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // One idle second lets the splash screen's network check run and show its dialog.
        idleFor(Duration.ofSeconds(1));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("Internet Problem", "Connect", "Exit")));
        assertTrue(posted("userRegistration").isEmpty());
        // No activity is started: the launch stops at the dialog.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aReplyWithoutItsResponseObjectNeitherStopsTheLaunchNorTheTokenRefresh() {
        // A reply without its response object must not stop the launch from reaching the main
        // screen.
        backend.replies.put("userRegistration", "{\"error\": \"down\"}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The service started after the token is read is built and run by hand, so its refresh
        // posts the second registration.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor("the refresh", () -> posted("userRegistration").size() == 2);
        idleFor(Duration.ofSeconds(1));
        // Neither reply carried a key, so nothing is stored and the default empty string comes
        // back.
        assertEquals("", apiKeyStore().getString("api_key", ""));
    }

    @Test
    public void theFirstTokenStartsTheServiceWhoseRefreshRegistersAndStoresItsKey() {
        // Reading the token starts the token refresh service; resolveService checks that the
        // manifest routes that intent to MyFirebaseInstanceIDService.
        String token = FirebaseInstanceId.getInstance().getToken();
        Intent event = shadowOf(app).getNextStartedService();
        assertEquals(MyFirebaseInstanceIDService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);

        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 1);
        waitFor("the key", () -> !apiKeyStore().getString("api_key", "").isEmpty());

        // The refresh path sends "token_refresh" in the version field, unlike the launch, which
        // sends "1.0".
        assertEquals("token_refresh", posted("userRegistration").get(0).get("app_version_name"));
        assertEquals(token, posted("userRegistration").get(0).get("device_token"));
        assertEquals(token, FirebaseInstanceId.getInstance().getToken());
        // The token is unchanged and no further service start is queued.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aNewsLinkInTheLaunchIntentOpensFromTheMainScreen() {
        // The extra is handed to the splash launch; the main screen then opens the link in a view
        // intent.
        launch("news_link", "https://example.com/news/7");

        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news/7", view.getDataString());
    }
}
