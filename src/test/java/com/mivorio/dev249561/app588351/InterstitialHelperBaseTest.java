/*
 * Plain JUnit test of InterstitialHelperBase's action timing. It uses a subclass whose ad state
 * and availability are set in its constructor and which counts each run of the action.
 */
package com.mivorio.dev249561.app588351;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class InterstitialHelperBaseTest {
    /** An ad network whose timing and availability the test sets. */
    private static final class Interstitial extends InterstitialHelperBase {
        int adState;
        boolean available;
        int runs;

        Interstitial(int adState, boolean available) {
            this.adState = adState;
            this.available = available;
        }

        boolean show() {
            // Each run of the action passed to showAd adds one to runs.
            return showAd(() -> runs++);
        }

        @Override
        protected int getAdState() {
            return adState;
        }

        @Override
        protected boolean isAvailable() {
            return available;
        }

        @Override
        protected boolean isLoaded() {
            return available;
        }

        @Override
        protected boolean isReady() {
            return available;
        }

        @Override
        protected void load() {
        }

        @Override
        protected boolean showInActivity(Activity activity) {
            return available;
        }
    }

    @Test
    public void actionRunsOnceAtTheMomentTheTimingNames() {
        Interstitial before = new Interstitial(ActionTiming.BEFORE_SHOW, true);
        assertTrue(before.show());
        // A dismissal after a before-show run does not run the action again.
        before.onAdDismissed();
        assertEquals(1, before.runs);

        Interstitial after = new Interstitial(ActionTiming.AFTER_SHOW, true);
        assertTrue(after.show());
        assertEquals(1, after.runs);

        // With no ad available the action runs at once, whatever the timing.
        Interstitial none = new Interstitial(ActionTiming.ON_DISMISS, false);
        assertFalse(none.show());
        assertEquals(1, none.runs);

        // ON_DISMISS ignores a failure and runs on the first dismissal only; the second dismissal
        // does not repeat it.
        Interstitial onDismiss = new Interstitial(ActionTiming.ON_DISMISS, true);
        onDismiss.show();
        onDismiss.onAdFailed();
        assertEquals(0, onDismiss.runs);
        onDismiss.onAdDismissed();
        onDismiss.onAdDismissed();
        assertEquals(1, onDismiss.runs);

        Interstitial orFailure = new Interstitial(ActionTiming.ON_DISMISS_OR_FAILURE, true);
        orFailure.show();
        // ON_DISMISS_OR_FAILURE runs on the failure, and the dismissal after it adds nothing.
        assertEquals(0, orFailure.runs);
        orFailure.onAdFailed();
        orFailure.onAdDismissed();
        assertEquals(1, orFailure.runs);
    }
}
