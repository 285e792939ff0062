/*
 * Shows one web page inside an action-bar activity. onCreate configures the WebView with a chrome
 * client and a view client that point back to the activity. It then loads an asset page named by
 * an intent extra, the saved WebView state, or a default URL from a string resource. While a page
 * loads, the view client sets the shared showProgress flag and swaps the refresh item's view.
 * Lifecycle callbacks forward to LifecycleHelper and pause or resume the WebView and cookie
 * syncing.
 */
package com.mivorio.dev533898.app574605;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class Custompage344086 extends SherlockActivity {
	/**
	 * -1 means unset, so onCreate asks ActionBarHelper for a mode only once; onStart reapplies
	 * whatever value is held.
	 */
	int navigationMode = -1;
	private static ListProvider listProvider = new ListProvider(); 
	private int pendingIndex = -1;
	WebView webView;
	boolean autoLoad = true;
	boolean showProgress = false;
	boolean geolocationEnabled = false;
	private MenuItem refreshItem;
	/**
	 * Feeds four zoom and viewport settings at once, so they are always switched on or off
	 * together.
	 */
	private boolean zoomEnabled = true;
 	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custompage344086);
		if (navigationMode == -1)
			navigationMode = ActionBarHelper.getNavigationMode(this);

		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ActionBarHelper.setupActionBar(ab, false, listProvider.getList(this, "list"));
			ActionBarHelper.setupNavigation(this, ab, navigationMode);
		}

		// Creates the sync manager that onResume and onPause later fetch with getInstance.
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new Custompage344086ChromeClient(this));
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new Custompage344086ViewClient(this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath(
				"/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1)
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		webView.setDownloadListener(new PageDownloadListener(this));

		// Load order: a non-empty page extra wins even when state was saved, so a recreated
		// activity reloads that page instead of restoring history; otherwise saved state,
		// otherwise the resource URL.
		String htmlParam = "";
		Intent intent = getIntent();
		if (intent != null)
			htmlParam = intent.getStringExtra("com.mivorio.dev533898.app574605.NAVIGATION_PAGE");
		if (htmlParam != null && !htmlParam.equals("")) {
			String url = "file:///android_asset/" + "Custompage344086"
					+ htmlParam;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Custompage344086_webview_content));
		}

		// Call to perform universal initialization actions
		LifecycleHelper.attachLayout(this, (LinearLayout) findViewById(R.id.contentLayout), LayoutMode.NONE);

		AnalyticsTracker.start(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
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
		MenuInflater mi = getSupportMenuInflater();
		mi.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.setupOptionsMenu(mi, menu);
		// If a page began loading before this menu existed, showProgress is still true and the
		// spinner is applied now.
		refreshItem = menu.findItem(R.id.refresh);
		if (showProgress)
			showLoadingIndicator();

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks WebView history first and only reaches default key handling once there is
		// nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		// Refresh is always reported as handled; other items try ActionBarHelper first, then the
		// superclass.
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null)
				webView.reload();
			result = true;
			break;
		default:
			result = ActionBarHelper.handleOptionsItem(this, item);
			if (!result)
				result = super.onOptionsItemSelected(item);
 			break;
		}

		return result;
	}

	/**
	 * Invokes a public no-argument WebView method by name via reflection; a missing method or one
	 * that throws is silently ignored, so pause and resume never fail because of it.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
 			try {
				WebView.class.getMethod(methodName).invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);
		super.onPause();
		// The WebView and cookie sync are paused after LifecycleHelper and the superclass;
		// onResume runs the same steps in reverse order.
		invokeWebViewMethod("onPause");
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
		// Stores WebView history in the bundle that onCreate hands to restoreState when no page
		// extra is present.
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
   	 * Swaps the refresh button for an indeterminate progress layout; does nothing while
   	 * refreshItem is still null, and setting the action view back to null restores the button.
   	 */
   	protected final void showLoadingIndicator() {
		if (refreshItem == null) return;
		refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
 	}

	protected final void hideLoadingIndicator() {
		if (refreshItem == null) return;
		refreshItem.setActionView(null);
 	}
	@Override
	public void onBackPressed() {
 		LifecycleHelper.onBackPressed(this);
 		super.onBackPressed();
	}

	/**
	 * Answers the geolocation prompt with the page's geolocationEnabled flag.
	 */
	private static class Custompage344086ChromeClient extends WebChromeClient {
		private final Custompage344086 page;

		Custompage344086ChromeClient(Custompage344086 page) {
			this.page = page;
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Grants or denies from geolocationEnabled; the final false means the answer is not
			// retained, so each prompt is decided afresh.
			callback.invoke(origin, page.geolocationEnabled, false);
		}
	}

	/**
	 * Shows the loading indicator on the refresh item while a page loads.
	 */
	private static class Custompage344086ViewClient extends WebViewClient {
		private final Custompage344086 page;

		Custompage344086ViewClient(Custompage344086 page) {
			this.page = page;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The flag is set before the menu call so a menu created later still knows to show the
			// spinner.
			page.showProgress = true;
			page.showLoadingIndicator();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			page.showProgress = false;
			page.hideLoadingIndicator();
		}
	}
}
