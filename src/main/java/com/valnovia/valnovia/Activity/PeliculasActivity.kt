/*
 * Lists movies in a three-column grid fetched from the server with a Volley POST; subclasses
 * choose which list is fetched and how tiles look by overriding tipo and urlPeliculas. onCreate
 * reads the category from the extras, starts a once-per-second interstitial poll for non-premium
 * users, attaches a banner, applies the theme and then calls loadMovies. loadMovies shows the
 * loading overlay and sends the request. On success the parsed list replaces movies and a new
 * adapter is set; on failure the shared retryCount decides whether to call loadMovies again or
 * give up with a toast.
 */
package com.valnovia.valnovia.Activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.ContextJsonObjectRequest
import com.valnovia.valnovia.Utilidades.ApiUrls
import com.valnovia.valnovia.Utilidades.JsonParser
import com.valnovia.valnovia.Utilidades.PreferencesStore
import com.valnovia.valnovia.adapter.MovieAdapter
import com.valnovia.valnovia.model.Movie
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

open class PeliculasActivity : AppCompatActivity() {
    
    var movies = ArrayList<Movie>()
    private var categoriaLiveId: Int = 0
    private var categoria = ""
    /**
     * Counts consecutive failed loads across the repeated calls to loadMovies; it is reset to 0 on
     * success and when loading gives up.
     */
    var retryCount = 0
    private lateinit var interstitialAd: InterstitialAd
    private lateinit var timer: Timer
    
    /**
     * The tile layout (MovieAdapter tipo) and the list this screen loads: a category's movies.
     * FavoritosActivity and PeliculasBusquedaActivity load other lists through the same code.
     */
    protected open val tipo = 2

    /**
     * Builds the URL from the category id in the extras and the stored user id; overriding it
     * changes which list is loaded without touching the loading code.
     */
    protected open fun urlPeliculas(urls: ApiUrls, uid: Int): String {
        return urls.getMovieByCategoryUrl(categoriaLiveId, uid, "")
    }

    /**
     * Sets only the grid background from esDark, reading the color resource as text and parsing it
     * into a color.
     */
    @SuppressLint("ResourceType")
    private fun setupTheme() {
        val context = applicationContext
        val prefs = PreferencesStore(context)
        val isDarkMode = prefs.esDark
        
        if (isDarkMode) {
            findViewById<RecyclerView>(R.id.rvPeliculas).setBackgroundColor(Color.parseColor(getString(R.color.fondonegro)))
        } else {
            findViewById<RecyclerView>(R.id.rvPeliculas).setBackgroundColor(Color.parseColor(getString(R.color.blanco)))
        }
    }
    
    private fun createInterstitialAd(): InterstitialAd {
        val context = applicationContext
        val prefs = PreferencesStore(context)
        val ad = InterstitialAd(this)
        ad.setAdUnitId(prefs.itrBlockCategories)
        ad.setAdListener(object : AdListener() {
            override fun onAdClosed() {
            }
            
            override fun onAdFailedToLoad(error: Int) {
                // Ad failed to load
            }
            
            override fun onAdLoaded() {
            }
        })
        return ad
    }
    
    /**
     * Called on the UI thread on each timer tick; once the ad has loaded it shows the ad and
     * cancels the timer, so the ad appears only once.
     */
    private fun showInterstitialAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded) {
                interstitialAd.show()
                timer.cancel()
            }
        }
    }
    
    private fun loadMovies() {
        val context = applicationContext
        val prefs = PreferencesStore(context)
        // A new request queue is created on every call, including each retry.
        val requestQueue = Volley.newRequestQueue(this)
        val uid = prefs.usuarioId
        val urls = ApiUrls(context)
        val url = urlPeliculas(urls, uid)
        val loadingLayout = findViewById<RelativeLayout>(R.id.lytCargando)
        loadingLayout.visibility = View.VISIBLE
        
        val successListener = object : Response.Listener<JSONObject> {
            // Replaces movies with the parsed response and installs a new grid layout manager and
            // adapter on every success, so the list is rebuilt from scratch; the overlay is hidden
            // last.
            override fun onResponse(response: JSONObject) {
                retryCount = 0
                movies = JsonParser.parsearCanales(response.toString())
                val layoutManager = GridLayoutManager(applicationContext, 3)
                findViewById<RecyclerView>(R.id.rvPeliculas).setLayoutManager(layoutManager)
                val movieAdapter = MovieAdapter(applicationContext, movies, tipo)
                findViewById<RecyclerView>(R.id.rvPeliculas).setAdapter(movieAdapter)
                val loadingLayout = findViewById<RelativeLayout>(R.id.lytCargando)
                loadingLayout.visibility = View.GONE
            }
        }
        
        // Retries the request up to three times before giving up
        val errorListener = object : Response.ErrorListener {
            override fun onErrorResponse(error: VolleyError) {
                retryCount++
                if (retryCount >= 3) {
                    retryCount = 0
                    val loadingLayout = findViewById<RelativeLayout>(R.id.lytCargando)
                    loadingLayout.visibility = View.GONE
                    Toast.makeText(applicationContext, "Ocurrio un error al consultar las peliculas", Toast.LENGTH_SHORT).show()
                } else {
                    loadMovies()
                }
            }
        }
        
        val request = ContextJsonObjectRequest(Request.Method.POST, url, null, successListener, errorListener, context)
        // Volley waits up to 30000 ms per try and retries once on its own, with backoff multiplier
        // 1.0, before errorListener runs; each counted failure can therefore cover two network
        // tries.
        val policy = DefaultRetryPolicy(30000, 1, 1.0f)
        request.setRetryPolicy(policy)
        requestQueue.add(request)
    }
    
    private fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        interstitialAd.loadAd(adRequest)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_peliculas)
        
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val context = applicationContext
        val prefs = PreferencesStore(context)
        
        val intent = getIntent()
        val extras = intent.getExtras()
        
        // Both keys must be present with these types, or the non-null casts throw. Without extras,
        // the category id stays 0 and the title bar keeps its layout text.
        if (extras != null) {
            categoriaLiveId = extras.get("CategoriaLiveID") as Int
            categoria = extras.get("Categoria") as String
            findViewById<TextView>(R.id.txtTituloBar).setText(categoria)
        }
        
        // When premium is anything other than 0, the interstitial is skipped and timer stays
        // uninitialized, which onDestroy checks.
        if (prefs.premium == 0) {
            interstitialAd = createInterstitialAd()
            loadInterstitialAd()
            
            // Check every second until the interstitial is ready to show
            timer = Timer()
            // The first check runs at once, then every 1000 ms on the Timer thread; runOnUiThread
            // hands each check to the main thread.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        showInterstitialAd()
                    }
                }
            }, 0, 1000)
        }
        
        val adView = AdView(this)
        adView.setAdSize(AdSize.SMART_BANNER)
        val bannerId = prefs.bannerSeries
        adView.setAdUnitId(bannerId)
        adView.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
            }
            
            override fun onAdFailedToLoad(error: Int) {
                super.onAdFailedToLoad(error)
            }
            
            override fun onAdLeftApplication() {
                super.onAdLeftApplication()
            }
            
            override fun onAdLoaded() {
            }
            
            override fun onAdOpened() {
                super.onAdOpened()
            }
        })
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        findViewById<RelativeLayout>(R.id.lytBanner).addView(adView)
        
        setupTheme()
        // Loading starts after the theme is applied; the overlay it shows stays until a request
        // succeeds or the third counted failure.
        loadMovies()
        
        findViewById<ImageButton>(R.id.imgBack).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        // The timer polls until the ad loads; a closed screen stops it, loaded or not.
        if (::timer.isInitialized) timer.cancel()
        super.onDestroy()
    }
}
