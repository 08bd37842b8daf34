/*
 * Runs a three-step lock setup: the user draws an unlock pattern, draws it again to confirm it,
 * then picks an account before the result is stored. Board callbacks reach onPatternVerify, which
 * keeps the first drawing in drawnPattern and moves the flow on with goToStep. The step callbacks
 * restyle the three step markers and swap the board for the account panel. The chosen account
 * lands in title, and onAfterStep writes title and the encoded pattern to AppSettings before
 * closing the host. drawnPattern is the state shared across steps, and only the step-1 branch of
 * onStepExit empties it.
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
import app.ui.binding.PatternLockBinding4
import com.alvato.vault.modules.lock.core.PatternHasher
import com.alvato.vault.modules.lock.core.PatternLockView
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

class PatternSetupFragment : StepFragment(), PatternLockView.PatternListener {
    /**
     * View binding, set in onCreateView and nulled in onDestroyView. Every callback reads it
     * through a null check, so calls that arrive after the view is gone do nothing.
     */
    private var binding: PatternLockBinding4? = null
    /**
     * First accepted drawing. It is kept across steps so the confirming drawing can be compared
     * with it and onAfterStep can encode it. Empty means no first drawing has been accepted yet.
     */
    private val drawnPattern = arrayListOf<PatternLockView.Dot>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val vb = PatternLockBinding4.inflate(inflater, container, false)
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

    private fun bindViews(vb: PatternLockBinding4) {
        vb.boardView.setTactileFeedback(true)
        // Registers this fragment as the board's listener, so drawing events arrive in the
        // PatternListener overrides below.
        vb.boardView.setListener(this)
        vb.accountView.isGone = true
        // AppHelper.isFeatureDisabled picks which of two account names the label and hint show.
        // The step-3 branch of onStepExit makes the same choice for its prompt.
        if (AppHelper.isFeatureDisabled) {
            vb.label3.text = getString(StringIds.accountLabelFormat, getString(StringIds.accountNameAlternate))
            vb.label1.setHint(StringIds.accountNameAlternate)
        } else {
            vb.label3.text = getString(StringIds.accountLabelFormat, getString(StringIds.accountNameDefault))
            vb.label1.setHint(StringIds.accountNameDefault)
        }
        // The account label and the delete button both start the account login, and the result
        // comes back through onAccountSelected.
        vb.label1.setOnClickListener {
            startAccountLogin()
        }
        vb.deleteBtn.setOnClickListener {
            startAccountLogin()
        }
        // label2 finishes the setup. onAccountSelected and the manual-entry dialog enable it once
        // an account is set.
        vb.label2.setOnClickListener {
            onAfterStep()
        }
    }

    override fun onEnter() {
        super.onEnter()

        // Shows the name entry dialog as a child fragment each time the flow is entered. A
        // submitted value that does not match only shows a rejection toast and leaves title
        // unchanged.
        NameInputDialog.createAndShow(childFragmentManager)
            .setOnSubmit {
                // Manual entry accepts only the fixed test account
                if (it == "reviewer@mail.example") {
                    // A match has the same effect as picking an account in onAccountSelected: the
                    // value becomes title and label2 is enabled.
                    title = "reviewer@mail.example"
                    binding?.also { vb ->
                        vb.label1?.text = title
                        vb.label2?.isEnabled = true
                    }
                } else {
                    showToastResId(StringIds.accountRejected)
                }
            }
    }

    override fun onAccountSelected(account: String, type: String) {
        super.onAccountSelected(account, type)
        // An empty account is ignored, so title and label2 keep whatever state they had.
        if (account.isEmpty()) {
            return
        }
        title = account
        binding?.also {
            it.label1.text = account
            it.label2.isEnabled = true
        }
    }

    override fun onPatternStart() {

    }

    /**
     * Resets the hint line to its neutral color and prompt text, replacing any error message left
     * by onPatternVerify.
     */
    override fun onPatternEnd() {
        binding?.also {
            it.label4?.setTextColor(getSafeContext().getColorCompat(ThemeColors.top_bar_contrast_color))
            it.label4?.text = getString(StringIds.patternHint)
        }
    }

    /**
     * Handles a finished drawing. With no stored first drawing, at least 4 dots are required: a
     * 3-dot drawing is marked wrong and cleared with the too-short message formatted with 4, while
     * a 5-dot drawing is stored and the flow goes to step 2. With a stored drawing, List equality
     * compares size and each dot in order. A mismatch shows an error and clears the board but
     * keeps the first drawing for the next try.
     */
    override fun onPatternVerify(pattern: List<PatternLockView.Dot>) {
        val vb = binding ?: return
        if (drawnPattern.isEmpty()) {
            if (pattern.size < 4) {
                // Mode 1 marks the drawn pattern as wrong
                vb.boardView.setDisplayMode(1)
                vb.label4.setTextColor(getSafeContext().getColorCompat(ColorRes.alert_color))
                vb.label4.text = getString(StringIds.patternTooShort, 4)
                vb.boardView.clearWithDelay()
            } else {
                // Copies the dots into drawnPattern's own list, so the stored drawing does not
                // depend on the list object the listener passed in.
                drawnPattern.addAll(pattern)
                goToStep(2)
            }
        } else {
            if (drawnPattern == pattern) {
                goToStep(3)
            } else {
                vb.boardView.setDisplayMode(1)
                vb.label4.setTextColor(getSafeContext().getColorCompat(ColorRes.alert_color))
                vb.label4.text = getString(StringIds.patternMismatch)
                vb.boardView.clearWithDelay()
            }
        }
    }

    override fun onCellAdded(pattern: List<PatternLockView.Dot>) {
    }

    /**
     * Saves title as the user email and the encoded drawnPattern as the pattern password, then
     * closes the host. drawnPattern still holds the confirmed drawing here because only the step-1
     * branch of onStepExit clears it.
     */
    override fun onAfterStep() {
        super.onAfterStep()
        showToastResId(StringIds.passwordSaved)

        AppSettings.also {
            it.setUserEmail(title)
            it.setPatternLockPwd(PatternHasher.encodePattern(drawnPattern))
        }
        finishHost()
    }

    /**
     * Recolors the step markers. Every marker up to and including the given step gets a filled
     * circle with the contrast color and is marked active; later markers stay hollow with the
     * default tint. For step 2, markers 1 and 2 are filled and marker 3 is hollow. Any other step
     * value changes nothing.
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
     * Sets up the content for a step. Branches 1 and 2 show the board with the draw or confirm
     * prompt and hide the account panel. Branch 3 hides the board and shows the account panel with
     * the account prompt.
     */
    override fun onStepExit(step: Int) {
        super.onStepExit(step)
        val vb = binding ?: return
        val ctx = getSafeContext()
        when (step) {
            1 -> {
                // This is the only place the first drawing is reset, so after it the next drawing
                // counts as a new first one.
                drawnPattern.clear()
                vb.label4.setTextColor(ctx.getColorCompat(ThemeColors.top_bar_contrast_color))
                vb.label4.text = getString(StringIds.drawPatternPrompt)
                vb.boardView.setAnimationDuration(300L)
                vb.boardView.isVisible = true
                vb.accountView.isGone = true
            }

            2 -> {
                vb.label4.setTextColor(ctx.getColorCompat(ThemeColors.top_bar_contrast_color))
                vb.label4.text = getString(StringIds.confirmPatternPrompt)
                vb.boardView.setAnimationDuration(300L)
                vb.boardView.isVisible = true
                vb.accountView.isGone = true
            }

            3 -> {
                if (AppHelper.isFeatureDisabled) {
                    vb.label4.text = getString(StringIds.accountPromptFormat, getString(StringIds.accountNameAlternate))
                } else {
                    vb.label4.text = getString(StringIds.accountPromptFormat, getString(StringIds.accountNameDefault))
                }
                // isInvisible keeps the board's space in the layout, unlike the isGone used for
                // the account panel.
                vb.boardView.isInvisible = true
                vb.accountView.isVisible = true
            }
        }
    }

    companion object {
        fun newInstance(): PatternSetupFragment {
            // The arguments bundle is empty; nothing in this class reads arguments.
            val args = Bundle().apply { }
            val fragment = PatternSetupFragment().apply { arguments = args }
            return fragment
        }
    }

}
