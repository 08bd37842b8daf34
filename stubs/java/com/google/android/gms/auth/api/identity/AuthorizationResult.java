// Stand-in for play-services-auth's AuthorizationResult (sign-in services are not rebuilt here): the access token
// of a granted authorization; the stand-in grants without a consent screen, so there is no resolution.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

public final class AuthorizationResult {
    private final String accessToken;
    private final PendingIntent pendingIntent;

    AuthorizationResult(String accessToken, PendingIntent pendingIntent) {
        this.accessToken = accessToken;
        this.pendingIntent = pendingIntent;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public boolean hasResolution() {
        return pendingIntent != null;
    }
}
