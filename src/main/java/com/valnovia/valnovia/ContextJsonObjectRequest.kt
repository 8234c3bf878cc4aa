package com.valnovia.valnovia

import android.content.Context
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

/**
 * A Volley JSON request to the app's service, built with the context of the screen that sends it.
 */
class ContextJsonObjectRequest(
    method: Int,
    url: String,
    body: JSONObject?,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener,
    val context: Context
) : JsonObjectRequest(method, url, body, listener, errorListener)
