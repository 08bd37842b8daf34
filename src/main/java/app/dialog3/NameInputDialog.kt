/*
 * Asks for a single line of text and hands it to the onSubmit callback. Save, the subtitle view,
 * is enabled only while the field is non-empty. Both the save click and the IME Go action go
 * through submitName, which ignores empty input. Dismissal always hides the soft keyboard first,
 * because the binding that holds the field is cleared in onDestroyView.
 */
package app.dialog3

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
import app.resources.StringIds
import app.ui.binding.TextEntryDialogBinding
import app.util.getSafeContextForFragment
import app.util.getTextString
import com.blankj.utilcode.util.KeyboardUtils

internal class NameInputDialog : GatedDialogBase(), TextWatcher {

    private var onSubmit: ((input: CharSequence) -> Unit)? = null
    private var binding: TextEntryDialogBinding? = null

    companion object {
        fun createAndShow(manager: FragmentManager): NameInputDialog {
            return NameInputDialog().apply {
                show(manager, "")
            }
        }
    }

    fun setOnSubmit(block: (CharSequence) -> Unit) {
        onSubmit = block
    }

    private fun bindViews(vb: TextEntryDialogBinding) {
        vb.title.setOnClickListener { onCancelClick(it) }
        vb.subtitle.setOnClickListener { onSaveClick(it) }
        val context = getSafeContextForFragment()
        vb.edtName.apply {
            // The hint is one formatted string with a second string resource inserted as its
            // argument.
            hint = context.getString(StringIds.stringLr3, context.getString(StringIds.stringB1))
            addTextChangedListener(this@NameInputDialog)
            setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }
        }
        // The keyboard is requested 300 ms after binding rather than immediately.
        postDelayed(1, 300L) { showKeyboard(vb) }
    }

    /**
     * An empty body means this hook does nothing for this dialog, in place of the base behaviour.
     */
    override fun dismissOnBackPressed() {
    }

    override fun afterTextChanged(s: Editable?) {
        binding?.let { vb ->
            vb.subtitle.isEnabled = vb.edtName.getTextString().isNotEmpty()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TextEntryDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun dismissSafely() {
        // Hides the keyboard while the field still exists, before the base dismissal.
        binding?.let { KeyboardUtils.hideSoftInput(it.edtName) }

        super.dismissSafely()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { bindViews(it) }
    }

    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitName()
        }

        // Returns true for every action, so the event is consumed even when it is not Go.
        return true
    }

    private fun onCancelClick(v: View) {
        dismissSafely()
    }

    private fun onSaveClick(v: View) {
        submitName()
    }

    private fun showKeyboard(vb: TextEntryDialogBinding) {
        KeyboardUtils.showSoftInput(vb.edtName)
    }

    private fun submitName() {
        val name = binding?.edtName?.getTextString() ?: ""
        // An empty name leaves the dialog open and calls nothing.
        if (name.isEmpty()) {
            return
        }

        // Dismissal, including hiding the keyboard, happens before the callback receives the name.
        dismissSafely()

        onSubmit?.invoke(name)
    }
}
