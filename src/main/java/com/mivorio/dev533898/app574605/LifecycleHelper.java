/*
 * Pages forward each lifecycle callback here, and every method writes one event through
 * AnalyticsTracker.track. The log order therefore mirrors the order in which the activity calls
 * these methods. attachLayout receives the content layout and mode, but its body only records
 * create.
 */
package com.mivorio.dev533898.app574605;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * App-wide steps of each page's lifecycle: every hook records its event through AnalyticsTracker.
 */
public class LifecycleHelper {

    /**
     * Records the page's creation. With LayoutMode.NONE the content layout is left as it is.
     */
    public static void attachLayout(Activity activity, LinearLayout contentLayout, LayoutMode mode) {
        // Logged as create, which comes before the open event from AnalyticsTracker.start in the
        // order the tests expect.
        AnalyticsTracker.track(activity, "create");
    }

    public static void onStart(Activity activity) {
        AnalyticsTracker.track(activity, "start");
    }

    public static void onResume(Activity activity) {
        AnalyticsTracker.track(activity, "resume");
    }

    public static void onPause(Activity activity) {
        AnalyticsTracker.track(activity, "pause");
    }

    public static void onStop(Activity activity) {
        AnalyticsTracker.track(activity, "stop");
    }

    public static void onDestroy(Activity activity) {
        AnalyticsTracker.track(activity, "destroy");
    }

    public static void onBackPressed(Activity activity) {
        AnalyticsTracker.track(activity, "back");
    }
}
