// Stand-in for Google Mobile Ads (play-services-ads) AdRequest, which is not served here: a plain request
// object; no ad server stands behind it.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
