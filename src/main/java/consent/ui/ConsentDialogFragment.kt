/*
 * Shows a dialog holding a checkbox tied to AppSettings' keep-import flag, a message built from a
 * count with styled spans, and two texts that close the dialog and call the accept or settings
 * callback. show() puts the count into arguments, and onCreate reads it back. onCreateView
 * inflates the binding, onViewCreated wires the listeners and then the content, and onDestroyView
 * drops the binding. The callbacks are held only in fields set by the caller, not in arguments.
 */
package consent.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.FragmentManager
import app.dialog2.GatedDialogBase
import app.prefs.AppSettings
import app.resources.StringIds
import app.ui.binding.CheckableItemBinding
import app.util.getThemeColor
import app.util.getSafeContextForFragment

class ConsentDialogFragment : GatedDialogBase() {

    /**
     * This is non-null only between onCreateView and onDestroyView.
     */
    private var binding: CheckableItemBinding? = null

    private var acceptCallback: ((ConsentDialogFragment) -> Unit)? = null
    private var settingsCallback: ((ConsentDialogFragment) -> Unit)? = null

    /**
     * Read from arguments in onCreate; it stays 0 when the key is absent.
     */
    private var count: Int = 0

    private fun bindContent(vb: CheckableItemBinding) {
        val ctx = getSafeContextForFragment()
        // Listeners are bound before content, so setting a value that differs from the checkbox's
        // current state fires onConsentToggled, which writes the same value back.
        vb.checkBox.isChecked = AppSettings.isKeepImportOn()

        val countText = count.toString()
        val lvText = ctx.getString(StringIds.stringLv)
        // The formatted text contains both values, and each span is placed by searching for that
        // value's text in the result.
        val source = ctx.getString(StringIds.stringLv_0, countText, lvText)
        val spannable = SpannableString(source)

        // indexOf finds the first match. With a count of 5, a source such as "5 of 5" styles only
        // the first "5".
        val idxCount = source.indexOf(countText)
        val startCount = idxCount
        val endCount = startCount + countText.length

        val idxLv = source.indexOf(lvText)
        val startLv = idxLv
        val endLv = startLv + lvText.length

        // Both spans resolve the same theme attribute, so count and lvText get the same color and
        // differ only in weight.
        val countColor = ctx.getThemeColor(com.google.android.material.R.attr.colorOnPrimary)
        val lvColor = ctx.getThemeColor(com.google.android.material.R.attr.colorOnPrimary)

        spannable.setSpan(
            ForegroundColorSpan(countColor),
            startCount,
            endCount,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            startCount,
            endCount,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            ForegroundColorSpan(lvColor),
            startLv,
            endLv,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.NORMAL),
            startLv,
            endLv,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        vb.valueText.text = spannable
    }

    private fun bindListeners(
        vb: CheckableItemBinding
    ) {
        // The bound reference forwards each checked change straight to AppSettings.
        vb.checkBox.setOnCheckedChangeListener(::onConsentToggled)
        vb.titleText.setOnClickListener { onAcceptClick(this, it) }
        vb.subtitleText.setOnClickListener { onSettingsClick(this, it) }
    }

    private fun onConsentToggled(buttonView: CompoundButton, isChecked: Boolean) {
        AppSettings.setKeepImportOn(isChecked)
    }

    /**
     * The dialog is dismissed first, and then the callback receives the same dialog instance.
     */
    private fun onAcceptClick(dialog: ConsentDialogFragment, view: View) {
        dialog.dismissSafely()
        acceptCallback?.invoke(dialog)
    }

    private fun onSettingsClick(dialog: ConsentDialogFragment, v: View) {
        dialog.dismissSafely()
        settingsCallback?.invoke(dialog)
    }

    fun setAcceptCallback(block: (ConsentDialogFragment) -> Unit) {
        acceptCallback = block
    }

    fun setSettingsCallback(block: (ConsentDialogFragment) -> Unit) {
        settingsCallback = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the method returns early and count keeps its default of 0.
        count = arguments?.getInt(EXTRA_COUNT, 0) ?: return
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CheckableItemBinding.inflate(inflater, container, false)
        // The `!!` reads the binding assigned on the line before.
        return binding!!.root
    }

    /**
     * The superclass runs first, and then the binding is cleared so no views are kept after they
     * are destroyed.
     */
    override fun onDestroyView() = super.onDestroyView().also {
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            bindListeners(it)
            bindContent(it)
        }
    }

    companion object {

        private const val EXTRA_COUNT = "EXTRA_COUNT"

        /**
         * Arguments are attached before show, so onCreate can read the count when the fragment is
         * created.
         */
        fun show(manager: FragmentManager, count: Int): ConsentDialogFragment {
            return ConsentDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_COUNT, count)
                }
                show(manager, "")
            }
        }
    }
}
