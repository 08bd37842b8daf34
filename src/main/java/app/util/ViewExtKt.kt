/*
 * Extensions on View for padding and margins, window-inset handling, waiting for layout, bitmap
 * capture and window geometry. Each inset helper replaces the view's single
 * OnApplyWindowInsetsListener, so only the last one called on a view stays active. They read
 * system bar insets, optionally with IME insets, and push them into padding, margins or a
 * callback. The layout helpers run their block at once when the view already has a positive size,
 * otherwise once on the next global layout pass.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

fun View.postPadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) {
    // Arguments are evaluated at call time, so the defaults hold the padding the view had then,
    // not when the runnable runs.
    post { setPadding(left, top, right, bottom) }
}

fun View.setInsetsAction(includeIme: Boolean = false, action: (Insets) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val systemGestureInsets = insets.getInsets(
            if (includeIme)
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
            else WindowInsetsCompat.Type.systemBars()
        )
        action(systemGestureInsets)
        // Returning the insets unconsumed lets child views still receive them, unlike the helpers
        // below, which return CONSUMED.
        insets
    }
}

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

// A color of -1 clears the background's color filter.
fun View.setBackgroundTint(color: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP) {
    // Opaque white packs to -1 as an ARGB int, so it clears the filter instead of tinting.
    if (color == -1) {
        background?.colorFilter = null
    } else {
        background?.colorFilter = PorterDuffColorFilter(color, mode)
    }
}

fun View.setBackgroundDrawable(drawable: Drawable?) {
    ViewCompat.setBackground(this, drawable)
}

// A value of -1 leaves that margin unchanged.
fun View.setMargins(left: Int = -1, top: Int = -1, right: Int = -1, bottom: Int = -1) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        if (left != -1) leftMargin = left
        if (top != -1) topMargin = top
        if (right != -1) rightMargin = right
        if (bottom != -1) bottomMargin = bottom
    }?.let {
        // Reassigning layoutParams makes the view request a new layout so the changed margins
        // apply; nothing happens when the params aren't MarginLayoutParams.
        layoutParams = it
    }
}

fun View.setPaddingValues(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) {
    setPadding(left, top, right, bottom)
}

/**
 * GONE means the parent takes no layout space; nothing happens without a ViewGroup parent.
 */
fun View.setParentVisibility(visible: Boolean) {
    (parent as? ViewGroup)?.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Returns null when any step throws, for example createBitmap with a zero width or height before
 * layout.
 */
fun View.captureBitmap(config: Bitmap.Config) = runCatching {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return@runCatching Bitmap.createBitmap(width, height, config).apply {
            draw(Canvas(this))
        }
    }
    // Before API 28 the drawing cache is used; its bitmap is copied out and the cache is turned
    // off again in finally.
    drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
    isDrawingCacheEnabled = true
    try {
        return@runCatching Bitmap.createBitmap(getDrawingCache(true))
    } finally {
        isDrawingCacheEnabled = false
    }
}.getOrNull()

// A value of -1 leaves that dimension unchanged.
fun View.setSize(width: Int = -1, height: Int = -1) {
    // MATCH_PARENT is also -1, so it cannot be set through this helper.
    layoutParams.apply {
        if (width != -1) this.width = width
        if (height != -1) this.height = height
    }.let { layoutParams = it }
}

fun View.applyInsetMargins(
    top: View? = null,
    bottom: View? = null,
    systemGestureOnly: Boolean = false,
    action: ((Insets) -> Unit)? = null
) {
    (parent as? ViewGroup)?.let { ViewGroupCompat.installCompatInsetsDispatch(it) }
    // When systemGestureOnly is true, IME insets are added to the system bar insets.
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val systemGestureInsets = insets.getInsets(
            if (systemGestureOnly)
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
            else
                WindowInsetsCompat.Type.systemBars()
        )
        // Each dispatch overwrites the margin with the current inset rather than adding to it, so
        // repeated dispatches don't accumulate.
        top?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = systemGestureInsets.top
        }
        bottom?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = systemGestureInsets.bottom
        }
        action?.invoke(systemGestureInsets)
        WindowInsetsCompat.CONSUMED
    }
}

fun View.applyBottomInsetPadding(
    paddingBase: Int = 0,
    systemGestureOnly: Boolean = false,
    action: ((Insets) -> Unit)? = null
) {
    (parent as? ViewGroup)?.let { ViewGroupCompat.installCompatInsetsDispatch(it) }
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val systemGestureInsets = insets.getInsets(
            if (systemGestureOnly)
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
            else
                WindowInsetsCompat.Type.systemBars()
        )
        // Bottom padding is the inset plus paddingBase, e.g. a 48 px bottom bar and a base of 16
        // give 64; the other sides keep their current values.
        setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            systemGestureInsets.bottom + paddingBase
        )
        action?.invoke(systemGestureInsets)
        WindowInsetsCompat.CONSUMED
    }
}

fun View.applyInsetMarginsOrPadding(
    top: View? = null,
    bottom: View? = null,
    systemGestureOnly: Boolean = false,
    animated: Boolean = false,
    action: ((Insets) -> Unit)? = null
) {
    (parent as? ViewGroup)?.let { ViewGroupCompat.installCompatInsetsDispatch(it) }
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val systemGestureInsets = insets.getInsets(
            if (systemGestureOnly)
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
            else
                WindowInsetsCompat.Type.systemBars()
        )
        // With animated set, padding is applied on a later message-loop pass via postPadding; the
        // top and bottom views each get only their matching side changed.
        if (animated) {
            top?.postPadding(top = systemGestureInsets.top)
            bottom?.postPadding(bottom = systemGestureInsets.bottom)
        } else {
            top?.updatePadding(top = systemGestureInsets.top)
            bottom?.updatePadding(bottom = systemGestureInsets.bottom)
        }
        action?.invoke(systemGestureInsets)
        WindowInsetsCompat.CONSUMED
    }
}

fun View.whenSizeKnown(block: (width: Int, height: Int) -> Unit) {
    // A view with a positive size runs the block synchronously; the size passed after layout is
    // read then and not checked again.
    if (width > 0 && height > 0) {
        block(width, height)
        return
    }

    onNextLayout {
        block(width, height)
    }
}

fun View.onNextLayout(block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself before running the block, so it fires only once.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block()
        }
    })
}

fun View.whenLaidOut(block: (View) -> Unit) {
    if (width > 0 && height > 0) {
        block(this)
        return
    }

    onNextLayout {
        block(this)
    }
}

fun View.whenLaidOutAction(block: () -> Unit) {
    if (width > 0 && height > 0) {
        block()
        return
    }

    onNextLayout {
        block()
    }
}

fun View.getHostActivity(): Context =
    context.safeContext

/**
 * Example: window location (10, 20), dx = 5, width 100 and height 50 give Rect(15, 20, 115, 70).
 */
fun View.getViewRect(dx: Int = 0, dy: Int = 0): Rect {
    return IntArray(2).apply {
        getLocationInWindow(this)
    }.let { (left, top) ->
        Rect(
            left + dx,
            top + dy,
            left + dx + width,
            top + dy + height
        )
    }
}
