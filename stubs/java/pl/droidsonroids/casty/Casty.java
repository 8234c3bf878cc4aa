// Stand-in for the Casty cast library: no cast devices here, so it adds no cast button.
package pl.droidsonroids.casty;

import android.app.Activity;
import android.view.Menu;

public final class Casty {
    public static Casty create(Activity activity) {
        return new Casty();
    }

    public Casty withMiniController() {
        return this;
    }

    /**
     * Adds nothing here, while Casty adds a cast button to the menu.
     */
    public void addMediaRouteMenuItem(Menu menu) {}
}
