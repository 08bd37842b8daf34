/*
 * Loads media with state 1 from MediaDao on the IO dispatcher and publishes each list to LiveData
 * for the screens to observe. Photos and music have their own holders. reload and loadMedias both
 * write medias, so whichever finishes last decides what observers see.
 */
package app.trash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album.MediaDao
import com.alvato.vault.modules.kernel.SMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Media in the recycle bin (delState 1), loaded off the main thread for the trash screens.
 */
class TrashViewModel : ViewModel() {
    private val photos by lazy { MutableLiveData<List<SMedia>>() }
    private val music by lazy { MutableLiveData<List<SMedia>>() }
    val medias: MutableLiveData<List<SMedia>?> by lazy { MutableLiveData<List<SMedia>?>() }

    fun photoListData(): MutableLiveData<List<SMedia>> = photos

    fun musicListData(): MutableLiveData<List<SMedia>> = music

    fun reloadPhotos() {
        viewModelScope.launch {
            // viewModelScope resumes on the main thread after withContext, where setting value is
            // allowed. Loads are cancelled when the ViewModel is cleared.
            photos.value = withContext(Dispatchers.IO) { MediaDao.listImagesByState(1) }
        }
    }

    fun reloadMusic() {
        viewModelScope.launch {
            music.value = withContext(Dispatchers.IO) { MediaDao.listAudioByState(1) }
        }
    }

    /** Documents in the bin. */
    fun reload() {
        viewModelScope.launch {
            medias.value = withContext(Dispatchers.IO) { MediaDao.listByStateAndMime(1) }
        }
    }

    /** Videos in the bin. */
    fun loadMedias() {
        viewModelScope.launch {
            medias.value = withContext(Dispatchers.IO) { MediaDao.listVideosByState(1) }
        }
    }
}
