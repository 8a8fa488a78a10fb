// Stand-in for the ad network's interstitial, an outside service that is not rebuilt here: no ad is
// ever available, so showAd runs the action at once.
package com.mivorio.dev249561.app588351;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected int getAdState() {
        return ActionTiming.AFTER_SHOW;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected boolean showInActivity(Activity activity) {
        return false;
    }
}
