// Stand-in for the analytics service, an outside service that is not rebuilt here: events are
// dropped.
package com.mivorio.dev249561.app588351;

public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    public static void trackEvent(String category, String action) {
    }

    public static void trackEvent(String category, String action, String label) {
    }
}
