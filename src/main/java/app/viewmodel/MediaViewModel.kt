/*
 * Runs several list queries off the main thread and publishes each result into its own
 * MutableLiveData for the UI to observe. Each load method launches a coroutine in viewModelScope,
 * runs the query under Dispatchers.IO, then assigns the value back on the main dispatcher, where
 * setting value is allowed. The loads share no state. Calling one twice starts two coroutines, and
 * whichever finishes last sets the value. Clearing the ViewModel cancels any pending load.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.ReviewPrompt
import app.cleaner.AppCacheScanner
import app.cleaner.FileItem
import com.alvato.vault.app.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.MediaItem2
import app.media.MediaStoreFiles
import app.media.VideoRepository

/**
 * ViewModel holding the gallery/media lists, loaded off the main thread.
 */
class MediaViewModel : ViewModel() {

    /**
     * Each LiveData holds no value until its first load finishes; observers hear only loaded
     * lists.
     */
    @get:JvmName("photosProperty") private val photos by lazy { MutableLiveData<MutableList<MediaItem2>>() }
    @get:JvmName("itemsProperty") private val items by lazy { MutableLiveData<MutableList<FileItem>>() }
    @get:JvmName("recentProperty") private val recent by lazy { MutableLiveData<MutableList<MediaItem2>>() }
    /**
     * Unlike the other lists, this one is public and has no separate getter.
     */
    val folders by lazy { MutableLiveData<MutableList<MediaItem2>>() }
    @get:JvmName("trashProperty") private val trash by lazy { MutableLiveData<MutableList<MediaItem2>>() }
    @get:JvmName("albumsProperty") private val albums by lazy { MutableLiveData<MutableList<MediaItem2>>() }

    /**
     * These getters hand out the mutable LiveData, so callers can also set values.
     */
    fun getPhotos(): MutableLiveData<MutableList<MediaItem2>> = photos
    fun getAlbums(): MutableLiveData<MutableList<MediaItem2>> = albums
    fun getItems(): MutableLiveData<MutableList<FileItem>> = items
    fun getRecent(): MutableLiveData<MutableList<MediaItem2>> = recent
    fun getTrash(): MutableLiveData<MutableList<MediaItem2>> = trash

    fun loadPhotos(context: Context) {
        viewModelScope.launch {
            // The result is copied into a MutableList to match the LiveData type.
            photos.value = withContext(Dispatchers.IO) { MediaStoreFiles.getApkFilesBySize(context).toMutableList() }
        }
    }

    fun loadFolders(context: Context) {
        viewModelScope.launch {
            folders.value = withContext(Dispatchers.IO) { MediaStoreFiles.getLargeFiles(context).toMutableList() }
        }
    }

    fun loadItems(context: Context) {
        viewModelScope.launch {
            // A failure inside the IO block throws out of the coroutine and leaves the old value
            // in place.
            items.value = withContext(Dispatchers.IO) {
                AppCacheScanner.scanInstalledAppData(context).toMutableList()
            }
        }
    }

    fun loadRecent(context: Context) {
        viewModelScope.launch {
            recent.value = withContext(Dispatchers.IO) {
                // The source is chosen at the moment of each load, so a later flag change takes
                // effect only on the next call.
                if (AppState.instance.isFlagSet()) ReviewPrompt.loadSafeMedia(context)
                else ReviewPrompt.loadGhostMedia()
            }
        }
    }

    /**
     * No Context is needed here, unlike the other loads.
     */
    fun loadTrash() {
        viewModelScope.launch {
            trash.value = withContext(Dispatchers.IO) {
                VideoRepository.listVideosBySize().toMutableList()
            }
        }
    }

    /** The loaded app-cache list, or an empty list if nothing is loaded yet. */
    fun itemsOrEmpty(): MutableList<FileItem> = items.value ?: mutableListOf()
}
