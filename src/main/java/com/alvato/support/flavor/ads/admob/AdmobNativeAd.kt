/*
 * Ad view base that keeps one loaded AdMob native ad and forwards load, failure, click and
 * impression events to the callbacks held by the base view. A delivered ad is timestamped and
 * stored, handed to the subclass through requestNativeAd, and then announced. canShow refuses when
 * no ad is stored, when an impression was recorded, or when the ad has expired.
 */
package com.alvato.support.flavor.ads.admob

import android.content.Context
import app.ads.AdManager
import app.log.Logger2
import com.google.android.gms.ads.nativead.NativeAd
import com.alvato.support.flavor.ads.core.BaseAdView
import com.alvato.support.flavor.ads.core.NativeAdListener

abstract class AdmobNativeAd(context: Context): BaseAdView(context), NativeAdListener {

    protected var storeNativeAd: NativeAd? = null
    protected var adImpression = false
    protected var adLoadedTime: Long = 0

    init {
        initView(context)
    }

    private fun initView(context: Context) {

    }

    protected abstract fun requestNativeAd(nativeAd: NativeAd)

    override fun canShow(): Boolean {
        if (storeNativeAd == null) {
            Logger2.logDebug(getLogTag(), "Ad Not Load")
            return false
        }
        if (adImpression) {
            Logger2.logDebug(getLogTag(), "Ad Already Show")
            return false
        }
        if (isAdExpired()) {
            Logger2.logDebug(getLogTag(), "Ad Cache Timeout")
            return false
        }
        return true
    }

    override fun hasAdContent(): Boolean = storeNativeAd != null

    protected open fun isAdExpired(): Boolean {
        // 55 × 60 × 1000 = 3,300,000 ms, so an ad is stale from 55 minutes after load, and this is
        // true while adLoadedTime is still 0.
        return System.currentTimeMillis() - adLoadedTime >= 55 * 60 * 1000
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        Logger2.logDebug(getLogTag(), "onAdmobNativeAdLoaded")
        adLoadedTime = System.currentTimeMillis()
        storeNativeAd = nativeAd
        requestNativeAd(nativeAd)
        blockAdLoaded?.invoke(this)
    }

    override fun onAdLoadFailed() {
        Logger2.logDebug(getLogTag(), "onAdLoadFailed")
        blockAdLoadFailed?.invoke(this)
    }

    override fun onAdClicked() {
        Logger2.logDebug(getLogTag(), "onAdClicked")
        AdManager.preloadAds()
        AdManager.recordInterstitialShown(context)
        blockAdClicked?.invoke(this)
    }

    override fun onAdImpression() {
        Logger2.logDebug(getLogTag(), "onAdImpression")
        adImpression = true
        blockAdImpression?.invoke(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Being attached counts as shown, so canShow turns false even before the SDK reports an
        // impression.
        adImpression = true
    }
}
