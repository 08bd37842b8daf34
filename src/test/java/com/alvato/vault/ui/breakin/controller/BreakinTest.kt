package com.alvato.vault.ui.breakin.controller

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.breakin.BreakinLogStore
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.byText
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.next
import com.alvato.vault.VaultTestSupport.open
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.VaultTestSupport.shownDialog
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.typePin
import com.alvato.vault.ui.common.controller.LauncherActivity
import com.alvato.vault.ui.lock.controller.VerifyActivity
import com.alvato.vault.ui.main.controller.AdvanceActivity
import com.alvato.vault.widget.item.SettingsItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import java.io.File

/** Job 8: break-in alerts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BreakinTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun openBreakin(hub: AdvanceActivity): BreakinActivity {
        tap(find(hub.window.decorView, R.id.sharedItem))
        return next(hub) as BreakinActivity
    }

    @Test
    fun theAlertTurnsOnWithTheCameraAndAWrongUnlockKeepsAPhotoToViewAndDelete() {
        val main = setUpVault()
        shadowOf(main).clickMenuItem(R.id.menu_advance)
        val hub = next(main) as AdvanceActivity
        val breakin = openBreakin(hub)
        val switch = find(breakin.window.decorView, R.id.img_item) as SettingsItemView
        tap(switch)
        val request = shadowOf(breakin).lastRequestedPermission
        assertEquals(103, request.requestCode)
        assertFalse(switch.isSwitchChecked())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        breakin.onRequestPermissionsResult(103, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(switch.isSwitchChecked())

        // The host's part: a phone with a front camera.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        Robolectric.buildActivity(LauncherActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        val lock = open(generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == VerifyActivity::class.java.name })
        typePin(lock.window.decorView, "9999")
        idle()
        val photo = File(BreakinLogStore.listAll().single().getFilePath(app))
        assertTrue(photo.exists())

        val log = openBreakin(hub)
        val list = find(log.window.decorView, R.id.list_view) as RecyclerView
        assertEquals(1, list.childCount)
        tap(list.getChildAt(0))
        val view = shadowOf(log).nextStartedActivityForResult
        val viewer = open(view.intent) as FragmentActivity
        assertTrue(find(viewer.window.decorView, R.id.bigImage).isShown)
        shadowOf(viewer).clickMenuItem(R.id.actionDelete)
        val dialog = shownDialog(viewer).dialog!!.window!!.decorView
        tap(byText(dialog, viewer.getString(R.string.confirm_button)))
        idle(500)
        shadowOf(log).receiveResult(view.intent, shadowOf(viewer).resultCode, null)
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).resultCode)
        assertFalse(photo.exists())
        assertEquals(0, list.childCount)
        assertTrue(find(log.window.decorView, R.id.settings_title_text).isShown)
    }
}
