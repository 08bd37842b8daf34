package com.alvato.support.ucrop.callback

/**
 * Result of GestureCropImageView.cropAndSaveImage, delivered on the main thread.
 */
interface BitmapCropCallback {
    fun onSuccess(outputPath: String, cropOffsetX: Int, cropOffsetY: Int, imageWidth: Int, imageHeight: Int)

    fun onFailure(t: Throwable)
}
