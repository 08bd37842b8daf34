/*
 * Shows a dialog that asks for a name, opens the soft keyboard shortly after it appears, and
 * passes the non-empty text to the callback set by setOnConfirmListener. The sheet is its own
 * TextWatcher and enables the confirm view only while the field has text. The confirm view and the
 * keyboard's next action both go through confirmInput, which dismisses the dialog before it calls
 * the callback. dismissSafely is overridden to hide the keyboard before the base dismissal runs.
 */
package app.ui.adapter

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.dialog2.GatedDialogBase
import app.ui.binding.InputFormBinding
import app.util.getTextString
import com.blankj.utilcode.util.KeyboardUtils

class NameInputSheet : GatedDialogBase(), TextWatcher {
    companion object {
        /**
         * No arguments are set here, so the callback must be attached on the returned instance.
         */
        fun newInstance(manager: FragmentManager): NameInputSheet {
            val fragment = NameInputSheet()
            fragment.show(manager, "")
            return fragment
        }
    }

    private var binding: InputFormBinding? = null
    private var onConfirmCallback: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments ?: return
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = InputFormBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            bindViews(it)
        }
    }

    private fun confirmInput() {
        // A missing binding gives an empty string, which is treated like empty input.
        val name = binding?.edtName?.getTextString().orEmpty()
        // Empty input keeps the dialog open. This also covers the keyboard action, which does not
        // check whether the confirm view is enabled.
        if (name.isEmpty()) {
            return
        }

        // The keyboard is hidden and the dialog dismissed before the callback receives the name.
        dismissSafely()
        onConfirmCallback?.invoke(name)
    }

    private fun onCancelClick(view: View) {
        dismissSafely()
    }

    private fun onConfirmClick(view: View) {
        confirmInput()
    }

    /**
     * Returning true consumes every editor action, but only IME_ACTION_NEXT confirms. Other
     * actions are swallowed with no effect.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            confirmInput()
        }
        return true
    }

    fun setOnConfirmListener(block: (String) -> Unit) {
        onConfirmCallback = block
    }

    private fun bindViews(vb: InputFormBinding) {
        vb.titleText.setOnClickListener { onCancelClick(it) }
        vb.subtitleText.setOnClickListener { onConfirmClick(it) }
        vb.edtName.apply {
            addTextChangedListener(this@NameInputSheet)
            setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event)
            }
        }

        // The keyboard is requested through the base postDelayed with a delay of 300L, not while
        // the view is still being set up.
        postDelayed(1, 300L) { showKeyboard(vb) }
    }

    private fun showKeyboard(vb: InputFormBinding) {
        KeyboardUtils.showSoftInput(vb.edtName)
    }

    fun onDismissed() {

    }

    override fun dismissSafely() {
        // The keyboard can only be hidden while the binding exists. After onDestroyView, only the
        // base dismissal runs.
        binding?.apply {
            KeyboardUtils.hideSoftInput(edtName)
        }
        super.dismissSafely()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Runs after every edit. For example, typing "a" enables confirm, and deleting it disables
     * confirm again.
     */
    override fun afterTextChanged(s: Editable?) {
        binding?.apply {
            subtitleText.isEnabled = edtName.getTextString().isNotEmpty()
        }
    }
}
