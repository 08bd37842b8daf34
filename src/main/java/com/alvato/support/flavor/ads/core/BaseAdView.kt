/*
 * Abstract ad container that stores optional callbacks for load, load failure, impression and
 * click, each given the view itself, and subclasses fire them.
 */
package com.alvato.support.flavor.ads.core

import android.content.Context
import com.alvato.support.core.widget.common.HandlerFrameLayout

abstract class BaseAdView(context: Context): HandlerFrameLayout(context) {

    protected var blockAdLoaded: ((BaseAdView)->Unit)? = null;
    protected var blockAdLoadFailed: ((BaseAdView)->Unit)? = null;
    protected var blockAdImpression: ((BaseAdView)->Unit)? = null;
    protected var blockAdClicked: ((BaseAdView)->Unit)? = null;

    init {
        initView(context)
    }

    private fun initView(context: Context) {

    }

    /**
     * Only the load and load-failure callbacks have public setters, and the other two can be set
     * only from subclasses. Passing null clears the callback.
     */
    fun setBlockAdLoadedListener(block: ((BaseAdView)->Unit)?) {
        blockAdLoaded = block
    }

    fun setBlockAdLoadFailedListener(block: ((BaseAdView)->Unit)?) {
        blockAdLoadFailed = block
    }

    protected abstract fun getLogTag(): String
    abstract fun canShow(): Boolean

    /** True once an ad has been loaded into this view, shown or not. */
    abstract fun hasAdContent(): Boolean
}
