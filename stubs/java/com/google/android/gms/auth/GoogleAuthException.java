// Stand-in for play-services-auth-base's GoogleAuthException (sign-in services are not rebuilt here): thrown by
// the GoogleAuthUtil stand-in when the account is not on the device or has not granted the scopes.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
