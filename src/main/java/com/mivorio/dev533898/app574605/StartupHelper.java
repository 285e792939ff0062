package com.mivorio.dev533898.app574605;

import android.app.Activity;

public class StartupHelper {

    public static void run(Activity activity) {
        AnalyticsTracker.start(activity);
    }
}
