package com.alvato.support.flavor.ads.core

import com.google.android.gms.ads.nativead.NativeAd

/**
 * What a native ad load reports (NativeAdLoader calls it, AdmobNativeAd implements it).
 */
interface NativeAdListener {
    fun onNativeAdLoaded(nativeAd: NativeAd)

    fun onAdLoadFailed()

    fun onAdClicked()

    fun onAdImpression()
}
