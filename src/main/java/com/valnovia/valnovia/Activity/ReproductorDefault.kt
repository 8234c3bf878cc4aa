/*
 * Fetches the player list and shows the names in a single-choice list with the stored default
 * checked. A tap posts the chosen id together with the user id, and PreferencesStore is updated
 * only in that request's success callback.
 */
package com.valnovia.valnovia.Activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.Utilidades.ApiUrls
import com.valnovia.valnovia.Utilidades.ChannelRequests
import com.valnovia.valnovia.Utilidades.PreferencesStore
import org.json.JSONObject

/**
 * Lists the players the service offers with the user's default marked; a tap makes that one the
 * default, on the service and in PreferencesStore.
 */
class ReproductorDefault : ListaMarcadaActivity("Reproductores", ListView.CHOICE_MODE_SINGLE) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = PreferencesStore(applicationContext)
        val urls = ApiUrls(applicationContext)
        // The same object is reused for every tap: put replaces Reproductor, so each post carries
        // Usuarioid and the latest choice.
        val datos = JSONObject().put("Usuarioid", prefs.usuarioId)
        ChannelRequests.enviar(urls.getQueryPlayersUrl(), datos, findViewById(R.id.lytCargando), applicationContext,
            "Ocurrio un error al consultar los reproductores") { response ->
            val reproductores = response.getJSONArray("Reproductores")
            // ids and nombres are built from the same array in the same order, so a row's position
            // indexes both.
            val ids = (0 until reproductores.length()).map { reproductores.getJSONObject(it).getInt("Id") }
            val nombres = (0 until reproductores.length()).map { reproductores.getJSONObject(it).getString("Nombre") }
            lista.adapter = ArrayAdapter(this, fila, nombres)
            // indexOf returns -1 when the stored player is not among those the service offered.
            lista.setItemChecked(ids.indexOf(prefs.reproductor), true)
            lista.setOnItemClickListener { _, _, position, _ ->
                datos.put("Reproductor", ids[position])
                ChannelRequests.enviar(urls.getUserEndpointUrl(), datos, findViewById(R.id.lytCargando), applicationContext,
                    "Ocurrio un error al guardar el reproductor") {
                    prefs.setReproductor(ids[position])
                }
            }
        }
    }
}
