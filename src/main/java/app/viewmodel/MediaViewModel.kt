package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.ReviewPrompt
import app.cleaner.AppCacheScanner
import cleaner.AppCacheUsage
import com.alvato.vault.app.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.AlbumScanner
import media.GalleryAlbum
import media.MediaStoreFile
import media.Video
import app.media.VideoRepository

/**
 * ViewModel holding the gallery/media lists, loaded off the main thread.
 */
class MediaViewModel : ViewModel() {

    /**
     * Each LiveData holds null until its first load finishes, so observers must handle a null
     * list.
     */
    private val photos by lazy { MutableLiveData<MutableList<MediaStoreFile>?>() }
    private val items by lazy { MutableLiveData<MutableList<AppCacheUsage>?>() }
    private val recent by lazy { MutableLiveData<MutableList<MediaStoreFile>?>() }
    private val folders by lazy { MutableLiveData<MutableList<MediaStoreFile>?>() }
    private val trash by lazy { MutableLiveData<MutableList<Video>?>() }
    private val albums by lazy { MutableLiveData<MutableList<GalleryAlbum>?>() }

    fun getPhotos(): MutableLiveData<MutableList<MediaStoreFile>?> = photos
    fun getAlbums(): MutableLiveData<MutableList<GalleryAlbum>?> = albums
    fun getItems(): MutableLiveData<MutableList<AppCacheUsage>?> = items
    fun getRecent(): MutableLiveData<MutableList<MediaStoreFile>?> = recent
    fun getTrash(): MutableLiveData<MutableList<Video>?> = trash

    fun loadPhotos(context: Context) {
        // Each call starts a new coroutine and earlier ones keep running, so whichever scan
        // finishes last sets the value.
        viewModelScope.launch {
            // The scan runs on the IO pool, while the assignment runs back on the main thread of
            // viewModelScope, as setValue requires.
            photos.value = withContext(Dispatchers.IO) { AlbumScanner.getPhotos(context) }
        }
    }

    fun loadAlbums(context: Context) {
        viewModelScope.launch {
            albums.value = withContext(Dispatchers.IO) { AlbumScanner.getAlbums(context) }
        }
    }

    fun loadItems(context: Context) {
        viewModelScope.launch {
            items.value = withContext(Dispatchers.IO) {
                AppCacheScanner.scanInstalledAppData(context)
            }
        }
    }

    fun loadRecent(context: Context) {
        viewModelScope.launch {
            recent.value = withContext(Dispatchers.IO) {
                // The flag is read when the load runs, and both sources fill the same LiveData.
                if (AppState.get().isFlagSet()) ReviewPrompt.loadSafeMedia(context)
                else ReviewPrompt.loadGhostMedia()
            }
        }
    }

    fun loadTrash() {
        viewModelScope.launch {
            trash.value = withContext(Dispatchers.IO) {
                VideoRepository.listVideosBySize()
            }
        }
    }

    /** The loaded app-cache list, or an empty list if nothing is loaded yet. */
    fun itemsOrEmpty(): MutableList<AppCacheUsage> = items.value ?: mutableListOf()
}
