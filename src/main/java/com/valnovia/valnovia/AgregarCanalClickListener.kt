package com.valnovia.valnovia

import android.view.View

/**
 * Set on lytAgregarCanal in MainActivity.onCreate, keeping taps within that overlay.
 */
val AgregarCanalClickListener = View.OnClickListener {
    // Sin acción; solo consume el clic
}
