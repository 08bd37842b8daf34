/*
 * Launches cleanup, data-clearing and size-reading jobs in viewModelScope, doing the work on the
 * IO dispatcher and invoking callbacks on Main. Two daily jobs are gated by timestamps kept in
 * AppSettings: dailyCleanup saves its time before launching, and performMaintenance saves it after
 * its work. Jobs stop if the ViewModel is cleared, and then pending callbacks never run.
 */
package app.maintenance

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.AppHelper
import app.media3.AppUtils
import app.prefs.AppSettings
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.MediaManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

class CacheMaintenanceViewModel : ViewModel() {
    // Runs at most once a day; the timestamp is saved before the work starts.
    fun dailyCleanup(context: Context) {
        val now = System.currentTimeMillis()
        // 86400000 ms is 24 hours; abs also lets a clock set back more than a day trigger a run.
        // Exactly 24 hours apart does not run here because the test is strict.
        if (abs(now - AppSettings.getClearCacheTime()) > 86400000L) {
            AppSettings.setClearCacheTime(now)

            viewModelScope.launch(Dispatchers.IO) {
                AppHelper.deleteStaleCacheFiles(context)
                AppHelper.deleteStaleExportFiles()
            }
        }
    }

    fun scheduleRefresh(context: Context, onComplete: (() -> Unit)?) {
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // onComplete fires on Main only after the 1500 ms wait and clearAppData both
                // finish.
                delay(1500)
                AppHelper.clearAppData(context)
            }

            onComplete?.invoke()
        }
    }

    fun performRefresh(context: Context, onComplete: (() -> Unit)?) {
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                AppHelper.clearCacheDir(context)
            }

            onComplete?.invoke()
        }
    }

    // Runs at most once a day; the timestamp is saved only after the work is done.
    fun performMaintenance(context: Context) {
        val now = System.currentTimeMillis()
        // Unlike dailyCleanup, a gap of exactly 86400000 ms passes this check and runs.
        if (abs(now - AppSettings.getTrashJobTime()) < 86400000L) {
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            AlbumUtils.purgeExpiredAlbums()
            AlbumUtils.purgeDeletedAlbums()

            MediaManager.cleanExpiredTrash()
            MediaManager.purgeDeletedMedia(context)

            AppSettings.setTrashJobTime(now)
        }
    }

    fun reportTimeRange(context: Context, callback: (temp: Long, cache: Long) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val tempSize = AppUtils.getAppDataSize(context)
            val cacheSize = AppUtils.getCacheSize(context)

            withContext(Dispatchers.Main) {
                // Sizes are read on IO, then handed to the callback on Main in the order temp,
                // cache.
                callback(tempSize, cacheSize)
            }
        }
    }

}
