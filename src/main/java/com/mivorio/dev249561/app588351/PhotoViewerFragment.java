/*
 * Builds one photo page from its argument bundle. newInstance writes the path, title, caption and
 * caption flag into the bundle, and onCreateView reads them back to load the photo, fill in the
 * text and set the caption visibility. The analytics tracker is held in a field rather than in the
 * bundle. setCaptionsShown may be called before or after the view exists, and it skips the view
 * work while captionLayout is null.
 */
package com.mivorio.dev249561.app588351;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the photo at full size, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private StatsTracker analytics;
    private View captionLayout;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, StatsTracker analytics) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        // Not kept in the bundle, so only a fragment made through newInstance has a tracker.
        fragment.analytics = analytics;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        ImageView photo = view.findViewById(R.id.photo);
        Glide.with(this).load("file:///android_asset/" + args.getString(ARG_ASSET_PATH)).into(photo);
        // A long press on the photo opens the activity's context menu.
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        this.captionLayout = view.findViewById(R.id.captionLayout);
        // GONE rather than INVISIBLE, so a hidden caption takes no space in the layout.
        this.captionLayout.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is true. The state is kept in
     * the arguments, so a page whose view is made later starts with it.
     */
    public void setCaptionsShown(final boolean shown, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, shown);
        if (this.captionLayout == null) {
            return;
        }
        // Stops a fade still running from an earlier call before this call sets the state.
        ViewCompat.animate(this.captionLayout).cancel();
        if (!animate) {
            // Resets alpha, since a cancelled fade can leave the layout part-faded.
            this.captionLayout.setAlpha(1f);
            this.captionLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
            return;
        }
        // The layout must be visible while the fade runs: showing starts from alpha 0, and hiding
        // starts from 1.
        this.captionLayout.setVisibility(View.VISIBLE);
        this.captionLayout.setAlpha(shown ? 0f : 1f);
        ViewCompat.animate(this.captionLayout).alpha(shown ? 1f : 0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Returns to full alpha at the end, so a layout that was hidden and is later shown
                // without animation is not left transparent.
                PhotoViewerFragment.this.captionLayout.setAlpha(1f);
                PhotoViewerFragment.this.captionLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        });
    }
}
