/*
 * Turns a dotted "R.type.name" string into a resource id of the running app by asking its
 * Resources for that name and type in the context's own package.
 */
package com.renvanex.miad.common;

import android.content.Context;

/**
 * Looks up the app's resources by name at run time, so the library needs no R class of its own.
 */
public class ResourceManger {

    /**
     * Turns a name such as "R.layout.activity_mi_splashad" or "R.id.mi_splash_ad_container" into
     * the app's resource id, or 0 when there is no such resource.
     */
    public static int getId(Context context, String name) {
        // The split is on literal dots, so "R.id.mi_splash_ad_container" gives [R, id,
        // mi_splash_ad_container]; the first part is never checked, and a name with fewer than
        // three parts makes parts[2] throw ArrayIndexOutOfBoundsException.
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
