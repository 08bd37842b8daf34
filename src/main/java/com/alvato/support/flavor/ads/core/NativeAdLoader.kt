/*
 * Requests one AdMob native ad per call for the options' unit id and relays its events to the
 * NativeAdListener. The delivered ad goes to onNativeAdLoaded, and click, load failure and
 * impression go to their matching methods. A fresh AdLoader and AdRequest are built each time.
 */
package com.alvato.support.flavor.ads.core

import android.content.Context
import app.log.Logger2
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdLoader(context: Context, listener: NativeAdListener): BaseNativeAdLoader(context, listener) {
    override fun loadNativeAd(options: AdOptions) {
        Logger2.logDebug("NativeAdLoader", "Load Admob NativeAd")
        val adLoader: AdLoader = AdLoader.Builder(context, options.unitId)
            .forNativeAd { nativeAd ->
                listener.onNativeAdLoaded(nativeAd)
            }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    listener.onAdClicked()
                }

                override fun onAdFailedToLoad(errorCode: LoadAdError) {
                    super.onAdFailedToLoad(errorCode)
                    Logger2.logInfo("NativeAdLoader", " Admob onAdFailedToLoad:${errorCode.code} msg:${errorCode.message}")
                    listener.onAdLoadFailed()

                }


                override fun onAdImpression() {
                    super.onAdImpression()
                    listener.onAdImpression()
                }
            })
            .build()

        val adRequest = AdRequest.Builder().build()
        // Loading runs asynchronously, and every result comes back through the callbacks
        // registered above.
        adLoader.loadAd(adRequest)
    }

    /**
     * Hears of a native ad view that is ready to be shown (see NativeAdMaster.addListener).
     */
    fun interface Listener {
        /**
         * Receives a ready ad view rather than a raw NativeAd, and as a fun interface it can be
         * given as a lambda.
         */
        fun onNativeAdLoaded(ad: BaseAdView)
    }
}
