/*
 * Holds the lifecycle shared by banner slots. show() gates on AdManager and on ads SDK
 * initialization. attachAdView() then puts the lazily created AdView into the container, waits for
 * its measured width and hands that width, minus horizontal padding, to the subclass's loadAd.
 * createAdSize turns the pixel width into an anchored adaptive size, and pause, resume and destroy
 * forward to the same AdView.
 */
package ads.banner

import app.resources.ColorRes as AdColors
import app.ads.AdManager
import android.app.Activity
import android.util.DisplayMetrics
import android.view.ViewGroup
import ads.core.AdsInitializer
import app.log.Logger2
import app.util.whenSizeKnown
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

abstract class BaseBannerAd(private val activity: Activity, private val adContainer: ViewGroup, private val adSlot: String) {
    companion object

    protected val needsLoad: AtomicBoolean by lazy { AtomicBoolean(true) }
    protected val isLoading: AtomicBoolean by lazy { AtomicBoolean(false) }
    protected val adView: AdView by lazy { AdView(activity) }

    protected open fun createAdSize(width: Int): AdSize {
        val windowManager = activity.windowManager
        @Suppress("DEPRECATION")
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        // A positive width is used as is; zero or a negative value falls back to the display width
        // in pixels.
        val widthPixels = if (width > 0.0F) width.toFloat() else max(outMetrics.widthPixels.toFloat(), 0.0F)
        val density = outMetrics.density

        // Pixels become dp with truncation, e.g. 1080 px at density 2.75 gives 392.72, so 392.
        val vWidth = (widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, vWidth)
    }

    protected open fun loadAd(width: Int) {
    }

    protected open fun applyBackground() {
        // Only slots B and C get a background; any other slot leaves the container unchanged.
        when(adSlot) {
            "B" -> this.adContainer.setBackgroundResource(AdColors.slotBBackground)
            "C" -> this.adContainer.setBackgroundResource(AdColors.slotCBackground)
        }
    }

    open fun show() {
        val shouldShow = AdManager.canShowBanner(activity, adSlot)
        if (!shouldShow) {
            return
        }

        if (AdsInitializer.getInstance().isInitialized) {
            attachAdView()
        } else {
            val weakActivity = SoftReference(activity)
            // When the SDK is not ready yet, attaching is deferred, and it is skipped if the
            // activity reference has been cleared by then.
            AdsInitializer.getInstance().whenInitialized {
                weakActivity.get() ?: return@whenInitialized
                attachAdView()
            }
        }
    }

    protected open fun attachAdView() {
        adContainer.removeAllViews()
        adContainer.addView(adView)
        adContainer.whenSizeKnown { width, _ ->
            val padding = adContainer.paddingLeft + adContainer.paddingRight
            // Horizontal padding is subtracted only when it fits, e.g. width 1000 with padding
            // 16+16 gives 968; a width below the padding is passed unchanged.
            val originalWidth = if (width >= padding) {
                width - padding
            } else {
                width
            }
            loadAd(originalWidth)
        }
    }


    open fun pause() {
        Logger2.log("BannerAd", "Banner ${adSlot} pause")
        if (AdsInitializer.getInstance().isInitialized) {
            adView.pause()
        }
    }

    open fun resume() {
        Logger2.log("BannerAd", "Banner ${adSlot} resume")
        if (AdsInitializer.getInstance().isInitialized) {
            adView.resume()
        }
    }

    open fun destroy() {
        Logger2.log("BannerAd", "Banner ${adSlot} destroy")
        adView.destroy()
    }
}
