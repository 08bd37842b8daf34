package com.alvato.support.flavor.ads.core

import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * What an interstitial load reports (InterstitialAdLoader calls it, InterstitialAdMaster implements
 * it). A loaded ad of either network is ignored unless the implementer takes it.
 */
interface InterstitialAdListener {
    fun onAdLoadFailed()

    fun onAdmobInterAdLoaded(interAd: InterstitialAd) {}

    fun onMaxInterAdLoaded(ad: MaxInterstitialAd) {}

    fun onAdDismissed()

    fun onAdClicked()

    fun onAdImpression()
}
