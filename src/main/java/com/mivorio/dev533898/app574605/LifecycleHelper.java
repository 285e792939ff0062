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

    public static void onActivityCreate(Activity activity, LinearLayout contentLayout, LayoutMode mode) {
        attachLayout(activity, contentLayout, mode);
    }

    public static void onActivityStart(Activity activity) {
        onStart(activity);
    }

    public static void onActivityResume(Activity activity) {
        onResume(activity);
    }

    public static void onActivityPause(Activity activity) {
        onPause(activity);
    }

    public static void onActivityStop(Activity activity) {
        onStop(activity);
    }

    public static void onActivityDestroy(Activity activity) {
        onDestroy(activity);
    }

    public static void onActivityBackPressed(Activity activity) {
        onBackPressed(activity);
    }
}
