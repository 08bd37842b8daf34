/*
 * Custom AdMob native ad view. For each ad passed to requestNativeAd, it inflates its own layout,
 * binds the headline, body, call to action, icon and media to the NativeAdView, and hands the ad
 * to it. loadAd starts a request through NativeAdLoader with this view passed in.
 */
package com.alvato.support.flavor.ads.nativead

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.config.AdConfig.INSTANCE as AdConfig
import com.alvato.vault.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.alvato.support.flavor.ads.admob.AdmobNativeAd
import com.alvato.support.flavor.ads.core.AdOptions
import com.alvato.support.flavor.ads.core.NativeAdLoader
import app.log.Logger2

class FlexAdmobNativeAdView : AdmobNativeAd {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    private fun initView(context: Context) {

    }

    /**
     * Rebuilds from scratch on every ad: the existing children are removed first, so repeated ads
     * do not stack layouts.
     */
    override fun requestNativeAd(nativeAd: NativeAd) {
        try {
            removeAllViews()
            inflate(context, R.layout.flex_native_ad, this)
            val adContainer = findViewById<NativeAdView>(R.id.native_ad_view)
            val adMedia = adContainer.findViewById<MediaView>(R.id.native_ad_media)
            val adTitle = adContainer.findViewById<View>(R.id.native_ad_headline)
            val adDescription = adContainer.findViewById<View>(R.id.native_ad_body)
            val adAction = adContainer.findViewById<View>(R.id.native_ad_action)
            val adIcon = adContainer.findViewById<View>(R.id.native_ad_icon)

            // The asset views are registered with the NativeAdView before the text is set, because
            // the casts below read them back through its properties.
            adContainer.headlineView = adTitle
            adContainer.bodyView = adDescription
            adContainer.callToActionView = adAction
            adContainer.iconView = adIcon

            (adContainer.headlineView as TextView).text = nativeAd.headline
            (adContainer.callToActionView as TextView).text = nativeAd.callToAction
            (adContainer.bodyView as TextView).text = nativeAd.body
            // Without an icon the icon view is GONE, so the layout closes the gap instead of
            // showing an empty image.
            if (nativeAd.icon != null) {
                (adContainer.iconView as ImageView).visibility = VISIBLE
                (adContainer.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            } else {
                (adContainer.iconView as ImageView).visibility = GONE
            }

            adContainer.mediaView = adMedia
            // The media is bound only when the ad carries media content; otherwise the MediaView
            // keeps no content.
            nativeAd.mediaContent?.apply { adMedia.mediaContent = this }

            // Handing the ad over comes last, after every asset view is assigned and filled.
            adContainer.setNativeAd(nativeAd)
        } catch (e: Throwable) {
            // Any failure, such as a layout view that does not match its cast, is only printed and
            // leaves the view partly bound.
            e.printStackTrace()
        }
    }

    /**
     * Each call builds a new loader for this view with the options below; nothing here guards
     * against overlapping requests.
     */
    fun loadAd() {
        Logger2.instance.debug(getLogTag(), "loadAd")
        val options = AdOptions(
            1,
            AdConfig.getInterstitialAdUnitId()
        )
        NativeAdLoader(context, this).load(options)
    }

    override fun getLogTag(): String = "FlexAdmobNativeAdView"
}
