/*
 * Three-button selector that keeps one integer style and reports user changes through a single
 * callback. The constructor's init block calls onInitContext, which inflates the bar, gives all
 * three buttons the normal tint and wires their clicks. A click goes through the style setter,
 * which repaints through updateColors before the callback gets the new value.
 */
package com.alvato.vault.ui.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.resources.ColorRes
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.ui.binding.ButtonBarBinding
import app.util.getColorCompat

class StylePickerView(context: Context, attrs: AttributeSet) : HandlerFrameLayout(context, attrs) {

    /**
     * Assigned in onInitContext during construction; updateColors reads it, so the style setter
     * depends on that inflation having run.
     */
    private lateinit var binding: ButtonBarBinding
    /**
     * Only one callback is held, and setStyleListener replaces it; while it is null, clicks still
     * change and repaint the style but notify nobody.
     */
    private var styleListener: ((Int) -> Unit)? = null

    /**
     * Style 0 maps to secondButton, 1 to firstButton and 2 to thirdButton. The initializer writes
     * the backing field without calling the setter, so no button shows as selected until style is
     * first assigned. Assigning style from outside repaints the buttons but never calls the
     * listener.
     */
    var style: Int = 0
        set(value) {
            field = value
            updateColors()
        }

    /**
     * Runs after the property initializers above, so style is 0 and styleListener is null while
     * the clicks are wired.
     */
    init {
        onInitContext(context)
    }

    // Tints the button of the current style as selected, the others as normal
    private fun updateColors() {
        // Any value other than 1 or 2 falls to else, so style = 5 highlights secondButton just as
        // 0 does.
        when (style) {
            1 -> {
                binding.firstButton.setColorFilter(context.getColorCompat(ColorRes.iconSelected))
                binding.thirdButton.setColorFilter(context.getColorCompat(ColorRes.iconNormal))
                binding.secondButton.setColorFilter(context.getColorCompat(ColorRes.iconNormal))
            }
            2 -> {
                binding.firstButton.setColorFilter(context.getColorCompat(ColorRes.iconNormal))
                binding.thirdButton.setColorFilter(context.getColorCompat(ColorRes.iconSelected))
                binding.secondButton.setColorFilter(context.getColorCompat(ColorRes.iconNormal))
            }
            else -> {
                binding.firstButton.setColorFilter(context.getColorCompat(ColorRes.iconNormal))
                binding.thirdButton.setColorFilter(context.getColorCompat(ColorRes.iconNormal))
                binding.secondButton.setColorFilter(context.getColorCompat(ColorRes.iconSelected))
            }
        }
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        binding = ButtonBarBinding.inflate(LayoutInflater.from(context), this, true)
        binding.firstButton.setColorFilter(context.getColorCompat(ColorRes.iconNormal))
        binding.thirdButton.setColorFilter(context.getColorCompat(ColorRes.iconNormal))
        binding.secondButton.setColorFilter(context.getColorCompat(ColorRes.iconNormal))

        // A click acts only when it changes the value: tapping the already selected button does
        // nothing and fires no callback.
        binding.secondButton.setOnClickListener {
            if (style != 0) {
                style = 0
                styleListener?.invoke(style)
            }
        }

        binding.firstButton.setOnClickListener {
            if (style != 1) {
                style = 1
                styleListener?.invoke(style)
            }
        }

        binding.thirdButton.setOnClickListener {
            if (style != 2) {
                style = 2
                styleListener?.invoke(style)
            }
        }
    }

    fun setStyleListener(block: (Int) -> Unit) {
        this.styleListener = block
    }
}
