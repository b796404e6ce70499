package com.talrofen.mafscric.livecricket;

import android.widget.ListView;

import java.net.URI;

import org.junit.Test;

import standin.BackendServer;

/**
 * The app's start command (see README): the stand-in backend serves the sample data on the port of
 * the app's base URL, the launcher intent starts the app, the activities it starts are followed,
 * and what the main screen shows is printed. Surefire's default names leave this out of the tests.
 */
public class AppLauncher extends AppRunner {

    @Override
    protected BackendServer startBackend() throws Exception {
        int port = URI.create(app.getString(R.string.base_url)).getPort();
        return new BackendServer(BackendServer.load(BackendServer.SAMPLE_DATA), port);
    }

    @Test
    public void start() {
        MainActivity main = launch();
        ListView matches = main.findViewById(R.id.lvUpcomingMatch);
        waitFor("the first screen", () -> matches.getChildCount() > 0);
        System.out.println("Main screen:\n  " + String.join("\n  ", texts(main.getWindow().getDecorView())));
    }
}
