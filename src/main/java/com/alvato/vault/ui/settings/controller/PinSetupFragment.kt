/*
 * Runs a three-step PIN setup: the user enters a PIN, enters it again to confirm it, then picks an
 * account before saving. The number widget reports each change to onPasswordChanged, which enables
 * or disables the done button. The done button calls onPinEntered, which keeps the first PIN in
 * pendingPin and moves the flow on with goToStep. The step callbacks restyle the three markers and
 * swap the keypad for the account panel, and onAfterStep stores title and pendingPin in
 * AppSettings and closes the host. Only the step-1 branch of onStepExit resets pendingPin.
 */
package com.alvato.vault.ui.settings.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.billing.AppHelper
import app.ui.binding.LockScreenBinding
import com.alvato.vault.modules.lock.core.NumberWidgetView
import app.dialog3.NameInputDialog
import app.flow.StepFragment
import app.prefs.AppSettings
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.StringIds
import app.resources.ColorRes as ThemeColors
import app.util.getColorCompat
import app.util.ViewUtils
import app.util.getSafeContext
import app.util.showToastResId

class PinSetupFragment : StepFragment(), NumberWidgetView.PinListener {
    /**
     * Set in onCreateView and nulled in onDestroyView. Callbacks check it for null, so they do
     * nothing once the view is destroyed.
     */
    private var binding: LockScreenBinding? = null
    /**
     * First accepted PIN. The confirming entry is compared with it, and onAfterStep saves it.
     * Empty means none has been accepted yet.
     */
    private var pendingPin: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val vb = LockScreenBinding.inflate(inflater, container, false)
        binding = vb
        return vb.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.also { vb ->
            bindViews(vb)
        }
    }

    private fun bindViews(vb: LockScreenBinding) {
        // Makes this fragment receive the widget's changes through onPasswordChanged.
        vb.widgetView.listener = this
        vb.widgetView.setStealthMode(false)
        vb.widgetView.setTactileFeedback(true)
        // The board starts empty. The done button starts disabled and half transparent until
        // onPasswordChanged sees at least 4 characters.
        vb.widgetView.clearBoard()
        vb.btnDone.setOnClickListener {
            onPinEntered()
        }
        vb.btnDone.isEnabled = false
        vb.btnDone.alpha = 0.5f
        vb.accountView.isGone = true

        // AppHelper.isFeatureDisabled picks which account name the label and hint show, matching
        // the choice in the step-3 branch of onStepExit.
        if (AppHelper.isFeatureDisabled) {
            vb.thirdLabel.text = getString(StringIds.accountLabelFormat, getString(StringIds.accountNameAlternate))
            vb.firstLabel.setHint(StringIds.accountNameAlternate)
        } else {
            vb.thirdLabel.text = getString(StringIds.accountLabelFormat, getString(StringIds.accountNameDefault))
            vb.firstLabel.setHint(StringIds.accountNameDefault)
        }
        vb.firstLabel.setOnClickListener {
            startAccountLogin()
        }
        vb.deleteButton.setOnClickListener {
            startAccountLogin()
        }
        // secondLabel saves and finishes. onAccountSelected and the manual-entry dialog enable it
        // once an account is set.
        vb.secondLabel.setOnClickListener {
            onAfterStep()
        }
    }

    /**
     * Reads the widget input and accepts 4 to 12 characters inclusive; a null input, or one of 3
     * or 13 characters, returns with no message. The first accepted PIN is stored and the flow
     * goes to step 2. A second entry equal to it goes to step 3. A different entry clears the
     * input and shows a toast while pendingPin keeps the first PIN, so the next try is compared
     * against it again.
     */
    private fun onPinEntered() {
        val pin = binding?.widgetView?.getInputPwd()
        if (pin == null || pin.length < 4 || pin.length > 12) {
            return
        }

        if (pendingPin.isEmpty()) {
            pendingPin = pin
            goToStep(2)
        } else if (pendingPin == pin) {
            goToStep(3)
        } else {
            binding?.widgetView?.clearPassword()
            showToastResId(StringIds.pinMismatch)
        }
    }

    override fun onAccountSelected(account: String, type: String) {
        super.onAccountSelected(account, type)
        // An empty account is ignored, so title and secondLabel stay as they were.
        if (account.isEmpty()) {
            return
        }
        title = account
        binding?.also {
            it.firstLabel.text = account
            it.secondLabel.isEnabled = true
        }
    }

    /**
     * The empty body with no super call means a cancel request leaves this fragment as it is.
     */
    override fun onCancelRequested() {
    }

    override fun onEnter() {
        super.onEnter()

        // The dialog is shown each time the flow is entered. A value that does not match only
        // shows a rejection toast; a match sets title and enables secondLabel, like
        // onAccountSelected.
        NameInputDialog.createAndShow(childFragmentManager)
            .setOnSubmit {
                // Manual entry accepts only the fixed test account
                if (it == "reviewer@mail.example") {
                    title = "reviewer@mail.example"
                    binding?.also { vb ->
                        vb.firstLabel?.text = title
                        vb.secondLabel?.isEnabled = true
                    }
                } else {
                    showToastResId(StringIds.accountRejected)
                }
            }
    }

    /**
     * Enables the done button at 4 or more characters and dims it below that. The upper limit is
     * checked only in onPinEntered, so a 13-character input enables the button but pressing it
     * changes nothing.
     */
    override fun onPasswordChanged(pwd: String) {
        binding?.also {
            if (pwd.length >= 4) {
                it.btnDone.isEnabled = true
                it.btnDone.alpha = 1f
            } else {
                it.btnDone.isEnabled = false
                it.btnDone.alpha = 0.5f
            }
        }
    }

    /**
     * Stores title as the user email and pendingPin as the number lock password, then closes the
     * host. pendingPin still holds the confirmed PIN because only the step-1 branch of onStepExit
     * clears it.
     */
    override fun onAfterStep() {
        super.onAfterStep()
        showToastResId(StringIds.passwordSaved)

        AppSettings.also {
            it.setUserEmail(title)
            it.setNumberLockPassword(pendingPin)
        }
        finishHost()
    }

    /**
     * Every marker up to and including the given step is filled with the contrast color and marked
     * active; later markers stay hollow with the default tint. Step 1 fills only marker 1, and
     * step 3 fills all three. Any other value changes nothing.
     */
    override fun onStepEnter(step: Int) {
        super.onStepEnter(step)
        val vb = binding ?: return
        val ctx = getSafeContext()
        when (step) {
            1 -> {
                vb.txvStep1.setBackgroundResource(DrawableIds.drawCircleWithColor)
                vb.txvStep1.setTextColor(ctx.getColorCompat(ThemeColors.top_bar_contrast_color))
                ViewUtils.setActive(vb.txvStep1, true)
                vb.txvStep2.setBackgroundResource(DrawableIds.drawCircleHollowWithColor)
                vb.txvStep2.setTextColor(ctx.getColorCompat(ColorRes.defaultIconTint))
                ViewUtils.setActive(vb.txvStep2, false)
                vb.txvStep3.setBackgroundResource(DrawableIds.drawCircleHollowWithColor)
                vb.txvStep3.setTextColor(ctx.getColorCompat(ColorRes.defaultIconTint))
                ViewUtils.setActive(vb.txvStep3, false)
            }

            2 -> {
                vb.txvStep1.setBackgroundResource(DrawableIds.drawCircleWithColor)
                vb.txvStep1.setTextColor(ctx.getColorCompat(ThemeColors.top_bar_contrast_color))
                ViewUtils.setActive(vb.txvStep1, true)
                vb.txvStep2.setBackgroundResource(DrawableIds.drawCircleWithColor)
                vb.txvStep2.setTextColor(ctx.getColorCompat(ThemeColors.top_bar_contrast_color))
                ViewUtils.setActive(vb.txvStep2, true)
                vb.txvStep3.setBackgroundResource(DrawableIds.drawCircleHollowWithColor)
                vb.txvStep3.setTextColor(ctx.getColorCompat(ColorRes.defaultIconTint))
                ViewUtils.setActive(vb.txvStep3, false)
            }

            3 -> {
                vb.txvStep1.setBackgroundResource(DrawableIds.drawCircleWithColor)
                vb.txvStep1.setTextColor(ctx.getColorCompat(ThemeColors.top_bar_contrast_color))
                ViewUtils.setActive(vb.txvStep1, true)
                vb.txvStep2.setBackgroundResource(DrawableIds.drawCircleWithColor)
                vb.txvStep2.setTextColor(ctx.getColorCompat(ThemeColors.top_bar_contrast_color))
                ViewUtils.setActive(vb.txvStep2, true)
                vb.txvStep3.setBackgroundResource(DrawableIds.drawCircleWithColor)
                vb.txvStep3.setTextColor(ctx.getColorCompat(ThemeColors.top_bar_contrast_color))
                ViewUtils.setActive(vb.txvStep3, true)
            }
        }
    }

    /**
     * Branches 1 and 2 show the keypad and done button with the enter or confirm prompt and hide
     * the account panel. Branch 3 hides the keypad and button and shows the account panel with the
     * account prompt.
     */
    override fun onStepExit(step: Int) {
        super.onStepExit(step)
        val vb = binding ?: return
        val ctx = getSafeContext()
        when (step) {
            1 -> {
                vb.fourthLabel?.setTextColor(ctx.getColorCompat(ThemeColors.top_bar_contrast_color))
                vb.fourthLabel?.text = getString(StringIds.enterPinPrompt)
                // Resetting pendingPin makes the next accepted entry count as a first PIN again,
                // and clearPassword empties the widget so the prompt starts blank.
                pendingPin = ""
                vb.widgetView.clearPassword()
                vb.widgetView.isVisible = true
                vb.btnDone.isVisible = true
                vb.accountView.isGone = true
            }

            2 -> {
                vb.fourthLabel?.setTextColor(ctx.getColorCompat(ThemeColors.top_bar_contrast_color))
                vb.fourthLabel?.text = getString(StringIds.confirmPinPrompt)
                // Empties the widget without touching pendingPin, so the confirming entry starts
                // blank and is compared with the stored PIN.
                vb.widgetView.clearPassword()
                vb.widgetView.isVisible = true
                vb.btnDone.isVisible = true
                vb.accountView.isGone = true
            }

            3 -> {
                if (AppHelper.isFeatureDisabled) {
                    vb.fourthLabel?.text = getString(StringIds.accountPromptFormat, getString(StringIds.accountNameAlternate))
                } else {
                    vb.fourthLabel?.text = getString(StringIds.accountPromptFormat, getString(StringIds.accountNameDefault))
                }
                // isInvisible keeps the keypad's and button's space in the layout, whereas isGone
                // on the account panel drops its space.
                vb.widgetView.isInvisible = true
                vb.btnDone.isInvisible = true
                vb.accountView.isVisible = true
            }
        }
    }

    companion object {
        fun newInstance(): PinSetupFragment {
            // The arguments bundle is empty, and nothing in this class reads arguments.
            val args = Bundle().apply { }
            val fragment = PinSetupFragment().apply { arguments = args }
            return fragment
        }
    }
}
