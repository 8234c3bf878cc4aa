// Stand-in for the Facebook SDK's login manager: logOut() drops the current token and profile.
package com.facebook.login;

import com.facebook.a_2;
import com.facebook.y;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        a_2.current = null;
        y.current = null;
    }
}
