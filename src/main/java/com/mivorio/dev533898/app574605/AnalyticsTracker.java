/*
 * Static logger that writes one info line per event under a fixed tag; start logs the event name
 * open, and tests read these lines back to check their order.
 */
package com.mivorio.dev533898.app574605;

import android.app.Activity;
import android.util.Log;

/**
 * Records each page event as one log line that names the page's activity class and the event.
 */
public class AnalyticsTracker {

    /**
     * Package-visible so tests can filter the log by this tag.
     */
    static final String TAG = "AnalyticsTracker";

    /**
     * Records that the page was opened.
     */
    public static void start(Activity activity) {
        track(activity, "open");
    }

    static void track(Activity activity, String event) {
        Log.i(TAG, activity.getClass().getSimpleName() + " " + event);
    }
}
