/*
 * Pairs an ImageView with the file it was asked to show, and is the callback that ImageCache posts
 * to on the main thread.
 */
package com.mivorio.dev249561.app588351;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A thumbnail waiting for its image. The view may have been recycled for another file by the time
 * the image arrives, so it is set only while the view's tag still names this request's file.
 */
public class ImageLoadRequest {
    private final ImageView imageView;
    private final String fileName;

    public ImageLoadRequest(ImageView imageView, String fileName) {
        this.imageView = imageView;
        this.fileName = fileName;
    }

    public void onLoaded(BitmapDrawable drawable) {
        if (this.fileName.equals(this.imageView.getTag())) {
            this.imageView.setImageDrawable(drawable);
            // Clearing the tag makes any further delivery for the same file a no-op; a view whose
            // tag is null or names another file is left alone.
            this.imageView.setTag(null);
        }
    }
}
