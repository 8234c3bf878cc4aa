/*
 * Signs the user in. It checks that both fields are filled and posts them to the session endpoint
 * through ChannelRequests.enviar. It stores the answer with JsonParser.guardarPerfil, then starts
 * MainActivity with the answer's promo fields as extras and closes itself.
 */
package com.valnovia.valnovia.Activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.pelis.pelisparatodos.R
import com.valnovia.valnovia.MainActivity
import com.valnovia.valnovia.Utilidades.ApiUrls
import com.valnovia.valnovia.Utilidades.ChannelRequests
import com.valnovia.valnovia.Utilidades.JsonParser
import org.json.JSONObject

/**
 * Signs the user in with a name and an e-mail; the service registers or finds the user. The
 * answer is stored as the profile, and MainActivity opens with the promo banner it carries.
 */
class Login_Activity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        findViewById<Button>(R.id.btnEntrar).setOnClickListener {
            val nombre = findViewById<EditText>(R.id.txtNombreLogin).text.toString().trim()
            val correo = findViewById<EditText>(R.id.txtCorreoLogin).text.toString().trim()
            // Both values are trimmed first, so a field of only spaces counts as empty and no
            // request is sent.
            if (nombre.isEmpty() || correo.isEmpty()) {
                Toast.makeText(applicationContext, "Favor de ingresar su nombre y correo", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val datos = JSONObject().put("Nombre", nombre).put("Correo", correo)
            ChannelRequests.enviar(ApiUrls(applicationContext).getUserSessionUrl(), datos,
                findViewById(R.id.lytCargando), applicationContext,
                "Ocurrio un error al iniciar sesion favor de intentar nuevamente") { response ->
                JsonParser.guardarPerfil(response.toString(), applicationContext)
                val i = Intent(applicationContext, MainActivity::class.java)
                // optString and optInt give an empty string and 0 for any key the answer lacks, so
                // missing promo fields never throw here.
                i.putExtra("TextoPublicidad", response.optString("TextoPublicidad"))
                i.putExtra("UrlImagenPublicidad", response.optString("UrlImagenPublicidad"))
                i.putExtra("LinkPublicidad", response.optString("LinkPublicidad"))
                i.putExtra("mostraranunciop", response.optInt("MostrarAnuncioP"))
                i.putExtra("mostraranuncionu", response.optInt("MostrarAnuncioNu"))
                startActivity(i)
                // Finishing removes the login screen from the back stack, so Back from
                // MainActivity does not return to it.
                finish()
            }
        }
    }
}
