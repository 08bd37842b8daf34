/*
 * Base for a fragment that walks through numbered steps starting at 1 and reports each step to a
 * hosting BaseFlowActivity. Back moves to the previous step through goToStep, and on step 1 it
 * finishes the activity instead; the back press is consumed in both cases. goToStep stores the
 * step, runs the enter and exit hooks, then notifies the host, which does nothing when the host is
 * not a BaseFlowActivity.
 */
package app.flow

import app.base.BaseFragment
import app.billing.AppHelper
import app.base.BaseFragment as MediaPickerFragment
import app.util.finishActivity

abstract class StepFragment : BaseFragment() {
    /**
     * Current step; 1 is the first, where back finishes the activity rather than stepping back.
     */
    private var step = 1

    protected var title = ""

    open fun onEnter() {

    }

    /**
     * With no account from the chooser (none on the device, or it was closed) the step asks for one by hand.
     */
    override fun onAccountSelected(account: String, type: String) {
        if (account.isEmpty()) onEnter()
    }

    override fun onBackPressed(): Boolean {
        when (step) {
            1 -> {
                finishActivity()
            }
            else -> {
                this.goToStep(step - 1)
            }
        }

        return true
    }

    protected open fun onStepEnter(step: Int) {

    }

    protected open fun onStepExit(step: Int) {

    }

    protected open fun onAfterStep() {

    }

    protected open fun goToStep(step: Int) {
        this.step = step
        this.onStepEnter(step)
        this.onStepExit(step)
        this.notifyStep(step)
    }


    //==========================================================================================
    protected fun getFlowActivity(): BaseFlowActivity? {
        // The as? cast yields null for any other host, so finishHost and notifyStep then do
        // nothing.
        return hostActivity as? BaseFlowActivity
    }

    protected open fun finishHost() {
        getFlowActivity()?.finishFlow()
    }


    open fun notifyStep(step: Int) {
        getFlowActivity()?.showStep(step)
    }

    //==========================================================================================
    protected open fun startAccountLogin() {
        // When isFeatureDisabled is true the login is requested with an explicit packageName;
        // otherwise the default account login is used.
        if (AppHelper.isFeatureDisabled) {
            MediaPickerFragment.accountLogin(this, packageName = "com.huawei.hwid")
        } else {
            MediaPickerFragment.accountLogin(this)
        }
    }
}
