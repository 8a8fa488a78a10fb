package com.mivorio.dev249561.app588351;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * PREFER_ARGB_8888 costs 4 bytes per pixel, so a 1080x1920 bitmap takes about 8 MB.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 configurator) {
        configurator.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
