// Stand-in for the AdMob SDK's ad listener (no real ads here): the callbacks the app overrides.
// The stand-in ads call onAdLoaded() when they have loaded.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {}
    public void onAdLeftApplication() {}
    public void onAdLoaded() {}
    public void onAdOpened() {}
    public void onAdFailedToLoad(int errorCode) {}
}
