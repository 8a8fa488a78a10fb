/*
 * Abstract base activity: onCreate applies the theme, and initActivity, called by subclasses,
 * builds the layout, the optional toolbar and the title from the abstract hooks.
 */
package com.mivorio.dev249561.app588351;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. The theme is applied before the window is made, so a subclass can
 * swap it by overriding getThemeResId.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Feature flags are bool resources named after the flag. A flag with no resource is off.
     */
    public static class FeatureFlags {
        public boolean isEnabled(Context context, String name) {
            // getIdentifier returns 0 when the app's package has no bool of that name, and that
            // reads as off.
            int id = context.getResources().getIdentifier(name, "bool", context.getPackageName());
            return id != 0 && context.getResources().getBoolean(id);
        }
    }

    public abstract String[] getActivityClassNames();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowInterstitial();

    protected abstract void setupLayout();

    protected abstract boolean isToolbarVisible();

    /**
     * Public because it overrides the framework's own getThemeResId.
     */
    public int getThemeResId() {
        return ConfigHelper.getThemeResId(this);
    }

    public void loadBannerAd() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because the appcompat base reads the theme while it
        // sets up the window.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    protected void initActivity() {
        // setupLayout has to inflate a layout holding R.id.toolbar, because the toolbar is looked
        // up right after it when isToolbarVisible is true.
        setupLayout();
        if (isToolbarVisible()) {
            setSupportActionBar(findViewById(R.id.toolbar));
        }
        setTitle(getActivityTitle());
    }
}
