/*
 * Drives MainActivity and PeliculasActivity against servicio. It covers the startup load of
 * profile and categories, failing requests, and navigation from rows, the spinner and the side
 * menu. It also covers the refresh action, the VPN overlay, and JsonParser's handling of partial
 * or bad answers. The expected names, counts and ids are what servicio returns.
 */
package com.valnovia.valnovia

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.Spinner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.Activity.PeliculasActivity
import com.valnovia.valnovia.Utilidades.JsonParser
import com.valnovia.valnovia.model.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

class MainScreenTest : AppBase() {

    @Test
    fun startLoadsProfileThenCategoryRows() {
        val main = abrirMain()
        // The profile answer was already stored when loading ended: the name and the banner id
        // come from the service.
        assertEquals("Invitado", prefs.nombre)
        assertEquals("banner-principal", prefs.idAnuncioBanner)
        val filas = main.findViewById<ListView>(R.id.lstcanales).adapter
        assertTrue(filas is MovieRowAdapter)
        assertEquals(listOf("Estrenos", "Infantil", "Cine clásico"), (0 until filas.count).map { (filas.getItem(it) as Category).name })
        // Row 0 is Estrenos; its strip scrolls sideways and holds 4 movies.
        val tiras = tiras(main, 0)
        assertEquals(RecyclerView.HORIZONTAL, (tiras.layoutManager as LinearLayoutManager).orientation)
        assertEquals(4, tiras.adapter!!.itemCount)
        assertEquals(3, main.findViewById<Spinner>(R.id.spCategorias).adapter.count)
    }

    @Test
    fun failedLoadsRetryThenToast() {
        // Stopped before the screen opens, so every request fails and the test waits for each
        // screen's error toast instead of its data.
        servicio.detener()
        val main = abrir(MainActivity::class.java)
        esperar { ShadowToast.getTextOfLatestToast() == "Ocurrio un error al consultar las categorias favor de recargar" }
        // A failed load must still hide the loading overlay.
        assertEquals(View.GONE, main.findViewById<View>(R.id.lytCargando).visibility)

        val intent = Intent(RuntimeEnvironment.getApplication(), PeliculasActivity::class.java)
        intent.putExtra("CategoriaLiveID", 1).putExtra("Categoria", "Estrenos")
        val peliculas = abrir(PeliculasActivity::class.java, intent)
        esperar { ShadowToast.getTextOfLatestToast() == "Ocurrio un error al consultar las peliculas" }
        assertEquals(View.GONE, peliculas.findViewById<View>(R.id.lytCargando).visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun categoryOpensItsFullGrid() {
        val main = abrirMain()
        val lista = main.findViewById<ListView>(R.id.lstcanales)
        // Row 1 is Infantil, and its txtVerTodos button starts an activity carrying that
        // category's id, 3, and its name.
        lista.adapter.getView(1, null, lista).findViewById<Button>(R.id.txtVerTodos).performClick()
        val verTodos = siguiente(main)
        assertEquals(3, verTodos.getIntExtra("CategoriaLiveID", 0))
        assertEquals("Infantil", verTodos.getStringExtra("Categoria"))

        // A tap on the row itself, here row 2, opens the same kind of screen for that category.
        lista.performItemClick(null, 2, 0)
        assertEquals("Cine clásico", siguiente(main).getStringExtra("Categoria"))
        val spinner = main.findViewById<Spinner>(R.id.spCategorias)
        // Every earlier start was consumed, so the queue is empty: the spinner has started nothing
        // before an item is chosen.
        assertEquals(null, shadowOf(main).nextStartedActivity)
        // Choosing entry 0 opens PeliculasActivity for category id 1.
        spinner.onItemSelectedListener.onItemSelected(spinner, null, 0, 0)
        val elegida = siguiente(main)
        assertEquals(PeliculasActivity::class.java.name, elegida.component!!.className)
        assertEquals(1, elegida.getIntExtra("CategoriaLiveID", 0))

        // The intent the spinner produced is reused to open the category screen.
        val peliculas = abrir(PeliculasActivity::class.java, elegida)
        val grid = peliculas.findViewById<RecyclerView>(R.id.rvPeliculas)
        esperar { grid.adapter != null }
        // The category screen shows its 4 entries in 3 columns; position 2 has view type 2, which
        // MovieAdapter builds as an AdView.
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(4, grid.adapter!!.itemCount)
        assertEquals(2, grid.adapter!!.getItemViewType(2))
        assertTrue(tile(grid, 2) is com.google.android.gms.ads.AdView)
        enSusColumnas(grid)
    }

    @Test
    fun refreshAndPeliculasEntryReloadCategories() {
        // A session makes the side menu's fixed entries appear, including the one at position 4
        // used below.
        conSesion()
        val main = abrirMain()
        val lista = main.findViewById<ListView>(R.id.lstcanales)
        val antes = lista.adapter
        shadowOf(main).clickMenuItem(R.id.action_update)
        // A reload installs a new adapter, so a changed reference marks the end of each reload.
        esperar { lista.adapter !== antes }
        val despues = lista.adapter
        main.findViewById<ListView>(R.id.lstMenu).performItemClick(null, 4, 0)
        // The overlay check also waits until the second reload's answer has been handled.
        esperar { lista.adapter !== despues && !visible(main, R.id.lytCargando) }
        assertNotSame(antes, lista.adapter)
        assertEquals(3, lista.adapter.count)
    }

    @Test
    fun vpnShowsOverlayInsteadOfLoading() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        // The active network gets VPN transport, the condition JsonParser.hayVpnActiva tests for.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, vpn)
        val main = abrir(MainActivity::class.java)
        assertTrue(visible(main, R.id.lytVpnActivada))
        // No adapter means the category list was never filled.
        assertEquals(null, main.findViewById<ListView>(R.id.lstcanales).adapter)
        shadowOf(main).clickMenuItem(R.id.action_update)
        // Refresh leaves the overlay up instead of loading.
        assertTrue(visible(main, R.id.lytVpnActivada))
    }

    @Test
    fun answersAreReadSafely() {
        // "{}" has no Categorias array and "no es json" is not JSON; both give an empty list.
        assertEquals(0, JsonParser.parsearCategorias("{}").size)
        assertEquals(0, JsonParser.parsearCanales("no es json").size)
        prefs.setUsuarioId(7)
        prefs.setNombre("Ana")
        // The answer names only Nombre and Premium, so usuarioId keeps 7 while nombre and premium
        // change.
        JsonParser.guardarPerfil("{\"Nombre\":\"Luis\",\"Premium\":1}", RuntimeEnvironment.getApplication())
        assertEquals(7, prefs.usuarioId)
        assertEquals("Luis", prefs.nombre)
        assertEquals(1, prefs.premium)
        // A null clears the key, and an unset string reads back as "".
        prefs.setUsuarioFacebookId(null)
        assertEquals("", prefs.usuarioFacebookId)
    }
}
