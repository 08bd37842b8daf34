package com.alvato.support.ucrop.view.transform

/**
 * Hears a GestureCropImageView: loading of its picture and every change of scale or angle.
 */
interface ImageTransformListener {
    fun onLoadComplete()

    fun onLoadFailure(e: Exception)

    fun onScaleChanged(currentScale: Float)

    fun onAngleChanged(currentAngle: Float)

    /**
     * Called after a picture has loaded and been fitted to the crop frame, so a saved matrix can
     * replace the fitted one.
     */
    fun restoreImageMatrix()
}
