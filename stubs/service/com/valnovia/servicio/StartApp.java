// The app's start, as its host would do it: starts the service stand-in, launches MainActivity under
// Robolectric (the host here) with the serviceUrl setting pointed at it, lets the requests finish
// and prints what the main screen shows. Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package com.valnovia.servicio;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import androidx.appcompat.widget.Toolbar;
import com.pelis.pelisparatodos.R;
import com.valnovia.valnovia.MainActivity;
import com.valnovia.valnovia.Utilidades.PreferencesStore;
import com.valnovia.valnovia.model.Category;
import com.valnovia.valnovia.model.Movie;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ServicioStub servicio = new ServicioStub();
        new PreferencesStore(RuntimeEnvironment.getApplication()).setServiceUrl(servicio.url());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View cargando = main.findViewById(R.id.lytCargando);
        for (int i = 0; i < 400 && cargando.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        StringBuilder pantalla = new StringBuilder("Toolbar: ")
                .append(((Toolbar) main.findViewById(R.id.toolbar)).getTitle()).append('\n');
        ListAdapter filas = ((ListView) main.findViewById(R.id.lstcanales)).getAdapter();
        for (int i = 0; filas != null && i < filas.getCount(); i++) {
            Category categoria = (Category) filas.getItem(i);
            pantalla.append("Categoria ").append(categoria.getName()).append(':');
            for (Movie movie : categoria.getChannels()) pantalla.append(" [").append(movie.getType() == 877 ? "anuncio" : movie.getTitle()).append(']');
            pantalla.append('\n');
        }
        ListAdapter menu = ((ListView) main.findViewById(R.id.lstMenu)).getAdapter();
        pantalla.append("Menu lateral:");
        for (int i = 0; menu != null && i < menu.getCount(); i++) pantalla.append(" [").append(menu.getItem(i)).append(']');
        if (menu == null || menu.getCount() == 0) pantalla.append(" (sin entradas: nadie ha iniciado sesion)");
        pantalla.append('\n');
        int[] capas = {R.id.lytCargando, R.id.lytVpnActivada, R.id.lytInformacionPublicdad, R.id.lytAgregarCanal,
                R.id.lytCambiarContrasena, R.id.lytContrasenaCategoria};
        String[] nombres = {"cargando", "VPN activada", "publicidad", "agregar canal", "cambiar contraseña", "contraseña"};
        for (int i = 0; i < capas.length; i++) {
            if (main.findViewById(capas[i]).getVisibility() == View.VISIBLE) pantalla.append("Capa visible: ").append(nombres[i]).append('\n');
        }
        if (ShadowToast.getTextOfLatestToast() != null) pantalla.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        System.out.println(pantalla);
        servicio.detener();
    }
}
