/*
 * Empty-state view that inflates an image and a text, fills them from the icon and title XML
 * attributes, and lets callers replace the text later with setTitle.
 */
package com.alvato.vault.widget.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.resources.Styleable
import app.ui.binding.ImageTextBinding
import com.alvato.support.core.widget.common.HandlerFrameLayout

class SimpleEmptyView : HandlerFrameLayout {

    private lateinit var binding: ImageTextBinding

    fun setTitle(titleStr: String) {
        binding.textView.text = titleStr
    }

    constructor(context: Context, attr: AttributeSet): this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet, defStyle: Int) : super(context, attr, defStyle) {
        val ta = context.obtainStyledAttributes(attr, Styleable.SimpleEmptyView, defStyle, 0)
        val icon = ta.getDrawable(Styleable.SimpleEmptyView_icon)
        // A missing title attribute gives an empty string; a missing icon stays null, which leaves
        // the image empty.
        val text = ta.getString(Styleable.SimpleEmptyView_title) ?: ""
        // Recycled once both values are read; the typed array must not be touched after this.
        ta.recycle()

        binding = ImageTextBinding.inflate(LayoutInflater.from(context), this, true)
        binding.icon.setImageDrawable(icon)
        binding.textView.text = text
    }
}
