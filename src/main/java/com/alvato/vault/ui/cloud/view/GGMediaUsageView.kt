/*
 * Shows one media summary as two lines: the formatted size on the first line and "type | count" on
 * the second, with only the bar separator tinted in the highlight colour.
 */
package com.alvato.vault.ui.cloud.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.ui.binding.LinearTextPairBinding
import app.util.getColorCompat
import app.album.MediaSummary
import app.resources.ColorRes

class GGMediaUsageView(context: Context, attrs: AttributeSet) : HandlerFrameLayout(context, attrs) {
    private lateinit var vb: LinearTextPairBinding

    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        // The binding is attached to this layout, so it must exist before bindQuota runs; the init
        // block guarantees that.
        vb = LinearTextPairBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun bindQuota(quota: MediaSummary) {
        val text = "${quota.getTypeName(context)} | ${quota.count}"
        // indexOf finds the first bar, so a type name that itself contains "|" would move the tint
        // onto that character; for "X | 3" start is 2 and the span covers index 2 only.
        val start = text.indexOf("|")
        val fs =  SpannableString(text)
        fs.setSpan(ForegroundColorSpan(context.getColorCompat(ColorRes.highlightText)), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        vb.secondText.text = fs
        vb.firstText.text = quota.formatSize(context)
    }
}
