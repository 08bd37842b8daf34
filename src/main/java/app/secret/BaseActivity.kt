/*
 * Base screen for downloading a picture skin and installing it when the download ends.
 * readIntentExtras can replace the default StorageLocation with the one carried in a SkinPicWrap
 * extra. A CallbackDownloadTask is built lazily for whichever location is current when it is first
 * used. On completion the skin is saved as a prefab and announced by broadcast, and the activity
 * finishes with the skin id as its result. Back presses and onDestroy cancel the task.
 */
package app.secret

import android.app.Activity
import android.content.Intent
import android.os.Build
import app.prefs.AppBroadcasts
import app.prefs.DialogFactory
import app.skin.SkinPrefabDao
import app.skin.SkinRepository
import app.skin.StorageLocation
import com.alvato.support.flavor.ads.core.BaseAdView as AdView
import com.alvato.support.flavor.ads.nativead.NativeAdMaster
import com.alvato.vault.common.SkinPicWrap
import download.CallbackDownloadTask
import download.DownloadListener

abstract class BaseActivity: SecretBaseActivity(), DownloadListener {
    /**
     * Starts as the shared instance and is replaced only when the intent carries EXTRA_DATA.
     */
    private var skin: StorageLocation = StorageLocation.instance

    /**
     * The JvmName keeps the generated getter from clashing with the explicit getPresenter() on the
     * JVM.
     */
    @get:JvmName("presenterProperty") private val presenter by lazy {
        CallbackDownloadTask(skin.label, skin.getAbsolutePath(this))
    }

    override fun onFirstResume() {
        super.onFirstResume()

        onSetup()
    }

    override fun readIntentExtras() {
        super.readIntentExtras()

        // API 33 and above use the typed overload; older versions fall back to the untyped one.
        val data = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("EXTRA_DATA", SkinPicWrap::class.java)
        }else {
            intent.getParcelableExtra<SkinPicWrap>("EXTRA_DATA")
        }

        data?.let { data ->
            skin = data.external
            // This is the task's first use here, so it is built with the location just assigned;
            // without the extra, no listener is attached.
            presenter.listener = this
        }
    }

    /**
     * Subclass hook, run from onFirstResume after the superclass has handled it.
     */
    protected open fun onSetup() {

    }

    protected fun getPresenter(): CallbackDownloadTask {
        return presenter
    }

    protected fun getSkin(): StorageLocation {
        return skin
    }

    protected open fun onAdViewReady(adView: AdView) {

    }

    /**
     * The download is done and the skin can be applied.
     */
    protected open fun showApplyState() {}

    /**
     * A finished task, or one that isn't starting, lets the screen close at once. Otherwise a
     * dialog asks first, and confirming cancels the task before finishing.
     */
    override fun onBackPressed() {
        if (presenter.isFinished()) {
            finish()
        } else if (!presenter.isStarting()) {
            finish()
        } else {
            DialogFactory.showLinkDialog(this, supportFragmentManager) {
                presenter.cancel()
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The listener is dropped first so the task no longer reports to this activity once it is
        // destroyed.
        presenter.listener = null
        presenter.cancel()

        NativeAdMaster.instance.clearCallbacks()
    }

    /**
     * The prefab is keyed by the location's fileName. It is stored and broadcast before the result
     * is set, and its skinId is returned as EXTRA_VALUE.
     */
    override fun onFinished() {
        super.onFinished()

        val prefab = SkinRepository.createPictureSkin(skin.fileName)

        SkinPrefabDao.saveOrUpdate(prefab)

        AppBroadcasts.sendSkinInstalled(prefab.skinId)

        Intent().let { intent ->
            intent.putExtra("EXTRA_VALUE", prefab.skinId)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
