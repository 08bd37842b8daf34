/*
 * Asks the user to confirm an action on a number of items, showing that count and a label in a
 * styled message, plus a checkbox bound to the keep-export setting. showDialog puts the count in
 * the fragment arguments, onCreate reads it back, and onViewCreated wires the listeners before
 * filling the text. Clicking the title dismisses the dialog and calls the confirm callback.
 * Clicking the subtitle dismisses it and calls the cancel callback, and each callback receives
 * this dialog.
 */
package app.ui.adapter

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.dialog2.GatedDialogBase
import app.prefs.AppSettings
import app.resources.StringIds
import app.ui.binding.CheckableRowBinding
import app.util.getSafeContextForFragment
import app.util.getThemeColor
import com.google.android.material.R

class CountConfirmDialog : GatedDialogBase() {
    private var onCancelClick: ((CountConfirmDialog) -> Unit)? = null
    private var onConfirmClick: ((CountConfirmDialog) -> Unit)? = null
    /**
     * Item count read from EXTRA_COUNT; it stays 0 when there are no arguments or the key is
     * missing.
     */
    private var count = 0
    private var binding: CheckableRowBinding? = null

    fun setCancelCallback(block: ((CountConfirmDialog) -> Unit)?) {
        onCancelClick = block
    }

    fun setConfirmCallback(block: ((CountConfirmDialog) -> Unit)?) {
        onConfirmClick = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args -> count = args.getInt("EXTRA_COUNT", 0) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = CheckableRowBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { bind ->
            bindListeners(bind)
            bindCountText(bind)
        }
    }

    private fun bindCountText(binding: CheckableRowBinding) {
        val context = getSafeContextForFragment()
        // bindListeners has already run, so if the stored value is true, checking the box fires
        // its listener, which writes true back to AppSettings.
        binding.checkBox.isChecked = AppSettings.isKeepExportOn()
        val numberText = count.toString()
        val labelText = context.getString(StringIds.itemsLabel)
        val fullText = context.getString(StringIds.countMessageFormat, numberText, labelText)
        val spannable = SpannableString(fullText)
        // Number styling
        val numberStart = fullText.indexOf(numberText)
        val numberEnd = numberStart + numberText.length
        spannable.setSpan(ForegroundColorSpan(context.getThemeColor(R.attr.colorOnPrimary)), numberStart, numberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), numberStart, numberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Label styling
        val labelStart = fullText.indexOf(labelText)
        val labelEnd = labelStart + labelText.length
        spannable.setSpan(ForegroundColorSpan(context.getThemeColor(R.attr.colorOnPrimary)), labelStart, labelEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.NORMAL), labelStart, labelEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.detailText.text = spannable
    }

    companion object Factory {
        fun showDialog(manager: FragmentManager, count: Int) = CountConfirmDialog().apply {
            arguments = Bundle().apply {
                putInt("EXTRA_COUNT", count)
            }
        }.apply {
            show(manager, "")
        }

        /**
         * This private extension sits in the companion yet still reaches the instance's private
         * callbacks and dismissSafely; each click dismisses before invoking its callback.
         */
        private fun CountConfirmDialog.bindListeners(binding: CheckableRowBinding) {
            binding.checkBox.setOnCheckedChangeListener { _, isChecked -> AppSettings.setKeepExportOn(isChecked) }
            binding.titleText.setOnClickListener {
                dismissSafely()
                onConfirmClick?.invoke(this)
            }
            binding.subtitleText.setOnClickListener {
                dismissSafely()
                onCancelClick?.invoke(this)
            }
        }
    }
}
