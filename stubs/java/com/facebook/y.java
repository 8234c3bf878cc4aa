// Stand-in for the Facebook SDK's profile: a() is the current profile, none unless a test sets
// current. LoginManager.logOut() clears it.
package com.facebook;

public final class y {
    public static y current;

    public static y a() {
        return current;
    }
}
