// Stand-in for the AdMob SDK's ad listener (no real ads here): the callbacks the app overrides.
// The stand-in ads call c() when they have loaded.
package com.google.android.gms.ads;

public class AdListener {
    public void a() {}
    public void b() {}
    public void c() {}
    public void d() {}
    public void onAdFailedToLoad(int errorCode) {}
}
