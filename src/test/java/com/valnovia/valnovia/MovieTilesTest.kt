/*
 * Tests of the movie tiles on the main screen's rows and on the grid screens: playing, opening the
 * detail screen, the favourite star, the favourites screen and search. Tiles are reached with
 * tiras(main, row) to pick a row and tile(container, index) to pick a tile in it. Favourite
 * changes go through the backing servicio and are confirmed by reloading the main list with
 * action_update. Calling servicio.detener() makes the next request fail, which is how each error
 * toast is checked.
 */
package com.valnovia.valnovia

import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.Activity.FavoritosActivity
import com.valnovia.valnovia.Activity.PeliculaDetalleActivity
import com.valnovia.valnovia.Activity.PeliculasBusquedaActivity
import com.valnovia.valnovia.Activity.ReproductorActivity
import com.valnovia.valnovia.model.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

class MovieTilesTest : AppBase() {

    /**
     * Returns the resource the star image was created from, so starg means not a favourite and
     * stary means a favourite.
     */
    private fun estrella(tile: android.view.View) =
        shadowOf(tile.findViewById<ImageView>(R.id.imgFavorito).drawable).createdFromResId

    @Test
    fun playStartsThePlayer() {
        val main = abrirMain()
        // The first tile of the first row starts the player with that movie's title and code 101
        // as extras.
        tile(tiras(main, 0), 0).findViewById<Button>(R.id.imgPlay).performClick()
        val play = siguiente(main)
        assertEquals(ReproductorActivity::class.java.name, play.component!!.className)
        assertEquals("El último tren", play.getStringExtra("Titulo"))
        assertEquals(101, play.getIntExtra("CodCanal", 0))

        val reproductor = abrir(ReproductorActivity::class.java, play)
        assertEquals("El último tren", reproductor.findViewById<TextView>(R.id.txtTituloBar).text.toString())
        // The player is handed a URL that ends in the movie code 101.
        assertEquals("https://video.example/101.mp4", shadowOf(reproductor.findViewById<VideoView>(R.id.vvPelicula)).videoURIString)
        // The back button finishes the player screen.
        reproductor.findViewById<ImageButton>(R.id.imgBack).performClick()
        assertTrue(reproductor.isFinishing)
    }

    @Test
    fun infoOpensTheDetailWhichPlays() {
        val main = abrirMain()
        tile(tiras(main, 1), 1).findViewById<Button>(R.id.imgInfo).performClick()
        val info = siguiente(main)
        assertEquals(PeliculaDetalleActivity::class.java.name, info.component!!.className)
        val detalle = abrir(PeliculaDetalleActivity::class.java, info)
        assertEquals("Piratas del jardín", detalle.findViewById<TextView>(R.id.txtTitulo).text.toString())
        assertEquals("Aventuras entre flores y hormigas.", detalle.findViewById<TextView>(R.id.txtSinopsis).text.toString())
        // Playing from the detail screen starts the player with the movie's own URL and also
        // finishes the detail screen.
        detalle.findViewById<Button>(R.id.imgPlay).performClick()
        val play = siguiente(detalle)
        assertEquals(ReproductorActivity::class.java.name, play.component!!.className)
        assertEquals("https://video.example/302.mp4", play.getStringExtra("UrlCanal"))
        assertTrue(detalle.isFinishing)
        // A second detail screen is opened with the same intent, because the first one is already
        // finishing and can't test back.
        val otro = abrir(PeliculaDetalleActivity::class.java, info)
        otro.findViewById<ImageButton>(R.id.imgBack).performClick()
        assertTrue(otro.isFinishing)
    }

    @Test
    fun starAndDetailButtonToggleFavourites() {
        val main = abrirMain()
        val tiras = tiras(main, 0)
        val tile = tile(tiras, 1)
        assertEquals(R.drawable.starg, estrella(tile))
        // The star turns yellow at once, before the save completes; the wait that follows is for
        // the tile's own loading overlay to hide.
        tile.findViewById<ImageView>(R.id.imgFavorito).performClick()
        assertEquals(R.drawable.stary, estrella(tile))
        esperar { tile.findViewById<android.view.View>(R.id.lytCargandoCanalI).visibility == android.view.View.GONE }

        // Reloading the list proves the favourite was stored remotely and not only drawn, since
        // the rebuilt tile is yellow too.
        shadowOf(main).clickMenuItem(R.id.action_update)
        val lista = main.findViewById<ListView>(R.id.lstcanales)
        esperar { (lista.adapter.getItem(0) as Category).channels[1].isFavorite }
        assertEquals(R.drawable.stary, estrella(tile(tiras(main, 0), 1)))

        tile(tiras(main, 0), 0).findViewById<Button>(R.id.imgInfo).performClick()
        val detalle = abrir(PeliculaDetalleActivity::class.java, siguiente(main))
        // The detail screen's button marks the first movie as a favourite through the same save
        // path.
        detalle.findViewById<FloatingActionButton>(R.id.faFavorito).performClick()
        esperar { detalle.findViewById<android.view.View>(R.id.lytCargando).visibility == android.view.View.GONE }
        shadowOf(main).clickMenuItem(R.id.action_update)
        esperar { (lista.adapter.getItem(0) as Category).channels[0].isFavorite }

        servicio.detener()
        // With the service stopped, the save fails and the tile reports it with a toast.
        tile(tiras(main, 0), 0).findViewById<ImageView>(R.id.imgFavorito).performClick()
        esperar { ShadowToast.getTextOfLatestToast() == "Ocurrio un error al guardar el favorito" }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun favouritesScreenListsTheUsersFavourites() {
        conSesion()
        val main = abrirMain()
        val elegidas = listOf(tile(tiras(main, 0), 1), tile(tiras(main, 2), 1))
        // Both stars are tapped before waiting, so the two saves run side by side and the wait
        // covers both overlays.
        elegidas.forEach { it.findViewById<ImageView>(R.id.imgFavorito).performClick() }
        esperar { elegidas.all { it.findViewById<android.view.View>(R.id.lytCargandoCanalI).visibility == android.view.View.GONE } }
        // Side-menu position 3 opens the favourites screen.
        main.findViewById<ListView>(R.id.lstMenu).performItemClick(null, 3, 0)
        val intent = siguiente(main)
        assertEquals(FavoritosActivity::class.java.name, intent.component!!.className)
        val favoritos = abrir(FavoritosActivity::class.java, intent)
        val grid = favoritos.findViewById<RecyclerView>(R.id.rvPeliculas)
        esperar { grid.adapter?.itemCount == 2 }
        assertEquals("Favoritos", favoritos.findViewById<TextView>(R.id.txtTituloBar).text.toString())
        // The second grid tile is the movie chosen from the third row, and it is shown with a
        // yellow star.
        val tile = tile(grid, 1)
        assertEquals("El último duelo", tile.findViewById<TextView>(R.id.txtTitulo).text.toString())
        assertEquals(R.drawable.stary, estrella(tile))
        enSusColumnas(grid)
    }

    @Test
    fun searchNeedsThreeLettersAndShowsMatches() {
        val main = abrirMain()
        val busqueda = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        // A two-letter query is rejected with a toast and starts no screen.
        busqueda.setQuery("ab", true)
        assertEquals("La busqueda debe contener al menos 3 letras", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(main).nextStartedActivity)
        busqueda.setQuery("último", true)
        val intent = siguiente(main)
        assertEquals(PeliculasBusquedaActivity::class.java.name, intent.component!!.className)

        val resultados = abrir(PeliculasBusquedaActivity::class.java, intent)
        val grid = resultados.findViewById<RecyclerView>(R.id.rvPeliculas)
        esperar { grid.adapter != null }
        assertEquals("último", resultados.findViewById<TextView>(R.id.txtTituloBar).text.toString())
        // The results screen lists every movie whose title contains the query, in this order.
        assertEquals(listOf("El último tren", "El último duelo"),
            (0 until grid.adapter!!.itemCount).map { tile(grid, it).findViewById<TextView>(R.id.txtTitulo).text.toString() })

        servicio.detener()
        // Opening results while the service is stopped shows the query error toast.
        abrir(PeliculasBusquedaActivity::class.java, intent)
        esperar { ShadowToast.getTextOfLatestToast() == "Ocurrio un error al consultar las peliculas" }
    }
}
