package com.valnovia.valnovia.Activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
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
class CategoriaBloqueadaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lista)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<TextView>(R.id.txtTituloBar).text = "Ocultar Categorias"
        findViewById<ImageButton>(R.id.imgBack).setOnClickListener { finish() }

        val prefs = PreferencesStore(applicationContext)
        val urls = ApiUrls(applicationContext)
        val lista = findViewById<ListView>(R.id.lstOpciones)
        lista.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        lista.setBackgroundColor(Color.parseColor(getString(if (prefs.esDark) R.color.fondonegro else R.color.blanco)))
        ChannelRequests.enviar(urls.getChannelSearchUrl(prefs.usuarioId, prefs.idAnuncioIntersticial, ""), null,
            findViewById(R.id.lytCargando), applicationContext,
            "Ocurrio un error al consultar las categorias favor de recargar") { response ->
            val categorias = JsonParser.parsearCategorias(response.toString())
            val fila = if (prefs.esDark) R.layout.item_check_dark else R.layout.item_check
            lista.adapter = ArrayAdapter(this, fila, categorias)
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
