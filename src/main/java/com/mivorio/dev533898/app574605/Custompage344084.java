/*
 * Displays one WebView page inside a Sherlock action bar activity. It loads an asset chosen by an
 * intent extra, restores history saved before recreation, or loads a default URL from a string
 * resource. Lifecycle callbacks are relayed to LifecycleHelper and ActionBarHelper, and pause and
 * resume also pause the WebView and cookie syncing. Two static nested clients refer back to the
 * activity: one answers location prompts from its flag, and the other switches the refresh spinner
 * on and off. The spinner cannot appear before onCreateOptionsMenu, so showProgressOnMenu carries
 * the loading state until then.
 */
package com.mivorio.dev533898.app574605;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage344084 extends SherlockActivity {
    
    /**
     * The value -1 stands for "no mode chosen"; onCreate fetches one from ActionBarHelper, and
     * onStart reapplies it each time.
     */
    int navigationMode = -1;
    private int cachedIndex = -1;
    
    // Page Properties
    boolean overviewEnabled = true;
    /**
     * This is true during a page load, so a menu created mid-load shows the spinner from the
     * start.
     */
    boolean showProgressOnMenu = false;
    /**
     * When this is false, geolocation is not turned on in the settings and the chrome client
     * denies every prompt.
     */
    boolean geolocationEnabled = false;

    // Content Elements
    WebView webView;

    // Obtain an instance of a ListProvider
    private static ListProvider listProvider = new ListProvider();
    
    // Obtain a reference to the refresh item for the ActionBar
    private MenuItem refreshItem;

    // These properties configure the WebView widget
    private boolean zoomEnabled = true;

    // Use reflection to perform the pause and resume method calls
    private void invokeWebViewMethod(String method) {
        // Calls a public no-argument WebView method looked up by name, so nothing happens on
        // platforms whose WebView lacks it. Every reflection failure, including an exception
        // thrown by the method itself, is ignored. The call is skipped while webView is still
        // null.
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(method);
                m.invoke(webView);
            } catch (NoSuchMethodException e) { } // Ignore
            catch (IllegalAccessException e) { } // Ignore
            catch (InvocationTargetException e) { } // Ignore
        }
    }
    
    /**
     * Until onCreateOptionsMenu assigns refreshItem this does nothing, and the spinner state waits
     * in showProgressOnMenu.
     */
    protected final void showProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    /**
     * Removing the action view shows the plain refresh item again; this does nothing before the
     * menu exists.
     */
    protected final void hideProgress() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
    }
    
    @Override
    public void onBackPressed() {
        LifecycleHelper.onBackPressed(this);
        super.onBackPressed();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custompage344084);
        
        // The lookup only happens for the -1 sentinel; any other value already set is kept.
        if (navigationMode == -1) {
            navigationMode = ActionBarHelper.getNavigationMode(this);
        }
        
        // Create a reference to the ActionBar and choose the navigation type
        ActionBar actionBar = getSupportActionBar();
        
        // With no action bar, the list and navigation setup are skipped and the WebView setup
        // continues.
        if (actionBar != null) {
            // Configure the ActionBar
            ActionBarHelper.setupActionBar(actionBar, false, listProvider.getList(this, "list"));
            
            // Configure Navigation Mode
            ActionBarHelper.setupNavigation(this, actionBar, navigationMode);
        }
        
        // Set up cookie syncing
        CookieSyncManager.createInstance(this);

        // Configure the WebView
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient344084(this));
        // geolocationEnabled governs both this setting and the chrome client's answer to prompts.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageViewClient344084(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // Databases are stored in the app's private databases folder, whose path is built from the
        // package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true); 
        // setPluginState exists only from API 8, so it runs only when SDK_INT is above ECLAIR_MR1
        // (API 7).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // zoomEnabled sets all four options at once, so disabling zoom also disables the wide
        // viewport and overview layout.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        // Configure the file download listener
        webView.setDownloadListener(new PageDownloadListener(this));

        // Default to an empty parameter
        String param = "";
        
        // Obtain the Parameter from the intent
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields null, which the next check treats the same as an empty
            // string.
            param = intent.getStringExtra("com.mivorio.dev533898.app574605.NAVIGATION_PAGE");
        }

        if (param != null && !param.equals("")) {
            // Load content using the parameter
            String dest = "file:///android_asset/" + "Custompage" + "344084" + param;
            webView.loadUrl (dest);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            // On a fresh launch without a page extra, the default URL is read from a string
            // resource.
            String dest = getString(R.string.Custompage344084_webview_content);
            webView.loadUrl(dest);
        }
        
        // Configure the layout
        LifecycleHelper.attachLayout(this, (LinearLayout) findViewById(R.id.contentLayout), LayoutMode.NONE);

        AnalyticsTracker.start(this);
    }
    
    @Override    
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        // Id 0 is built by DialogFactory; every other id goes to the superclass, which returns
        // null for ids it does not recognise.
        switch (id) {
            case 0:
                dialog = DialogFactory.createDialog(this);
                break;
                
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu resource
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // Let the ActionBar helper adjust the menu
        ActionBarHelper.setupOptionsMenu(inflater, menu);

        // Obtain a reference to the refresh item in the menu
        refreshItem = menu.findItem(R.id.refresh);
        
        // Determine if progress should be shown
        if (showProgressOnMenu) {
            // Puts the spinner back when the menu is created while a load is already in progress.
            showProgress();
        }

        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected void onDestroy() {
        LifecycleHelper.onDestroy(this);
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        // Back walks through the WebView history first and only reaches the default handling when
        // none is left; other keys always go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handled starts as true, so refresh is reported as consumed even if there is no WebView
        // to reload.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.refresh:
                // Refresh the WebView
                if (webView != null) {
                    webView.reload();
                }
                break;
                
            default:
                // Let the ActionBar helper handle the item first
                if (!ActionBarHelper.handleOptionsItem(this, item)) {
                    // No result was discovered, send it on to the super class
                    handled = super.onOptionsItemSelected(item);
                }
                break;
        }

        return handled;
    }
    
    @Override
    protected void onPause() {
        // The helper is called before the superclass pause, then the WebView and cookie sync are
        // paused; onResume does the same steps in reverse.
        LifecycleHelper.onPause(this);
        super.onPause();
        invokeWebViewMethod("onPause");
        // getInstance only works after the createInstance call made in onCreate.
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        LifecycleHelper.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView history into the bundle that onCreate restores when there is no page
        // extra.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleHelper.onStart(this);
        ActionBarHelper.updateNavigation(getSupportActionBar(), navigationMode);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleHelper.onStop(this);
    }

    /**
     * Answers the geolocation prompt with the page's geolocationEnabled flag.
     */
    private static class PageChromeClient344084 extends WebChromeClient {
        private final Custompage344084 page;

        PageChromeClient344084(Custompage344084 page) {
            this.page = page;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // retain is false, so the answer is not kept and the prompt can appear again.
            callback.invoke(origin, page.geolocationEnabled, false);
        }
    }

    /**
     * Shows progress on the refresh item while a page loads.
     */
    private static class PageViewClient344084 extends WebViewClient {
        private final Custompage344084 page;

        PageViewClient344084(Custompage344084 page) {
            this.page = page;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The flag is raised before the spinner is shown, so a menu created later in this load
            // still gets it.
            page.showProgressOnMenu = true;
            page.showProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clearing the flag keeps a menu rebuilt after loading from showing the spinner again.
            page.showProgressOnMenu = false;
            page.hideProgress();
        }
    }
}
