package com.valnovia.valnovia

import android.view.View

/**
 * Set on lytInformacionPublicdad in MainActivity.onCreate, keeping taps within that overlay.
 */
val InformacionPublicidadClickListener = View.OnClickListener {
    // Sin acción; solo consume el clic
}
