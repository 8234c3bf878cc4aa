/*
 * Sets up the shared screen for lists with check marks. The constructor fixes the toolbar title
 * and the choice mode, and onCreate builds the layout and picks the row layout and background by
 * the esDark setting.
 */
package com.valnovia.valnovia.Activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.Utilidades.PreferencesStore

/**
 * A screen with the toolbar, the loading overlay and a list of rows that can be marked, coloured
 * by the theme: the players and hidden-categories screens.
 */
abstract class ListaMarcadaActivity(private val titulo: String, private val modo: Int) : AppCompatActivity() {

    /**
     * Set only in onCreate; subclasses must call super.onCreate before touching it, or the
     * lateinit read throws.
     */
    lateinit var lista: ListView
    /** The row layout for the theme. */
    var fila = R.layout.item_check

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lista)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<TextView>(R.id.txtTituloBar).text = titulo
        findViewById<ImageButton>(R.id.imgBack).setOnClickListener { finish() }

        val esDark = PreferencesStore(applicationContext).esDark
        // Subclasses build their adapters with fila after super.onCreate, so rows follow the
        // theme; the default above is only seen before then.
        fila = if (esDark) R.layout.item_check_dark else R.layout.item_check
        lista = findViewById(R.id.lstOpciones)
        lista.choiceMode = modo
        lista.setBackgroundColor(Color.parseColor(getString(if (esDark) R.color.fondonegro else R.color.blanco)))
    }
}
