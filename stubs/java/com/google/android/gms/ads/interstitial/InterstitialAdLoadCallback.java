// Stand-in for Google Mobile Ads (play-services-ads) InterstitialAdLoadCallback: the result of
// InterstitialAd.load (with the stand-in SDK always onAdFailedToLoad).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
