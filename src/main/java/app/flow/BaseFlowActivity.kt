package app.flow

import app.base.BaseActivity

/**
 * Hosts the StepFragments of a flow. A newly shown step fragment starts at step 1; the fragment
 * reports later steps through showStep and the end through finishFlow.
 */
abstract class BaseFlowActivity : BaseActivity() {
    private var stepFragment: StepFragment? = null
    private var currentStep = 1
    private var secondaryShown = false

    protected fun setStepFragment(fragment: StepFragment) {
        stepFragment = fragment
    }

    protected fun getCurrentStep(): Int = currentStep

    protected fun isSecondaryStepShown(): Boolean = secondaryShown

    protected open fun showPrimaryStep() {
        secondaryShown = false
        showStep(1)
    }

    protected open fun showSecondaryStep() {
        secondaryShown = true
        showStep(1)
    }

    fun showStep(step: Int) {
        currentStep = step
        onStepChanged(step)
    }

    protected open fun onStepChanged(index: Int) {}

    fun finishFlow() {
        onFlowCompleted()
    }

    protected open fun onFlowCompleted() {}

    protected fun navigateBack() {
        onBackPressed()
    }

    /**
     * The current step fragment handles back first.
     */
    override fun onBackPressed() {
        if (stepFragment?.onBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }
}
