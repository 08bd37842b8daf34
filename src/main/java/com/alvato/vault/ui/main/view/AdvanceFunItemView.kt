/*
 * A list row that reads an icon, a title and a subtitle from XML attributes, inflates its layout
 * through the onInitContext override, and then fills the inflated views with those values. After
 * that, setBody can replace the subtitle text.
 */
package com.alvato.vault.ui.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.resources.Styleable
import app.ui.binding.ListItemBinding
import com.alvato.support.core.widget.common.HandlerFrameLayout

class AdvanceFunItemView : HandlerFrameLayout {
    private lateinit var binding: ListItemBinding

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val ta = context.obtainStyledAttributes(attrs, Styleable.AdvanceFunItemView, defStyleAttr, 0)
        val iconDrawable = ta.getDrawable(Styleable.AdvanceFunItemView_advanceIcon)
        // When an attribute is missing, the text becomes empty instead of null.
        val titleString = ta.getString(Styleable.AdvanceFunItemView_advanceTitle) ?: ""
        val subtitleString = ta.getString(Styleable.AdvanceFunItemView_advanceSubtitle) ?: ""
        ta.recycle()
        // This call must come before the binding block below, because binding is lateinit and
        // reading it before inflation would throw.
        onInitContext(context)

        binding.apply {
            image.setImageDrawable(iconDrawable)
            nameTextView.text = titleString
            nameTextView2.text = subtitleString
        }
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        binding = ListItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * This replaces the subtitle that came from the XML attribute.
     */
    fun setBody(body: CharSequence) {
        binding.nameTextView2.text = body
    }
}
