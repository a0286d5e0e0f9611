package app.widget;

import android.content.res.Resources;

// Utility for appending a resource string looked up by name
public final class ResourceStringAppender {
    /**
     * getIdentifier returns 0 for an unknown name, and getString(0) then throws
     * Resources.NotFoundException.
     */
    public static void appendResourceString(Resources resources, String key, String type, String packageName, StringBuilder output) {
        output.append(resources.getString(resources.getIdentifier(key, type, packageName)));
    }
}
