// Stand-in for the Facebook SDK's profile: getCurrentProfile() is the current profile, none unless
// a test sets current. LoginManager.logOut() clears it.
package com.facebook;

public final class Profile {
    public static Profile current;

    public static Profile getCurrentProfile() {
        return current;
    }
}
