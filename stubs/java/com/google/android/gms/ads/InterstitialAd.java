// Stand-in for the AdMob SDK's full-screen ad: loadAd fetches nothing and marks the ad loaded
// (reporting onAdLoaded() to the listener); show() spends the loaded ad and notes the context it
// was shown in. isLoaded() tells whether an ad is loaded. shownIn lets a caller see where ads were
// shown; sinRelleno (no fill), set only by a test, makes every load fail with onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {
    public static final List<Context> shownIn = new ArrayList<>();
    public static boolean sinRelleno = false;

    private final Context context;
    private AdListener listener = new AdListener();
    private String adUnitId = "";
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads synchronously and never checks the ad unit id, unlike AdMob, which loads
     * asynchronously and throws if the id is unset.
     */
    public void loadAd(AdRequest request) {
        if (sinRelleno) {
            listener.onAdFailedToLoad(3);
            return;
        }
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            shownIn.add(context);
        }
    }
}
