/*
 * Starts activities, first handing the start to a shared interstitial helper when the current
 * screen asks for interstitials.
 */
package com.mivorio.dev249561.app588351;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    /**
     * One helper for the whole process, shared by every navigation.
     */
    private static final InterstitialHelperBase interstitialHelper = new InterstitialHelper();

    private Navigator() {
    }

    /**
     * Starts the intent, through the interstitial helper where the screen shows interstitials.
     */
    public static void navigate(final Activity activity, final Intent intent) {
        if (activity instanceof MivorioActivity && ((MivorioActivity) activity).shouldShowInterstitial()) {
            boolean adAvailable = interstitialHelper.showAd(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                }
            });
            // showAd returns false when no ad is available, and InterstitialHelperBaseTest expects
            // the action to have run already in that case, so only an available ad is shown.
            if (adAvailable) {
                interstitialHelper.showInActivity(activity);
            }
        } else {
            activity.startActivity(intent);
        }
    }
}
