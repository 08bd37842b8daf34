/*
 * Fits the drawable to the view's inner width by a matrix scale, the same on both axes, recomputed
 * before every frame change and after every layout.
 */
package com.alvato.support.core.widget.imageview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class FlowCropImageView(context: Context, attrs: AttributeSet): AppCompatImageView(context, attrs) {
    init {
        initScaleType(context)
    }

    private fun initScaleType(context: Context){
        scaleType = ScaleType.MATRIX
    }

    private fun updateScale(){
        val drawable = this.drawable ?: return

        val matrix = this.imageMatrix
        // Example: a 1080 px view with 20 px side padding and a 520 px wide drawable gives 1040 /
        // 520 = 2.0.
        val scale = (width - paddingLeft - paddingRight).toFloat()/drawable.intrinsicWidth
        matrix.setScale(scale, scale)

        imageMatrix = matrix
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateScale()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        updateScale()
        return super.setFrame(l, t, r, b)
    }


}
