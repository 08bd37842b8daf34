// Stand-in for play-services-auth's Identity (sign-in services are not rebuilt here): hands out the
// AuthorizationClient stand-in.
package com.google.android.gms.auth.api.identity;

import android.content.Context;

public final class Identity {
    private Identity() {
    }

    public static AuthorizationClient getAuthorizationClient(Context context) {
        return new AuthorizationClient(context);
    }
}
