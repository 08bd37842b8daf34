/*
 * Shows a completion screen with a title, a description and a running animation, then uses a
 * MotionLayout transition to reveal ads. Loading ads schedules message 16 with a one- or
 * five-second delay. When that message arrives, or when a native ad loads while the layout is
 * still at its start state, resetAnimation stops the animation and moves the layout to its end
 * state. Reaching the end state shows the native ad by moving to the popup state if the ad view
 * has content, and shows the interstitial when it is enabled.
 */
package com.alvato.vault.ui.common.controller

import app.analytics.AnalyticsHelper as Analytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.motion.widget.MotionLayout
import com.alvato.support.flavor.ads.core.BaseAdView as FlavorAdView
import com.alvato.support.flavor.ads.core.NativeAdLoader
import com.alvato.support.flavor.ads.nativead.NativeAdMaster as NativeAdManager
import com.alvato.vault.R
import com.alvato.vault.ui.common.view.CompleteAnimeView
import ads.interstitial.InterstitialAdManager
import app.log.Logger2 as AppLogger
import app.base.AlbumEventListener as ProtectedPage
import app.skin.PopupStyle
import app.util.ResourceUtils
import app.util.getColorCompat
import app.util.replaceDelayedMessage
import app.util.removeFromParent

class CompleteActivity : BaseAdActivity(), ProtectedPage, MotionLayout.TransitionListener,
    NativeAdLoader.Listener {

    companion object {
        /**
         * Stores title, name and desc under the EXTRA_TITLE, EXTRA_NAME and EXTRA_DESC keys. With
         * newTask the flags are assigned rather than added, so FLAG_ACTIVITY_NEW_TASK is the only
         * flag set; Android needs it when context is not an Activity.
         */
        fun start(context: Context, title: String, name: String, desc: String, newTask: Boolean = false) {
            val intent = Intent(context, CompleteActivity::class.java)
            intent.putExtra("EXTRA_TITLE", title)
            intent.putExtra("EXTRA_NAME", name)
            intent.putExtra("EXTRA_DESC", desc)
            if (newTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            context.startActivity(intent)
        }
    }

    private fun trackPageView() {
        Analytics.logEvent(this, "complete_pv")
    }

    private fun setupViews() {
        // Registers this activity so onTransitionCompleted can react when the layout reaches
        // R.id.end.
        findViewById<MotionLayout>(R.id.motionLayout).addTransitionListener(this)

        findViewById<TextView>(R.id.tvTitle).text = getPageName()
        findViewById<TextView>(R.id.tvDesc).text = getPageDesc()
        // The animation keeps running until resetAnimation calls stopAnime.
        findViewById<CompleteAnimeView>(R.id.lavAnime).startAnime()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(getColorCompat(R.color.textColorWhite))
        findViewById<Toolbar>(R.id.toolbar).title = getPageTitle()
    }

    override fun showInterstitialAd() {
        super.showInterstitialAd()
        AppLogger.debug("CompleteActivity", "showInterAd")
        if (isInterstitialEnabled()) {
            InterstitialAdManager.instance.showAd(this)
        }
    }

    override fun showNativeAd() {
        super.showNativeAd()
        // While the layout is still at R.id.start, no popup is shown; onTransitionCompleted calls
        // this again once R.id.end is reached.
        if (findViewById<MotionLayout>(R.id.motionLayout).currentState == R.id.start) {
            return
        }
        AppLogger.debug("CompleteActivity", "showNativeAd")

        val ad = getAdView()
        // A null ad view compares unequal to true, so a missing ad, or one without content, leaves
        // the layout where it is.
        if (ad?.hasAdContent() == true) {
            findViewById<MotionLayout>(R.id.motionLayout).transitionToState(R.id.popup)
        }
    }

    override fun resetAnimation() {
        super.resetAnimation()
        // Cancels any pending message 16, so that a timeout scheduled by loadAds or loadNativeAd
        // does not run this a second time after an early reset from onNativeAdLoaded.
        handler.removeMessages(16)
        findViewById<CompleteAnimeView>(R.id.lavAnime).stopAnime()
        findViewById<MotionLayout>(R.id.motionLayout).transitionToEnd()
    }

    override fun onMessage(msg: Message) {
        super.onMessage(msg)
        // Message 16 is the delayed timeout scheduled in loadAds and loadNativeAd.
        if (msg.what == 16) {
            resetAnimation()
        }
    }

    override fun onNativeAdLoaded(ad: FlavorAdView) {
        attachAdView(ad)
        // If the ad arrives before the timeout, the layout is still at start. resetAnimation then
        // moves it to end, and onTransitionCompleted runs showNativeAd, which can pop the ad up.
        // Otherwise the layout is already past start, so it goes straight to popup.
        if (findViewById<MotionLayout>(R.id.motionLayout).currentState == R.id.start) {
            resetAnimation()
        } else {
            findViewById<MotionLayout>(R.id.motionLayout).transitionToState(R.id.popup)
        }
    }

    override fun getPopupStyle(): PopupStyle = PopupStyle.COMMON_POPUP

    override fun refreshAds() {
        super.refreshAds()
        loadAds()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete)
        ResourceUtils.setupWindow(this)

        initAds()
        setupToolbar()
        setupViews()

        trackPageView()
    }

    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {

    }

    override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) {

    }

    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
        // Only the R.id.end state triggers ads; completing a move to R.id.popup also lands here
        // and is ignored.
        if (currentId == R.id.end) {
            showNativeAd()
            showInterstitialAd()
        }
    }

    override fun onTransitionTrigger(motionLayout: MotionLayout, triggerId: Int, positive: Boolean, progress: Float) {

    }

    override fun attachAdView(ad: FlavorAdView) {
        super.attachAdView(ad)
        // Detaching first is needed because ViewGroup.addView throws when the view already has a
        // parent; clearing the container keeps at most one ad in it.
        ad.removeFromParent()
        findViewById<FrameLayout>(R.id.adContainer).removeAllViews()
        findViewById<FrameLayout>(R.id.adContainer).addView(ad)

        onAdViewAdded(ad)
    }

    override fun loadAds() {
        super.loadAds()
        // Without native ads, the animation still ends when the one-second message 16 arrives.
        if (isNativeEnabled()) {
            loadNativeAd()
        } else {
            handler.replaceDelayedMessage(16, 1000)
        }
        if (isInterstitialEnabled()) {
            preloadInterstitialAd()
        }
    }

    override fun preloadInterstitialAd() {
        super.preloadInterstitialAd()
        InterstitialAdManager.instance.loadAd(this)
    }

    override fun loadNativeAd() {
        super.loadNativeAd()
        val ad = NativeAdManager.instance.getCachedAdView(this)
        // A cached ad is shown at once and the animation ends after 1000 ms. A fresh load is given
        // 5000 ms, and after that message 16 ends the animation even if no ad has arrived.
        if (ad != null) {
            attachAdView(ad)
            handler.replaceDelayedMessage(16, 1000)
        } else {
            // No cached ad yet: wait for one to load, finishing the animation later
            NativeAdManager.instance.addListener(this)
            NativeAdManager.instance.loadAd(this)
            handler.replaceDelayedMessage(16, 5000)
        }
    }

}
