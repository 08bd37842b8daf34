/*
 * Shows a loading fragment in the frame container, then replaces it with a result fragment.
 * onCreate inflates the layout, reads the extras, sets up the toolbar and shows the loading
 * fragment. On first resume with ads allowed, it tries an interstitial first and falls back to a
 * native ad; each ad outcome speeds up the loading animation. When the loading fragment reports
 * its end, onLoadingFinished shows the interstitial if it can and switches to the result on its
 * impression, or at once. Back presses are ignored while loading is pending.
 */
package com.alvato.vault.ui.hiboard.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ads.AdManager
import app.analytics.AnalyticsHelper
import app.base2.VaultBaseFragment
import com.alvato.vault.R
import app.ui.binding.ToolbarFrameBinding
import app.util.ResourceUtils
import ads.interstitial.InterstitialAdManager
import com.alvato.support.flavor.ads.nativead.NativeAdMaster

class HiboardFlowerActivity : HiboardBaseActivity() {
    companion object Launcher {

        /**
         * Puts the title, description and secret-page flag under the base keys. newTask makes
         * NEW_TASK the only flag, which Android requires when the context is not an Activity.
         */
        fun start(context: Context, title: String, desc: String, newTask: Boolean = false, secretPage: Boolean = true) {
            val intent = Intent(context, HiboardFlowerActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_DESC, desc)
            intent.putExtra(EXTRA_SECRET_PAGE, secretPage)
            if (newTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * Same extras as start, but the result is delivered back to the caller under requestCode.
         */
        fun startForResult(activity: Activity, requestCode: Int, title: String, desc: String, newTask: Boolean = false, secretPage: Boolean = true) {
            val intent = Intent(activity, HiboardFlowerActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_DESC, desc)
            intent.putExtra(EXTRA_SECRET_PAGE, secretPage)
            if (newTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var vb: ToolbarFrameBinding

    /**
     * Built on first access and then reused, so the back check and every accelerate or stop call
     * reach the same instance that was shown.
     */
    protected val loadingFragment: HiboardBaseFragment by lazy {
        HiboardLoadingFragment.create()
    }
    protected val resultFragment: VaultBaseFragment by lazy {
        // desc is passed here; the result fragment stores it under EXTRA_TITLE and shows it in
        // textSecond.
        HiboardResultFragment.create(desc)
    }

    private fun showLoadingFragment() {
        // commitAllowingStateLoss lets the swap happen even after the state has been saved, at the
        // cost of the swap being lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameContainer, loadingFragment)
            .commitAllowingStateLoss()
    }

    override fun onFirstResume() {
        super.onFirstResume()

        // With ads allowed, the animation speeds up only once an ad is ready, loads or fails.
        // Without ads it speeds up immediately.
        if (AdManager.isAdsAllowed(this)) {
            prepareLoading()
            return
        }
        loadingFragment.accelerateAnimation()
    }

    override fun prepareLoading() {
        super.prepareLoading()

        // When no interstitial is ready or loading, the native ad path is tried instead.
        if (showLoadingAd()) {

        } else {
            tryShowResultAd()
        }
    }

    override fun onLoadingFinished() {
        super.onLoadingFinished()

        // The listener is registered before showAd, so when the ad does show, the result appears
        // on its impression rather than immediately.
        InterstitialAdManager.instance.setOnImpressionListener {
            showResult()
        }
        if (InterstitialAdManager.instance.showAd(this)) {

        } else {
            showResult()
        }
    }

    /**
     * stopLoading clears the loading fragment's pending flag, which lets back presses through
     * again. The toolbar then loses its title and gets the result navigation icon.
     */
    override fun showResult() {
        super.showResult()

        beforeShowResult()
        loadingFragment.stopLoading()

        supportFragmentManager.beginTransaction()
            .replace(R.id.frameContainer, resultFragment)
            .commitAllowingStateLoss()

        vb.toolbar.title = null
        vb.toolbar.setNavigationIcon(R.drawable.ic_result_navigation)
        afterShowResult()
    }

    /**
     * Returns true only when show succeeds. In that case the animation speeds up once the ad loads
     * or fails; otherwise it speeds up at once.
     */
    protected fun tryShowResultAd(): Boolean {
        val adMaster = NativeAdMaster.instance

        adMaster.setOnAdLoadedListener {
            loadingFragment.accelerateAnimation()
        }
        adMaster.setOnFailedListener {
            loadingFragment.accelerateAnimation()
        }
        if (adMaster.show(this)) {
            return true
        } else {
            loadingFragment.accelerateAnimation()
        }
        return false
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        // Navigation goes through onBackPressed, so it is blocked while loading is pending too.
        vb.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        vb.toolbar.title = pageTitle
    }

    private fun setupSecondary() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        vb = ToolbarFrameBinding.inflate(layoutInflater)
        setContentView(vb.root)

        ResourceUtils.setupWindow(this)

        // Must run before setupToolbar, which reads pageTitle, and before resultFragment is first
        // built from desc.
        initData()

        setupToolbar()
        setupSecondary()
        showLoadingFragment()
        AnalyticsHelper.logEvent(this, "hiboard_flower_pv")
    }

    override fun onBackPressed() {
        // Back is swallowed until the loading animation ends or stopLoading runs.
        if (loadingFragment.isPending) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Returns true if an interstitial is already ready, with the animation sped up at once, or if
     * a load has started, with the speed-up deferred until it loads or fails. It returns false,
     * after speeding up, only when loadAd refuses.
     */
    protected fun showLoadingAd(): Boolean {
        if (InterstitialAdManager.instance.isAdReady()) {
            loadingFragment.accelerateAnimation()
            return true
        } else {
            InterstitialAdManager.instance.setOnLoadedListener {
                loadingFragment.accelerateAnimation()
            }

            InterstitialAdManager.instance.setOnFailedListener {
                loadingFragment.accelerateAnimation()
            }

            if (InterstitialAdManager.instance.loadAd(this)) {
                return true
            } else {
                loadingFragment.accelerateAnimation()
            }
        }
        return false
    }
}
