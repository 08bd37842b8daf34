/*
 * Single-line text entry dialog for renaming. It pre-fills the current name from the arguments,
 * with the cursor at its end. The confirm label is enabled only when the text is non-empty and
 * differs from that name. Confirming by tap or the IME Go action dismisses the dialog, which hides
 * the keyboard first, and then passes the text to the caller's onConfirm lambda. Empty input is
 * never submitted.
 */
package app.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentManager
import app.dialog2.GatedDialogBase
import app.ui.binding.TextEntryBinding
import app.util.getTextString
import app.util.moveCursorToEnd
import com.blankj.utilcode.util.KeyboardUtils

class RenameFragment : GatedDialogBase(), TextWatcher {
    private var binding: TextEntryBinding? = null
    /**
     * Set from EXTRA_NAME, and "" when the arguments or key are missing.
     */
    private var initialName: String = ""
    private var onConfirm: ((str: String) -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        initialName = args.getString("EXTRA_NAME", "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return TextEntryBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            initView()
        }
    }

    private fun TextEntryBinding.initView() {
        title.setOnClickListener {
            dismissSafely()
        }
        subtitle.setOnClickListener {
            submit()
        }
        // The text is set before the watcher is attached, so afterTextChanged does not run for it.
        // The confirm label keeps its layout state until the first edit.
        input.setText(initialName)
        input.moveCursorToEnd()
        input.addTextChangedListener(this@RenameFragment)
        // Returning true consumes every editor action, not only Go, so other IME actions are
        // swallowed.
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                submit()
            }
            true
        }
        // Opening the soft keyboard is deferred rather than done during view setup.
        postDelayed(1, 300L) {
            KeyboardUtils.showSoftInput(input)
        }
    }

    private fun submit() {
        // A missing binding is treated as empty text, so nothing is submitted.
        val text = binding?.input?.getTextString() ?: ""
        // Only empty text is rejected here. The unchanged-name check exists only in the label's
        // enabled state, so IME Go can still submit the original name.
        if (text.isEmpty()) {
            return
        }
        dismissSafely()
        onConfirm?.invoke(text)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        binding?.apply {
            val text = input.getTextString()
            // For example, with initial "a.jpg": typing "a.jpg" disables the label, clearing the
            // text disables it, and "b.jpg" enables it.
            if (text == initialName) {
                subtitle.isEnabled = false
            } else {
                subtitle.isEnabled = text.isNotEmpty()
            }
        }
    }

    // Intentionally left empty.
    fun onSetup() {
    }

    override fun dismissSafely() {
        // The keyboard is hidden while the input view still exists, before the base dismissal
        // tears the view down.
        binding?.let {
            KeyboardUtils.hideSoftInput(it.input)
        }
        super.dismissSafely()
    }

    fun setOnConfirmListener(func: ((str: String) -> Unit)?) {
        onConfirm = func
    }

    companion object {
        /**
         * The name goes into the arguments, so it survives recreation, unlike the onConfirm
         * lambda.
         */
        fun show(fm: FragmentManager, name: String): RenameFragment {
            val dialog = RenameFragment()
            val args = Bundle().also {
                it.putString("EXTRA_NAME", name)
            }
            dialog.arguments = args
            dialog.show(fm, "")

            return dialog
        }
    }
}
