// Stand-in for Google Mobile Ads (play-services-ads) AdListener: the callbacks a banner or native ad load
// reports; with the stand-in SDK only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }
}
