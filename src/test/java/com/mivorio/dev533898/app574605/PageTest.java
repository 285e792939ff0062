/*
 * Parameterized Robolectric tests that put each page activity in PAGES through the same checks:
 * content loading, restore after recreation, refresh, back handling and refresh-item progress;
 * downloads, the geolocation prompt, bar navigation, the About dialog and the lifecycle log. Each
 * test builds a fresh activity, through open or an ActivityController, and reads results from
 * Robolectric shadows. Most tests idle the main looper so that posted work runs before they
 * assert. Expected titles and indexes follow the order of PAGES, and each asset path follows the
 * class's simple name.
 */
package com.mivorio.dev533898.app574605;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Each job of a page, run through every page activity of both styles.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PageTest {

    /**
     * Order matters, because positions in this list are used as bar navigation indexes and must
     * match the expected title order.
     */
    static final List<Class<? extends SherlockActivity>> PAGES = Arrays.asList(
            Custompage344065.class, Custompage344076.class, Custompage344082.class, Custompage344084.class,
            Custompage344086.class, Custompage344087.class, Custompage344092.class, Custompage344093.class);

    /**
     * The {0} pattern labels each run with its page class.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> pages() {
        List<Object[]> pages = new ArrayList<Object[]>();
        for (Class<? extends SherlockActivity> page : PAGES) {
            pages.add(new Object[] {page});
        }
        return pages;
    }

    private final Class<? extends SherlockActivity> page;
    private final String asset;

    public PageTest(Class<? extends SherlockActivity> page) {
        this.page = page;
        this.asset = "file:///android_asset/" + page.getSimpleName();
    }

    /**
     * Adds the navigation extra only when it is non-null, so open(null) covers the no-extra case.
     * It then idles the main looper so work posted during startup has run.
     */
    private SherlockActivity open(String navigationPage) {
        Intent intent = new Intent();
        if (navigationPage != null) {
            intent.putExtra("com.mivorio.dev533898.app574605.NAVIGATION_PAGE", navigationPage);
        }
        SherlockActivity activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static WebView webView(SherlockActivity activity) {
        return (WebView) activity.findViewById(R.id.webView1);
    }

    private static ShadowWebView shadowWebView(SherlockActivity activity) {
        return shadowOf(webView(activity));
    }

    /** The WebView's history as after loading its own page, then the given one. */
    private void visit(SherlockActivity activity, String navigationPage) {
        // Entries are pushed straight into the shadow's history, so the page has an entry to go
        // back to without loading anything.
        shadowWebView(activity).pushEntryToHistory(asset + "/index.html");
        shadowWebView(activity).pushEntryToHistory(asset + navigationPage);
    }

    private static boolean refreshShowsProgress(SherlockActivity activity) {
        // Idles first so that any pending menu rebuild has run. A ProgressBar found under the
        // refresh id means the item is showing loading.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getWindow().getDecorView().findViewById(R.id.refresh) instanceof ProgressBar;
    }

    private static void pressBack(SherlockActivity activity) {
        // Sends both down and up so the activity's key handling sees a whole press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Depth-first search of the view tree that returns the first Spinner, or null if there is
     * none. It is used to reach the bar's list.
     */
    private static Spinner findSpinner(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Spinner spinner = findSpinner(((ViewGroup) view).getChildAt(i));
                if (spinner != null) {
                    return spinner;
                }
            }
        }
        return null;
    }

    @Test
    public void loadsItsOwnContent() {
        assertEquals(asset + "/index.html", shadowWebView(open(null)).getLastLoadedUrl());
    }

    @Test
    public void navigationPageExtraChoosesThePage() {
        // A non-empty extra is appended to the asset base, while an empty one falls back to
        // index.html.
        assertEquals(asset + "/b.html", shadowWebView(open("/b.html")).getLastLoadedUrl());
        assertEquals(asset + "/index.html", shadowWebView(open("")).getLastLoadedUrl());
    }

    @Test
    public void recreatedPageRestoresItsWebView() {
        // Built through a controller rather than open, so that the state can be saved from this
        // same activity.
        ActivityController<? extends SherlockActivity> first = Robolectric.buildActivity(page).setup();
        visit(first.get(), "/b.html");
        Bundle state = new Bundle();
        first.saveInstanceState(state);
        // Confirms that view hierarchy state was written before the restore is tested.
        assertTrue(state.containsKey("android:viewHierarchyState"));

        // Restoring from the saved bundle must bring back the last visited URL, /b.html, not
        // index.html.
        SherlockActivity again = Robolectric.buildActivity(page).setup(state).get();
        assertEquals(asset + "/b.html", shadowWebView(again).getLastLoadedUrl());
        assertEquals(asset + "/b.html", webView(again).getUrl());
    }

    @Test
    public void refreshReloads() {
        SherlockActivity activity = open(null);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        // One click must give exactly one reload.
        assertEquals(1, shadowWebView(activity).getReloadInvocations());
    }

    @Test
    public void backWalksTheHistoryThenLeaves() {
        SherlockActivity activity = open(null);
        visit(activity, "/b.html");
        // The first press steps the WebView back one entry and keeps the activity open. The second
        // press finds no earlier entry and finishes the activity.
        pressBack(activity);
        assertEquals(1, shadowWebView(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingShowsProgressOnTheRefreshItem() {
        SherlockActivity activity = open(null);
        WebView webView = webView(activity);
        // Calls the page's WebViewClient directly to simulate a load starting and then finishing.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, asset + "/b.html", null);
        assertTrue(refreshShowsProgress(activity));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, asset + "/b.html");
        assertFalse(refreshShowsProgress(activity));
    }

    @Test
    public void menuBuiltDuringALoadShowsProgress() {
        SherlockActivity activity = open(null);
        WebView webView = webView(activity);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, asset + "/b.html", null);
        // Rebuilding the menu during a load must still show progress, so the loading state has to
        // outlive the old menu item.
        activity.supportInvalidateOptionsMenu();
        assertTrue(refreshShowsProgress(activity));
    }

    @Test
    public void downloadOpensAViewer() {
        SherlockActivity activity = open(null);
        shadowWebView(activity).getDownloadListener()
                .onDownloadStart("http://localhost/file.pdf", "agent", "attachment", "application/pdf", 10);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://localhost/file.pdf", viewer.getDataString());
    }

    @Test
    public void geolocationPromptFollowsTheFlag() throws Exception {
        SherlockActivity activity = open(null);
        final List<Object> answers = new ArrayList<Object>();
        // Records the origin, allow and retain arguments of each prompt, in order.
        android.webkit.GeolocationPermissions.Callback callback = (origin, allow, retain) -> {
            answers.add(origin);
            answers.add(allow);
            answers.add(retain);
        };
        shadowWebView(activity).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost", callback);
        // Sets the page's geolocationEnabled field by reflection between the two prompts. The
        // expected list says the first answer denies and the second allows, and neither retains.
        page.getDeclaredField("geolocationEnabled").setBoolean(activity, true);
        shadowWebView(activity).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost", callback);
        assertEquals(Arrays.<Object>asList("http://localhost", false, false, "http://localhost", true, false), answers);
    }

    @Test
    public void barListsThePagesWithThisOneSelected() {
        SherlockActivity activity = open(null);
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, actionBar.getNavigationMode());
        // The selected index is the page's position in PAGES, so the bar's list must follow the
        // order of PAGES.
        assertEquals(PAGES.indexOf(page), actionBar.getSelectedNavigationIndex());
        Spinner spinner = findSpinner(activity.getWindow().getDecorView());
        List<Object> titles = new ArrayList<Object>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            titles.add(spinner.getAdapter().getItem(i));
        }
        // The titles are the activities' labels, Page 1 through Page 8 in the order of PAGES.
        assertEquals(Arrays.asList("Page 1", "Page 2", "Page 3", "Page 4", "Page 5", "Page 6", "Page 7", "Page 8"),
                titles);
    }

    @Test
    public void choosingAnotherPageStartsIt() {
        SherlockActivity activity = open(null);
        // Picks the page three places ahead, wrapping around; for example, index 6 of 8 gives
        // (6+3)%8 = 1. With 8 pages this is never the current one.
        int other = (PAGES.indexOf(page) + 3) % PAGES.size();
        activity.getSupportActionBar().setSelectedNavigationItem(other);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PAGES.get(other).getName(), started.getComponent().getClassName());
        // Only one activity may start, and afterwards the bar's selection must be back on this
        // page.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(PAGES.indexOf(page), activity.getSupportActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void choosingThisPageStartsNothing() {
        SherlockActivity activity = open(null);
        // Selecting the current index must start nothing, because the listener skips position
        // equal to current.
        activity.getSupportActionBar().setSelectedNavigationItem(PAGES.indexOf(page));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openingAPageStartsNoOther() {
        // Checks that the bar's own initial selection during setup does not start another page.
        assertNull(shadowOf(open(null)).getNextStartedActivity());
    }

    @Test
    public void aboutOpensTheAboutDialog() {
        SherlockActivity activity = open(null);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.about_text), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void unhandledItemGoesToSuper() {
        // contentLayout is not a common menu item, so the click is not handled and returns false.
        assertFalse(shadowOf(open(null)).clickMenuItem(R.id.contentLayout));
    }

    @Test
    public void lifecycleIsRecordedInOrder() {
        ActivityController<? extends SherlockActivity> controller = Robolectric.buildActivity(page).setup();
        // onBackPressed is called directly while the page is resumed, so back is logged between
        // resume and pause.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        List<String> records = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AnalyticsTracker.TAG)) {
            records.add(item.msg);
        }
        String name = page.getSimpleName() + " ";
        // create from attachLayout comes before open from AnalyticsTracker.start, followed by the
        // framework callbacks in order.
        assertEquals(Arrays.asList(name + "create", name + "open", name + "start", name + "resume", name + "back",
                name + "pause", name + "stop", name + "destroy"), records);
        // After the whole lifecycle, the content layout must still hold exactly one child, the
        // WebView.
        LinearLayout content = (LinearLayout) controller.get().findViewById(R.id.contentLayout);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof WebView);
    }
}
