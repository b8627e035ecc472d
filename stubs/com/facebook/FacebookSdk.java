/*
 * Stand-in for the Facebook SDK. The sign-in and sharing service is not rebuilt here: the
 * stand-in needs no set-up, so it counts as initialised from the start.
 */
package com.facebook;

public final class FacebookSdk {

    public static boolean isInitialized() {
        return true;
    }
}
