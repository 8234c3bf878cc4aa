/*
 * Reuses PeliculasActivity for a search, building the URL from the Busqueda extra and using the
 * same text as the title.
 */
package com.valnovia.valnovia.Activity

import android.os.Bundle
import com.valnovia.valnovia.Utilidades.ApiUrls
import java.net.URLEncoder

/**
 * The service's matches for the search text (Busqueda), shown as PeliculasActivity shows a
 * category, with the search text as the title.
 */
class PeliculasBusquedaActivity : PeliculasActivity() {

    override fun urlPeliculas(urls: ApiUrls, uid: Int): String {
        // Encoded as UTF-8 form text, so "cine clásico" is sent as "cine+cl%C3%A1sico".
        return urls.getMovieSearchUrl(uid, URLEncoder.encode(intent.getStringExtra("Busqueda"), "utf-8"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra("CategoriaLiveID", 0)
        intent.putExtra("Categoria", intent.getStringExtra("Busqueda"))
        super.onCreate(savedInstanceState)
    }
}
