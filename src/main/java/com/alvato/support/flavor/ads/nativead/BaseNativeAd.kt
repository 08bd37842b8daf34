/*
 * Base for native ad sources. A loading flag blocks overlapping loads, and a delayed
 * MSG_WHAT_CHECK_LOADING message clears that flag after a timeout. onLoadSuccess or onLoadFailed
 * ends a load, cancels that message and passes the result to the single loaded or failed callback.
 * A successful view stays cached in adView.
 */
package com.alvato.support.flavor.ads.nativead

import android.content.Context
import android.os.Message
import app.core.MainHandler
import com.alvato.support.flavor.ads.core.BaseAdView

abstract class BaseNativeAd: MainHandler() {
    protected var loading = false
    protected var onAdLoaded: ((BaseAdView) -> Unit)? = null
        private set
    private var onFailed: (()->Unit)? = null

    protected var adView: BaseAdView? = null
        private set

    protected abstract fun showInSlot(context: Context, slot: String): Boolean

    /**
     * Subclasses reach showInSlot through here with slot "A" unless they override show.
     */
    open fun show(context: Context): Boolean {
        return showInSlot(context, "A")
    }

    /**
     * Empty by default; a subclass starts the actual request and sets loading itself.
     */
    protected open fun load(context: Context) {

    }

    protected open fun onLoadFailed() {
        loading = false
        // Cancelling the pending timeout keeps it from clearing the flag of a later load.
        handler.removeMessages(MSG_WHAT_CHECK_LOADING)
        onFailed?.invoke()
    }

    protected open fun onLoadSuccess(adView: BaseAdView) {
        loading = false
        handler.removeMessages(MSG_WHAT_CHECK_LOADING)
        // The view is cached before the callback runs, so the callback can already read adView.
        this.adView = adView
        onAdLoaded?.invoke(adView)
    }

    /**
     * Runs for messages on the inherited handler; only the timeout message is acted on here.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The loading timeout has passed, allow a new load
        if (msg.what == MSG_WHAT_CHECK_LOADING) {
            loading = false
        }
    }

    /**
     * Drops both callbacks; a load still in flight then still caches its view but notifies no one.
     */
    open fun clearCallbacks() {
        this.onAdLoaded = null
        this.onFailed = null
    }

    open fun setOnFailedListener(listener: (() -> Unit)?) {
        this.onFailed = listener
    }

    open fun setOnAdLoadedListener(listener: ((BaseAdView) -> Unit)?) {
        this.onAdLoaded = listener
    }

    companion object {
        internal const val MSG_WHAT_CHECK_LOADING = 16
    }
}
