package com.alvato.support.flavor.ads.nativead

import android.content.Context
import ads.core.AdsInitializer
import app.ads.AdManager
import app.util.replaceDelayedMessage
import com.alvato.support.flavor.ads.core.BaseAdView
import com.alvato.support.flavor.ads.core.NativeAdLoader
import java.lang.ref.SoftReference
import app.log.Logger2

/**
 * Process-wide singleton, reached only through instance.
 */
class NativeAdMaster private constructor(): BaseNativeAd() {

    override fun load(context: Context) {
        super.load(context)
        // A load already in flight is not repeated. loading clears on success, on failure or at
        // the timeout.
        if (loading) return

        loading = true
        FlexAdmobNativeAdView(context).also {
            it.setBlockAdLoadedListener { handleLoaded(this, it) }
            it.setBlockAdLoadFailedListener { handleFailed(this, it) }
        }.loadAd()

        // 60 * 1000L = 60000 ms. If no callback comes by then, handleMessage frees loading for a
        // retry.
        handler.replaceDelayedMessage(MSG_WHAT_CHECK_LOADING, 60 * 1000L)
    }

    override fun showInSlot(context: Context, slot: String): Boolean {
        if (!AdManager.canShowNative(context, slot)) {
            Logger2.instance.debug("NativeAdMaster", " **** Native Ad Disable **** ")
            return false
        }
        // 有缓存广告直接返回
        adView?.apply {
            // A cached view is reused only while canShow; otherwise a fresh load starts.
            if (canShow()) {
                onAdLoaded?.invoke(this)
                return true
            }
        }
        if (AdsInitializer.getInstance().isInitialized) {
            load(context)
            return true
        }
        // Soft reference so the pending callback does not keep the context alive. If it was
        // collected, the load is skipped.
        val ref = SoftReference(context)
        AdsInitializer.getInstance().whenInitialized {
            ref.get()?.apply {
                load(this)
            }
        }

        // Also true when the load waits for SDK initialization, so true means requested, not
        // shown.
        return true
    }

    /**
     * The cached ad view while it can still be shown, else null.
     */
    fun getCachedAdView(context: Context): BaseAdView? {
        return adView?.takeIf { it.canShow() }
    }

    private var listener: NativeAdLoader.Listener? = null
    private val toListener: (BaseAdView) -> Unit = { listener?.onNativeAdLoaded(it) }

    /**
     * The listener replaces any loaded callback set before, as setOnAdLoadedListener does.
     */
    fun addListener(listener: NativeAdLoader.Listener) {
        this.listener = listener
        setOnAdLoadedListener(toListener)
    }

    /**
     * Clears the callbacks only while the listener's is still the one set, so a callback that
     * another page set since stays.
     */
    fun removeListener(listener: NativeAdLoader.Listener) {
        if (this.listener !== listener) return
        this.listener = null
        if (onAdLoaded === toListener) clearCallbacks()
    }

    /**
     * Loads for slot "A" through show, so the slot check and the wait for SDK init apply.
     */
    fun loadAd(context: Context) {
        show(context)
    }

    companion object {
        private val instanceLazy = lazy { NativeAdMaster() }

        val instance by instanceLazy

        private fun handleLoaded(master: NativeAdMaster, it: BaseAdView) {
            master.onLoadSuccess(it)
        }

        private fun handleFailed(master: NativeAdMaster, it: BaseAdView) {
            master.onLoadFailed()
        }
    }
}
