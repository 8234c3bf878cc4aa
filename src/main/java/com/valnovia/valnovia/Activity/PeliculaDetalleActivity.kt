/*
 * Shows one movie's detail screen. The title, synopsis and poster come from the launching Intent's
 * extras, and the play button passes the same extras on to ReproductorActivity. onCreate does all
 * setup in one fixed order: read the extras, start the interstitial poll for non-premium users,
 * attach a banner, apply the theme, wire the buttons, then load the poster. For non-premium users
 * a Timer ticks every second on a background thread and hands each tick to the UI thread, where
 * showInterstitialAd shows the ad once it has loaded and then cancels the timer; onDestroy also
 * cancels it.
 */
package com.valnovia.valnovia.Activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.Utilidades.ChannelRequests
import com.valnovia.valnovia.Utilidades.PreferencesStore
import com.valnovia.valnovia.model.Movie
import java.util.Timer
import java.util.TimerTask

class PeliculaDetalleActivity : AppCompatActivity() {
    
    private lateinit var interstitialAd: InterstitialAd
    private lateinit var timer: Timer
    private var movies = ArrayList<Movie>()
    /**
     * These fields hold the Intent extras read in onCreate and are sent out again under the same
     * keys when play is pressed; Logo is shown here but not forwarded.
     */
    var categoriaLiveId: Int = 0
    var Tipo: Int = 0
    var Number: Int = 0
    var codCanal = 0
    private var categoria = ""
    private var logo = ""
    var Titulo = ""
    var Descripcion = ""
    var url_reproductor = ""
    var referer = ""
    var extencion = ""
    var urlCanal = ""
    var UrlPage = ""
    var Contrasena = ""
    
    /**
     * Colors the root layout and both text views from the esDark preference: a dark background
     * with white text, or the reverse. getString on a color resource returns its value as text,
     * which parseColor turns into an int, and the lint suppression allows passing a color id to
     * getString. It must run after setContentView because it looks the views up by id.
     */
    @SuppressLint("ResourceType")
    private fun setupTheme() {
        val context = applicationContext
        val prefs = PreferencesStore(context)
        val isDarkMode = prefs.esDark
        
        if (isDarkMode) {
            findViewById<RelativeLayout>(R.id.lyPeliculas).setBackgroundColor(Color.parseColor(getString(R.color.fondonegro)))
            findViewById<TextView>(R.id.txtTitulo).setTextColor(Color.parseColor(getString(R.color.blanco)))
            findViewById<TextView>(R.id.txtSinopsis).setTextColor(Color.parseColor(getString(R.color.blanco)))
        } else {
            findViewById<RelativeLayout>(R.id.lyPeliculas).setBackgroundColor(Color.parseColor(getString(R.color.blanco)))
            findViewById<TextView>(R.id.txtTitulo).setTextColor(Color.parseColor(getString(R.color.fondonegro)))
            findViewById<TextView>(R.id.txtSinopsis).setTextColor(Color.parseColor(getString(R.color.fondonegro)))
        }
    }
    
    /**
     * Builds the interstitial with the ad unit id stored under itrBlockCategories. The listener
     * callbacks do nothing, so when the ad is shown depends only on the timer polling isLoaded.
     */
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
     * Runs on the UI thread on each timer tick; while the ad is still loading it does nothing and
     * the next tick checks again.
     */
    private fun showInterstitialAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded) {
                interstitialAd.show()
                // Cancelling right after showing keeps the interstitial to a single display; until
                // it loads, or the screen closes, the check keeps repeating every second.
                timer.cancel()
            }
        }
    }
    
    /**
     * Starts an asynchronous load with a default request; isLoaded becomes true only when the load
     * completes, which is what the timer waits for. interstitialAd must already be assigned.
     */
    private fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        interstitialAd.loadAd(adRequest)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detallepeliculas)
        
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val context = applicationContext
        val prefs = PreferencesStore(context)
        
        val intent = getIntent()
        val extras = intent.getExtras()
        
        // Every key must be present with the cast type: a missing key gives null, and the non-null
        // cast to String or Int then throws. With no extras at all, the fields keep their empty or
        // zero defaults.
        if (extras != null) {
            urlCanal = extras.get("UrlCanal") as String
            categoriaLiveId = extras.get("CategoriaLiveID") as Int
            codCanal = extras.get("CodCanal") as Int
            Tipo = extras.get("Tipo") as Int
            Number = extras.get("Number") as Int
            logo = extras.get("Logo") as String
            Titulo = extras.get("Titulo") as String
            Descripcion = extras.get("Descripcion") as String
            url_reproductor = extras.get("Ureproductor") as String
            referer = extras.get("Refer") as String
            extencion = extras.get("Extencion") as String
            UrlPage = extras.get("UrlPage") as String
            Contrasena = extras.get("Contrasena") as String
        }
        
        // When premium is anything other than 0, the interstitial is skipped, and interstitialAd
        // and timer stay uninitialized; onDestroy allows for that.
        if (prefs.premium == 0) {
            interstitialAd = createInterstitialAd()
            loadInterstitialAd()
            
            // Check every second until the interstitial is ready to show
            timer = Timer()
            // The first tick runs at once (delay 0), then every 1000 ms on the Timer's own thread;
            // runOnUiThread moves each check to the main thread.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        showInterstitialAd()
                    }
                }
            }, 0, 1000)
        }
        
        // The banner is added for every user, premium or not, with the unit id from bannerSeries;
        // SMART_BANNER sizes it to the screen width.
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
        
        findViewById<ImageButton>(R.id.imgBack).setOnClickListener {
            finish()
        }
        
        // Forwards the extras under the same keys, then finishes, so going back from the player
        // does not return to this screen.
        findViewById<Button>(R.id.imgPlay).setOnClickListener {
            val playerIntent = Intent(applicationContext, ReproductorActivity::class.java)
            playerIntent.putExtra("CodCanal", codCanal)
            playerIntent.putExtra("Titulo", Titulo)
            playerIntent.putExtra("Descripcion", Descripcion)
            playerIntent.putExtra("UrlCanal", urlCanal)
            playerIntent.putExtra("CategoriaLiveID", categoriaLiveId)
            playerIntent.putExtra("Tipo", Tipo)
            playerIntent.putExtra("Ureproductor", url_reproductor)
            playerIntent.putExtra("Number", Number)
            playerIntent.putExtra("Refer", referer)
            playerIntent.putExtra("Extencion", extencion)
            playerIntent.putExtra("UrlPage", UrlPage)
            playerIntent.putExtra("Contrasena", Contrasena)
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(playerIntent)
            finish()
        }
        
        // toggleFavorite receives the loading overlay along with the channel code.
        findViewById<FloatingActionButton>(R.id.faFavorito).setOnClickListener {
            ChannelRequests.toggleFavorite(codCanal, findViewById<RelativeLayout>(R.id.lytCargando), applicationContext)
        }
        
        findViewById<TextView>(R.id.txtTitulo).setText(Titulo)
        findViewById<TextView>(R.id.txtSinopsis).setText(Descripcion)
        findViewById<TextView>(R.id.txtTituloBar).setText(Titulo)
        
        // Swap the default store icon for a generic movie image
        val placeholderIcon = "https://cdn6.aptoide.com/imgs/5/7/0/570bcb7b296c0747afac21cf5caf9357_icon.png?w=240"
        val placeholderImage = "https://img.freepik.com/vrije-photo/videoband-met-filmklapper_23-2148133497.jpg?size=626&ext=jpg"
        // Only a logo containing that exact address changes; any other string passes through
        // unchanged.
        logo = logo.replace(placeholderIcon, placeholderImage)
        
        var picasso: RequestCreator
        
        // An empty logo loads the fondopelicula drawable directly. Otherwise Picasso shows the
        // placeholder while loading and fondopelicula if the download fails; if building the
        // request from the string throws, the catch loads the placeholder drawable instead.
        if (logo != "") {
            try {
                picasso = Picasso.with(applicationContext).load(logo)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.fondopelicula)
                picasso.into(findViewById<ImageView>(R.id.imgPelicula))
            } catch (e: Exception) {
                picasso = Picasso.with(applicationContext).load(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.fondopelicula)
                picasso.into(findViewById<ImageView>(R.id.imgPelicula))
            }
        } else {
            picasso = Picasso.with(applicationContext).load(R.drawable.fondopelicula)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
            picasso.into(findViewById<ImageView>(R.id.imgPelicula))
        }
    }

    override fun onDestroy() {
        // The timer polls until the ad loads; a closed screen stops it, loaded or not.
        if (::timer.isInitialized) timer.cancel()
        super.onDestroy()
    }
}
