package ru.bellevio.android.iptv.common.analytics;

import android.util.Log;

/**
 * Stand-in: there is no analytics service here, so screen views only go to the log.
 */
public class Tracker {

    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {

        return INSTANCE;
    }

    public void trackScreen(String screen) {

        Log.i("Tracker", "screen " + screen);
    }
}
