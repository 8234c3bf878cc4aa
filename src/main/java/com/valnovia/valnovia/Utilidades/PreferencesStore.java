/*
 * Wraps one private SharedPreferences file named "valnovia" with a getter and setter per setting.
 * All setters go through guardar, which picks the put method by the value's runtime type and
 * applies each change on its own. All string getters go through texto. Every instance opens the
 * same file, so stores created in different places see the same values.
 */
package com.valnovia.valnovia.Utilidades;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and session, kept in one SharedPreferences file. Unset strings read
 * as "" and unset numbers as 0; setting a value to null clears it.
 */
public class PreferencesStore {

    /**
     * Each key is always written with one type by its setter; reading it with a getter of another
     * type would throw ClassCastException.
     */
    private final SharedPreferences prefs;

    public PreferencesStore(Context context) {
        prefs = context.getSharedPreferences("valnovia", Context.MODE_PRIVATE);
    }

    private String texto(String clave) {
        return prefs.getString(clave, "");
    }

    /**
     * The type test runs on the boxed value: int setters store ints, boolean setters store
     * booleans, and anything else is stored as its toString() text.
     */
    private void guardar(String clave, Object valor) {
        SharedPreferences.Editor editor = prefs.edit();
        // Only the String setters and setUsuarioId take a reference type, so only they can clear a
        // key; the int and boolean setters always write a value.
        if (valor == null) {
            editor.remove(clave);
        } else if (valor instanceof Integer) {
            editor.putInt(clave, (Integer) valor);
        } else if (valor instanceof Boolean) {
            editor.putBoolean(clave, (Boolean) valor);
        } else {
            editor.putString(clave, valor.toString());
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after a setter already sees the new value.
        editor.apply();
    }

    public String getServiceUrl() { return texto("serviceUrl"); }
    public void setServiceUrl(String value) { guardar("serviceUrl", value); }

    public String getUsuarioFacebookId() { return texto("usuarioFacebookId"); }
    public void setUsuarioFacebookId(String value) { guardar("usuarioFacebookId", value); }

    /**
     * Read with getInt to match setUsuarioId, whose Integer argument is stored with putInt.
     */
    public int getUsuarioId() { return prefs.getInt("usuarioId", 0); }
    public void setUsuarioId(Integer value) { guardar("usuarioId", value); }

    public String getToken() { return texto("token"); }
    public void setToken(String value) { guardar("token", value); }

    public String getNombre() { return texto("nombre"); }
    public void setNombre(String value) { guardar("nombre", value); }

    public String getCorreo() { return texto("correo"); }
    public void setCorreo(String value) { guardar("correo", value); }

    public String getContrasena() { return texto("contrasena"); }
    public void setContrasena(String value) { guardar("contrasena", value); }

    /**
     * Unset reads false, which gives the light colours in ListaMarcadaActivity and
     * ChannelListAdapter.
     */
    public boolean getEsDark() { return prefs.getBoolean("esDark", false); }
    public void setEsDark(boolean value) { guardar("esDark", value); }

    public String getIdAnuncioBanner() { return texto("idAnuncioBanner"); }
    public void setIdAnuncioBanner(String value) { guardar("idAnuncioBanner", value); }

    public String getIdAnuncioIntersticial() { return texto("idAnuncioIntersticial"); }
    public void setIdAnuncioIntersticial(String value) { guardar("idAnuncioIntersticial", value); }

    public String getIdAnuncioAlterno() { return texto("idAnuncioAlterno"); }
    public void setIdAnuncioAlterno(String value) { guardar("idAnuncioAlterno", value); }

    public String getBannerSeries() { return texto("bannerSeries"); }
    public void setBannerSeries(String value) { guardar("bannerSeries", value); }

    public String getItrBlockCategories() { return texto("itrBlockCategories"); }
    public void setItrBlockCategories(String value) { guardar("itrBlockCategories", value); }

    public String getBlUno() { return texto("blUno"); }
    public void setBlUno(String value) { guardar("blUno", value); }

    public String getBlDos() { return texto("blDos"); }
    public void setBlDos(String value) { guardar("blDos", value); }

    public String getBlTres() { return texto("blTres"); }
    public void setBlTres(String value) { guardar("blTres", value); }

    public int getPremium() { return prefs.getInt("premium", 0); }
    public void setPremium(int value) { guardar("premium", value); }

    public int getIntersticialHabilitado() { return prefs.getInt("intersticialHabilitado", 0); }
    public void setIntersticialHabilitado(int value) { guardar("intersticialHabilitado", value); }

    public int getMostrarAnuncioNu() { return prefs.getInt("mostrarAnuncioNu", 0); }
    public void setMostrarAnuncioNu(int value) { guardar("mostrarAnuncioNu", value); }

    public boolean getMostrarInformacionPublicidad() { return prefs.getBoolean("mostrarInformacionPublicidad", false); }
    public void setMostrarInformacionPublicidad(boolean value) { guardar("mostrarInformacionPublicidad", value); }

    public int getDiaAnuncio() { return prefs.getInt("diaAnuncio", 0); }
    public void setDiaAnuncio(int value) { guardar("diaAnuncio", value); }

    public String getLinkDonacion() { return texto("linkDonacion"); }
    public void setLinkDonacion(String value) { guardar("linkDonacion", value); }

    /**
     * Unset reads 0; ReproductorDefault stores here the id the user last picked.
     */
    public int getReproductor() { return prefs.getInt("reproductor", 0); }
    public void setReproductor(int value) { guardar("reproductor", value); }
}
