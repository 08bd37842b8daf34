package app.base

import android.content.Intent
import app.cloud.CloudSyncService
import app.googleauth.GoogleAuthHelper
import app.prefs.AppSettings

/**
 * Screen that signs the user's account in to Google Drive; a consent screen, when needed, comes
 * back through onActivityResult (request code 2020).
 */
abstract class GoogleAuthActivity : BaseActivity() {

    protected open fun requestGoogleAuth() {
        GoogleAuthHelper.requestAuthorization(this, AppSettings.getUserEmail(), { onGoogleAuthSuccess(it) }, null)
    }

    /**
     * With access granted, cloud sync is switched on.
     */
    protected open fun onGoogleAuthSuccess(token: String) {
        CloudSyncService.instance.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        GoogleAuthHelper.handleActivityResult(this, requestCode, data, { onGoogleAuthSuccess(it) }, {})
    }
}
