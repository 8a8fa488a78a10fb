// Stand-in for the ad network's configuration, an outside service that is not rebuilt here.
package com.mivorio.dev249561.app588351;

public final class AdConfig {
    private AdConfig() {
    }

    public enum BannerPlacement {
        CONTENT
    }
}
