// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a banner width in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Keeps only the given width; the library also computes a height.
        return new AdSize(width);
    }
}
