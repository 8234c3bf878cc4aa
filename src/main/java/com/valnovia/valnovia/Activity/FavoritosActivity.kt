/*
 * Reuses PeliculasActivity for favourites, swapping only the request URL and the title extras.
 */
package com.valnovia.valnovia.Activity

import android.os.Bundle
import com.valnovia.valnovia.Utilidades.ApiUrls

/**
 * The user's favourite movies, loaded and shown as PeliculasActivity shows a category, with the
 * favourites tiles (MovieAdapter tipo 3).
 */
class FavoritosActivity : PeliculasActivity() {

    override val tipo = 3

    override fun urlPeliculas(urls: ApiUrls, uid: Int): String {
        return urls.getMovieUrl(uid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the extras are already in the intent when
        // PeliculasActivity's onCreate runs.
        intent.putExtra("CategoriaLiveID", 0)
        intent.putExtra("Categoria", "Favoritos")
        super.onCreate(savedInstanceState)
    }
}
