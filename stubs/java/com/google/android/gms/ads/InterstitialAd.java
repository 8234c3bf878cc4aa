// Stand-in for the AdMob SDK's full-screen ad: loadAd fetches nothing and marks the ad loaded
// (reporting c() to the listener); show() counts the showing and spends the loaded ad. a() tells
// whether an ad is loaded. shownCount lets a caller see how many were shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public static int shownCount = 0;

    private AdListener listener = new AdListener();
    private String adUnitId = "";
    private boolean loaded = false;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.c();
    }

    public boolean a() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            shownCount++;
        }
    }
}
