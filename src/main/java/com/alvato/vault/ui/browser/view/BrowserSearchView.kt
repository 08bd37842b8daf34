/*
 * Provides a search bar: typing toggles a clear button, and the IME Go action submits. Submitting
 * hides the keyboard, takes the text, empties the field and forwards the text through
 * onWebTextChanged. setWebText fills the field and focuses it with the cursor at the end, and
 * onShow starts from an empty field.
 */
package com.alvato.vault.ui.browser.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import app.ui.binding.SearchBarBinding
import com.blankj.utilcode.util.KeyboardUtils
import app.util.focusAndShowCursor
import app.util.getTextString
import app.util.moveCursorToEnd

class BrowserSearchView(
    context: Context,
    attrs: AttributeSet
) : WebTextView(context, attrs), TextWatcher {
    private lateinit var vb: SearchBarBinding

    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        vb = SearchBarBinding.inflate(LayoutInflater.from(context), this, true)

        vb.edtWebText.addTextChangedListener(this)
        // Only IME_ACTION_GO is consumed. Every other action returns false so the default editor
        // handling runs.
        vb.edtWebText.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    onRefresh()
                    return@setOnEditorActionListener true
                }
                else -> return@setOnEditorActionListener false
            }
        }
        vb.btnClear.setOnClickListener {
            // Emptying the field fires afterTextChanged, which hides this button again.
            vb.edtWebText.setText("")
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // The field is read directly rather than through s. Its text decides whether the clear
        // button shows.
        val t = vb.edtWebText.getTextString()
        vb.btnClear.isVisible = t.isNotEmpty()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onShow() {
        super.onShow()

        vb.edtWebText.setText("")
    }

    override fun onRefresh() {
        super.onRefresh()

        // Focus and keyboard are dropped first, and the field text is read afterwards, so
        // submitting does not lose it.
        onClear()

        val text = vb.edtWebText.getTextString()
        // The field is emptied only after its text is captured, so the listener still gets what
        // was typed, which may be an empty string.
        vb.edtWebText.setText("")

        listener?.onWebTextChanged(this, text)
    }

    override fun onClear() {
        super.onClear()

        vb.edtWebText.clearFocus()
        KeyboardUtils.hideSoftInput(vb.edtWebText)
    }

    override fun onReload() {
        super.onReload()

        // The keyboard is shown on the search field.
        KeyboardUtils.showSoftInput(vb.edtWebText)
    }

    override fun setWebText(text: String) {
        super.setWebText(text)

        vb.edtWebText.setText(text)
        // The cursor moves to the end so further typing appends to the inserted text.
        vb.edtWebText.moveCursorToEnd()
        vb.edtWebText.focusAndShowCursor()
    }
}
