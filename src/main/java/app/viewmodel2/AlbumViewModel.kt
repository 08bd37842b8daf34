/*
 * Loads albums and album media on the IO dispatcher and publishes them through LiveData. Each load
 * runs in viewModelScope, so it is cancelled with the ViewModel. If calls overlap, the one that
 * finishes last sets the value.
 */
package app.viewmodel2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvato.vault.modules.kernel.SAlbum
import app.album.AlbumDao
import com.alvato.vault.modules.kernel.SMedia
import app.album.MediaDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumViewModel: ViewModel() {
    /**
     * Created the first time it is read, whether by an observer or by a load.
     */
    val firstLiveData by lazy {
        MutableLiveData<List<SAlbum>?>()
    }

    val secondLiveData by lazy {
        MutableLiveData<List<SMedia>>()
    }

    fun loadFirstData() {
        viewModelScope.launch {
            // The value is set after withContext returns to viewModelScope's main dispatcher, so
            // setting value directly is allowed.
            firstLiveData.value = withContext(Dispatchers.IO) {
                AlbumDao.listByType(3)
            }
        }
    }

    fun loadAlbumData(albumId: String) {
        viewModelScope.launch {
            secondLiveData.value = withContext(Dispatchers.IO) {
                MediaDao.listAlbumMedia(albumId)
            }
        }
    }
}
