package com.alvato.support.core.exts

import android.text.style.URLSpan
import android.view.View

/**
 * URL span that hands the clicked link to [action] instead of opening it.
 */
class LinkUrlSpan : URLSpan(null as String?) {
    var linkUrl: String = ""
    /**
     * Must be set before the first click, or onClick throws UninitializedPropertyAccessException.
     */
    lateinit var action: ((String) -> Unit)

    override fun onClick(widget: View) {
        this.action(linkUrl)
    }

}
