/*
 * Static helpers that each page calls to set up its action bar and its common menu. A page first
 * hands its navigation list to setupActionBar, which stores it in the static pages array shared by
 * all pages. setupNavigation then reads that array, so it must run after setupActionBar, or it
 * sees another page's list or an empty one. In list mode, each title is the target activity's
 * registered label. Choosing an entry starts that activity by a class name built from the package
 * name. The menu helpers are called from each page's own menu callbacks.
 */
package com.mivorio.dev533898.app574605;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Arrays;

/**
 * The pages' common action bar: list navigation between the pages, and the common menu.
 */
public class ActionBarHelper {

    /** The page activities of the bar's list, as the pages hand them to setupActionBar. */
    private static String[] pages = new String[0];

    /**
     * The app's navigation mode, from the integer resource navigation_mode.
     */
    public static int getNavigationMode(Context context) {
        return context.getResources().getInteger(R.integer.navigation_mode);
    }

    /**
     * Sets whether home shows as Up and keeps the list for the next setupNavigation call. The
     * array reference is stored in a static field, so the last caller's list replaces any earlier
     * one.
     */
    public static void setupActionBar(ActionBar actionBar, boolean homeAsUp, String[] list) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
        pages = list;
    }

    /**
     * Puts the bar in the mode. In list mode the list shows each page's title with the activity's
     * own page selected, and choosing another page starts it from the activity.
     */
    public static void setupNavigation(final Activity activity, final ActionBar actionBar, int mode) {
        actionBar.setNavigationMode(mode);
        if (mode != ActionBar.NAVIGATION_MODE_LIST) {
            return;
        }
        // The list is captured here so that a later setupActionBar call by another page does not
        // change this listener's targets. indexOf compares the simple class name with each entry,
        // so entries must be bare class names such as Custompage344065. When nothing matches,
        // current is -1 and every selection counts as another page.
        final String[] targets = pages;
        final int current = Arrays.asList(targets).indexOf(activity.getClass().getSimpleName());
        PackageManager packageManager = activity.getPackageManager();
        String[] titles = new String[targets.length];
        for (int i = 0; i < targets.length; i++) {
            try {
                // Each entry is resolved to package name plus entry, so page classes must sit
                // directly in the app's package.
                titles[i] = packageManager.getActivityInfo(
                        new ComponentName(activity, pageClass(activity, targets[i])), 0)
                        .loadLabel(packageManager).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // An entry with no registered activity shows its raw name instead of failing the
                // whole list.
                titles[i] = targets[i];
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(actionBar.getThemedContext(),
                R.layout.sherlock_spinner_item, titles);
        adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
        actionBar.setListNavigationCallbacks(adapter, new ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int position, long itemId) {
                // The bar also reports the current page by itself; only another page is started, and
                // the current page stays selected.
                if (position != current) {
                    activity.startActivity(
                            new Intent().setClassName(activity, pageClass(activity, targets[position])));
                    // Selecting current again right after starting the other page keeps this
                    // page's entry shown in the bar when the user comes back.
                    actionBar.setSelectedNavigationItem(current);
                }
                return true;
            }
        });
        // This runs after the listener is installed, so any callback it causes has position equal
        // to current and starts nothing.
        actionBar.setSelectedNavigationItem(current);
    }

    /**
     * For example, with package com.mivorio.dev533898.app574605 and entry Custompage344076, this
     * returns com.mivorio.dev533898.app574605.Custompage344076.
     */
    private static String pageClass(Context context, String page) {
        return context.getPackageName() + "." + page;
    }

    /**
     * Reapplies the mode, as each page does when it becomes visible.
     */
    public static void updateNavigation(ActionBar actionBar, int mode) {
        // The null check lets a page call this even when it has no action bar.
        if (actionBar != null) {
            actionBar.setNavigationMode(mode);
        }
    }

    /**
     * Adds the common menu items to a page's menu.
     */
    public static void setupOptionsMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.common_options_menu, menu);
    }

    /**
     * Shows dialog 0 for About. Any other item is left to the page, which hands it to super.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.about) {
            // The framework passes id 0 to the activity's onCreateDialog, so that method must
            // build the DialogFactory dialog for this id.
            activity.showDialog(0);
            return true;
        }
        return false;
    }
}
