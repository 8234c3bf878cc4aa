package com.valnovia.valnovia

import android.view.View

/**
 * Set on lytVpnActivada in MainActivity.onCreate, keeping taps within that overlay.
 */
val VpnActivadaClickListener = View.OnClickListener {
    // Sin acción; solo consume el clic
}
