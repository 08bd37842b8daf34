/*
 * Shows the result page: a greeting, the passed text, a native ad slot and several optional action
 * rows. onCreate reads the text from the arguments. onViewCreated binds the texts, calls
 * registerResultReceiver, broadcasts that the result was shown, requests a native ad unless the
 * user is VIP, and then binds the action rows, each shown only when its condition holds. A loaded
 * ad view goes into the ad container and reveals firstRow.
 */
package com.alvato.vault.ui.hiboard.controller

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.analytics.AnalyticsHelper
import app.base2.VaultBaseFragment
import app.billing.ReviewPrompt
import app.billing2.VipSubscriptions
import app.cloud.CloudPrefs
import app.prefs.AppBroadcasts
import app.prefs.AppSettings
import com.alvato.vault.R
import app.ui.binding.ScrollContentBinding
import app.util.safeContext
import app.util.removeFromParent
import com.alvato.support.flavor.ads.core.BaseAdView
import com.alvato.support.flavor.ads.nativead.NativeAdMaster

class HiboardResultFragment : VaultBaseFragment() {
    companion object {
        /**
         * The string passed here is kept under EXTRA_TITLE and later shown in textSecond. The
         * flower activity passes its description.
         */
        fun create(title: String): HiboardResultFragment {
            val fragment = HiboardResultFragment()
            val args = Bundle()
            args.putString(HiboardBaseActivity.EXTRA_TITLE, title)

            fragment.arguments = args
            return fragment
        }
    }

    private var binding: ScrollContentBinding? = null
    private var title: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val scrollBinding = ScrollContentBinding.inflate(inflater, container, false)
        binding = scrollBinding

        return scrollBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, title keeps its empty default.
        fromArguments(arguments ?: return)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    private fun fromArguments(args: Bundle) {
        title = args.getString(HiboardBaseActivity.EXTRA_TITLE, "")
    }

    override fun onPauseHook() {
        super.onPauseHook()
        AnalyticsHelper.logEvent(safeContext, "hiboard_result_pv")
    }

    override fun onAdViewLoaded(adView: BaseAdView) {
        super.onAdViewLoaded(adView)

        // An ad that arrives after the view is destroyed is ignored.
        val vb = binding ?: return
        
        val lp = FrameLayout.LayoutParams (
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER

        adView.removeFromParent()
        // The container is emptied first, so a later load replaces the earlier ad instead of
        // stacking with it. The ad is centred at its own size.
        vb.includedContent.adContainer.removeAllViews()
        vb.includedContent.adContainer.addView(adView, lp)
        vb.includedContent.firstRow.isVisible = true
    }

    override fun onSetupHook() {
        super.onSetupHook()

        // VIP users skip the ad request, so onAdViewLoaded is never triggered from here.
        if (VipSubscriptions.isVip(safeContext)) {
            return
        }
        NativeAdMaster.instance.setOnAdLoadedListener { onAdViewLoaded(it) }
        NativeAdMaster.instance.show(safeContext)
    }

    private fun bindTexts(vb: ScrollContentBinding) {
        vb.textSecond.text = title
        vb.textFirst.text = randomGreeting()
    }

    private fun bindButtons(vb: ScrollContentBinding) {
        val context = safeContext

        vb.includedContent.firstLabel.text = context.getString(R.string.hiboardResultDesc, context.getString(R.string.hiboardResultDescArg))

        // cleanView appears only once ReviewPrompt's interval has passed. Its click goes on
        // secondLabel, not on the row.
        if (ReviewPrompt.isReviewIntervalPassed()) {
            vb.includedContent.cleanView.isVisible = true
            vb.includedContent.secondLabel.setOnClickListener {
                onHostRefresh()
            }
        } else {
            vb.includedContent.cleanView.isVisible = false
        }

        // cloudView appears only for eligible hosts whose auto sync is off.
        if (isHostEligible() && !CloudPrefs.isAutoSync(context)) {
            vb.includedContent.cloudView.isVisible = true
            vb.includedContent.thirdLabel.setOnClickListener {
                openCloudSync()
            }
        } else {
            vb.includedContent.cloudView.isVisible = false
        }

        // secqaView appears only for eligible hosts that have no security question set.
        if (isHostEligible() && AppSettings.getSecurityQuestion().isEmpty()) {
            vb.includedContent.secqaView.isVisible = true
            vb.includedContent.fourthLabel.setOnClickListener {
                openSecuritySettings()
            }
        } else {
            vb.includedContent.secqaView.isVisible = false
        }

        // fifthLabel is always wired, whatever the conditions above.
        vb.includedContent.fifthLabel.setOnClickListener {
            hideHostOverlay()
        }
    }

    private fun recordShownAndLoadAd() {
        // receiverTag goes with the broadcast. onSetupHook is called here directly, so the ad
        // request starts as soon as the view is bound.
        AppBroadcasts.sendHiboardResultShow(receiverTag)
        onSetupHook()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Everything is skipped if the binding is null. The order is texts, receiver, broadcast
        // and ad request, then action rows.
        binding?.let {
            bindTexts(it)
            registerResultReceiver()
            recordShownAndLoadAd()
            bindButtons(it)
        }
        // onPauseHook also runs here, so hiboard_result_pv is logged when the view is created as
        // well as wherever onPauseHook is called otherwise.
        onPauseHook()
    }
}
