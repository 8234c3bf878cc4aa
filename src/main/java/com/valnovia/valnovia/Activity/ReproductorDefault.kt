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
import com.valnovia.valnovia.Utilidades.PreferencesStore
import org.json.JSONObject

/**
 * Lists the players the service offers with the user's default marked; a tap makes that one the
 * default, on the service and in PreferencesStore.
 */
class ReproductorDefault : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lista)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<TextView>(R.id.txtTituloBar).text = "Reproductores"
        findViewById<ImageButton>(R.id.imgBack).setOnClickListener { finish() }

        val prefs = PreferencesStore(applicationContext)
        val urls = ApiUrls(applicationContext)
        val lista = findViewById<ListView>(R.id.lstOpciones)
        lista.choiceMode = ListView.CHOICE_MODE_SINGLE
        lista.setBackgroundColor(Color.parseColor(getString(if (prefs.esDark) R.color.fondonegro else R.color.blanco)))
        val datos = JSONObject().put("Usuarioid", prefs.usuarioId)
        ChannelRequests.enviar(urls.getQueryPlayersUrl(), datos, findViewById(R.id.lytCargando), applicationContext,
            "Ocurrio un error al consultar los reproductores") { response ->
            val reproductores = response.getJSONArray("Reproductores")
            val ids = (0 until reproductores.length()).map { reproductores.getJSONObject(it).getInt("Id") }
            val nombres = (0 until reproductores.length()).map { reproductores.getJSONObject(it).getString("Nombre") }
            val fila = if (prefs.esDark) R.layout.item_check_dark else R.layout.item_check
            lista.adapter = ArrayAdapter(this, fila, nombres)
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
