/*
 * Screen for downloading a skin picture and then applying it. start passes the skin, wrapped in
 * SkinPicWrap, plus a secret-page flag. onCreate shows the skin preview and wires the Download and
 * Apply buttons. The Download tap starts the presenter only when the network is up. The progress,
 * error and apply-state callbacks then switch the card between three states: download button,
 * progress cube with a size readout, and apply button. Non-VIP users also get a native ad placed
 * in the card's container.
 */
package com.alvato.vault.ui.theme.club

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.analytics.AnalyticsHelper
import app.billing2.VipSubscriptions
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.alvato.support.flavor.ads.core.BaseAdView
import com.alvato.support.flavor.ads.nativead.NativeAdMaster
import com.alvato.vault.R
import com.alvato.vault.common.SkinPicWrap
import app.ui.binding.ProScreenBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.secret.BaseActivity
import app.skin.StorageLocation
import app.util.showToastResId
import app.util.removeFromParent
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class SkinDownloadActivity : BaseActivity(), View.OnClickListener {

    companion object {


        /**
         * The StorageLocation is wrapped in SkinPicWrap before it is put into the intent as
         * EXTRA_DATA.
         */
        fun start(activity: Activity, reqCode: Int, skin: StorageLocation, secretPage: Boolean) {
            val intent = Intent(activity, SkinDownloadActivity::class.java).apply {
                putExtra("EXTRA_SECRET_PAGE", secretPage)
                putExtra("EXTRA_DATA", SkinPicWrap(skin))
            }
            activity.startActivityForResult(intent, reqCode)
        }

    }

    private lateinit var vb: ProScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ProScreenBinding.inflate(layoutInflater)
        setContentView(vb.root)

        readIntentExtras()
        setupToolbar()
        setupViews()

        trackPageView()
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "theme_skin_download_pv")
    }

    private fun setupViews() {
        vb.proCard.title.text = getString(R.string.skin_download_title, "")

        vb.proCard.btnDownload.setOnClickListener(this)
        vb.proCard.btnApply.setOnClickListener(this)
        // The preview is loaded from the skin's uriString. DiskCacheStrategy.ALL keeps both the
        // fetched source and the decoded result on disk, and the image cross-fades in.
        Glide.with(this).load(this@SkinDownloadActivity.getSkin().uriString)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(vb.proCard.icon)
    }

    override fun onSetup() {
        super.onSetup()
        // VIP users return early and never request an ad. Otherwise the listener is registered
        // before show(), so the loaded ad view is handed to onAdViewReady.
        if (VipSubscriptions.isVip(this)) return

        // Non-VIP users get a native ad shown in the ad frame
        NativeAdMaster.instance.setOnAdLoadedListener {
            onAdViewReady(it)
        }
        NativeAdMaster.instance.show(this)
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun onDownloadProgress(totalLen: Long, readLen: Long) {
        super.onDownloadProgress(totalLen, readLen)

        // The description reads "read/total" in human-readable sizes.
        vb.proCard.description.text = StringBuilder().apply {
            append(
                Formatter.formatFileSize(
                    this@SkinDownloadActivity,
                    readLen
                )
            )
            append("/")
            append(
                Formatter.formatFileSize(
                    this@SkinDownloadActivity,
                    totalLen
                )
            )
        }
        // Progress is the fraction read as a float. For example, readLen 524288 of totalLen
        // 1048576 gives 0.5.
        vb.proCard.progressView.setProgress(readLen.toFloat() / totalLen)
    }

    /**
     * On error the card returns to its starting state: the download button shows again, the cube
     * is hidden and progress is back at 0. The user can then tap Download again.
     */
    override fun onDownloadError(errCode: Int) {
        super.onDownloadError(errCode)
        showToastResId(R.string.network_error)
        vb.proCard.btnDownload.visibility = View.VISIBLE
        vb.proCard.cubeView.visibility = View.INVISIBLE
        vb.proCard.progressView.progress = 0f
    }

    override fun onAdViewReady(adView: BaseAdView) {
        super.onAdViewReady(adView)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER

        // The ad view is detached from any earlier parent first, because addView throws
        // IllegalStateException for a view that already has a parent.
        adView.removeFromParent()
        vb.proCard.container.apply {
            visibility = View.VISIBLE
            // Clearing the container first makes a newly loaded ad replace the previous one
            // instead of stacking beside it.
            removeAllViews()
            addView(adView, layoutParams)
        }
    }

    /**
     * Switches the card to its final state: the download button is gone, the apply button is shown
     * and the progress cube is hidden.
     */
    override fun showApplyState() {
        super.showApplyState()
        vb.proCard.apply {
            btnDownload.visibility = View.GONE
            btnApply.visibility = View.VISIBLE
            cubeView.visibility = View.INVISIBLE
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            vb.proCard.btnDownload -> {
                // When offline, the tap only shows a toast and the download button stays visible.
                // When online, the presenter starts and the card moves to its progress state with
                // progress reset to 0.
                if (NetworkUtils.isConnected()) {
                    getPresenter().onStart()
                    vb.proCard.btnDownload.visibility = View.GONE
                    vb.proCard.cubeView.visibility = View.VISIBLE
                    vb.proCard.progressView.progress = 0f
                } else {
                    showToastResId(R.string.network_error)
                }

            }
            vb.proCard.btnApply -> {
                // Apply only closes the screen. No result is set here.
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The progress animation is cancelled when the screen is destroyed.
        vb.proCard.progressView.cancelAnimation()
    }

}
