package com.valnovia.valnovia

import android.view.View

/**
 * Set on lytCambiarContrasena in MainActivity.onCreate, keeping taps within that overlay.
 */
val CambiarContrasenaClickListener = View.OnClickListener {
    // Sin acción; solo consume el clic
}
