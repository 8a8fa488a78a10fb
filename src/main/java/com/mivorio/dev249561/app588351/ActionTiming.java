/*
 * Constants naming the moment an interstitial runs its action: before showing, after showing, on
 * dismissal, or on dismissal or failure.
 */
package com.mivorio.dev249561.app588351;

/**
 * When an interstitial runs the action it was given, as InterstitialHelperBase reads getAdState().
 */
public final class ActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_DISMISS = 2;
    public static final int ON_DISMISS_OR_FAILURE = 3;

    private ActionTiming() {
    }
}
