/*
 * Base activity for the clean screens that ties an interstitial ad to finishing the clean.
 * showAdThenFinish registers finishClean as the interstitial's dismiss callback, then either lets
 * the showing ad trigger it later or calls it at once. finishClean here only sets RESULT_OK, and
 * subclasses extend it. Interstitial and native ad callbacks are cleared on first resume and again
 * on destroy. A message whose what is 16 also calls finishClean.
 */
package com.alvato.vault.ui.clean.controller

import android.os.Message
import ads.interstitial.InterstitialAdManager
import com.alvato.support.flavor.ads.nativead.NativeAdMaster
import app.base.BaseActivity
import app.base2.VaultBaseFragment
import com.alvato.vault.R
import com.alvato.vault.ui.hiboard.controller.HiboardResultFragment

abstract class BaseAdActivity : BaseActivity() {
    /**
     * Created on first access, so the fragment is only built once a subclass reads this property.
     */
    protected val cleanController: BaseCleanFragment by lazy {
        CleanAnimationFragment.newInstance()
    }
    protected val adHelper: VaultBaseFragment by lazy {
        HiboardResultFragment.create(getString(R.string.clean_result_title))
    }

    open fun showAdThenFinish() {
        // The listener is set before showAd so it is already in place if the ad shows and is later
        // dismissed.
        InterstitialAdManager.instance.setOnDismissListener { finishClean() }
        // A true result means the ad is showing and finishClean is left to the dismiss listener;
        // false falls through to finish at once.
        if (InterstitialAdManager.instance.showAd(this)) {
            return
        }
        finishClean()
    }

    protected open fun unregisterAds() {
        InterstitialAdManager.instance.clearCallbacks()
        NativeAdMaster.instance.clearCallbacks()
    }

    protected open fun finishClean() {
        setResult(RESULT_OK)
    }

    override fun onMessage(msg: Message) {
        super.onMessage(msg)

        when (msg.what) {
            16 -> {
                finishClean()
            }
        }
    }

    override fun isAdEnabled(): Boolean {
        return shouldShowAd()
    }

    override fun onFirstResume() {
        super.onFirstResume()
        unregisterAds()
    }

    override fun onDestroy() {
        unregisterAds()
        super.onDestroy()
    }

    companion object
}
