/*
 * Builds a new About alert each call, with the app name as title, the about text as message and an
 * OK button with no listener.
 */
package com.mivorio.dev533898.app574605;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Builds the pages' dialog 0, the About dialog.
 */
public class DialogFactory {

    public static Dialog createDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
