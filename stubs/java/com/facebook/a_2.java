// Stand-in for the Facebook SDK's access token: a() is the current token, none unless a test sets
// current. LoginManager.logOut() clears it.
package com.facebook;

public final class a_2 {
    public static a_2 current;

    public static a_2 a() {
        return current;
    }
}
