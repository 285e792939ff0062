/*
 * WebView download listener that downloads nothing itself. It sends a VIEW intent for the URL from
 * the owning activity, and ignores the user agent, disposition, MIME type and length.
 */
package com.mivorio.dev533898.app574605;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download's URL from a page's WebView to a viewer.
 */
public class PageDownloadListener implements DownloadListener {
    private final Activity page;

    PageDownloadListener(Activity page) {
        this.page = page;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
