/*
 * Switches the camera flash through CameraManager torch mode, looking up a flash-capable camera id
 * on the first turnOn and reusing it afterwards. torchOn and the callback change only after
 * setTorchMode returns; any exception is caught and printed, leaving the state unchanged.
 */
package torch

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

class CameraTorch(context: Context) : TorchController(context){

    private var torchOn = false
    private var cameraId = ""

    override val isOn: Boolean
        get() = torchOn

    /**
     * Returns the first id whose FLASH_INFO_AVAILABLE is true; a null value counts as no flash,
     * and with no match the fixed id "0" is used.
     */
    private fun findFlashCameraId(manager: CameraManager): String {
        manager.cameraIdList.forEach { id ->
            val characteristics = manager.getCameraCharacteristics(id)
            val hasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
            if (hasFlash) {
                return id
            }
        }
        return "0"
    }

    override fun turnOn() {
        kotlin.runCatching {
            val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            if (cameraId.isEmpty()) {
                cameraId = findFlashCameraId(manager)
            }
            manager.setTorchMode(cameraId, true)
            torchOn = true
            callback?.invoke(true)
        }.onFailure { it.printStackTrace() }
    }

    override fun turnOff() {
        kotlin.runCatching {
            // No id yet means turnOn never ran, so there is nothing to switch off.
            if (cameraId.isEmpty()) return

            val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            manager.setTorchMode(cameraId, false)
            torchOn = false
            callback?.invoke(false)
        }.onFailure { it.printStackTrace() }
    }

    override fun release() {
    }

}
