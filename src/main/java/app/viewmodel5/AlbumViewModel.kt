/*
 * Reads albums by protect type and media by album from the DAOs on the IO dispatcher, then sets
 * the LiveData values on the main thread. It can also run a ghost media import for an email and
 * invoke a callback afterwards. All work runs in viewModelScope, so it is cancelled when the
 * ViewModel is cleared.
 */
package app.viewmodel5

import album.AlbumDao
import album.MediaDao
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvato.vault.modules.ghost.GhostMetadataManager
import com.alvato.vault.modules.ghost.GAlbum
import com.alvato.vault.modules.ghost.GMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumViewModel : ViewModel() {

    private val albumsLiveData by lazy { MutableLiveData<List<GAlbum>>() }
    private val statusLiveData: MutableLiveData<List<GMedia>>
            by lazy { MutableLiveData() }


    val albums: MutableLiveData<List<GAlbum>>
        get() = albumsLiveData
    val status: MutableLiveData<List<GMedia>>
        get() = statusLiveData

    /**
     * Each call starts its own coroutine, so when calls overlap the one that finishes last sets
     * the value.
     */
    fun loadAlbums(protectType: Int) {
        viewModelScope.launch {
            albums.value = withContext(Dispatchers.IO) {
                AlbumDao.listByType(protectType)
            }
        }
    }

    fun fetchAlbumDetail(albumId: String) {
        viewModelScope.launch {
            status.value = withContext(Dispatchers.IO) {
                MediaDao.listByAlbum(albumId)
            }
        }
    }

    /**
     * The callback runs on the main thread only after importMissingMedia returns. If the import
     * throws, the callback is not invoked.
     */
    fun sendVerifyEmail(
        email: String,
        function: (() -> Unit)?
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                GhostMetadataManager.importMissingMedia(email)
            }
            function?.invoke()
        }
    }

}
