// Stand-in for the AdMob SDK's banner view: a plain grey box that says "Anuncio". loadAd fetches
// nothing and reports the banner as loaded through the listener's onAdLoaded().
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener = new AdListener();
    private String adUnitId = "";

    public AdView(Context context) {
        super(context);
        setText("Anuncio");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports onAdLoaded at once, unlike AdMob, which fetches the ad asynchronously and may report
     * onAdFailedToLoad instead.
     */
    public void loadAd(AdRequest request) {
        listener.onAdLoaded();
    }
}
