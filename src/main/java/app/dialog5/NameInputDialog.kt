/*
 * A dialog fragment for editing a name that reports the new name to a callback only after it
 * passes a file-name check. The starting name comes from the fragment arguments and prefills the
 * edit field. A TextWatcher keeps the submit view enabled only while the text is non-empty and
 * differs from the starting name. Submission comes from the submit view or the keyboard's Go
 * action, both through submitName. The keyboard is shown through a delayed post after binding and
 * hidden in the dismissSafely override before the base dismissal.
 */
package app.dialog5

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
import app.media3.ComponentUtils
import com.alvato.vault.R
import app.ui.binding.EditFormBinding
import app.util.showToastResId
import app.util.getSafeContextForFragment
import app.util.getTextString
import app.util.selectBeforeLastDot
import com.blankj.utilcode.util.KeyboardUtils

class NameInputDialog : GatedDialogBase(), TextWatcher {

    companion object {
        fun showDialog(
            manager: FragmentManager,
            name: String
        ) = NameInputDialog().apply {
            arguments = Bundle().also {
                it.putString("EXTRA_NAME", name)
            }
            show(manager, "")
        }
    }

    private var binding: EditFormBinding? = null

    private var initialName = ""

    private var onTextSubmit: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initialName is also the baseline afterTextChanged compares against, so the submit view
        // starts usable only after the text changes.
        initialName = arguments?.getString("EXTRA_NAME", "") ?: return
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EditFormBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            bindViews(this)
        }
    }

    private fun bindViews(binding: EditFormBinding) {
        binding.first.setOnClickListener {
            onCancelClick(it)
        }
        binding.secondLabel.setOnClickListener {
            onSubmitClick(it)
        }
        binding.edtName.setText(initialName)
        binding.edtName.selectBeforeLastDot()
        binding.edtName.addTextChangedListener(this)
        binding.edtName.setOnEditorActionListener {
            view, actionId, event ->
            onEditorAction(view, actionId, event)
        }
        postDelayed(1, 300L) {
            showKeyboard(binding)
        }
    }

    private fun onCancelClick(view: View) {
        dismissSafely()
    }

    private fun onSubmitClick(view: View) {
        submitName()
    }

    private fun onEditorAction(
        view: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Only IME_ACTION_GO submits. Returning true for every action marks it handled, so other
        // editor actions get no default behaviour.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitName()
        }
        return true
    }

    private fun showKeyboard(binding: EditFormBinding) {
        KeyboardUtils.showSoftInput(binding.edtName)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * For example, with initial name "a.txt", typing back "a.txt" disables submit, clearing the
     * field disables it, and "b.txt" enables it. The state changes only on edits, so before any
     * typing the submit view keeps its layout default.
     */
    override fun afterTextChanged(s: Editable?) {
        binding?.run {
            val inputString = edtName.getTextString()
            if (inputString == initialName) {
                secondLabel.isEnabled = false
            } else {
                secondLabel.isEnabled = inputString.isNotEmpty()
            }
        }
    }

    /**
     * Left empty, so this dialog does nothing of its own on back press.
     */
    override fun dismissOnBackPressed() {

    }

    /**
     * The keyboard is hidden while the binding still exists, because onDestroyView clears it
     * afterwards. Cancel and submit both go through this override.
     */
    override fun dismissSafely() {
        binding?.run {
            KeyboardUtils.hideSoftInput(edtName)
        }
        super.dismissSafely()
    }

    private fun submitName() {
        val inputName = binding?.edtName
            ?.getTextString().orEmpty()
        // Empty input is ignored silently. An invalid name shows a toast and leaves the dialog
        // open for correction, and only a valid name dismisses and reaches the callback.
        if (inputName.isEmpty()) return
        if (!ComponentUtils.isValidFileName(inputName)) {
            getSafeContextForFragment().showToastResId(
                R.string.file_name_invalid
            )
            return
        }
        dismissSafely()
        onTextSubmit?.invoke(inputName)
    }

    fun setOnTextSubmit(
        block: (String) -> Unit
    ) {
        onTextSubmit = block
    }

}
