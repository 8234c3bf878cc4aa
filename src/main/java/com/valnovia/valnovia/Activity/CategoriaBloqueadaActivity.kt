/*
 * Loads the user's categories from the service into the multiple-choice list that
 * ListaMarcadaActivity sets up, and checks each row by its category's isEnabled. A tap posts that
 * category to the service and takes the row's check from the answer. Both requests go through
 * ChannelRequests.enviar, which shows lytCargando until the service answers.
 */
package com.valnovia.valnovia.Activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.Utilidades.ApiUrls
import com.valnovia.valnovia.Utilidades.ChannelRequests
import com.valnovia.valnovia.Utilidades.JsonParser
import com.valnovia.valnovia.Utilidades.PreferencesStore
import org.json.JSONObject

/**
 * Lists the user's categories with the locked ones (Category.isEnabled) checked; a tap locks or
 * unlocks that category on the service.
 */
class CategoriaBloqueadaActivity : ListaMarcadaActivity("Ocultar Categorias", ListView.CHOICE_MODE_MULTIPLE) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first so that lista, fila and the choice mode are ready before the answer fills
        // them.
        super.onCreate(savedInstanceState)
        val prefs = PreferencesStore(applicationContext)
        val urls = ApiUrls(applicationContext)
        ChannelRequests.enviar(urls.getChannelSearchUrl(prefs.usuarioId, prefs.idAnuncioIntersticial, ""), null,
            findViewById(R.id.lytCargando), applicationContext,
            "Ocurrio un error al consultar las categorias favor de recargar") { response ->
            val categorias = JsonParser.parsearCategorias(response.toString())
            lista.adapter = ArrayAdapter(this, fila, categorias)
            // Row i is category i, because the adapter was built from the same list in the same
            // order; the tap handler below relies on that too.
            categorias.forEachIndexed { i, categoria -> lista.setItemChecked(i, categoria.isEnabled) }
            lista.setOnItemClickListener { _, _, position, _ ->
                val datos = JSONObject().put("Usuarioid", prefs.usuarioId).put("CategoriaID", categorias[position].id)
                ChannelRequests.enviar(urls.getChannelDetailUrl(), datos, findViewById(R.id.lytCargando), applicationContext,
                    "Ocurrio un error al guardar la categoria") { respuesta ->
                    categorias[position].isEnabled = respuesta.getBoolean("Bloqueada")
                    lista.setItemChecked(position, categorias[position].isEnabled)
                }
            }
        }
    }
}
