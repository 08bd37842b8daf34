/*
 * A list row showing an icon, a title and a description taken from XML attributes, with setters to
 * change either text later. The constructor reads the attributes first, then inflates the binding
 * through onInitContext, and only then fills the views, because vb does not exist before
 * inflation.
 */
package com.alvato.vault.ui.trash.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.ui.binding.ImageTextItemBinding
import app.resources.Styleable

class TrashKindItemView: HandlerFrameLayout {

    constructor(context: Context, attrs: AttributeSet):this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int):super(context, attrs, defStyle) {
        // A missing title or desc attribute falls back to an empty string, and a missing icon
        // leaves the image empty.
        val a = context.obtainStyledAttributes(attrs, Styleable.TrashKindItemView, defStyle, 0)

        val image = a.getDrawable(Styleable.TrashKindItemView_icon)
        val title = a.getString(Styleable.TrashKindItemView_title) ?: ""
        val desc = a.getString(Styleable.TrashKindItemView_desc) ?: ""

        a.recycle()

        onInitContext(context)

        vb.secondImage.setImageDrawable(image)
        vb.secondText.setText(title)
        vb.firstText.setText(desc)
    }

    private lateinit var vb: ImageTextItemBinding

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        vb = ImageTextItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The description is shown in firstText and the title in secondText, the same mapping the
     * constructor uses.
     */
    fun setDesc(text: String) {
        vb.firstText.setText(text)
    }

    fun setTitle(text: String) {
        vb.secondText.setText(text)
    }
}
