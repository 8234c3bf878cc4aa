/*
 * Tests for password handling on the main screen, the hidden-categories screen and the fixed and
 * category entries of the side menu. The side menu is driven by position: 0 changes the password,
 * 1 opens the category locks, 6 is the Infantil category and 7 a category that becomes locked.
 * Passwords live in prefs.contrasena, which the tests seed to choose between the first-password
 * path and the verify-old-password path. Lock changes made on CategoriaBloqueadaActivity reach the
 * main screen only after a reload or a lifecycle restart.
 */
package com.valnovia.valnovia

import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.Activity.CategoriaBloqueadaActivity
import com.valnovia.valnovia.adapter.ChannelListAdapter
import com.valnovia.valnovia.model.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PasswordsTest : AppBase() {

    private fun escribir(main: MainActivity, id: Int, texto: String) = main.findViewById<EditText>(id).setText(texto)

    /**
     * Clicks the side-menu row at the given position.
     */
    private fun menu(main: MainActivity, posicion: Int) =
        main.findViewById<ListView>(R.id.lstMenu).performItemClick(null, posicion, 0)

    @Test
    fun changePasswordStoresItAndClearsTheFields() {
        conSesion()
        val main = abrirMain()
        menu(main, 0)
        assertTrue(visible(main, R.id.lytCambiarContrasena))
        // With no password stored, the old-password field is hidden and only the new password and
        // its confirmation are asked for.
        assertFalse(visible(main, R.id.txtContrasenaAnterior))
        escribir(main, R.id.txtContrasenaNueva, "clave1")
        escribir(main, R.id.txtConfirmarContrasena, "clave1")
        main.findViewById<TextView>(R.id.btnAceptarCambio).performClick()
        esperar { !visible(main, R.id.lytCambiarContrasena) }
        assertEquals("clave1", prefs.contrasena)
        // A successful change clears the entry fields as well as closing the panel.
        assertEquals("", main.findViewById<EditText>(R.id.txtContrasenaNueva).text.toString())

        menu(main, 0)
        escribir(main, R.id.txtContrasenaAnterior, "clave1")
        // Closing the panel without saving also clears what was typed.
        main.findViewById<ImageView>(R.id.btnCloseCambio).performClick()
        assertFalse(visible(main, R.id.lytCambiarContrasena))
        assertEquals("", main.findViewById<EditText>(R.id.txtContrasenaAnterior).text.toString())
    }

    @Test
    fun passwordChecksStopAtTheFirstFailure() {
        conSesion()
        prefs.setContrasena("vieja")
        val main = abrirMain()
        menu(main, 0)
        val aceptar = main.findViewById<TextView>(R.id.btnAceptarCambio)
        escribir(main, R.id.txtContrasenaAnterior, "otra")
        aceptar.performClick()
        // Checks run in order and stop at the first failure: first a wrong old password, then an
        // empty new one, then an empty confirmation, then a mismatch. The stored value stays
        // "vieja" throughout.
        assertEquals("Contraseña Incorrecta", main.findViewById<EditText>(R.id.txtContrasenaAnterior).error)
        escribir(main, R.id.txtContrasenaAnterior, "vieja")
        aceptar.performClick()
        assertEquals("Ingresar Contraseña", main.findViewById<EditText>(R.id.txtContrasenaNueva).error)
        escribir(main, R.id.txtContrasenaNueva, "nueva")
        aceptar.performClick()
        assertEquals("Ingresar Contraseña", main.findViewById<EditText>(R.id.txtConfirmarContrasena).error)
        escribir(main, R.id.txtConfirmarContrasena, "nuevo")
        aceptar.performClick()
        assertEquals("Las contraseñas no coinciden", ShadowToast.getTextOfLatestToast())
        assertEquals("vieja", prefs.contrasena)
    }

    @Test
    fun hiddenCategoriesScreenTogglesLocks() {
        conSesion()
        val main = abrirMain()
        // With no password set, position 1 opens the locks screen directly without asking.
        menu(main, 1)
        val directo = siguiente(main)
        assertEquals(CategoriaBloqueadaActivity::class.java.name, directo.component!!.className)

        prefs.setContrasena("clave")
        // Once a password exists, position 1 asks for it first, and only the right one opens the
        // screen.
        menu(main, 1)
        assertTrue(visible(main, R.id.lytContrasenaCategoria))
        escribir(main, R.id.txtContrasenaCategoria, "mal")
        main.findViewById<TextView>(R.id.btnAceptarcontrasena).performClick()
        assertEquals("La contraseña es incorrecta", ShadowToast.getTextOfLatestToast())
        escribir(main, R.id.txtContrasenaCategoria, "clave")
        main.findViewById<TextView>(R.id.btnAceptarcontrasena).performClick()
        assertEquals(CategoriaBloqueadaActivity::class.java.name, siguiente(main).component!!.className)

        val pantalla = abrir(CategoriaBloqueadaActivity::class.java, directo)
        val lista = pantalla.findViewById<ListView>(R.id.lstOpciones)
        esperar { lista.adapter?.count == 3 }
        assertFalse(lista.isItemChecked(1))
        // Tapping row 1 locks that category; the wait covers both the check mark and the save's
        // loading overlay.
        lista.performItemClick(null, 1, 0)
        esperar { lista.isItemChecked(1) && !visible(pantalla, R.id.lytCargando) }

        shadowOf(main).clickMenuItem(R.id.action_update)
        val filas = main.findViewById<ListView>(R.id.lstcanales)
        // After a reload, the locked category at index 1 is still in the list but has no channels.
        esperar { (filas.adapter.getItem(1) as Category).isEnabled }
        assertEquals(0, (filas.adapter.getItem(1) as Category).channels.size)
    }

    @Test
    fun categoriesFollowTheFixedEntriesAndLoadTheirMovies() {
        conSesion()
        val main = abrirMain()
        val menu = main.findViewById<ListView>(R.id.lstMenu).adapter
        // The side menu holds 8 entries, fixed ones first and then categories: index 2 is the
        // players entry and index 6 is Infantil.
        assertEquals(8, menu.count)
        assertEquals("Reproductores", (menu.getItem(2) as Category).name)
        assertEquals("Infantil", (menu.getItem(6) as Category).name)

        menu(main, 6)
        val lista = main.findViewById<ListView>(R.id.lstcanales)
        // Picking a category swaps the main list to a ChannelListAdapter and titles the toolbar
        // with the category name.
        esperar { lista.adapter is ChannelListAdapter }
        assertEquals("Infantil", main.findViewById<Toolbar>(R.id.toolbar).title)
        val fila = lista.adapter.getView(0, null, lista)
        assertEquals("El dragón dormilón", fila.findViewById<TextView>(R.id.txtNombreCanal).text.toString())
        lista.performItemClick(null, 1, 0)
        // Tapping the second row of this category starts no screen.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun lockedCategoryAsksForThePasswordFirst() {
        conSesion()
        // The controller is kept so that the lifecycle can be cycled later.
        val controlador = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controlador.get()
        esperar { !visible(main, R.id.lytCargando) }
        menu(main, 1)
        val pantalla = abrir(CategoriaBloqueadaActivity::class.java, siguiente(main))
        val bloqueo = pantalla.findViewById<ListView>(R.id.lstOpciones)
        esperar { bloqueo.adapter != null }
        bloqueo.performItemClick(null, 2, 0)
        esperar { bloqueo.isItemChecked(2) && !visible(pantalla, R.id.lytCargando) }
        // Restarting the main screen makes it reload its categories, which is how the lock set
        // elsewhere reaches getCategorias.
        controlador.pause().stop().restart().start().resume()
        esperar { main.getCategorias()[2].isEnabled }

        // Position 7 is the category just locked, so it asks for the password before listing
        // anything.
        menu(main, 7)
        assertTrue(visible(main, R.id.lytContrasenaCategoria))
        escribir(main, R.id.txtContrasenaCategoria, "clave")
        main.findViewById<TextView>(R.id.btnAceptarcontrasena).performClick()
        // A password typed before one is configured is refused with its own message.
        assertEquals("Aun no cuenta con una contraseña configurada", ShadowToast.getTextOfLatestToast())
        prefs.setContrasena("clave")
        escribir(main, R.id.txtContrasenaCategoria, "clave")
        main.findViewById<TextView>(R.id.btnAceptarcontrasena).performClick()
        val lista = main.findViewById<ListView>(R.id.lstcanales)
        esperar { lista.adapter is ChannelListAdapter }
        // The right password unlocks the category and shows its two channels.
        assertEquals(2, lista.adapter.count)
        assertEquals("Noches de Madrid", (lista.adapter.getView(0, null, lista).findViewById<TextView>(R.id.txtNombreCanal)).text.toString())
    }
}
