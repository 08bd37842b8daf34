/*
 * Loads interstitials from AdMob or AppLovin MAX and maps each network's callbacks onto the same
 * listener events. On AdMob, the load callback gets the ad, full-screen callbacks for dismissal
 * and impression are attached, and then the ad goes to the listener. On MAX, this object listens
 * to the ad and reports the stored instance once it has loaded. Load failures from either network
 * reach onAdLoadFailed.
 */
package com.alvato.support.flavor.ads.core

import android.app.Activity
import app.log.Logger2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialAdLoader(activity: Activity, listener: InterstitialAdListener): BaseInterstitialAd(activity, listener), MaxAdListener {
    override fun loadAdMobInterstitial(options: AdOptions) {
        val adRequest = AdRequest.Builder().build()
        val callback = object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interAd: InterstitialAd) {
                super.onAdLoaded(interAd)
                onAdMobInterstitialLoaded(interAd)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                Logger2.logInfo("InterAdLoader", "AdMob InterstitialAd onAdFailedToLoad: ${adError.message}")
                listener.onAdLoadFailed()
            }
        }
        // The result arrives later through the callback, and no reference is kept here, so the
        // listener owns the loaded ad.
        InterstitialAd.load(activity, options.unitId, adRequest, callback)
    }

    override fun loadMaxInterstitial(options: AdOptions) {
        // Each MAX load replaces maxAd with a new instance, and onAdLoaded reports whichever
        // instance maxAd holds at that moment.
        maxAd = MaxInterstitialAd(options.unitId, activity)
        maxAd?.setListener(this)
        maxAd?.loadAd()
    }

    protected fun onAdMobInterstitialLoaded(interAd: InterstitialAd) {
        // The callback is attached before the listener gets the ad, so dismissal and impression
        // are caught whenever it is shown.
        interAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                listener.onAdDismissed()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                listener.onAdImpression()
            }
        }
        listener.onAdmobInterAdLoaded(interAd)
    }

    override fun onAdClicked(ad: MaxAd) {
        Logger2.logInfo("InterAdLoader", "Max onAdClicked")
        listener.onAdClicked()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        Logger2.logInfo("InterAdLoader","Max onAdDisplayFailed error:${error.message}")
        // A failed display is reported as a dismissal, the same event as a closed ad.
        listener.onAdDismissed()
    }

    override fun onAdDisplayed(ad: MaxAd) {
        Logger2.logInfo("InterAdLoader", "Max onAdDisplayed")
        listener.onAdImpression()
    }

    /**
     * Both networks map hiding or dismissal to onAdDismissed, so listener handles them alike.
     */
    override fun onAdHidden(ad: MaxAd) {
        Logger2.logInfo("InterAdLoader", "Max onAdHidden")
        listener.onAdDismissed()
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        Logger2.logInfo("InterAdLoader", "Max onAdLoadFailed error:${error.message}")
        listener.onAdLoadFailed()
    }

    override fun onAdLoaded(ad: MaxAd) {
        Logger2.logInfo("InterAdLoader", "Max onAdLoaded networkName: ${ad.networkName}")
        // The MaxInterstitialAd, which is what shows the ad, goes to the listener instead of the
        // MaxAd argument, and nothing is sent if maxAd is null.
        maxAd?.let {
            listener.onMaxInterAdLoaded(it)
        }
    }

}
