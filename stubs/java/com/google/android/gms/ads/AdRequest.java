// Stand-in for the AdMob SDK's ad request: carries nothing, since the stand-in ads load nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
