/*
 * Dialog that asks for a name and hands it to a listener: tapping the title dismisses, while the
 * subtitle or the keyboard's Go action submits. Typing toggles the subtitle so it is enabled only
 * while there is text, submitName ignores empty input, and dismissal hides the keyboard before the
 * base dismiss runs. The binding lives from onCreateView to onDestroyView, so every callback
 * checks it for null.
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
import app.ui.binding.TextEntryDialogBinding as InputDialogBinding
import app.util.getTextString
import com.blankj.utilcode.util.KeyboardUtils

class NameInputDialog : GatedDialogBase(), TextWatcher {
    companion object Launcher {
        /**
         * Shows with an empty tag; set the listener on the returned instance, since it is a plain
         * field not kept in arguments.
         */
        fun show(manager: FragmentManager): NameInputDialog {
            return NameInputDialog().apply {
                show(manager, "")
            }
        }
    }

    private var binding: InputDialogBinding? = null

    private var submitListener: ((String) -> Unit)? = null
    
    fun setSubmitListener(listener: (String) -> Unit){
        this.submitListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val vb = InputDialogBinding.inflate(inflater, container, false)
        this.binding = vb
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vb = binding ?: return

        vb.title.setOnClickListener {
            dismissSafely()
        }
        vb.subtitle.setOnClickListener {
            submitName()
        }
        vb.edtName.addTextChangedListener(this)
        // Returns true for every action, so the editor consumes them all, but only Go submits.
        vb.edtName.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                submitName()
            }
            true
        }
        // The keyboard request is deferred through postDelayed instead of being made directly while
        // the view is still being set up.
        postDelayed(1, 300) {
            KeyboardUtils.showSoftInput(vb.edtName)
        }
    }

    override fun dismissSafely() {
        // binding is null once the view is destroyed, so the keyboard is hidden only while the
        // view exists.
        binding?.let {
            KeyboardUtils.hideSoftInput(it.edtName)
        }
        super.dismissSafely()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The empty body replaces the base class's back-press handling.
     */
    override fun dismissOnBackPressed() {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        val vb = binding ?: return
        vb.subtitle.isEnabled = vb.edtName.getTextString().isNotEmpty()
    }

    private fun submitName(){
        val vb = binding ?: return
        val name = vb.edtName.getTextString()
        if (name.isEmpty()){
            return
        }
        // The listener runs after dismissal, with the text read beforehand.
        dismissSafely()
        submitListener?.invoke(name)
    }
}
