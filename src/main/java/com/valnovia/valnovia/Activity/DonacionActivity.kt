/*
 * Shows the donation screen. The button opens the profile's donation link in whatever app handles
 * a view intent, and the back button closes the screen.
 */
package com.valnovia.valnovia.Activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.Utilidades.PreferencesStore

/**
 * Says that a donation removes the ads and opens the donation page the profile gave.
 */
class DonacionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_donacion)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<TextView>(R.id.txtTituloBar).text = "Donar"

        findViewById<Button>(R.id.btnDonar).setOnClickListener {
            // Read on each tap rather than once in onCreate, so the link opened is whatever
            // guardarPerfil last stored.
            val link = PreferencesStore(applicationContext).linkDonacion
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
        findViewById<ImageButton>(R.id.imgBack).setOnClickListener {
            finish()
        }
    }
}
