// Stand-in for the AdMob SDK's ad sizes: SMART_BANNER, the screen-wide banner the app asks for, is
// drawn here as a 320x50 box.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * The AdMob SDK's SMART_BANNER takes the full screen width and a height chosen by screen size,
     * not a fixed 320x50.
     */
    public static final AdSize SMART_BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
