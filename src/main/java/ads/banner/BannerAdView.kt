/*
 * Loads a banner into the shared AdView once the base class supplies a width. The first call fixes
 * the unit id and size, and an in-flight flag blocks overlapping requests. The listener callbacks
 * clear that flag and, after a successful load, style the container.
 */
package ads.banner

import android.app.Activity
import android.view.ViewGroup
import app.ads.AdManager
import app.config.AdConfig.INSTANCE as AdConfig
import app.log.Logger2
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

class BannerAdView(activity: Activity, adContainer: ViewGroup, adSlot: String): BaseBannerAd(activity, adContainer, adSlot) {

    override fun loadAd(width: Int) {
        super.loadAd(width)
        // Unit id and size are assigned only on the first call, so later calls keep the size
        // computed from that first width.
        if (needsLoad.get()) {
            needsLoad.set(false)
            adView.adUnitId = AdConfig.rewardAdUnitId
            adView.adSize = createAdSize(width)

        }

        // Returns while a request is outstanding; the flag is cleared only in onAdFailedToLoad or
        // onAdLoaded.
        if (isLoading.get()) {
            return
        }
        isLoading.set(true)

        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                Logger2.log("BannerAd", "Banner onAdClicked")
                AdManager.preloadAds()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                Logger2.log("BannerAd", "Banner onAdFailedToLoad error:${loadAdError.message}")
                isLoading.set(false)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                Logger2.log("BannerAd", "Banner onAdLoaded")
                isLoading.set(false)
                applyBackground()
            }
        }

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }
}
