package app.viewmodel5

import album.AlbumRepository
import album.MediaRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvato.vault.modules.ghost.GhostMetadataManager
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumViewModel : ViewModel() {

    private val albumsLiveData by lazy { MutableLiveData<List<SAlbum>>() }
    private val statusLiveData: MutableLiveData<List<SMedia>>
            by lazy { MutableLiveData() }


    val albums: MutableLiveData<List<SAlbum>>
        get() = albumsLiveData
    val status: MutableLiveData<List<SMedia>>
        get() = statusLiveData

    fun loadAlbumCount(protectType: Int) {
        viewModelScope.launch {
            // The query runs on IO; the result is assigned back on the main thread, where
            // observers receive it.
            albums.value = withContext(Dispatchers.IO) {
                AlbumRepository.listByType(protectType)
            }
        }
    }

    fun fetchAlbumDetail(albumId: String) {
        viewModelScope.launch {
            status.value = withContext(Dispatchers.IO) {
                MediaRepository.listByAlbum(albumId)
            }
        }
    }

    fun sendVerifyEmail(
        email: String,
        function: (() -> Unit)?
    ) {
        // The callback runs on the main thread only after importMissingMedia returns; it is
        // skipped if that throws or the ViewModel is cleared first.
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                GhostMetadataManager.importMissingMedia(email)
            }
            function?.invoke()
        }
    }

}
