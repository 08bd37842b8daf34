/*
 * Decides whether ads may be shown and hands showing and loading to the interstitial manager,
 * which is a singleton. Every canShow check first asks isAdsAllowed, which refuses during a
 * 5-minute cooldown from a stored click time. After that it requires the slot to be listed in
 * AdConfig. The interstitial check can also apply a configurable gap since the last interstitial
 * time. recordInterstitialShown writes the click time that isInCooldown reads, so calling it
 * starts a new 5-minute block on all slot checks.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import ads.banner.BannerAdView
import ads.core.AdsInitializer
import ads.interstitial.InterstitialAdManager
import app.config.AdConfig.INSTANCE as AdConfig
import app.config.AdTimePrefs
import app.core.BaseApplication
import app.log.Logger2
import kotlin.math.abs

object AdManager {

    fun preloadAds() {
        BaseApplication.getInstance().clearSession()
    }

    fun initialize(activity: Activity) {
        Logger2.debug("ADUtils", "initialize")
        // Consent is requested through the activity passed in, so call this with a live activity.
        AdsInitializer.getInstance().requestConsent(activity)
    }

    fun isAdsAllowed(context: Context): Boolean {
        // The cooldown short-circuits first, so test mode is only consulted once 5 minutes have
        // passed.
        if (isInCooldown(context)) {
            Logger2.debug("ADUtils", "Ad Limit")
            return false
        }

        // Outside the cooldown the result is exactly what isTestMode returns.
        return BaseApplication.getInstance().isTestMode()
    }

    // Helper to check if we are in a cooldown period
    private fun isInCooldown(context: Context): Boolean {
        val lastAdClickTime = AdTimePrefs.getAdClickTime(context)
        val cooldownMinutes = 5L // 5 minutes
        // 5 * 60 * 1000 = 300000 ms.
        val cooldownMillis = cooldownMinutes * 60 * 1000
        // abs makes a stored time up to 5 minutes in the future count as cooldown too. For
        // example, a click 200000 ms ago returns true, and one 400000 ms ago returns false.
        return abs(System.currentTimeMillis() - lastAdClickTime) <= cooldownMillis
    }

    fun recordInterstitialShown(context: Context) {
        // Overwrites the click time, so the 5-minute cooldown restarts from now.
        AdTimePrefs.setAdClickTime(context, System.currentTimeMillis())
    }

    fun createBannerForSlotA(activity: Activity, adContainer: ViewGroup): BannerAdView {
        return BannerAdView(activity, adContainer, "A")
    }

    fun createBannerForSlotB(activity: Activity, adContainer: ViewGroup): BannerAdView {
        return BannerAdView(activity, adContainer, "B")
    }

    fun createBannerForSlotC(activity: Activity, adContainer: ViewGroup): BannerAdView {
        return BannerAdView(activity, adContainer, "C")
    }

    // isAd 为 true 时还需判断插屏时间间隔
    fun canShowInterstitial(context: Context, slot: String = "", isAd: Boolean = false): Boolean {
        // With a slot, this is a case-insensitive containment check against the configured list,
        // so "c" matches "C". With an empty slot, any configured interstitial slot is enough.
        val allowedSlots = when {
            slot.isNotEmpty() -> AdConfig.interstitialSlots.contains(slot, ignoreCase = true)
            else -> AdConfig.interstitialSlots.isNotEmpty()
        }

        // Only callers passing isAd = true, such as canShowAd via slots B and C, are also subject
        // to the interstitial gap.
        if (isAd) {
            val interadlimit = isInterstitialCooldown(context)
            Logger2.debug("ADUtils", "InterAdLimit:${interadlimit}")
            return isAdsAllowed(context) && allowedSlots && !interadlimit
        }
        return isAdsAllowed(context) && allowedSlots

    }

    fun canShowBanner(context: Context, slot: String): Boolean {
        val allowedSlots = when {
            slot.isNotEmpty() -> AdConfig.bannerSlots.contains(slot, ignoreCase = true)
            else -> AdConfig.bannerSlots.isNotEmpty()
        }

        return isAdsAllowed(context) && allowedSlots
    }

    fun canShowNative(context: Context, slot: String): Boolean {
        val allowedSlots = when {
            slot.isNotEmpty() -> AdConfig.nativeSlots.contains(slot, ignoreCase = true)
            else -> AdConfig.nativeSlots.isNotEmpty()
        }

        return isAdsAllowed(context) && allowedSlots
    }


    // Checks the slot and shows the interstitial when allowed
    fun canShowSlotC(activity: Activity): Boolean {
        return canShowAd(activity, "C", true)
    }

    fun canShowSlotB(activity: Activity): Boolean {
        return canShowAd(activity, "B", true)
    }

    private fun isInterstitialCooldown(context: Context): Boolean {
        val interTimeItervalHour = AdConfig.interstitialGap
        // A gap of zero or less turns the gap check off entirely.
        if (interTimeItervalHour <= 0) return false
        val lastinterTime = AdTimePrefs.getAdInterShowTime(context)
        // The gap is multiplied by 60000, so a value of 3 blocks for 180000 ms after the stored
        // interstitial time.
        return abs(System.currentTimeMillis() - lastinterTime) <= 60 * 1000L * interTimeItervalHour
    }

    // 满足条件时显示插屏
    fun canShowAd(activity: Activity, slot: String, abgroup: Boolean): Boolean {
        // The result is whatever showAd reports, and it is false without calling showAd when the
        // checks fail.
        return if (canShowInterstitial(activity, slot, abgroup))
            InterstitialAdManager.instance.showAd(activity)
        else false
    }

    fun showInterstitial(activity: Activity, abgroup: Boolean = false) {
        // With abgroup, loading is gated on slot C passing the full checks, including the gap.
        // Without it, the ad is loaded unconditionally.
        if (abgroup) {
            if (canShowInterstitial(activity, "C", true))
                InterstitialAdManager.instance.loadAd(activity)
        } else {
            InterstitialAdManager.instance.loadAd(activity)
        }
    }

}
