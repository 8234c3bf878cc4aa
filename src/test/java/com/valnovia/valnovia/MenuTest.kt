/*
 * Robolectric tests that drive the main screen's side menu, add-channel form, theme switch,
 * navigation drawer and toolbar actions. Each test starts a fresh main screen through the shared
 * base helpers. It seeds or reads the shared prefs object to set up state and to check what a
 * screen saved. A started Intent is picked up with siguiente and then opened with abrir, and
 * background results are awaited through esperar conditions instead of being read right after a
 * click.
 */
package com.valnovia.valnovia

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.Activity.CategoriaBloqueadaActivity
import com.valnovia.valnovia.Activity.PeliculaDetalleActivity
import com.valnovia.valnovia.Activity.PeliculasActivity
import com.valnovia.valnovia.Activity.ReproductorDefault
import com.valnovia.valnovia.adapter.ChannelListAdapter
import com.valnovia.valnovia.fragment.CanalesFragment
import com.valnovia.valnovia.fragment.PeliculasFragment
import com.valnovia.valnovia.model.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.security.Permission

class MenuTest : AppBase() {

    /**
     * The cast works only for views whose background is a plain colour; any other drawable throws
     * ClassCastException.
     */
    private fun fondo(view: View) = (view.background as ColorDrawable).color

    @Test
    fun playersScreenKeepsTheChosenDefault() {
        conSesion()
        val main = abrirMain()
        // Side-menu position 2 is the players entry, and it launches ReproductorDefault.
        main.findViewById<ListView>(R.id.lstMenu).performItemClick(null, 2, 0)
        val intent = siguiente(main)
        assertEquals(ReproductorDefault::class.java.name, intent.component!!.className)
        val pantalla = abrir(ReproductorDefault::class.java, intent)
        val lista = pantalla.findViewById<ListView>(R.id.lstOpciones)
        // The options list fills asynchronously, so waiting for its three rows keeps the
        // checked-position assertion off an empty list.
        esperar { lista.adapter?.count == 3 }
        assertEquals(0, lista.checkedItemPosition)
        // Picking row 2 is stored as 3 in prefs.reproductor, one more than the row index.
        lista.performItemClick(null, 2, 0)
        esperar { prefs.reproductor == 3 }

        // The local preference is reset to 0 and a new main screen is opened, yet the reopened
        // list still checks row 2, so the choice is restored from somewhere other than this
        // preference value.
        prefs.setReproductor(0)
        abrirMain()
        val otra = abrir(ReproductorDefault::class.java, intent).findViewById<ListView>(R.id.lstOpciones)
        esperar { otra.adapter != null }
        assertEquals(2, otra.checkedItemPosition)
    }

    @Test
    fun addChannelChecksFieldsThenSavesIt() {
        val main = abrirMain()
        main.findViewById<FloatingActionButton>(R.id.fab).performClick()
        assertTrue(visible(main, R.id.lytAgregarCanal))
        val aceptar = main.findViewById<Button>(R.id.btnAceptar)
        // With both fields empty, only the name error is shown, because the name is checked before
        // the URL.
        aceptar.performClick()
        assertEquals("Favor de ingresar el nombre del canal", ShadowToast.getTextOfLatestToast())
        main.findViewById<EditText>(R.id.txtNombreCanalC).setText("Mi canal")
        // A URL made only of spaces counts as missing and triggers the URL error.
        main.findViewById<EditText>(R.id.txtCmdCanal).setText("  ")
        aceptar.performClick()
        assertEquals("Favor de ingresar la url del canal", ShadowToast.getTextOfLatestToast())
        main.findViewById<EditText>(R.id.txtCmdCanal).setText("https://video.example/propio.m3u8")
        aceptar.performClick()
        // A successful save hides both the form and the loading overlay.
        esperar { !visible(main, R.id.lytAgregarCanal) && !visible(main, R.id.lytCargando) }

        shadowOf(main).clickMenuItem(R.id.action_update)
        val filas = main.findViewById<ListView>(R.id.lstcanales)
        // After the reload, the saved channel shows up as a fourth category at index 3, and its
        // first channel carries the typed name.
        esperar { filas.adapter.count == 4 }
        val propia = filas.adapter.getItem(3) as Category
        assertEquals("Mi canal", propia.channels[0].title)

        // Cancel closes the form without any validation.
        main.findViewById<FloatingActionButton>(R.id.fab).performClick()
        main.findViewById<Button>(R.id.btnCancelar).performClick()
        assertFalse(visible(main, R.id.lytAgregarCanal))
    }

    @Test
    fun themeSwitchRecoloursEveryScreen() {
        val main = abrirMain()
        val oscuro = Color.parseColor("#121212")
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        val interruptor = header.findViewById<Switch>(R.id.sDark)
        assertFalse(interruptor.isChecked)
        // Toggling the switch writes prefs.esDark at once and recolours the list, the tiles and
        // the side menu that are already built, with no restart.
        interruptor.isChecked = true
        assertTrue(prefs.esDark)
        val filas = main.findViewById<ListView>(R.id.lstcanales)
        assertEquals(oscuro, fondo(filas))
        // A row built after the switch uses white title text.
        val fila = filas.adapter.getView(0, null, filas)
        assertEquals(Color.WHITE, fila.findViewById<TextView>(R.id.txtTitulo).currentTextColor)
        assertEquals(oscuro, fondo(tile(tiras(main, 0), 0).findViewById(R.id.cardview)))
        val menu = main.findViewById<ListView>(R.id.lstMenu)
        assertEquals(oscuro, fondo(menu))

        // PeliculasActivity is given a category id and a name as extras, the same pair the session
        // tests use to open it.
        val intent = android.content.Intent(main, PeliculasActivity::class.java).putExtra("CategoriaLiveID", 1).putExtra("Categoria", "Estrenos")
        assertEquals(oscuro, fondo(abrir(PeliculasActivity::class.java, intent).findViewById<RecyclerView>(R.id.rvPeliculas)))
        assertEquals(oscuro, fondo(abrir(PeliculaDetalleActivity::class.java).findViewById<View>(R.id.lyPeliculas)))
        assertEquals(oscuro, fondo(abrir(CategoriaBloqueadaActivity::class.java).findViewById<View>(R.id.lstOpciones)))
        // A new main screen reads the stored theme, so its switch starts checked and its list
        // starts dark.
        val otra = abrirMain()
        assertTrue(otra.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<Switch>(R.id.sDark).isChecked)
        assertEquals(oscuro, fondo(otra.findViewById<ListView>(R.id.lstcanales)))
    }

    @Test
    fun drawerItemsShowTheFragments() {
        conSesion()
        val main = abrirMain()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        // The drawer menu holds exactly two items, Peliculas and Canales.
        assertEquals(2, menu.size())
        drawer.openDrawer(GravityCompat.START)
        main.onNavigationItemSelected(menu.findItem(R.id.nav_Peliculas))
        esperar { main.supportFragmentManager.findFragmentById(R.id.detail_fragment_container) is PeliculasFragment }
        // The fragment's root view is itself the ListView, so its adapter can be read directly.
        val peliculas = main.supportFragmentManager.findFragmentById(R.id.detail_fragment_container)!!.view as ListView
        assertTrue(peliculas.adapter is MovieRowAdapter)
        assertEquals(3, peliculas.adapter.count)

        // Side-menu position 5 loads four channel categories; waiting on getCanales makes sure the
        // Canales fragment shows all four rows.
        main.findViewById<ListView>(R.id.lstMenu).performItemClick(null, 5, 0)
        esperar { main.getCanales().size == 4 }
        main.onNavigationItemSelected(menu.findItem(R.id.nav_Canales))
        esperar { main.supportFragmentManager.findFragmentById(R.id.detail_fragment_container) is CanalesFragment }
        val canales = main.supportFragmentManager.findFragmentById(R.id.detail_fragment_container)!!.view as ListView
        assertTrue(canales.adapter is ChannelListAdapter)
        assertEquals(4, canales.adapter.count)
        // Picking a drawer item also closes the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun toolbarActionsAndBack() {
        val main = abrirMain()
        val lista = main.findViewById<ListView>(R.id.lstcanales)
        val swap = main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.action_swap)
        // action_swap toggles the list off and on, and the icon always shows the mode the next tap
        // will switch to.
        main.onOptionsItemSelected(swap)
        assertEquals(View.GONE, lista.visibility)
        assertEquals(R.drawable.ic_viewlist, shadowOf(swap.icon).createdFromResId)
        main.onOptionsItemSelected(swap)
        assertEquals(View.VISIBLE, lista.visibility)
        assertEquals(R.drawable.ic_viewmodule, shadowOf(swap.icon).createdFromResId)

        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Nothing draws here, so the drawer's slide is moved on by hand.
        main.onBackPressed()
        // The first back press opens the closed drawer instead of leaving the screen.
        esperar { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        // A second back press closes the open drawer.
        main.onBackPressed()
        esperar { drawer.computeScroll(); !drawer.isDrawerOpen(GravityCompat.START) }

        // action_exit ends the process after finish(): stop that exit here, keep the finish.
        System.setSecurityManager(object : SecurityManager() {
            // All other permission checks are let through so that the rest of the run is not
            // blocked while this manager is installed.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit")
        })
        try {
            shadowOf(main).clickMenuItem(R.id.action_exit)
        } catch (e: SecurityException) {
        } finally {
            // The manager is removed in finally, so later tests can exit normally even if the
            // click throws something else.
            System.setSecurityManager(null)
        }
        // isFinishing shows that finish() ran before the blocked exit.
        assertTrue(main.isFinishing)
    }
}
