/*
 * Runs the app's main screen: it loads the user's profile and then the category list from the
 * server, fills the side menu, the category list and the category spinner, and shows dialogs for
 * locked categories, password change and adding a channel. onCreate wires every listener, adds a
 * banner ad and may start an interstitial poll. Unless a VPN is detected, it then calls
 * cargarPerfil, which hands off to cargarCategorias whether it succeeds or fails. cargarCategorias
 * rebuilds menuItems and categorias together. When the five fixed entries are present, menu
 * position n of 5 or more maps to categorias[n - 5]. The loaders share errorCount, the password
 * dialog reads pendingRestart and pendingCategory, and one Volley queue and one timer are released
 * in onDestroy.
 */
package com.valnovia.valnovia

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.squareup.picasso.Picasso
import com.facebook.AccessToken
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.widget.LoginButton
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.Activity.CategoriaBloqueadaActivity
import com.valnovia.valnovia.Activity.DonacionActivity
import com.valnovia.valnovia.Activity.FavoritosActivity
import com.valnovia.valnovia.Activity.Login_Activity
import com.valnovia.valnovia.Activity.PeliculasActivity
import com.valnovia.valnovia.Activity.PeliculasBusquedaActivity
import com.valnovia.valnovia.Activity.ReproductorDefault
import com.valnovia.valnovia.Utilidades.ApiUrls
import com.valnovia.valnovia.Utilidades.JsonParser
import com.valnovia.valnovia.Utilidades.PreferencesStore
import com.valnovia.valnovia.adapter.ChannelListAdapter
import com.valnovia.valnovia.fragment.CanalesFragment
import com.valnovia.valnovia.fragment.PeliculasFragment
import com.valnovia.valnovia.model.Category
import com.valnovia.valnovia.model.Movie

import pl.droidsonroids.casty.Casty

import java.net.URLDecoder
import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Stays null until crearAnuncioIntersticial runs. It is replaced by a new ad on every third
     * category pick, and mostrarAnuncioYDetenerTimer reads whichever ad is current.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Polls once a second for a loaded interstitial. It is replaced each time an interstitial is
     * scheduled and cancelled when the ad is shown or the screen is destroyed.
     */
    private var timer: Timer? = null
    // One queue serves every load, retry, save and password change, and stops with the screen.
    private val colaPeticiones by lazy { Volley.newRequestQueue(this@MainActivity) }

    /**
     * Assigned from the drawer header in onCreate. cargarCategorias writes to it, so that method
     * must not run before the assignment; in onCreate the first load starts only after it.
     */
    private  lateinit var usuarioIdView: TextView

    /**
     * Created in onCreate; onCreateOptionsMenu uses it to add the media route item to the action
     * bar.
     */
    private var castManager: Casty? = null
    /**
     * Set to 1 when the "Ocultar Categorias" entry is picked. While it is 1, a correct password
     * opens CategoriaBloqueadaActivity instead of loading channels, and onRestart reloads the
     * categories. Every onRestart sets it back to 0.
     */
    private var pendingRestart = 0
    /**
     * 0 means the category list is shown. Only setLastSelectedMenu can set 1, which makes the
     * dark-mode switch rebind the channel list instead.
     */
    private var lastSelectedMenu = 0
    /**
     * Counts consecutive request failures. The category loader and the channel loader share it,
     * and each gives up on the third failure.
     */
    private var errorCount = 0
    private var publicidadPendiente = false
    /**
     * Counts category picks from the side menu. At 3 it resets to 0 and a new interstitial is
     * scheduled.
     */
    private var tiempoAnuncio = 0
    /**
     * Read from the launch extras. 1 opens linkPublicidad in any app that handles ACTION_VIEW, 2
     * limits the intent to one package, and any other value opens nothing.
     */
    private var mostrarAnuncioP = 0
    /**
     * Read from the launch extras and saved to prefs when the promo banner is dismissed or
     * followed. A stored nonzero value stops interstitials from being scheduled.
     */
    private var mostrarAnuncioNu = 0


    /**
     * Index within categorias of the first category whose isEnabled is false; -1 when there is
     * none. Each category load resets it.
     */
    private var selectedMenuIndex: Int = -1
    /**
     * Id of the category waiting behind the password dialog. The accept button loads its channels
     * once the password matches.
     */
    private var pendingCategory: Int = 0

    /**
     * These three default to empty and are filled from the launch extras. An empty linkPublicidad
     * hides the promo button.
     */
    private  var linkPublicidad: String = ""
    private  var urlImagenPublicidad: String = ""
    private  var textoPublicidad: String = ""

    private val gson = com.google.gson.Gson()
    /**
     * Channels from the last cargarCanales response. The dark-mode switch reuses them to rebuild
     * the channel adapter.
     */
    private var canales = ArrayList<Movie>()
    private var objectList = ArrayList<Any>()
    /**
     * Side menu rows: five fixed actions at positions 0 to 4, followed by the categories. The list
     * is empty when the stored Facebook id fails the check in cargarCategorias.
     */
    private  var menuItems = ArrayList<Category>()


    /**
     * Categories in server order. The same indices are used by the category list, the spinner and,
     * shifted by 5, the side menu.
     */
    private var categorias = ArrayList<Category>()
    private var canalesCache = ArrayList<Movie>()

    // Ignora la selección que dispara el Spinner al asignarle el adapter
    private var ignorarSeleccion = true

    /**
     * Builds a new, unloaded interstitial with the ad unit id stored in preferences and a listener
     * whose callbacks do nothing. cargarAnuncio must run afterwards to request its content.
     */
    private fun crearAnuncioIntersticial(): InterstitialAd {
        val interstitialAd = InterstitialAd(this)
        val prefs = PreferencesStore(applicationContext)
        interstitialAd.setAdUnitId(prefs.idAnuncioIntersticial)
        interstitialAd.setAdListener(InterstitialAdListener())
        return interstitialAd
    }

    /**
     * Runs on every one-second tick. Here the timer is cancelled only after interstitialAd.isLoaded
     * returns true; with a null ad the check is false and ticking continues until onDestroy.
     */
    private fun mostrarAnuncioYDetenerTimer() {
        // Only reached through runOnUiThread from the timer task, so show() and cancel() run on
        // the main thread.
        if (interstitialAd?.isLoaded == true) {
            interstitialAd?.show()
            timer?.cancel()
        }
    }

    /**
     * Requests content for whatever interstitialAd currently holds. Nothing happens while it is
     * null.
     */
    private fun cargarAnuncio() {
        val adRequest = AdRequest.Builder().build()
        interstitialAd?.loadAd(adRequest)
    }

    /**
     * Fetches the category list, then rebuilds the side menu, the category list and the spinner
     * from it. Failed requests are repeated by calling this method again, up to the errorCount
     * limit.
     */
    private fun cargarCategorias() {
        val prefs = PreferencesStore(applicationContext)

        var url = ApiUrls(applicationContext).getChannelSearchUrl(prefs.usuarioId, prefs.idAnuncioIntersticial, "") // URL del método JSON

        // The raw stored id is written first, so it stays on screen if the decoding below throws.
        usuarioIdView.text = prefs.usuarioFacebookId.toString()

        val usuarioFacebookID = prefs.usuarioFacebookId
        try {
            // URL-decodes the stored id, then passes it through JsonParser.decodificarId. Any
            // exception leaves the raw text from the line above.
            usuarioIdView.text = JsonParser.decodificarId(URLDecoder.decode(usuarioFacebookID, "utf-8"), applicationContext)
        } catch (e: Exception) {
        }

        // The overlay stays visible until the success handler or the third failure hides it.
        // Failures before that keep it on while the request is retried.
        findViewById<RelativeLayout>(R.id.lytCargando).visibility = View.VISIBLE


        // The request is sent with a null body. All parameters travel in the URL built above.
        val jsonObjectRequest = ContextJsonObjectRequest(Request.Method.POST, url, null,
            Response.Listener<JSONObject> { response ->
                val categoriasLeidas = JsonParser.parsearCategorias(response.toString())
                val navigationView = findViewById<NavigationView>(R.id.nav_view)
                val encabezados = navigationView.headerCount

                // Quita los encabezados sobrantes del menú lateral
                for (i in 1 .. encabezados - 1) {
                    navigationView.removeHeaderView(navigationView.getHeaderView(1))
                }

                // A success resets the shared failure count and the lists. The lists are new
                // objects, so the adapters created earlier keep the old ones until replaced below.
                errorCount = 0
                selectedMenuIndex = -1
                menuItems = ArrayList<Category>()
                categorias = ArrayList<Category>()

                // The five fixed entries and the categories are added only when the stored
                // Facebook id is non-null, non-empty and neither "1" nor "2". Otherwise the side
                // menu stays empty, while the category list and spinner still fill.
                if (prefs.usuarioFacebookId != null && prefs.usuarioFacebookId != "" && prefs.usuarioFacebookId != "1" && prefs.usuarioFacebookId != "2") {
                    menuItems.add(Category(0, "Contraseña", false))
                    menuItems.add(Category(0, "Ocultar Categorias", false))

                    menuItems.add(Category(0, "Reproductores", false))
                    menuItems.add(Category(0, "Favoritos", false))
                    menuItems.add(Category(0, "Peliculas", false))
                    // The categories follow the five fixed entries.
                    menuItems.addAll(categoriasLeidas)
                }

                // Copies the categories in order, so categorias[i] lines up with spinner position
                // i and menu position i + 5. In the menu click handler, a false isEnabled loads
                // channels directly, while true asks for the password.
                for (i in 0..categoriasLeidas.size - 1) {
                    categorias.add(categoriasLeidas[i])

                    if (!categoriasLeidas[i].isEnabled) {
                        if (selectedMenuIndex < 0) {
                            selectedMenuIndex = i
                        }
                        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
                            GravityCompat.START
                        )
                    }
                }

                // New adapters are created over the rebuilt lists, so the views show the new data
                // rather than the replaced lists.
                val menuAdapter = CategoryMenuAdapter(this, menuItems)
                val lstMenu = findViewById<ListView>(R.id.lstMenu)
                lstMenu.adapter = menuAdapter

                val categoriasAdapter = MovieRowAdapter(this, categorias)
                val lstChannels = findViewById<ListView>(R.id.lstcanales)
                lstChannels.adapter = categoriasAdapter
                findViewById<RelativeLayout>(R.id.lytCargando).visibility = View.GONE
                // Refills the spinner from the same categorias. It raises ignorarSeleccion first
                // so the selection fired by assigning the adapter does not open a movie screen.
                llenarSpinnerCategorias();

            }, Response.ErrorListener { error ->


                errorCount += 1
                // Worked trace from errorCount 0: the first failure makes it 1 and retries, the
                // second makes it 2 and retries, and the third reaches 3, resets it to 0, hides
                // the overlay and shows the toast. That is three requests in all, each with its
                // own Volley retry.
                if (errorCount >= 3) {
                    errorCount = 0
                    findViewById<RelativeLayout>(R.id.lytCargando).visibility = View.GONE
                    Toast.makeText(
                        applicationContext,
                        "Ocurrio un error al consultar las categorias favor de recargar",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    cargarCategorias()
                }
            }, applicationContext
        )

        // A 30000 ms initial timeout, one Volley retry and a backoff multiplier of 1. These apply
        // before the error listener above ever runs.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(30000, 1, 1f)
        colaPeticiones.add(jsonObjectRequest)

    }

    /**
     * Posts the stored profile fields. The result is saved only on success, but cargarCategorias
     * runs on both outcomes, so the category load never depends on the profile call.
     */
    private fun cargarPerfil() {

        // Shown here and hidden only by cargarCategorias, which this method always calls.
        findViewById<RelativeLayout>(R.id.lytCargando).visibility = View.VISIBLE

        var urlValidar: String = ApiUrls(applicationContext).getUserProfileUrl()

        val datos = JSONObject()
        try {
            val prefs = PreferencesStore(applicationContext)
            // The stored id is URL-decoded before it is sent.
            datos.put("Usuariofacebookid", URLDecoder.decode(prefs.usuarioFacebookId, "utf-8"))
            datos.put("Nombre", prefs.nombre)
            datos.put("Correo", prefs.correo)
            datos.put("Token", prefs.token)
        } catch (e: JSONException) {
            // A failed put is only logged. The request still goes out with whatever fields were
            // added.
            e.printStackTrace()
        }



        val jsonObjectRequest = JsonObjectRequest(Request.Method.POST,
            urlValidar,
            datos,
            Response.Listener { response ->


                JsonParser.guardarPerfil(response.toString(), applicationContext)
                // The response is saved through JsonParser before categories are requested.
                cargarCategorias()


            }, Response.ErrorListener {

                // A failed profile call still moves on to the category load.
                cargarCategorias()

            })

        colaPeticiones.add(jsonObjectRequest)
    }

    /**
     * Sends the new password to the server. It is called only after the btnAceptarCambio handler
     * has checked the old password and both new fields.
     */
    private fun cambiarContrasena() {

        findViewById<RelativeLayout>(R.id.lytCargando).visibility = View.VISIBLE

        var urlValidar: String = ApiUrls(applicationContext).getUserSettingsUrl()
        val datos = JSONObject()
        val prefs = PreferencesStore(applicationContext)
        try {
            // Agregar los datos al JSONObject usando el método put()
            datos.put("Usuariofacebookid", URLDecoder.decode(prefs.usuarioFacebookId, "utf-8"))
            // The body carries the decoded Facebook id, the user id and the new password text as
            // typed.
            datos.put("Usuarioid", prefs.usuarioId)
            datos.put("Contrasena", findViewById<EditText>(R.id.txtContrasenaNueva).text.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonObjectRequest = JsonObjectRequest(Request.Method.POST,
            urlValidar,
            datos,
            Response.Listener { response ->

                prefs.setContrasena(findViewById<EditText>(R.id.txtContrasenaNueva).text.toString())

                findViewById<RelativeLayout>(R.id.lytCargando).visibility = View.GONE
                // On success the dialog closes and all three fields are cleared, so a reopened
                // dialog starts empty.
                JsonParser.cambiarVisibilidad(findViewById(R.id.lytCambiarContrasena), View.GONE)
                findViewById<EditText>(R.id.txtContrasenaAnterior).setText("")
                findViewById<EditText>(R.id.txtContrasenaNueva).setText("")
                findViewById<EditText>(R.id.txtConfirmarContrasena).setText("")


            }, Response.ErrorListener {
                // On failure the dialog and its fields stay as they are, so the user can press
                // accept again.
                Toast.makeText(
                    applicationContext,
                    "Ocurrio un error favor de intentar nuevamente",
                    Toast.LENGTH_SHORT
                ).show()
                findViewById<RelativeLayout>(R.id.lytCargando).visibility = View.GONE
            })

        colaPeticiones.add(jsonObjectRequest)
    }

    /**
     * Posts a new channel, built from the trimmed name and command fields, for the stored Facebook
     * id. The btnAceptar handler has already checked that both are non-empty.
     */
    private fun guardarCanal() {

        var urlValidar: String = ApiUrls(applicationContext).getChannelListUrl()
        val datos = JSONObject()
        try {
            val prefs = PreferencesStore(applicationContext)
            datos.put("Usuariofacebookid", prefs.usuarioFacebookId)
            datos.put("Nombre", findViewById<EditText>(R.id.txtNombreCanalC).text.toString().trim())
            datos.put("Cmd", findViewById<EditText>(R.id.txtCmdCanal).text.toString().trim())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The overlay is shown after the body is built and hidden by both outcomes.
        findViewById<RelativeLayout>(R.id.lytCargando).visibility = View.VISIBLE

        val jsonObjectRequest = JsonObjectRequest(Request.Method.POST,
            urlValidar,
            datos,
            Response.Listener { response ->

                JsonParser.cambiarVisibilidad(findViewById(R.id.lytAgregarCanal), View.GONE)
                findViewById<RelativeLayout>(R.id.lytCargando).visibility = View.GONE
                val imm: InputMethodManager =
                    this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.txtNombreCanalC).windowToken, 0)
                imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.txtCmdCanal).windowToken, 0)
            }, Response.ErrorListener {

                // A failure leaves the dialog open with the entered values.
                Toast.makeText(
                    applicationContext,
                    "Ocurrio un error al guardar el canal favor de intentar nuevamente",
                    Toast.LENGTH_LONG
                ).show()
                findViewById<RelativeLayout>(R.id.lytCargando).visibility = View.GONE
            })
        colaPeticiones.add(jsonObjectRequest)
    }

    /**
     * Loads the channels of one category into lstcanales, the same list that shows categories.
     * That is why the list's click handler checks the adapter type. Failures retry through
     * errorCount as in cargarCategorias.
     */
    private fun cargarCanales(CategoriaLiveID: Int) {
        val prefs = PreferencesStore(applicationContext)

        var url =
            ApiUrls(getApplicationContext()).getMovieByCategoryUrl(CategoriaLiveID, prefs.usuarioId, "") // URL del método JSON

        findViewById<RelativeLayout>(R.id.lytCargando).visibility = View.VISIBLE

        val jsonObjectRequest = ContextJsonObjectRequest(Request.Method.POST, url, null,
            Response.Listener<JSONObject> { response ->

                errorCount = 0
                // The new channels replace canales, which the dark-mode switch reuses when
                // lastSelectedMenu is 1.
                canales = JsonParser.parsearCanales(response.toString())
                val canalesAdapter = ChannelListAdapter(this, canales, false)
                val lstChannels = findViewById<ListView>(R.id.lstcanales)
                lstChannels.setAdapter(canalesAdapter)
                findViewById<RelativeLayout>(R.id.lytCargando).visibility = View.GONE

            }, Response.ErrorListener { error ->
                errorCount += 1
                if (errorCount >= 3) {
                    errorCount = 0
                    findViewById<RelativeLayout>(R.id.lytCargando).visibility = View.GONE
                    Toast.makeText(
                        applicationContext,
                        "Ocurrio un error al consultar los canales favor de recargar",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Retries with the same category id. Example: two failures give two more
                    // calls, and the third failure shows the toast and resets errorCount.
                    cargarCanales(CategoriaLiveID)
                }

            }
            , applicationContext
        )

        // Same policy as the category request: 30000 ms initial timeout, one Volley retry,
        // multiplier 1.
        jsonObjectRequest.setRetryPolicy(
            DefaultRetryPolicy(
                30000, 1, 1F
            )
        );
        colaPeticiones.add(jsonObjectRequest)

    }

    /**
     * Rebuilds the spinner over categorias. The row text comes from each Category's toString(),
     * and spinner position i is read back as categorias[i] in the selection listener.
     */
    fun llenarSpinnerCategorias() {
        // The spinner fires onItemSelected once after a new adapter is set. This flag makes the
        // listener ignore that call and clear the flag, so only later user picks open
        // PeliculasActivity.
        ignorarSeleccion = true
        // Inicializa el ArrayAdapter con el contexto, diseño personalizado y la lista de categorías
        val adapter =
            ArrayAdapter<Any>(applicationContext, R.layout.spinner_itemwhite, categorias as List<Any>)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        // Encuentra el Spinner y asigna el adapter creado
        val spinner = findViewById<Spinner>(R.id.spCategorias)
        spinner.adapter = adapter

    }

    /**
     * The colors are read with getString on color resources, which yields their "#..." text for
     * Color.parseColor. The lint suppression covers that use of color ids.
     */
    @SuppressLint("ResourceType")
    private fun aplicarTema() {
        val tema = PreferencesStore(applicationContext)
        val darkly: Boolean = tema.esDark
        val spinner = findViewById<Spinner>(R.id.spCategorias)
        if (darkly) {
            // Para cambiar el color de fondo de un ListView:
            findViewById<ListView>(R.id.lstMenu).setBackgroundColor(
                Color.parseColor(getString(R.color.fondonegro)))
            // Para cambiar el color de fondo de un RelativeLayout:
            findViewById<RelativeLayout>(R.id.lytPrincipalMain).setBackgroundColor(
                Color.parseColor(getString(R.color.fondonegro)))
            // Para cambiar el color de fondo de un ListView:
            findViewById<ListView>(R.id.lstcanales).setBackgroundColor(
                Color.parseColor(getString(R.color.fondonegro)))
            // Para cambiar el color de fondo de un RelativeLayout:
            findViewById<RelativeLayout>(R.id.lytContrasenaCategoriaf).setBackgroundResource(
                R.drawable.borderfondodark)

            findViewById<LinearLayout>(R.id.lytInformacionPublicdadf).setBackgroundColor(
                Color.parseColor(getString(R.color.fondonegro)))
            findViewById<TextView>(R.id.txtInformacionBP).setTextColor(
                Color.parseColor(getString(R.color.blanco)))
            findViewById<RelativeLayout>(R.id.lytAgregarCanalf).setBackgroundResource(
                R.drawable.borderfondodark)
            // Para cambiar el color de fondo de un RelativeLayout:
            findViewById<RelativeLayout>(R.id.lytContrasenaCategoria).setBackgroundColor(
                Color.parseColor(getString(R.color.fondonegro)))

            findViewById<RelativeLayout>(R.id.lytCambiarContrasenaf).setBackgroundResource(
                R.drawable.borderfondodark)
            // Para cambiar el color de fondo de un RelativeLayout:
            findViewById<RelativeLayout>(R.id.lytVpnActivadaf).setBackgroundColor(
                Color.parseColor(getString(R.color.fondonegro)))

            findViewById<TextView>(R.id.txtTienesVpnActivada).setTextColor(
                Color.parseColor(getString(R.color.blanco)))

            findViewById<EditText>(R.id.txtContrasenaAnterior).setTextColor(
                Color.parseColor(getString(R.color.blanco)))

            findViewById<EditText>(R.id.txtContrasenaAnterior).setHintTextColor(
                Color.parseColor(getString(R.color.hintdark)))

            findViewById<EditText>(R.id.txtContrasenaNueva).setTextColor(
                Color.parseColor(getString(R.color.blanco)))

            findViewById<EditText>(R.id.txtContrasenaNueva).setHintTextColor(
                Color.parseColor(getString(R.color.hintdark)))

            findViewById<EditText>(R.id.txtConfirmarContrasena).setTextColor(
                Color.parseColor(getString(R.color.blanco)))

            findViewById<EditText>(R.id.txtConfirmarContrasena).setHintTextColor(
                Color.parseColor(getString(R.color.hintdark)))

            findViewById<EditText>(R.id.txtContrasenaCategoria).setTextColor(
                Color.parseColor(getString(R.color.blanco)))

            findViewById<EditText>(R.id.txtContrasenaCategoria).setHintTextColor(
                Color.parseColor(getString(R.color.hintdark)))

            findViewById<EditText>(R.id.txtCmdCanal).setTextColor(
                Color.parseColor(getString(R.color.blanco)))

            findViewById<EditText>(R.id.txtCmdCanal).setHintTextColor(
                Color.parseColor(getString(R.color.hintdark)))

            findViewById<EditText>(R.id.txtNombreCanalC).setTextColor(
                Color.parseColor(getString(R.color.blanco)))

            findViewById<EditText>(R.id.txtNombreCanalC).setHintTextColor(
                Color.parseColor(getString(R.color.hintdark)))

            // Sets the background of the navPrincipal view. The drawer's click listener and
            // headers are bound to nav_view.
            findViewById<NavigationView>(R.id.navPrincipal).setBackgroundColor(
                Color.parseColor(getString(R.color.fondonegro)))

            spinner.setBackgroundResource(R.drawable.bg_spinnerarrowblack)


        }else{
            // Para cambiar el color de fondo de un ListView:
            findViewById<ListView>(R.id.lstMenu).setBackgroundColor(
                Color.parseColor(getString(R.color.blanco)))

            // Para cambiar el color de fondo de un RelativeLayout:
            findViewById<RelativeLayout>(R.id.lytPrincipalMain).setBackgroundColor(
                Color.parseColor(getString(R.color.fondogris)))

            // Para cambiar el color de fondo de un ListView:
            findViewById<ListView>(R.id.lstcanales).setBackgroundColor(
                Color.parseColor(getString(R.color.fondogris)))

            // Para cambiar el color de fondo de un RelativeLayout:
            findViewById<RelativeLayout>(R.id.lytContrasenaCategoriaf).setBackgroundResource(
                R.drawable.bordercanal)

            findViewById<LinearLayout>(R.id.lytInformacionPublicdadf).setBackgroundColor(
                Color.parseColor(getString(R.color.blanco)))

            findViewById<TextView>(R.id.txtInformacionBP).setTextColor(
                Color.parseColor(getString(R.color.fondonegro)))

            findViewById<RelativeLayout>(R.id.lytAgregarCanalf).setBackgroundResource(
                R.drawable.bordercanal)

            // Para cambiar el color de fondo de un RelativeLayout:
            findViewById<RelativeLayout>(R.id.lytContrasenaCategoria).setBackgroundColor(
                Color.parseColor(getString(R.color.blanco)))

            findViewById<RelativeLayout>(R.id.lytCambiarContrasenaf).setBackgroundResource(
                R.drawable.bordercanal)

            // Para cambiar el color de fondo de un RelativeLayout:
            findViewById<RelativeLayout>(R.id.lytVpnActivadaf).setBackgroundColor(
                Color.parseColor(getString(R.color.blanco)))

            findViewById<TextView>(R.id.txtTienesVpnActivada).setTextColor(
                Color.parseColor(getString(R.color.fondonegro)))

            findViewById<EditText>(R.id.txtContrasenaAnterior).setTextColor(
                Color.parseColor(getString(R.color.fondonegro)))

            findViewById<EditText>(R.id.txtContrasenaAnterior).setHintTextColor(
                Color.parseColor(getString(R.color.hint)))

            findViewById<EditText>(R.id.txtContrasenaNueva).setTextColor(
                Color.parseColor(getString(R.color.fondonegro)))

            findViewById<EditText>(R.id.txtContrasenaNueva).setHintTextColor(
                Color.parseColor(getString(R.color.hint)))

            findViewById<EditText>(R.id.txtConfirmarContrasena).setTextColor(
                Color.parseColor(getString(R.color.fondonegro)))

            findViewById<EditText>(R.id.txtConfirmarContrasena).setHintTextColor(
                Color.parseColor(getString(R.color.hint)))

            findViewById<EditText>(R.id.txtContrasenaCategoria).setTextColor(
                Color.parseColor(getString(R.color.fondonegro)))

            findViewById<EditText>(R.id.txtContrasenaCategoria).setHintTextColor(
                Color.parseColor(getString(R.color.hint)))

                findViewById<EditText>(R.id.txtCmdCanal).setTextColor(
                    Color.parseColor(getString(R.color.fondonegro)))

                findViewById<EditText>(R.id.txtCmdCanal).setHintTextColor(
                    Color.parseColor(getString(R.color.hint)))

                findViewById<EditText>(R.id.txtNombreCanalC).setTextColor(
                    Color.parseColor(getString(R.color.fondonegro)))

                findViewById<EditText>(R.id.txtNombreCanalC).setHintTextColor(
                    Color.parseColor(getString(R.color.hint)))

                findViewById<NavigationView>(R.id.navPrincipal).setBackgroundColor(
                    Color.parseColor(getString(R.color.blanco)))

            spinner.setBackgroundResource(R.drawable.bg_spinnerarrow)
        }
    }

    /**
     * These setters and getters expose the screen's state fields without validation. None of them
     * reloads data or refreshes a view, so callers must trigger any refresh themselves.
     */
    fun setCanales(value: ArrayList<Movie>) {
        canales = value
    }
    fun setPublicidadPendiente(value: Boolean) {
        publicidadPendiente = value
    }

    /**
     * Replaces the fragment in detail_fragment_container for the two known items. Any other item
     * only closes the drawer. Returning true always marks the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_Peliculas -> {
                supportFragmentManager.beginTransaction().replace(
                    R.id.detail_fragment_container,
                    PeliculasFragment()
                ).commit()
            }
    
            R.id.nav_Canales -> {
                supportFragmentManager.beginTransaction().replace(
                    R.id.detail_fragment_container,
                    CanalesFragment()
                ).commit()
            }

        }
    
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
            GravityCompat.START
        )
    
        return true
    }

    fun setMenuItems(value: ArrayList<Category>) {
        menuItems = value
    }
    /**
     * Passing true makes the spinner ignore its next selection callback, as it does after
     * llenarSpinnerCategorias.
     */
    fun setIgnorarSeleccion(value: Boolean) {
        ignorarSeleccion = value
    }
    fun setPendingCategory(value: Int) {
        pendingCategory = value
    }
    fun setCategorias(value: ArrayList<Category>) {
        categorias = value
    }
    fun setPendingRestart(value: Int) {
        pendingRestart = value
    }
    fun setSelectedMenuIndex(value: Int) {
        selectedMenuIndex = value
    }
    fun setLastSelectedMenu(value: Int) {
        lastSelectedMenu = value
    }
    fun setErrorCount(value: Int) {
        errorCount = value
    }
    fun setTiempoAnuncio(value: Int) {
        tiempoAnuncio = value
    }

    fun getCanales(): ArrayList<Movie> {
        return canales
    }
    fun getMenuItems(): ArrayList<Category> {
        return menuItems
    }
    fun getCategorias(): ArrayList<Category> {
        return categorias
    }
    fun getPendingCategory(): Int {
        return pendingCategory
    }
    fun getPendingRestart(): Int {
        return pendingRestart
    }
    fun getSelectedMenuIndex(): Int {
        return selectedMenuIndex
    }
    fun getLastSelectedMenu(): Int {
        return lastSelectedMenu
    }
    fun getErrorCount(): Int {
        return errorCount
    }
    fun getTiempoAnuncio(): Int {
        return tiempoAnuncio
    }
    fun getMostrarAnuncioP(): Int {
        return mostrarAnuncioP
    }
    fun getLinkPublicidad(): String {
        return linkPublicidad
    }
    fun getMostrarAnuncioNu(): Int {
        return mostrarAnuncioNu
    }
    fun getIgnorarSeleccion(): Boolean {
        return ignorarSeleccion
    }

    /**
     * The back key only toggles the drawer and never calls super. Back therefore never closes this
     * screen; leaving it takes the exit menu item or a logout button.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(
                GravityCompat.START
            )
        ) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
                GravityCompat.START
            )
        }else{
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(
                GravityCompat.START
            )
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Must exist before onCreateOptionsMenu runs, which adds the media route item through it.
        castManager = Casty.create(this).withMiniController()


        val prefs = PreferencesStore(applicationContext)

        // Each extra is cast to a non-null type. If a key is missing or has another type, the cast
        // throws and the outer catch skips the rest of the block. Example: with no
        // "mostraranunciop" extra, mostrarAnuncioP stays 0 and the banner text and image are never
        // set.
        try {
            val intent: Intent = getIntent()
            val extras: Bundle? = intent.extras
            if(extras != null){
                textoPublicidad = extras.get("TextoPublicidad") as String
                urlImagenPublicidad = extras.get("UrlImagenPublicidad") as String
                linkPublicidad = extras.get("LinkPublicidad") as String

                mostrarAnuncioP = extras.get("mostraranunciop") as Int
                mostrarAnuncioNu = extras.get("mostraranuncionu") as Int

                // The promo text and image are applied only while the stored flag still allows the
                // banner. Dismissing or following it clears that flag for later launches.
                if (prefs.mostrarInformacionPublicidad) {
                    findViewById<TextView>(R.id.txtInformacionBP).text = textoPublicidad
                    if (urlImagenPublicidad != "") {
                        try {
                            Picasso.with(applicationContext)
                                .load(urlImagenPublicidad)
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.lanchuer)
                                .into(findViewById<ImageView>(R.id.imgBanL))
                        } catch (e: Exception) {

                        }
                    }

                    // The promo button is hidden only when the link is empty. The mostrarAnuncioP
                    // check happens later, in its click handler.
                    if (linkPublicidad == "") {
                        findViewById<Button>(R.id.btnVerPublicidadPropia).visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) { }

        val fab = findViewById<FloatingActionButton>(R.id.fab)
        fab.setOnClickListener {
            JsonParser.cambiarVisibilidad(findViewById(R.id.lytAgregarCanal), View.VISIBLE)
        }
        // Checks the typed text against the stored password. A match either opens the
        // hidden-categories screen, when pendingRestart is 1 from menu position 1, or loads the
        // channels of pendingCategory. The typed text is cleared on every press.
        findViewById<TextView>(R.id.btnAceptarcontrasena).setOnClickListener {
            if (prefs.contrasena.equals(findViewById<EditText>(R.id.txtContrasenaCategoria).text.toString() + "")) {
                if (pendingRestart == 1) {
                    val i = Intent(applicationContext, CategoriaBloqueadaActivity::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    applicationContext.startActivity(i)
                } else {
                    cargarCanales(pendingCategory)
                }
                JsonParser.cambiarVisibilidad(findViewById(R.id.lytContrasenaCategoria), View.GONE)
            } else {
                // The error message depends on whether any password has been stored yet.
                val mensaje: String = if (prefs.contrasena.equals("")) {
                    "Aun no cuenta con una contraseña configurada"
                } else {
                    "La contraseña es incorrecta"
                }
                Toast.makeText(applicationContext, mensaje, Toast.LENGTH_SHORT).show()
            }
            findViewById<EditText>(R.id.txtContrasenaCategoria).setText("")
        }

        // Runs four checks in order and stops at the first failure: the old password matches, the
        // new one is non-empty, the confirmation is non-empty, and both match. When no password is
        // stored, the old field is hidden and its empty text equals the stored empty value, so the
        // first check passes.
        findViewById<TextView>(R.id.btnAceptarCambio).setOnClickListener {
            if (prefs.contrasena != findViewById<EditText>(R.id.txtContrasenaAnterior).text.toString() + "") {
                findViewById<EditText>(R.id.txtContrasenaAnterior).error = "Contraseña Incorrecta"
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.txtContrasenaNueva).text.toString() + "" == "") {
                findViewById<EditText>(R.id.txtContrasenaNueva).error =
                    "Ingresar Contraseña"
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.txtConfirmarContrasena).text.toString() + "" == "") {
                findViewById<EditText>(R.id.txtConfirmarContrasena).error =
                    "Ingresar Contraseña"
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.txtConfirmarContrasena).text.toString() + "" != findViewById<EditText>(
                    R.id.txtContrasenaNueva
                ).text.toString() + ""
            ) {
                Toast.makeText(applicationContext, "Las contraseñas no coinciden", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            cambiarContrasena()
        }
        // Closing either dialog also clears its fields, so no typed password survives to the next
        // opening.
        findViewById<ImageView>(R.id.bntCloseContrasena).setOnClickListener {
            JsonParser.cambiarVisibilidad(findViewById(R.id.lytContrasenaCategoria), View.GONE)
            findViewById<EditText>(R.id.txtContrasenaCategoria).setText("")
        }
        findViewById<ImageView>(R.id.btnCloseCambio).setOnClickListener {
            JsonParser.cambiarVisibilidad(findViewById(R.id.lytCambiarContrasena), View.GONE)
            findViewById<EditText>(R.id.txtContrasenaAnterior).setText("")
            findViewById<EditText>(R.id.txtContrasenaNueva).setText("")
            findViewById<EditText>(R.id.txtConfirmarContrasena).setText("")
        }

        // Shows the promo overlay on every launch until a button on it clears
        // mostrarInformacionPublicidad.
        if (prefs.mostrarInformacionPublicidad) {
            JsonParser.cambiarVisibilidad(findViewById(R.id.lytInformacionPublicdad), View.VISIBLE)
        }
        // The channel is saved only when both the name and the command are non-empty after
        // trimming. Each missing field gets its own toast.
        findViewById<Button>(R.id.btnAceptar).setOnClickListener {
            if (findViewById<EditText>(R.id.txtNombreCanalC).text.toString().trim().isEmpty()) {
                Toast.makeText(
                    applicationContext,
                    "Favor de ingresar el nombre del canal",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.txtCmdCanal).text.toString().trim().isEmpty()) {
                Toast.makeText(
                    applicationContext,
                    "Favor de ingresar la url del canal",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            guardarCanal()
        }
        findViewById<Button>(R.id.btnAceptarIA).setOnClickListener {
            JsonParser.cambiarVisibilidad(findViewById(R.id.lytInformacionPublicdad), View.GONE)
            // Dismissing the banner saves mostrarAnuncioNu. Interstitials are scheduled only
            // while mostrarAnuncioNu is 0.
            prefs.setMostrarInformacionPublicidad(false)
            prefs.setMostrarAnuncioNu(mostrarAnuncioNu)
        }


        findViewById<Button>(R.id.btnCancelar).setOnClickListener {
            JsonParser.cambiarVisibilidad(findViewById(R.id.lytAgregarCanal), View.GONE)
        }

        // Giving these overlays a click listener makes their whole area take taps, so touches on
        // an open dialog's background do not reach the views behind it.
        findViewById<RelativeLayout>(R.id.lytAgregarCanal).setOnClickListener(AgregarCanalClickListener)
        findViewById<RelativeLayout>(R.id.lytContrasenaCategoria).setOnClickListener(ContrasenaCategoriaClickListener)
        findViewById<RelativeLayout>(R.id.lytCambiarContrasena).setOnClickListener(CambiarContrasenaClickListener)
        findViewById<RelativeLayout>(R.id.lytVpnActivada).setOnClickListener(VpnActivadaClickListener)
        // Saves the same two preferences as the dismiss button, then opens linkPublicidad
        // according to mostrarAnuncioP. The overlay itself stays visible.
        findViewById<Button>(R.id.btnVerPublicidadPropia).setOnClickListener {
            prefs.setMostrarInformacionPublicidad(false)
            prefs.setMostrarAnuncioNu(mostrarAnuncioNu)

            if (mostrarAnuncioP == 1) {
                val browserIntent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkPublicidad))
                startActivity(browserIntent)
            } else if (mostrarAnuncioP == 2) {
                val i: Intent = Intent(Intent.ACTION_VIEW)
                i.setData(Uri.parse(linkPublicidad))
                i.setPackage("com.android.vending")
                startActivity(i)
            }
        }

        // Links the toolbar's drawer icon to the drawer. syncState sets the icon to match the
        // current drawer state.
        val toggle = ActionBarDrawerToggle(
            this@MainActivity,
            findViewById<DrawerLayout>(R.id.drawer_layout),
            findViewById(R.id.toolbar),
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
         findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
            toggle.syncState()


        val sesionFacebook: LoginButton = findViewById(R.id.btnSalir)
        val sesionPublicidad: Button = findViewById(R.id.btnSalirAR)


        // The banner is created in code and added to lytBanner. Its listener stores the day of the
        // month whenever an ad loads, and the menu click handler reloads this same instance on
        // each category pick.
        val mAdView = AdView(this)
        mAdView.setAdSize(AdSize.SMART_BANNER)
        mAdView.setAdUnitId(prefs.idAnuncioBanner)
        mAdView.setAdListener(DayOfMonthAdListener(prefs))
        val adRequestBan = AdRequest.Builder().build()
        mAdView.loadAd(adRequestBan)
        findViewById<RelativeLayout>(R.id.lytBanner).addView(mAdView)


        // A Facebook session counts as active only when the stored id, the current access token
        // and the current profile are all present. Only then is the Facebook logout button shown
        // instead of the other one.
        if (prefs.usuarioFacebookId != null && AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null) {
            sesionFacebook.visibility = View.VISIBLE
            sesionPublicidad.visibility = View.GONE

            // With a Facebook session, interstitials also need intersticialHabilitado to be 1. The
            // else branch below checks only mostrarAnuncioNu.
            if (prefs.intersticialHabilitado == 1) {
                if (prefs.mostrarAnuncioNu == 0) {
                    interstitialAd = crearAnuncioIntersticial()
                    cargarAnuncio()
                    timer = Timer()
                    // Polls from time 0 every 1000 ms. TimerTask runs on a background thread, so
                    // the check is posted to the main thread.
                    timer?.schedule(object : TimerTask() {
                        override fun run() {
                            runOnUiThread { mostrarAnuncioYDetenerTimer() }
                        }
                    }, 0, 1000)
                }
            }
        } else {
            sesionFacebook.visibility = View.GONE
            sesionPublicidad.visibility = View.VISIBLE

            if (prefs.mostrarAnuncioNu == 0) {
                interstitialAd = crearAnuncioIntersticial()
                cargarAnuncio()
                timer = Timer()
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread { mostrarAnuncioYDetenerTimer() }
                    }
                }, 0, 1000)
            }
        }

        // Clears the stored ids and token, then opens the login screen with flags that clear the
        // stack above it and keep it out of history, and finishes this screen.
        sesionPublicidad.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    prefs.setUsuarioFacebookId(null)
                    prefs.setUsuarioId(null)
                    prefs.setToken(null)

                    val intent = Intent(applicationContext, Login_Activity::class.java)
                    intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    startActivity(intent)
                    finish()
                }

            }
        )
        // Logs out of Facebook and clears the same stored values, but only while a token and a
        // profile exist. Otherwise the click does nothing.
        sesionFacebook.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null) {
                        LoginManager.getInstance().logOut()
                        prefs.setUsuarioFacebookId(null)
                        prefs.setUsuarioId(null)
                        prefs.setToken(null)
                        val intent = Intent(applicationContext, Login_Activity::class.java)
                        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        startActivity(intent)
                        finish()
                    }
                }
            }
        )

        val navigationView = findViewById<NavigationView>(R.id.nav_view)

        // Establecer el listener de clic en el menú
        navigationView.setNavigationItemSelectedListener(this)

        // Obtener el View del encabezado del NavigationView
        val headerView = navigationView.getHeaderView(0)
        val tvNombre: TextView = headerView.findViewById(R.id.txtNombre)
        val tvCorreo: TextView = headerView.findViewById(R.id.txtCorreo)
        val switchDarkly: Switch = headerView.findViewById(R.id.sDark)
        usuarioIdView = headerView.findViewById(R.id.txtUsuarioID)
        val imgFoto: ImageView = headerView.findViewById(R.id.imgFoto)

        tvNombre.text = prefs.nombre
        // The second header line is fixed text. Tapping it opens the donation screen, with
        // pendingRestart cleared so coming back does not reload categories.
        tvCorreo.text = "DONAR(QUITAR PUBLICIDAD)"
        tvCorreo.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    pendingRestart = 0
                    val i = Intent(applicationContext, DonacionActivity::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    applicationContext.startActivity(i)
                }
            }
        )

        // Saves the choice, then recreates the adapters so the rows are redrawn in the new
        // palette. It refills the spinner only in the categories case, and aplicarTema recolors
        // the fixed views last.
        switchDarkly.setOnCheckedChangeListener { _, isChecked ->
            prefs.setEsDark(isChecked)
            if (lastSelectedMenu == 1) {
                val navMenuAdapter = CategoryMenuAdapter(this, menuItems)
                findViewById<ListView>(R.id.lstMenu).adapter = navMenuAdapter
                val canalesAdapter = ChannelListAdapter(this, canales, false)
                val lstChannels = findViewById<ListView>(R.id.lstcanales)
                lstChannels.adapter = canalesAdapter
            } else {
                val navMenuAdapter = CategoryMenuAdapter(this, menuItems)
                findViewById<ListView>(R.id.lstMenu).adapter = navMenuAdapter
                val categoriasAdapter = MovieRowAdapter(this, categorias)
                val lstChannels = findViewById<ListView>(R.id.lstcanales)
                lstChannels.adapter = categoriasAdapter
                llenarSpinnerCategorias()
            }
            aplicarTema()
        }

        // Builds the profile picture URL from the decoded id. If a decoding step throws, the value
        // reached so far is used. If loading throws, the outer catch falls back to the launcher
        // icon.
        try {
            var usuarioFacebookID = prefs.usuarioFacebookId
            try {
                usuarioFacebookID = URLDecoder.decode(usuarioFacebookID, "utf-8")
                usuarioFacebookID = JsonParser.decodificarId(usuarioFacebookID, applicationContext)
            } catch (e: Exception) {
            }
            Picasso.with(applicationContext)
                .load("https://graph.facebook.com/$usuarioFacebookID/picture?width=120&height=120")
                .placeholder(R.drawable.placeholder)
                .error(R.mipmap.ic_launcher_round)
                .into(imgFoto)
        } catch (e: Exception) {
            Picasso.with(applicationContext)
                .load(R.mipmap.ic_launcher_round)
                .placeholder(R.drawable.placeholder)
                .error(R.mipmap.ic_launcher_round)
                .into(imgFoto)
        }



        findViewById<RelativeLayout>(R.id.lytInformacionPublicdad).setOnClickListener(InformacionPublicidadClickListener)
        // Positions 0 to 4 are the fixed entries added in cargarCategorias. Any later position is
        // a category at categorias[position - 5], handled only while the VPN overlay is hidden.
        findViewById<ListView>(R.id.lstMenu).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                publicidadPendiente = false
                lastSelectedMenu = 0
                // Position 0 opens the change-password dialog. The old-password field is hidden
                // when none is stored, which lets the btnAceptarCambio check pass with its empty
                // text.
                if (position == 0) {
                    if (prefs.contrasena == "") {
                        findViewById<EditText>(R.id.txtContrasenaAnterior).visibility = View.GONE
                    } else {
                        findViewById<EditText>(R.id.txtContrasenaAnterior).visibility = View.VISIBLE
                    }
                    JsonParser.cambiarVisibilidad(findViewById(R.id.lytCambiarContrasena), View.VISIBLE)
                    findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
                        GravityCompat.START
                    )
                } else if (position == 1) {
                    // Position 1 marks the hidden-categories flow. With no stored password it
                    // opens CategoriaBloqueadaActivity at once; otherwise the password dialog
                    // routes there through pendingRestart.
                    pendingRestart = 1
                    if (prefs.contrasena == "") {
                        val i = Intent(applicationContext, CategoriaBloqueadaActivity::class.java)
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        applicationContext.startActivity(i)
                    } else {
                        JsonParser.cambiarVisibilidad(findViewById(R.id.lytContrasenaCategoria),  View.VISIBLE)
                        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
                            GravityCompat.START
                        )
                    }
                } else if (position == 2) {
                    val i = Intent(applicationContext, ReproductorDefault::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    applicationContext.startActivity(i)
                } else if (position == 3) {
                    findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
                        GravityCompat.START
                    )
                    val i = Intent(applicationContext, FavoritosActivity::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    applicationContext.startActivity(i)
                } else if (position == 4) {
                    errorCount = 0
                    // Position 4 reloads the categories with a fresh failure count, unless a VPN
                    // is detected, in which case only the VPN overlay is shown.
                    if (JsonParser.hayVpnActiva(true, applicationContext)) {
                        findViewById<RelativeLayout>(R.id.lytVpnActivada).visibility = View.VISIBLE
                    } else {
                        findViewById<RelativeLayout>(R.id.lytVpnActivada).visibility = View.GONE
                        cargarCategorias()
                        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
                            GravityCompat.START
                        )
                        findViewById<Toolbar>(R.id.toolbar).title = "Peliculas"
                    }
                } else if (findViewById<RelativeLayout>(R.id.lytVpnActivada).visibility == View.GONE) {
                    // Counts this pick toward the interstitial cycle. Example: starting from 0,
                    // picks one and two give 1 and 2, and the third gives 3, which resets to 0 and
                    // schedules an ad below.
                    tiempoAnuncio = tiempoAnuncio + 1
                    pendingCategory = categorias[position - 5].id
                    lastSelectedMenu = 0
                    // Recarga el banner
                    val adRequest = AdRequest.Builder().build()
                    mAdView.loadAd(adRequest)
                    // A category whose isEnabled is false loads its channels at once. Otherwise
                    // the password dialog opens, and its accept button loads pendingCategory, set
                    // just above.
                    if (!categorias[position - 5].isEnabled) {
                        cargarCanales(categorias[position - 5].id)
                    } else {
                        JsonParser.cambiarVisibilidad(findViewById(R.id.lytContrasenaCategoria),  View.VISIBLE)
                    }
                    findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
                        GravityCompat.START
                    )
                    findViewById<Toolbar>(R.id.toolbar).title = categorias[position - 5].name
                    if (tiempoAnuncio == 3) {
                        tiempoAnuncio = 0
                        // Uses the same two preference checks as the Facebook-session branch of
                        // onCreate before building a new ad.
                        if (prefs.intersticialHabilitado == 1) {
                            if (prefs.mostrarAnuncioNu == 0) {
                                interstitialAd = crearAnuncioIntersticial()
                                cargarAnuncio()

                                // Same one-second polling as in onCreate, using the newly built
                                // ad. A timer still polling for the previous ad is stopped first.
                                timer?.cancel()
                                timer = Timer()
                                timer!!.schedule(object : TimerTask() {
                                    override fun run() {
                                        runOnUiThread { mostrarAnuncioYDetenerTimer() }
                                    }
                                }, 0, 1000)
                            }
                        }
                    }
                }
            }
        })
            // Opens the movie screen for the tapped category, passing its id and name. The
            // position indexes categorias directly, which matches MovieRowAdapter rows.
            findViewById<ListView>(R.id.lstcanales).setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // A row of cargarCanales' channels is no category.
                        if (parent?.adapter !is MovieRowAdapter) return
                        val i = Intent(applicationContext, PeliculasActivity::class.java)
                        i.putExtra("CategoriaLiveID", categorias[position].id)
                        i.putExtra("Categoria", categorias[position].name)
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        applicationContext.startActivity(i)
                }
            })
            val spinner = findViewById<Spinner>(R.id.spCategorias)
            // After the first call, which only clears ignorarSeleccion, each pick opens the movie
            // screen for categorias[position].
            spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {

                    if (!ignorarSeleccion) {
                        // Code to execute when an item in the Spinner is selected
                        val i = Intent(
                            applicationContext, PeliculasActivity::class.java)
                        i.putExtra("CategoriaLiveID", categorias[position].id)
                        i.putExtra("Categoria", categorias[position].name)
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        applicationContext.startActivity(i)
                    }
                    ignorarSeleccion = false
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }



        // The first data load runs only without a VPN; otherwise only the overlay is shown.
        // onResume and the update and reload actions repeat the same check.
        if (JsonParser.hayVpnActiva(true, applicationContext)) {
            findViewById<RelativeLayout>(R.id.lytVpnActivada).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.lytVpnActivada).visibility = View.GONE
            cargarPerfil()
        }
        // Setting isChecked calls the switch listener only when the value changes. aplicarTema
        // runs below either way, so the palette always matches the stored flag.
        switchDarkly.isChecked = prefs.esDark

            aplicarTema()

    }

    /**
     * Adds the media route item, then inflates the menu and sets up search. Any error while wiring
     * the SearchView shows the exception text in a toast instead of crashing.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        castManager?.addMediaRouteMenuItem(menu)

        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)

        //Show a search bar
        try {
            val menuItem = menu.findItem(R.id.action_search)
            val searchView = menuItem.actionView as SearchView
            searchView.setQueryHint("Buscar")
            val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
            searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Queries shorter than three characters after trimming are rejected. Example:
                    // " ab " trims to "ab", length 2, so a toast appears and no screen opens.
                    if ((query + "").trim() == "" || (query + "").trim().length < 3) {
                        Toast.makeText(
                            applicationContext,
                            "La busqueda debe contener al menos 3 letras",
                            Toast.LENGTH_LONG
                        ).show()
                        return false
                    }
                    val i = Intent(
                        applicationContext, PeliculasBusquedaActivity::class.java)
                    // Passes the raw query as the "Busqueda" extra. Returning false leaves the
                    // submit to the SearchView's default handling as well.
                    i.putExtra("Busqueda", query)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(i)

                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    return false
                }
            })
        } catch (e: Exception) {
            Toast.makeText(applicationContext, e.toString(), Toast.LENGTH_LONG).show()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            // Toggles the list's visibility and swaps the icon to match. The inner return ends the
            // method with true.
            R.id.action_swap -> {

                if (findViewById<ListView>(R.id.lstcanales).visibility == View.VISIBLE) {
                    findViewById<ListView>(R.id.lstcanales).visibility = View.GONE
                    item.setIcon(R.drawable.ic_viewlist)
                } else {
                    findViewById<ListView>(R.id.lstcanales).visibility = View.VISIBLE
                    item.setIcon(R.drawable.ic_viewmodule)
                }
                return true
            }
            R.id.action_search -> true
            // Resets the failure count so a manual reload gets three fresh attempts, unless a VPN
            // is detected.
            R.id.action_update -> {
                errorCount = 0
                if (JsonParser.hayVpnActiva(true, applicationContext)) {
                    findViewById<RelativeLayout>(R.id.lytVpnActivada).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.lytVpnActivada).visibility = View.GONE
                    cargarCategorias()
                }
                true
            }
            // Finishes the screen and then ends the whole process.
            R.id.action_exit -> {
                finish()
                System.exit(0)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reloads categories when the user comes back while pendingRestart is 1, for example from
     * CategoriaBloqueadaActivity. It then clears the flag on every restart.
     */
    override fun onRestart() {
        if (pendingRestart == 1) {
            if (JsonParser.hayVpnActiva(true, applicationContext)) {
                findViewById<RelativeLayout>(R.id.lytVpnActivada).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.lytVpnActivada).visibility = View.GONE
                cargarCategorias()
            }
        }
        pendingRestart = 0
        super.onRestart()
    }

    /**
     * Cancelling the timer stops ticks being posted to a destroyed screen. Stopping the queue
     * halts its dispatchers for the requests this screen queued.
     */
    override fun onDestroy() {
        timer?.cancel()
        colaPeticiones.stop()
        super.onDestroy()
    }

    /**
     * Re-checks the VPN on every resume. It only shows or hides the overlay and never starts a
     * load.
     */
    override fun onResume() {
        if (JsonParser.hayVpnActiva(true, applicationContext)) {
            findViewById<View>(R.id.lytVpnActivada).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.lytVpnActivada).visibility = View.GONE
        }
        super.onResume()
    }
}
