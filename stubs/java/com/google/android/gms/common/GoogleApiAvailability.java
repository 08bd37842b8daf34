// Stand-in for play-services-base's GoogleApiAvailability (Play services are not on this host; the sign-in
// stand-ins answer for them). Available when the app's manifest declares the services version it was built
// with (meta-data com.google.android.gms.version), as the real check first reads.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getInt("com.google.android.gms.version", -1)
                    == GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) {
                return ConnectionResult.SUCCESS;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls through to SERVICE_INVALID
        }
        return ConnectionResult.SERVICE_INVALID;
    }
}
