/*
 * Robolectric test of where the package's launch intent leads. It asks the package manager for the
 * launch intent, loads the named class and starts it through setup. It then checks that the
 * activity is Custompage344065 and that its WebView loaded that page's index.html from the app
 * assets.
 */
package com.mivorio.dev533898.app574605;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensTheFirstPage() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivorio.dev533898.app574605");
        // asSubclass throws ClassCastException if the launcher class is not an Activity, which
        // fails the test early.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(Custompage344065.class, activity.getClass());
        WebView webView = (WebView) activity.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/Custompage344065/index.html", shadowOf(webView).getLastLoadedUrl());
    }
}
