/*
 * Wraps every call to the service in one pattern. It shows the loading view and sends a POST, then
 * hides the view on either outcome. It runs the callback on success or toasts the given message on
 * failure.
 */
package com.valnovia.valnovia.Utilidades

import android.content.Context
import android.view.View
import android.widget.Toast
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.valnovia.valnovia.ContextJsonObjectRequest
import org.json.JSONObject

/**
 * Posts to the app's service. The loading layout shows until the service answers; on an error the
 * given message is toasted.
 */
class ChannelRequests {
    companion object {
        fun enviar(url: String, datos: JSONObject?, loadingLayout: View?, context: Context, error: String,
                   alResponder: (JSONObject) -> Unit) {
            // A null loadingLayout is allowed; the safe calls skip the view.
            loadingLayout?.visibility = View.VISIBLE
            val request = ContextJsonObjectRequest(Request.Method.POST, url, datos,
                Response.Listener<JSONObject> { response ->
                    loadingLayout?.visibility = View.GONE
                    alResponder(response)
                }, Response.ErrorListener {
                    loadingLayout?.visibility = View.GONE
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }, context)
            // Volley.newRequestQueue creates and starts a new queue for each call; responses are
            // delivered on the main thread.
            Volley.newRequestQueue(context).add(request)
        }

        /** Switches the movie in or out of the user's favourites on the service. */
        fun toggleFavorite(id: Int, loadingLayout: View?, context: Context) {
            val usuarioId = PreferencesStore(context).usuarioId.toString()
            // The ids go in the URL, no body is sent, and the answer is ignored.
            enviar(ApiUrls(context).getChannelUrl(id.toString(), usuarioId), null, loadingLayout, context,
                "Ocurrio un error al guardar el favorito") {}
        }
    }
}
