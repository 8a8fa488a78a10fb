/*
 * Base class for interstitial ad helpers that runs one callback per showAd call. Subclasses supply
 * the timing through getAdState, which is compared with ActionTiming constants: before showing,
 * after showing, on dismissal, or on dismissal or failure. Subclasses report the outcome through
 * onAdDismissed and onAdFailed. The static fields hold audio-playback state shared by all helpers
 * and updated by AudioServiceReceiver.
 */
package com.mivorio.dev249561.app588351;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    boolean adsEnabled = true;
    private Runnable pendingAction;
    static Context appContext;

    static LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioServiceReceiver;
    static boolean isPlaybackPaused;
    static AudioItem pendingAudioItem;

    /**
     * On a Paused playback broadcast while isPlaybackPaused is true, stores the intent's
     * parcelable item in pendingAudioItem and clears the flag. Other states are ignored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    switch (AudioPlayerService.PlaybackState.valueOf(intent.getStringExtra(""))) {
                        case Paused:
                            if (InterstitialHelperBase.isPlaybackPaused) {
                                InterstitialHelperBase.pendingAudioItem = intent.getParcelableExtra("");
                                InterstitialHelperBase.isPlaybackPaused = false;
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }

    protected abstract int getAdState();

    protected abstract boolean isAvailable();

    protected abstract boolean isLoaded();

    protected abstract boolean isReady();

    protected abstract void load();

    protected abstract boolean showInActivity(Activity activity);

    /**
     * showAd does not call showInActivity itself; it only stores the callback and returns
     * isAvailable. With BEFORE_SHOW and an unavailable ad, the action runs once, because the first
     * run clears it. In that case onInterstitialFinished is called twice.
     */
    public final boolean showAd(Runnable onDismissedAction) {
        this.pendingAction = onDismissedAction;
        if (getAdState() == ActionTiming.BEFORE_SHOW) {
            runPendingAction();
            AdBanner.onInterstitialFinished();
        }
        boolean available = isAvailable();
        if (!available || getAdState() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdBanner.onInterstitialFinished();
        }
        return available;
    }

    /**
     * Clearing after the run means a later dismissal or failure cannot run the same action again.
     */
    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    protected final void onAdDismissed() {
        // With BEFORE_SHOW or AFTER_SHOW the action has already run. Only the two dismissal
        // timings run it here.
        if (getAdState() == ActionTiming.ON_DISMISS || getAdState() == ActionTiming.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdBanner.onInterstitialFinished();
    }

    protected final void onAdFailed() {
        // Only ON_DISMISS_OR_FAILURE runs the action on failure. Under ON_DISMISS it stays pending
        // until a later showAd replaces it.
        if (getAdState() == ActionTiming.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdBanner.onInterstitialFinished();
    }

    public String getHelperId() {
        return "developer_forgot_about_this_one";
    }
}
