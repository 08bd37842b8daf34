/*
 * Base for preview views that start and stop, and that report this through PreviewListener, whose
 * callbacks are empty by default. The running state is an AtomicBoolean, so isRunning can be read
 * from any thread. Only subclasses can change it. Cover and visible-rect hooks do nothing until
 * overridden.
 */
package com.alvato.vault.ui.browser.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import com.alvato.support.core.widget.common.HandlerFrameLayout
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base view with a listener and a running flag.
 */
abstract class PreviewView(context: Context, attrs: AttributeSet) : HandlerFrameLayout(context, attrs) {

    interface PreviewListener {
        fun onPreviewStart(view: PreviewView) {}
        fun onPreviewStop(view: PreviewView) {}
    }

    var listener: PreviewListener? = null

    private val runningLazy = lazy { AtomicBoolean(false) }
    protected val running: AtomicBoolean by runningLazy
    val isRunning: Boolean
        get() = running.get()

    init {
        initView(context)
    }

    private fun initView(context: Context) {
    }

    open fun onCoverReady(bitmap: Bitmap?) {
    }

    open fun onVisibleRectChanged(rect: Rect) {
    }

    open fun onStart() {
    }

    open fun onStop() {
    }
}
