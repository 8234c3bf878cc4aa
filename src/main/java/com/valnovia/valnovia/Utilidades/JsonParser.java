/*
 * Turns the service's JSON text into model lists through Gson, copies profile answers into
 * PreferencesStore, and checks the active network for a VPN. Text that org.json cannot parse gives
 * an empty list, or leaves the stored profile values as they were.
 */
package com.valnovia.valnovia.Utilidades;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnovia.valnovia.model.Category;
import com.valnovia.valnovia.model.Movie;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the service's answers and holds small helpers the screens share.
 */
public class JsonParser {

    /**
     * One Gson is shared by all calls; Gson instances are thread-safe.
     */
    private static final Gson gson = new Gson();

    /** The categories answer: {"Categorias": [Category with its channels]}. */
    public static ArrayList<Category> parsearCategorias(String respuesta) {
        // The anonymous TypeToken subclass keeps the element type, which Gson needs to build
        // Category objects rather than maps.
        return lista(respuesta, "Categorias", new TypeToken<ArrayList<Category>>() {});
    }

    /** A movie-list answer: {"Peliculas": [Movie]}. */
    public static ArrayList<Movie> parsearCanales(String respuesta) {
        return lista(respuesta, "Peliculas", new TypeToken<ArrayList<Movie>>() {});
    }

    /**
     * Cuts the array under clave out of the answer and lets Gson map it to the list type that tipo
     * carries.
     */
    private static <T> ArrayList<T> lista(String respuesta, String clave, TypeToken<ArrayList<T>> tipo) {
        try {
            JSONObject json = new JSONObject(respuesta);
            // When clave is absent, optJSONArray gives null and the concatenation yields the text
            // "null", which Gson reads as null; so "{}" becomes an empty list below.
            ArrayList<T> lista = gson.fromJson(json.optJSONArray(clave) + "", tipo.getType());
            return lista == null ? new ArrayList<T>() : lista;
        } catch (JSONException e) {
            // Text that is not a JSON object, such as "no es json", also gives an empty list.
            return new ArrayList<T>();
        }
    }

    /**
     * Stores the profile or sign-in answer. A value the answer leaves out keeps what is stored.
     */
    public static void guardarPerfil(String respuesta, Context context) {
        try {
            // A parse failure throws here, before any setter runs, so nothing is stored.
            JSONObject perfil = new JSONObject(respuesta);
            PreferencesStore prefs = new PreferencesStore(context);
            // Each getter's value is the fallback: with 7 stored and no Usuarioid in the answer, 7
            // is written back unchanged.
            prefs.setUsuarioId(perfil.optInt("Usuarioid", prefs.getUsuarioId()));
            prefs.setUsuarioFacebookId(perfil.optString("Usuariofacebookid", prefs.getUsuarioFacebookId()));
            prefs.setToken(perfil.optString("Token", prefs.getToken()));
            prefs.setNombre(perfil.optString("Nombre", prefs.getNombre()));
            prefs.setCorreo(perfil.optString("Correo", prefs.getCorreo()));
            prefs.setIdAnuncioBanner(perfil.optString("IdAnuncioBanner", prefs.getIdAnuncioBanner()));
            prefs.setIdAnuncioIntersticial(perfil.optString("IdAnuncioIntersticial", prefs.getIdAnuncioIntersticial()));
            prefs.setIdAnuncioAlterno(perfil.optString("IdAnuncioAlterno", prefs.getIdAnuncioAlterno()));
            prefs.setBannerSeries(perfil.optString("BannerSeries", prefs.getBannerSeries()));
            prefs.setItrBlockCategories(perfil.optString("ItrBlockCategories", prefs.getItrBlockCategories()));
            prefs.setBlUno(perfil.optString("BlUno", prefs.getBlUno()));
            prefs.setBlDos(perfil.optString("BlDos", prefs.getBlDos()));
            prefs.setBlTres(perfil.optString("BlTres", prefs.getBlTres()));
            prefs.setPremium(perfil.optInt("Premium", prefs.getPremium()));
            prefs.setIntersticialHabilitado(perfil.optInt("IntersticialHabilitado", prefs.getIntersticialHabilitado()));
            prefs.setMostrarInformacionPublicidad(perfil.optBoolean("MostrarPublicidad", prefs.getMostrarInformacionPublicidad()));
            prefs.setLinkDonacion(perfil.optString("LinkDonacion", prefs.getLinkDonacion()));
            prefs.setReproductor(perfil.optInt("Reproductor", prefs.getReproductor()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void cambiarVisibilidad(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /** With revisar true, tells whether the active network runs through a VPN. */
    public static boolean hayVpnActiva(Boolean revisar, Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network red = cm.getActiveNetwork();
        // No active network gives null capabilities, and so false.
        NetworkCapabilities capacidades = red == null ? null : cm.getNetworkCapabilities(red);
        // revisar is tested first, so with false the result is false whatever the network.
        return revisar && capacidades != null && capacidades.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /** The stored id is kept as it is: nothing encodes it. */
    public static String decodificarId(String id, Context context) {
        return id;
    }
}
