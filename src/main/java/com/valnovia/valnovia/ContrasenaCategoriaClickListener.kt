package com.valnovia.valnovia

import android.view.View

/**
 * Set on lytContrasenaCategoria in MainActivity.onCreate, keeping taps within that overlay.
 */
val ContrasenaCategoriaClickListener = View.OnClickListener {
    // Sin acción; solo consume el clic
}
