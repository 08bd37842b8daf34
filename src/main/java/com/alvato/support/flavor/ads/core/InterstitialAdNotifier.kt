/*
 * Static entry points, callable from Java as class methods through @JvmStatic, that take a
 * listener together with a loaded AdMob or MAX interstitial.
 */
package com.alvato.support.flavor.ads.core

import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd

abstract class InterstitialAdNotifier {

    companion object {
        @JvmStatic
        fun notifyAdMobLoaded(listener: InterstitialAdListener, interAd: InterstitialAd) {

        }

        @JvmStatic
        fun notifyMaxLoaded(listener: InterstitialAdListener, interAd: MaxInterstitialAd) {

        }
    }
}
