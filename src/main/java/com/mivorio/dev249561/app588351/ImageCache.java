/*
 * Loads image assets into BitmapDrawables and keeps them in a process-wide map keyed by asset
 * path. loadDrawable answers from the map at once, or queues a decode on a single background
 * thread; that thread stores the result and posts it to the caller's ImageLoadRequest on the main
 * thread. The map is guarded by its own lock, which both the calling thread and the loader thread
 * take. The single-thread executor decodes queued requests one at a time, in the order they came
 * in.
 */
package com.mivorio.dev249561.app588351;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One cache of decoded assets per process. A drawable that is not cached yet is decoded on a
 * background thread, cached, and handed to the request on the main thread.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final Context context;
    private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        // Keeps the application context, so the singleton does not hold on to the activity handed
        // to the first call.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads asking at the same time cannot make two caches; calls after the
     * first ignore their context argument.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting a background load that ends in
     * request.onLoaded.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadRequest request) {
        synchronized (this.drawables) {
            BitmapDrawable cached = this.drawables.get(assetPath);
            if (cached != null) {
                return cached;
            }
        }
        this.loader.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // A failed read caches nothing and never calls onLoaded, so a later request for
                // the same path tries the asset again.
                if (drawable == null) {
                    return;
                }
                // Posted under the lock, so whoever finds the drawable cached finds its delivery
                // queued too.
                synchronized (ImageCache.this.drawables) {
                    ImageCache.this.drawables.put(assetPath, drawable);
                    ImageCache.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.onLoaded(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }

    /**
     * Returns null only when the asset cannot be opened or read; the stream is closed whether
     * decoding succeeds or throws.
     */
    private BitmapDrawable decode(String assetPath) {
        AssetManager assets = this.context.getAssets();
        try {
            InputStream in = assets.open(assetPath);
            try {
                return new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
