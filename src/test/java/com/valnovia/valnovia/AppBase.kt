/*
 * Base for the Robolectric tests. Before each test it starts a fresh servicio and writes its url
 * into serviceUrl, and after each test it stops it. In between it offers helpers to open
 * activities, drive the paused main looper until a condition holds, and inspect started intents,
 * category rows and movie tiles.
 */
package com.valnovia.valnovia

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.InterstitialAd
import com.pelis.pelisparatodos.R
import com.valnovia.servicio.ServicioStub
import com.valnovia.valnovia.Utilidades.PreferencesStore
import com.valnovia.valnovia.adapter.MovieAdapter
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Starts the service stand-in for each test and points the app's serviceUrl setting at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppBase {
    lateinit var servicio: ServicioStub
    /**
     * A getter, so each read builds a new PreferencesStore on the application context; all of them
     * share one file.
     */
    val prefs get() = PreferencesStore(RuntimeEnvironment.getApplication())

    @Before
    fun iniciarServicio() {
        servicio = ServicioStub()
        // Reset before every test, so each one starts with the same InterstitialAd.sinRelleno
        // value.
        InterstitialAd.sinRelleno = false
        // Written before any activity opens, so the first requests already go to this test's
        // servicio.
        prefs.setServiceUrl(servicio.url())
    }

    @After
    fun detenerServicio() {
        servicio.detener()
    }

    /** Volley and the timers post to the paused main looper: run it until the condition holds. */
    fun esperar(condicion: () -> Boolean) {
        // At most 300 rounds, about 6 seconds of sleeping in all. Each sleep lets Volley's
        // background threads progress, and the idle call then runs what they posted and advances
        // timers by 100 ms.
        for (i in 0 until 300) {
            if (condicion()) return
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        assertTrue("timed out", condicion())
    }

    /** The catalogue's signed-in user, so that the side menu's fixed entries show. */
    fun conSesion() {
        prefs.setUsuarioFacebookId("1001")
        prefs.setUsuarioId(1)
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible; without an
     * intent, one for clase itself is built.
     */
    fun <T : Activity> abrir(clase: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(clase, intent ?: Intent(RuntimeEnvironment.getApplication(), clase)).setup().get()

    fun abrirMain(intent: Intent? = null): MainActivity {
        val main = abrir(MainActivity::class.java, intent)
        // The wait ends once lytCargando is hidden, whether the first load succeeded or failed.
        esperar { main.findViewById<View>(R.id.lytCargando).visibility == View.GONE }
        return main
    }

    /**
     * Removes and returns the oldest started intent, or null when none is left, so each call sees
     * the next one.
     */
    fun siguiente(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    fun visible(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /** The movie tiles MovieRowAdapter builds for the category row at fila. */
    fun tiras(main: MainActivity, fila: Int): RecyclerView {
        val lista = main.findViewById<ListView>(R.id.lstcanales)
        return lista.adapter.getView(fila, null, lista).findViewById(R.id.rvPeliculas)
    }

    /** A grid's laid-out tiles sit side by side inside it, each button's word on one line. */
    fun enSusColumnas(grid: RecyclerView) {
        esperar { grid.childCount > 0 && grid.getChildAt(0).width > 0 }
        val tiles = (0 until grid.childCount).map { grid.getChildAt(it) }
        // Tiles with the same top form one row; within it, each tile must end before the next
        // begins and stay inside the grid's width.
        for (fila in tiles.groupBy { it.top }.values) {
            fila.sortedBy { it.left }.zipWithNext().forEach { (a, b) -> assertTrue("${a.right} > ${b.left}", a.right <= b.left) }
            assertTrue(fila.all { it.right <= grid.width })
        }
        for (id in listOf(R.id.imgPlay, R.id.imgInfo)) {
            tiles.mapNotNull { it.findViewById<TextView>(id) }.forEach { assertEquals(1, it.lineCount) }
        }
    }

    /** A tile of the list as its MovieAdapter builds and binds it. */
    fun tile(lista: RecyclerView, posicion: Int): View {
        val adapter = lista.adapter as MovieAdapter
        // Built for the item's own view type, so an ad position gives the ad view rather than a
        // movie tile.
        val holder = adapter.onCreateViewHolder(lista, adapter.getItemViewType(posicion))
        adapter.onBindViewHolder(holder, posicion)
        return holder.itemView
    }
}
