/*
 * Reads the theme resource set on the manifest's application element.
 */
package com.mivorio.dev249561.app588351;

import android.content.Context;

public final class ConfigHelper {
    private ConfigHelper() {
    }

    /**
     * The theme configured for the application in the manifest.
     */
    public static int getThemeResId(Context context) {
        // Zero when the manifest sets no theme on the application element.
        return context.getApplicationInfo().theme;
    }
}
