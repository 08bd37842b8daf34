/*
 * Dialog for entering a name, prefilled with the value that show stores in the arguments. onCreate
 * reads that value into initName, and onViewCreated fills the input and wires the buttons, the
 * editor action and the text watcher. The submit button is enabled only while the text is
 * non-empty and differs from initName. Submitting non-empty text hides the keyboard, dismisses the
 * dialog and passes the text to the callback set through setOnNameSubmitted.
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
import app.ui.binding.EditTextFormBinding
import app.util.getTextString
import app.util.moveCursorToEnd
import com.blankj.utilcode.util.KeyboardUtils

class NameInputDialog : GatedDialogBase(), TextWatcher {

    companion object {
        private const val EXTRA_NAME = "EXTRA_NAME"

        fun show(
            manager: FragmentManager,
            name: String
        ): NameInputDialog {
            return NameInputDialog().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_NAME, name)
                }

                show(manager, "")
            }
        }
    }

    private var binding: EditTextFormBinding? = null
    private var initName = ""

    private var onNameSubmitted: ((String) -> Unit)? = null

    fun setOnNameSubmitted(block: (String) -> Unit) {
        onNameSubmitted = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        initName = args.getString(EXTRA_NAME, "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EditTextFormBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vb = binding ?: return
        bindViews(vb)
    }

    private fun bindViews(vb: EditTextFormBinding) {
        vb.labelOne.setOnClickListener { view -> onCancelClick(view) }
        vb.labelTwo.setOnClickListener { view -> onSubmitClick(view) }
        vb.inputField.setText(initName)
        vb.inputField.moveCursorToEnd()
        // Added after setText, so filling in the initial name does not call afterTextChanged. The
        // button's enabled state is first computed on the user's first edit.
        vb.inputField.addTextChangedListener(this)
        vb.inputField.setOnEditorActionListener { view, actionId, event ->
            onEditorAction(
                view,
                actionId,
                event
            )
        }
        // The keyboard is requested later through the base's postDelayed rather than during view
        // setup.
        postDelayed(1, 300) {
            showKeyboard(vb)
        }
    }

    fun onShown() {

    }

    override fun dismissSafely() {
        // Hides the keyboard while the input view still exists, before the base dismissal runs.
        // With no binding, only the base dismissal happens.
        binding?.let { KeyboardUtils.hideSoftInput(it.inputField) }
        super.dismissSafely()
    }

    private fun onCancelClick(view: View) {
        dismissSafely()
    }

    private fun onSubmitClick(view: View) {
        submit()
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Go action submits, but true is returned for every action, so the editor treats
        // all of them as handled.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submit()
        }
        return true
    }

    private fun submit() {
        // Only empty text is rejected here, and the dialog stays open. The comparison with
        // initName is applied only to the button's enabled state in afterTextChanged.
        val newName = binding?.inputField?.getTextString() ?: ""
        if (newName.isEmpty()) {
            return
        }
        // The dismissal, including hiding the keyboard, is requested before the callback receives
        // the new name.
        dismissSafely()
        onNameSubmitted?.invoke(newName)
    }

    private fun showKeyboard(vb: EditTextFormBinding) {
        KeyboardUtils.showSoftInput(vb.inputField)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        val vb = binding ?: return
        val newName = vb.inputField.getTextString()
        // Submitting is only possible for a non-empty name that differs from the current one
        val isEnable = newName.isNotEmpty() && newName != initName
        vb.labelTwo.setEnabled(isEnable)
    }
}
