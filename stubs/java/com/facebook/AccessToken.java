// Stand-in for the Facebook SDK's access token: getCurrentAccessToken() is the current token, none
// unless a test sets current. LoginManager.logOut() clears it.
package com.facebook;

public final class AccessToken {
    public static AccessToken current;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }
}
