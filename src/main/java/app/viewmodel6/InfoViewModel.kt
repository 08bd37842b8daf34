/*
 * loadInfo reads the song list on the IO dispatcher and puts it into items on the main thread;
 * each call runs a fresh load.
 */
package app.viewmodel6

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.MediaItem2
import app.media.MediaStoreHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Device songs for the audio picker.
 */
class InfoViewModel : ViewModel() {
    val items: MutableLiveData<MutableList<MediaItem2>> by lazy { MutableLiveData<MutableList<MediaItem2>>() }

    fun loadInfo() {
        viewModelScope.launch {
            // viewModelScope resumes on the main thread after withContext, so setting value is
            // allowed here, and clearing the view model cancels a load still running.
            items.value = withContext(Dispatchers.IO) { MediaStoreHelper.getAllSongs() }
        }
    }
}
