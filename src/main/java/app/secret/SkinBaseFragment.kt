/*
 * Base for skin screens hosted by a ThemeBrowserBaseActivity. It looks up the host on each access
 * and forwards topic, picture and prefab choices to it, and these calls do nothing when the
 * fragment sits in any other activity. Image picking takes two steps: onResetRequested launches a
 * content-picker intent, and onActivityResult passes the returned Uri to onPickResult only when
 * the request code matches, the result is OK and the Uri is present. One broadcast receiver
 * forwards every intent to onBroadcastReceived; registration is left to registerSkinReceiver
 * overrides, and onDestroy unregisters it.
 */
package app.secret

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.prefs.AppBroadcasts
import app.skin.SkinPrefab
import app.skin.StorageLocation
import app.skin2.SkinViewModel
import app.util.resolveThemeAttr
import com.alvato.vault.ui.theme.club.ThemeBrowserBaseActivity
import com.alvato.vault.ui.theme.view.ThemeBottomOptionsView
import app.resources.DimenRes

abstract class SkinBaseFragment : BaseFragment() {

    protected val viewModel: SkinViewModel by lazy {
        // Scoped to this fragment, so each fragment instance gets its own SkinViewModel, created
        // on first access.
        ViewModelProvider(this)[SkinViewModel::class.java]
    }

    open val itemId: Long
        get() = hashCode().toLong()

    protected open val topInset: Int
        get() = topOffset + resolveThemeAttr(DimenRes.insetTop)

    protected open val bottomInset: Int
        get() = topOffset + resolveThemeAttr(DimenRes.insetBottom)

    protected val skinHost: ThemeBrowserBaseActivity?
        get() = hostActivity as? ThemeBrowserBaseActivity

    protected val optionsView: ThemeBottomOptionsView?
        get() = skinHost?.optionsView

    protected open fun registerSkinReceiver() {}

    protected open fun onStartLoading() {}

    protected fun applyTopic(topic: String) {
        skinHost?.onTopicChanged(topic)
    }

    protected fun applySkinPic(skinPic: StorageLocation) {
        skinHost?.onSkinPicSelected(skinPic)
    }

    protected fun forwardSkinPrefab(skinPrefab: SkinPrefab) {
        skinHost?.onSkinPrefabSelected(skinPrefab)
    }

    /**
     * Opens the system picker for an image; the picked one arrives in onPickResult.
     */
    protected open fun onResetRequested() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        startActivityForResult(intent, REQUEST_PICK_IMAGE)
    }

    protected open fun onPickResult(uri: Uri) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && uri != null) {
            onPickResult(uri)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppBroadcasts.unregisterReceiver2(skinReceiver)
    }

    companion object {
        /**
         * Request code that onActivityResult matches to tell this picker's result apart from other
         * activity results.
         */
        private const val REQUEST_PICK_IMAGE = 17
    }

    protected val skinReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@SkinBaseFragment.onBroadcastReceived(context, intent)
        }
    }
}
