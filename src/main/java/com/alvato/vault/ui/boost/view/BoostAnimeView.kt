/*
 * Sets up a themed boost animation canvas whose drawable parts are created lazily and which
 * reports a cache-based size to its ElementCanvasView parent. The constructor paints the
 * background with the theme's colorPrimary, then reads the cache limit once and keeps it in
 * megabytes. releaseLen returns that stored number rather than recomputing it.
 */
package com.alvato.vault.ui.boost.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import androidx.appcompat.R
import app.util.getThemeColor
import app.memory.MemoryUtils
import app.resources.DrawableRes2 as DrawableRes

class BoostAnimeView : ElementCanvasView {

    private val bgElement: ElementCanvasView.CircleElement by lazy { createBgElement() }
    private val borderElement: ElementCanvasView.CircleElement by lazy { createBorderElement() }
    private val digitElement: ElementCanvasView.TextElement by lazy { createDigitElement() }
    private val rocketElement: ElementCanvasView.ImageElement by lazy { createRocketElement() }
    private val unitElement: ElementCanvasView.TextElement by lazy { createUnitElement() }

    /**
     * Fixed at construction, so later changes to the cache limit are not reflected here.
     */
    private val releaseLenMb: Long

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context)
        // The limit is converted from bytes with MemoryUtils.bytesToMb before it is stored.
        releaseLenMb = MemoryUtils.bytesToMb(MemoryUtils.getCacheLimit(context))
    }

    private fun initialize(context: Context) {
        val bgColor = context.getThemeColor(R.attr.colorPrimary)
        setBackgroundColor(bgColor)
    }

    private fun createUnitElement(): ElementCanvasView.TextElement {
        return ElementCanvasView.TextElement()
    }

    private fun createBgElement(): ElementCanvasView.CircleElement {
        return ElementCanvasView.CircleElement()
    }

    private fun createBorderElement(): ElementCanvasView.CircleElement {
        return ElementCanvasView.CircleElement()
    }

    private fun createDigitElement(): ElementCanvasView.TextElement {
        return ElementCanvasView.TextElement()
    }

    private fun createRocketElement(): ElementCanvasView.ImageElement {
        // The bitmap is decoded only when this element is first accessed, not when the view is
        // constructed.
        val bitmap = BitmapFactory.decodeResource(context.resources, DrawableRes.boostRocket)
        return ElementCanvasView.ImageElement(bitmap)
    }

    override val releaseLen: Long get() {
        return releaseLenMb
    }
}
