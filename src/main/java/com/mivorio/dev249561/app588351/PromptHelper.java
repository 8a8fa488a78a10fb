/*
 * Three fixed answers, plus a toast, used when a photo is handed to the system as a picture.
 */
package com.mivorio.dev249561.app588351;

import android.app.Activity;
import android.widget.Toast;

/**
 * How a photo is handed to the system for use as a picture.
 */
public final class PromptHelper {
    private PromptHelper() {
    }

    /**
     * Below API level 9 the wallpaper is set directly rather than through the ATTACH_DATA chooser.
     */
    public static boolean canUseSetAsChooser() {
        // Returns false on every call, whatever the device.
        return false;
    }

    /**
     * When no app takes the chooser, the wallpaper is set directly instead of prompting.
     */
    public static boolean isPromptRequired() {
        // Also false on every call.
        return false;
    }

    /**
     * Tells the user that no app could take the photo.
     */
    public static void showPrompt(Activity activity) {
        // A long toast with the failed_to_set_wallpaper string.
        Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
}
