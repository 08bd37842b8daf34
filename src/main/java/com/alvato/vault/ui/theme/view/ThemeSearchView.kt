/*
 * A search bar that takes a keyword from an edit field and hands it to an optional listener, from
 * either the keyboard's Go action or the second button. The view watches its own text to show or
 * hide the clear button and to enable or dim the submit button. clearInput also uses the view's
 * message handler to show the soft keyboard after a delay.
 */
package com.alvato.vault.ui.theme.view

import android.content.Context
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.ui.binding.SearchBarBinding2 as SearchBarBinding
import app.util.getTextString
import app.util.replaceDelayedMessage

class ThemeSearchView(
    context: Context,
    attrs: AttributeSet
) : HandlerFrameLayout(context, attrs), View.OnClickListener, TextWatcher {
    companion object {
        /**
         * The Message.what code that handleMessage answers by showing the soft keyboard for the
         * edit field.
         */
        const val EXTRA_REQUEST_SHOW_KEYBOARD = 16
    }

    private lateinit var binding: SearchBarBinding

    var listener: SearchListener? = null

    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        binding = SearchBarBinding.inflate(LayoutInflater.from(context), this, true)

        binding.btnClear.setOnClickListener(this)
        binding.secondButton.setOnClickListener(this)
        binding.edtKeyword.addTextChangedListener(this)
        binding.edtKeyword.setOnEditorActionListener(this::onEditorAction)
    }

    /**
     * Returns true for every action, so the editor action is always consumed, but only
     * IME_ACTION_GO submits the keyword.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitKeyword()
        }
        return true
    }

    /**
     * An empty keyword returns without calling the listener, so neither submit path reports an
     * empty search.
     */
    private fun submitKeyword() {
        val keyword = binding.edtKeyword.getTextString()
        if (keyword.isEmpty()) {
            return
        }

        listener?.onSearch(this, keyword)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            EXTRA_REQUEST_SHOW_KEYBOARD -> {
                KeyboardUtils.showSoftInput(binding.edtKeyword)
            }

        }
    }

    fun hideKeyboard() {
        KeyboardUtils.hideSoftInput(binding.edtKeyword)
    }

    fun clearInput() {
        binding.edtKeyword.setText("")

        // Clearing the text first runs afterTextChanged, which hides the clear button and disables
        // submit; the keyboard request is then posted through usHandler with a delay of 300.
        usHandler.replaceDelayedMessage(EXTRA_REQUEST_SHOW_KEYBOARD, 300)
    }

    override fun onClick(v: View) {
        if (v == binding.btnClear) {
            // Unlike clearInput, this does not ask for the keyboard; afterTextChanged still
            // updates the buttons.
            binding.edtKeyword.setText("")
        } else if (v == binding.secondButton) {
            submitKeyword()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Reads the field instead of s, so the buttons follow the current text. Any text shows the
     * clear button and sets full image alpha 0xFF; empty text hides it, disables submit and dims
     * it to alpha 80.
     */
    override fun afterTextChanged(s: Editable?) {
        if (binding.edtKeyword.getTextString().isNotEmpty()) {
            binding.btnClear.visibility = View.VISIBLE
            binding.secondButton.isEnabled = true
            binding.secondButton.imageAlpha = 0xFF
        } else {
            binding.btnClear.visibility = View.GONE
            binding.secondButton.isEnabled = false
            binding.secondButton.imageAlpha = 80
        }
    }

    interface SearchListener {
        fun onSearch(view: ThemeSearchView, keyword: String)
    }
}
