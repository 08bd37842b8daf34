/*
 * A search input bar made of an edit text and a clear button that shows only while the field holds
 * text. The view registers itself as the text watcher, so every change runs afterTextChanged and
 * updates the clear button. The keyboard's GO action hides the keyboard and empties the field. The
 * clear button only empties the field.
 */
package com.alvato.vault.widget.common

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import com.blankj.utilcode.util.KeyboardUtils
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.ui.binding.InputBarBinding
import app.util.getTextString

class CommonSearchView: HandlerFrameLayout, TextWatcher {

    constructor(context: Context, attrs: AttributeSet):super(context, attrs) {
        onInitContext(context)
    }

    private lateinit var vb: InputBarBinding

    var listener: OnSearchListener? = null

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        vb = InputBarBinding.inflate(LayoutInflater.from(context), this, true)

        vb.edtWebText.addTextChangedListener(this)
        // Only IME_ACTION_GO is consumed. Returning false for any other action lets the edit text
        // handle it as usual.
        vb.edtWebText.setOnEditorActionListener { v, p, event ->
            when {
                p == EditorInfo.IME_ACTION_GO -> {
                    clearSearch()
                    true
                }
                else -> false
            }
        }

        vb.btnClear.setOnClickListener {
            vb.edtWebText.setText("")
        }
    }

    private fun clearSearch() {
        hideKeyboard()
        vb.edtWebText.getTextString()

        vb.edtWebText.setText("")
    }

    fun hideKeyboard() {
        vb.edtWebText.clearFocus()
        KeyboardUtils.hideSoftInput(vb.edtWebText)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * This also runs for setText(""), so clearing the field by code or by the button hides the
     * clear button too.
     */
    override fun afterTextChanged(s: Editable?) {
        val value = vb.edtWebText.getTextString()
        vb.btnClear.isVisible = value.isNotEmpty()
    }

    interface OnSearchListener {}
}
