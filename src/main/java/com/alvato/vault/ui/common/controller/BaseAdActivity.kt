package com.alvato.vault.ui.common.controller

import app.ads.AdManager
import app.base.BaseActivity
import app.log.Logger2
import com.alvato.support.flavor.ads.core.BaseAdView as FlavorAdView
import com.alvato.support.flavor.ads.core.NativeAdLoader
import com.alvato.support.flavor.ads.nativead.NativeAdMaster

/**
 * Base of a result page that shows a native ad in its content and an interstitial: the page texts
 * come from the EXTRA_TITLE / EXTRA_NAME / EXTRA_DESC extras, initAds refreshes the ads, and the
 * load / attach / show steps are hooks the page fills in. Ads use slot "A".
 */
abstract class BaseAdActivity : BaseActivity() {
    private var adView: FlavorAdView? = null

    protected fun getPageTitle(): String = intent.getStringExtra("EXTRA_TITLE") ?: ""

    protected fun getPageName(): String = intent.getStringExtra("EXTRA_NAME") ?: ""

    protected fun getPageDesc(): String = intent.getStringExtra("EXTRA_DESC") ?: ""

    override fun isAdEnabled(): Boolean {
        return shouldShowAd()
    }

    protected fun isNativeEnabled(): Boolean = AdManager.canShowNative(this, "A")

    protected fun isInterstitialEnabled(): Boolean = AdManager.canShowInterstitial(this, "A")

    /**
     * The ad view last attached, or null before one is.
     */
    protected fun getAdView(): FlavorAdView? = adView

    /**
     * Starts the SDK when ads are enabled, then refreshes the ads either way, so a page without ads
     * still runs its load hooks (and their timeouts).
     */
    override fun initAds() {
        super.initAds()
        refreshAds()
    }

    protected open fun refreshAds() {}

    protected open fun loadAds() {}

    protected open fun loadNativeAd() {}

    protected open fun preloadInterstitialAd() {}

    protected open fun showNativeAd() {}

    protected open fun showInterstitialAd() {}

    protected open fun resetAnimation() {}

    protected open fun attachAdView(ad: FlavorAdView) {
        adView = ad
    }

    protected open fun onAdViewAdded(ad: FlavorAdView) {
        Logger2.debug("BaseAdActivity", "onAdViewAdded ${ad.javaClass.simpleName}")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The page may still be registered for a native ad; the shared master must not keep it,
        // nor lose another page's registration.
        if (this is NativeAdLoader.Listener) NativeAdMaster.instance.removeListener(this)
    }
}
