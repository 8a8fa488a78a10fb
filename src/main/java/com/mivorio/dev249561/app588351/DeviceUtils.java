/*
 * Checks a platform bool resource to tell whether the device has a wallpaper service.
 */
package com.mivorio.dev249561.app588351;

import android.content.res.Resources;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * True where the system is built without a wallpaper service, so apps can't set the wallpaper.
     */
    public static boolean isWallpaperUnsupported() {
        Resources system = Resources.getSystem();
        // getIdentifier gives 0 when the platform has no such resource, and the service is then
        // taken to be present.
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        return id != 0 && !system.getBoolean(id);
    }
}
