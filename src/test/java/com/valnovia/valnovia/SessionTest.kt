/*
 * Tests for signing in and out, the promo banner, the donation screen and when banner and
 * interstitial ads appear. Session state is read back from prefs, and the Facebook session is
 * simulated by setting AccessToken.current and Profile.current. Promo behaviour depends on the
 * mostraranunciop extra and on prefs.mostrarInformacionPublicidad. Interstitials are checked
 * through InterstitialAd.shownIn after letting the one-second timers run, and the last test tracks
 * the "Timer-" threads each screen starts.
 */
package com.valnovia.valnovia

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.AccessToken
import com.facebook.Profile
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.Activity.DonacionActivity
import com.valnovia.valnovia.Activity.Login_Activity
import com.valnovia.valnovia.Activity.PeliculaDetalleActivity
import com.valnovia.valnovia.Activity.PeliculasActivity
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SessionTest : AppBase() {

    /**
     * Taps the given sign-out button, then checks that the Facebook id, the user id and the token
     * are all cleared, that the login screen was started and that the main screen is finishing.
     */
    private fun sinSesion(main: MainActivity, boton: Int) {
        main.findViewById<View>(boton).performClick()
        assertEquals("", prefs.usuarioFacebookId)
        assertEquals(0, prefs.usuarioId)
        assertEquals("", prefs.token)
        assertEquals(Login_Activity::class.java.name, siguiente(main).component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun signOutClearsTheSession() {
        conSesion()
        val main = abrirMain()
        // Without a Facebook session, only btnSalirAR is visible.
        assertFalse(visible(main, R.id.btnSalir))
        sinSesion(main, R.id.btnSalirAR)

        conSesion()
        // With a current token and profile set, the Facebook sign-out button is shown instead, and
        // using it also clears the current token.
        AccessToken.current = AccessToken()
        Profile.current = Profile()
        val facebook = abrirMain()
        assertTrue(visible(facebook, R.id.btnSalir))
        assertFalse(visible(facebook, R.id.btnSalirAR))
        sinSesion(facebook, R.id.btnSalir)
        assertNull(AccessToken.getCurrentAccessToken())
    }

    @Test
    fun signInStoresTheProfileAndOpensTheMainScreen() {
        val login = abrir(Login_Activity::class.java)
        login.findViewById<Button>(R.id.btnEntrar).performClick()
        // An empty name and email give a toast and start nothing.
        assertEquals("Favor de ingresar su nombre y correo", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)

        login.findViewById<EditText>(R.id.txtNombreLogin).setText("Luis Pérez")
        login.findViewById<EditText>(R.id.txtCorreoLogin).setText("luis@correo.example")
        login.findViewById<Button>(R.id.btnEntrar).performClick()
        // Sign-in finishes asynchronously, so the test waits until a screen has been started.
        esperar { shadowOf(login).peekNextStartedActivity() != null }
        val intent = siguiente(login)
        // The next intent carries the promo text and display mode 1, and prefs now hold user 2
        // with Facebook id "1002".
        assertEquals("Nuevos estrenos cada semana", intent.getStringExtra("TextoPublicidad"))
        assertEquals(1, intent.getIntExtra("mostraranunciop", 0))
        assertEquals(2, prefs.usuarioId)
        assertEquals("1002", prefs.usuarioFacebookId)

        // A main screen started with the login intent shows the user's name, all 8 menu entries
        // and the promo text.
        val main = abrirMain(intent)
        val header = main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Luis Pérez", header.findViewById<TextView>(R.id.txtNombre).text.toString())
        assertEquals(8, main.findViewById<ListView>(R.id.lstMenu).adapter.count)
        assertEquals("Nuevos estrenos cada semana", main.findViewById<TextView>(R.id.txtInformacionBP).text.toString())
    }

    private fun promo(modo: Int, link: String): MainActivity {
        // The banner preference is switched on before every build, so each promo screen starts
        // with the banner visible.
        prefs.setMostrarInformacionPublicidad(true)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("TextoPublicidad", "Promo").putExtra("UrlImagenPublicidad", "").putExtra("LinkPublicidad", link)
            .putExtra("mostraranunciop", modo).putExtra("mostraranuncionu", 1)
        return abrir(MainActivity::class.java, intent)
    }

    @Test
    fun promoBannerOpensItsLinkAndHides() {
        val main = promo(1, "https://estrenos.example/semana")
        // Mode 1 opens the link with ACTION_VIEW in any app, with no target package.
        assertTrue(visible(main, R.id.lytInformacionPublicdad))
        main.findViewById<Button>(R.id.btnVerPublicidadPropia).performClick()
        val ver = siguiente(main)
        assertEquals(Intent.ACTION_VIEW, ver.action)
        assertEquals("https://estrenos.example/semana", ver.dataString)
        assertNull(ver.`package`)

        val tienda = promo(2, "market://details?id=estrenos")
        tienda.findViewById<Button>(R.id.btnVerPublicidadPropia).performClick()
        // Mode 2 sends the link to the Play Store package, com.android.vending.
        assertEquals("com.android.vending", siguiente(tienda).`package`)
        tienda.findViewById<Button>(R.id.btnAceptarIA).performClick()
        // Accepting hides the banner, turns off its preference and stores the mostraranuncionu
        // extra (1) in prefs.
        assertFalse(visible(tienda, R.id.lytInformacionPublicdad))
        assertFalse(prefs.mostrarInformacionPublicidad)
        assertEquals(1, prefs.mostrarAnuncioNu)

        // With an empty link, the view button is hidden.
        assertFalse(visible(promo(1, ""), R.id.btnVerPublicidadPropia))
    }

    @Test
    fun donationScreenOpensTheProfilesLink() {
        val main = abrirMain()
        val header = main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view).getHeaderView(0)
        // Tapping the email in the drawer header opens the donation screen, whose button opens the
        // profile's link.
        header.findViewById<TextView>(R.id.txtCorreo).performClick()
        val intent = siguiente(main)
        assertEquals(DonacionActivity::class.java.name, intent.component!!.className)
        val donacion = abrir(DonacionActivity::class.java, intent)
        donacion.findViewById<Button>(R.id.btnDonar).performClick()
        val pagina = siguiente(donacion)
        assertEquals(Intent.ACTION_VIEW, pagina.action)
        assertEquals("https://donar.example/valnovia", pagina.dataString)
    }

    @Test
    fun bannersAndAdRowsAreShown() {
        val main = abrirMain()
        assertTrue(main.findViewById<RelativeLayout>(R.id.lytBanner).getChildAt(0) is AdView)
        // Showing the banner records today's day of the month in prefs.diaAnuncio.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), prefs.diaAnuncio)
        // The third slot in the first row is an ad instead of a movie.
        val anuncio = tile(tiras(main, 0), 2) as AdView
        assertTrue(anuncio.adUnitId.startsWith("banner-lista-"))
    }

    /** Lets the one-second interstitial timers tick. */
    private fun correr() {
        var rondas = 0
        // The condition is false 60 times and becomes true on the 61st round, when rondas reaches
        // 61.
        esperar { ++rondas > 60 }
    }

    private fun estrenos() = Intent(RuntimeEnvironment.getApplication(), PeliculasActivity::class.java)
        .putExtra("CategoriaLiveID", 1).putExtra("Categoria", "Estrenos")

    /** Whether the category and detail screens showed their interstitial. */
    private fun intersticiales(premium: Int): List<Boolean> {
        prefs.setPremium(premium)
        // The detail screen is opened without extras; both screens must show a banner whether or
        // not the user is premium.
        val pantallas = listOf(abrir(PeliculasActivity::class.java, estrenos()), abrir(PeliculaDetalleActivity::class.java))
        for (pantalla in pantallas) assertTrue(pantalla.findViewById<RelativeLayout>(R.id.lytBanner).getChildAt(0) is AdView)
        correr()
        return pantallas.map { it in InterstitialAd.shownIn }
    }

    @Test
    fun interstitialsOnlyWithoutPremium() {
        // Premium 0 gets interstitials on both screens, and premium 1 gets none.
        assertEquals(listOf(true, true), intersticiales(0))
        assertEquals(listOf(false, false), intersticiales(1))

        // A mostrarAnuncioNu value of 1 suppresses the main screen's interstitial, and 0 lets it
        // show.
        prefs.setMostrarAnuncioNu(1)
        val sinAnuncio = abrirMain()
        correr()
        assertFalse(sinAnuncio in InterstitialAd.shownIn)
        prefs.setMostrarAnuncioNu(0)
        val conAnuncio = abrirMain()
        esperar { conAnuncio in InterstitialAd.shownIn }
    }

    /**
     * Uses java.util.Timer's default "Timer-" thread naming to find the live timer threads.
     */
    private fun temporizadores() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") && it.isAlive }

    @Test
    fun interstitialTimersStopWhenTheScreenCloses() {
        InterstitialAd.sinRelleno = true
        prefs.setPremium(0)
        val antes = temporizadores()
        val pantallas = listOf(Robolectric.buildActivity(PeliculasActivity::class.java, estrenos()).setup(),
            Robolectric.buildActivity(PeliculaDetalleActivity::class.java).setup())
        // Each screen starts exactly one new timer thread.
        val nuevos = temporizadores() - antes.toSet()
        assertEquals(2, nuevos.size)
        for (pantalla in pantallas) pantalla.pause().stop().destroy()
        // Destroying the screens must end both of those threads.
        esperar { nuevos.none { it.isAlive } }
    }
}
