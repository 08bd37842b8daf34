package capture

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import app.component.ActionBase
import java.io.File

/**
 * Builds the break-in capture: handleEvent(path) takes one picture with the front camera and writes
 * the JPEG to path; the block set on the action runs on the main thread once the file is written.
 */
object ActionFactory {
    fun createAction(context: Context): ActionBase {
        return FrontCameraAction(context)
    }

    @Suppress("DEPRECATION")
    private class FrontCameraAction(context: Context) : ActionBase(context) {
        override fun handleEvent(event: String) {
            var camera: Camera? = null
            try {
                val info = Camera.CameraInfo()
                // No front camera means no picture; the block is not run.
                val cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull {
                    Camera.getCameraInfo(it, info)
                    info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                } ?: return
                val opened = Camera.open(cameraId)
                camera = opened
                // A picture needs a running preview; an offscreen texture stands in for the screen.
                opened.setPreviewTexture(SurfaceTexture(0))
                opened.startPreview()
                opened.takePicture(null, null) { data, _ ->
                    try {
                        File(event).writeBytes(data)
                        handler.post { getBlock()?.invoke() }
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    } finally {
                        opened.stopPreview()
                        opened.release()
                    }
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                camera?.release()
            }
        }
    }
}
