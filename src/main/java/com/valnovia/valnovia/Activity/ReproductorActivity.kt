/*
 * Plays the stream in a VideoView as soon as the screen is created, with the title in the toolbar;
 * the back button closes the screen.
 */
package com.valnovia.valnovia.Activity

import android.net.Uri
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pelis.pelisparatodos.R

/**
 * Plays the movie's stream (UrlCanal) with its title (Titulo) in the toolbar.
 */
class ReproductorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reproductor)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        findViewById<TextView>(R.id.txtTituloBar).text = intent.getStringExtra("Titulo")
        val video = findViewById<VideoView>(R.id.vvPelicula)
        // The elvis operator keeps Uri.parse from getting null when the extra is absent.
        video.setVideoURI(Uri.parse(intent.getStringExtra("UrlCanal") ?: ""))
        // start() may be called before the stream is prepared; VideoView begins playing once
        // preparation finishes.
        video.start()

        findViewById<ImageButton>(R.id.imgBack).setOnClickListener {
            finish()
        }
    }
}
