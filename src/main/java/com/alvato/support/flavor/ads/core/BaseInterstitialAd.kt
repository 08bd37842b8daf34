/*
 * Sends an interstitial load to the AdMob or AppLovin MAX path chosen by the options' ad type, and
 * subclasses do the network work.
 */
package com.alvato.support.flavor.ads.core

import android.app.Activity
import com.applovin.mediation.ads.MaxInterstitialAd

abstract class BaseInterstitialAd(protected val activity: Activity, protected val listener: InterstitialAdListener) {

    protected var maxAd: MaxInterstitialAd? = null

    fun load(options: AdOptions) {
        try {
            // ad type 1: AdMob, 2: AppLovin MAX
            when (options.adType) {
                1 -> loadAdMobInterstitial(options)
                2 -> loadMaxInterstitial(options)
            }
        } catch (e: Throwable) {
            // Throwables from either path are printed and dropped. An unknown type loads nothing,
            // and no listener call follows.
            e.printStackTrace()
        }
    }

    protected abstract fun loadAdMobInterstitial(options: AdOptions)
    protected abstract fun loadMaxInterstitial(options: AdOptions)

    companion object {


    }
}
