/*
 * Checks under Robolectric that TorchController drives the torch of the camera that has a flash.
 * Two shadow cameras are registered, "1" without a flash and "2" with one, so the torch mode read
 * back on "2" shows which camera was chosen. The states list records each value the callback
 * receives.
 */
package torch

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class TorchControllerTest {

    @Test
    fun toggleSwitchesTheFlashCameraTorchOnAndOff() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val front = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(front).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false)
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(manager).addCamera("1", front)
        shadowOf(manager).addCamera("2", back)

        val states = mutableListOf<Boolean>()
        val torch = TorchController.create(context).apply { callback = { states.add(it) } }
        torch.toggle()
        assertEquals(true, shadowOf(manager).getTorchMode("2"))
        torch.toggle()
        assertEquals(false, shadowOf(manager).getTorchMode("2"))
        // Two toggles starting from off give on and then off, so the callback must have seen
        // exactly true and then false.
        assertEquals(listOf(true, false), states)
    }
}
