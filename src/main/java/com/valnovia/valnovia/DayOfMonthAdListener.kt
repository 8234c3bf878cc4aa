package com.valnovia.valnovia

import com.google.android.gms.ads.AdListener
import com.valnovia.valnovia.Utilidades.PreferencesStore
import java.util.Calendar

/**
 * Attached to the banner AdView in MainActivity. Only onAdLoaded() adds behaviour; the others
 * defer to super.
 */
public class DayOfMonthAdListener(private val prefs: PreferencesStore) : AdListener() {

    override fun onAdClosed() {
        super.onAdClosed()
    }

    override fun onAdFailedToLoad(codigoError: Int) {
        super.onAdFailedToLoad(codigoError)
    }

    override fun onAdLeftApplication() {
        super.onAdLeftApplication()
    }

    override fun onAdLoaded() {
        try {
            // Guarda el día del mes actual
            val dia = Calendar.getInstance()
            // Values range from 1 to 31; on the 15th, 15 is saved. Any failure is ignored.
            val dia_numerico_del_mes = dia.get(Calendar.DAY_OF_MONTH)
            prefs.setDiaAnuncio(dia_numerico_del_mes)
        } catch (e: Exception) {
        }
    }

    override fun onAdOpened() {
        super.onAdOpened()
    }
}
