// Stand-in for the analytics service, an outside service that is not rebuilt here: it records
// nothing.
package com.mivorio.dev249561.app588351;

import android.content.Context;

public final class StatsTracker {
    private static final StatsTracker instance = new StatsTracker();

    private StatsTracker() {
    }

    public static StatsTracker getInstance(Context context) {
        return instance;
    }
}
