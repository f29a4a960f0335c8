// Stand-in for the maker's common library resource helper (ResourceUtils): looks a resource up by name.
package com.evrebex.android.common.util;

import android.content.Context;

public class ResourceUtils {
    /** Id of the resource {@code name} of {@code type} in the context's package, or 0 when there is none. */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
