/*
 * MainHandler-based loader base that passes the options to the subclass's loadNativeAd only for ad
 * type 1. Other types are ignored, and any throwable is printed and dropped.
 */
package com.alvato.support.flavor.ads.core

import android.content.Context
import app.core.MainHandler

abstract class BaseNativeAdLoader(protected val context: Context, protected val listener: NativeAdListener): MainHandler() {

    protected abstract fun loadNativeAd(options: AdOptions)

    fun load(options: AdOptions) {
        try {
            // only AdMob (type 1) native ads are supported
            when (options.adType) {
                1 -> loadNativeAd(options)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {


    }
}
