package com.talrofen.mafscric.livecricket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrofen.mafscric.livecricket.commons.DrawerModel;
import com.talrofen.mafscric.livecricket.commons.RestClient;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.BackendServer;

/**
 * Runs the app under Robolectric against the stand-in backend, as its tests and its start command
 * do: the backend starts before each run and the app is pointed at it; the app is launched from its
 * launcher intent, and the screens it opens are followed as a user would reach them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRunner {

    static final String DEVICE_ID = "robolectric-device";
    protected BackendServer backend;
    protected Application app;

    /**
     * The tests' own data.
     */
    protected static JSONObject testData() throws Exception {
        try (InputStream in = AppRunner.class.getResourceAsStream("/testdata.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * The tests' own data, on a free port.
     */
    protected BackendServer startBackend() throws Exception {
        return new BackendServer(testData(), 0);
    }

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        MainActivity.specialSeries = null;
        backend = startBackend();
        RestClient.baseUrl = "http://localhost:" + backend.port() + "/";
    }

    /**
     * Serves the given data in place of the tests' own from here on.
     */
    protected void serve(JSONObject data) throws Exception {
        backend.stop();
        backend = new BackendServer(data, 0);
        RestClient.baseUrl = "http://localhost:" + backend.port() + "/";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Idles the main looper, 50 ms of the app's clock at a time, until the condition holds.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Launches the app as the launcher does, with the given extras, and follows the splash to the
     * main screen.
     */
    protected MainActivity launch(String... extras) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return follow(MainActivity.class).get();
    }

    /**
     * Taps the drawer row whose label is name and lets the screen it opens come up.
     */
    protected static void tapDrawerItem(ListView drawer, String name) {
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            if (item instanceof DrawerModel && ((DrawerModel) item).getItemName().equals(name)) {
                drawer.performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + name);
    }

    /**
     * Makes the shown screen's view again, as a return from the back stack does, keeping the
     * fragment.
     */
    protected static void remakeView(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment shown = manager.findFragmentById(R.id.container);
        manager.beginTransaction().detach(shown).commitNow();
        manager.beginTransaction().attach(shown).commitNow();
    }

    /**
     * Waits for the app to start an activity and returns the intent, leaving it unstarted.
     */
    protected Intent nextStarted() {
        waitFor("an activity to start", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Starts the activity the app asked for, which must be of the expected class.
     */
    protected <T extends Activity> ActivityController<T> follow(Class<T> expected) {
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /**
     * Scrolls row by row from the top, as a user does, letting the page that a shown row asks for
     * arrive before going on, until the pages have ended and the last row has shown.
     */
    protected static void scrollToTheEnd(IntConsumer scrollTo, IntSupplier rows, BooleanSupplier ended) {
        for (int position = 0; position < rows.getAsInt() && position < 100; position++) {
            scrollTo.accept(position);
            idleFor(Duration.ofMillis(100));
            int shown = position;
            waitFor("the page after row " + shown, () -> rows.getAsInt() - 10 > shown || ended.getAsBoolean());
        }
    }

    /**
     * Lets the app's clock run on by the given time, running what falls due.
     */
    protected static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * The posted values of each request the backend got for this endpoint.
     */
    protected List<Map<String, String>> posted(String endpoint) {
        List<Map<String, String>> posted = new ArrayList<>();
        synchronized (backend) {
            for (Map.Entry<String, Map<String, String>> request : backend.requests) {
                if (request.getKey().equals(endpoint)) {
                    posted.add(request.getValue());
                }
            }
        }
        return posted;
    }

    /**
     * The texts of the shown text views under view, in layout order.
     */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
