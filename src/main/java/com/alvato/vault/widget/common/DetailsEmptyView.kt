/*
 * A placeholder row with an icon and a title from XML attributes, plus a fixed subtitle built from
 * two string resources. The constructor sets everything once, and setTitle can replace the title
 * afterwards.
 */
package com.alvato.vault.widget.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.ui.binding.IconTextRowBinding
import app.resources.StringIds
import app.resources.Styleable

class DetailsEmptyView: HandlerFrameLayout {

    constructor(context: Context, attrs: AttributeSet):this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, Styleable.DetailsEmptyView, defStyle, 0)

        val icon = a.getDrawable(Styleable.DetailsEmptyView_icon)
        val title = a.getString(Styleable.DetailsEmptyView_title) ?: ""

        a.recycle()

        vb = IconTextRowBinding.inflate(LayoutInflater.from(context), this, true)

        vb.iconView.setImageDrawable(icon)
        vb.titleText.setText(title)
        // The subtitle is a format string filled with a second resource string, so it never comes
        // from attributes.
        vb.subtitleText.setText(context.getString(StringIds.detailsEmptyFormat, context.getString(StringIds.detailsEmptyArg)))
    }

    private lateinit var vb: IconTextRowBinding

    fun setTitle(text: String) {
        vb.titleText.setText(text)
    }
}
