// Stand-in for Google Mobile Ads (play-services-ads) FullScreenContentCallback: the show events of a
// full-screen ad (never called by the stand-in SDK, which loads no ad).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdImpression() {
    }
}
