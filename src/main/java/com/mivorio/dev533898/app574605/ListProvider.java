/*
 * Looks up a string array by its resource name at run time rather than by a compiled id.
 */
package com.mivorio.dev533898.app574605;

import android.content.Context;

/**
 * Gives the lists that the app keeps as string-array resources, by their resource name.
 */
public class ListProvider {

    /**
     * The string-array resource that the name points to, such as "list", the page activities that
     * the action bar navigates between.
     */
    public String[] getList(Context context, String name) {
        // getIdentifier returns 0 when no array of that name exists in the app's package, and
        // getStringArray then throws Resources.NotFoundException.
        int id = context.getResources().getIdentifier(name, "array", context.getPackageName());
        return context.getResources().getStringArray(id);
    }
}
