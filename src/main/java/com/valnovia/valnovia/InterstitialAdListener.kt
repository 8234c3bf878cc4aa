package com.valnovia.valnovia

import com.google.android.gms.ads.AdListener

/**
 * Clase que implementa el listener de anuncios intersticiales.
 */
class InterstitialAdListener : AdListener() {

    override fun onAdClosed() {
    }

    /**
     * Load failures are ignored here; the one-second timer keeps polling regardless.
     */
    override fun onAdFailedToLoad(errorCode: Int) {
    }

    override fun onAdLoaded() {
    }
}
