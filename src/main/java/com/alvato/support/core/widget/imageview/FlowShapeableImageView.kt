/*
 * Fits the drawable to the inner width by a uniform matrix scale on a ShapeableImageView, so the
 * view's shape styling still applies around the scaled image.
 */
package com.alvato.support.core.widget.imageview

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView

class FlowShapeableImageView(context: Context, attrs: AttributeSet): ShapeableImageView(context, attrs) {
    init {
        initScaleType(context)
    }

    private fun initScaleType(context: Context){
        scaleType = ScaleType.MATRIX
    }

    private fun updateScale(){
        val drawable = this.drawable ?: return

        val matrix = this.imageMatrix
        val scale = (width - paddingLeft - paddingRight).toFloat()/drawable.intrinsicWidth
        matrix.setScale(scale, scale)

        imageMatrix = matrix
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateScale()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        // This runs before super.setFrame, so width is still the old size here, and the onLayout
        // call redoes the scale with the new size.
        updateScale()
        return super.setFrame(l, t, r, b)
    }


}
