// Stand-in for the ad network's banner, an outside service that is not rebuilt here: it shows no
// banner and leaves the ad layout empty.
package com.mivorio.dev249561.app588351;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {
    private AdBanner() {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.BannerPlacement placement) {
    }

    public static void onInterstitialFinished() {
    }
}
