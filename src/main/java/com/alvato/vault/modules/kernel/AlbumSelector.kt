/*
 * Keeps a batch of MediaItem2 items tied to an SAlbum that the caller passes in, and forwards
 * progress and added-item events to listeners through handler. setAlbumAndMedia or
 * setAlbumAndMedias seeds the batch and zeroes count. Subclasses advance count and call
 * notifyMediaAdded, and isAllSelected reports when count reaches the batch size. init reads the
 * keep-import setting into isEnabled, and reset empties the batch and album.
 */
package com.alvato.vault.modules.kernel

import app.media.MediaItem2
import app.prefs.AppSettings

abstract class AlbumSelector : BaseAlbumController() {

    interface AlbumListener {
        fun onStateChanged(state: Boolean)
        fun onProgressChanged(progress: Int)
        fun onMediaAdded(media: MediaItem2)
        fun onCleared()
    }

    /**
     * Set only from AppSettings in init, so it stays false until init runs.
     */
    private var enabled = false

    protected val isEnabled: Boolean
        get() = enabled

    protected val selectedAlbums: MutableList<MediaItem2> by lazy {
        createAlbumList()
    }

    private fun createAlbumList(): MutableList<MediaItem2> {
        return arrayListOf()
    }

    protected val callbacks: MutableList<AlbumListener> by lazy {
        createCallbackList()
    }

    private fun createCallbackList(): MutableList<AlbumListener> {
        return arrayListOf()
    }

    override fun init() {
        super.init()
        enabled = AppSettings.isKeepImportOn()
    }

    override fun notifyProgress(progress: Int) {
        super.notifyProgress(progress)
        // Listeners run inside the posted runnable, not during notifyProgress's own call.
        handler.post {
            callbacks.forEach { it.onProgressChanged(progress) }
        }
    }

    open fun addCallback(callback: AlbumListener) {
        if (callbacks.contains(callback)) {
            return
        }
        callbacks.add(callback)
    }

    open fun getAlbums(): MutableList<MediaItem2> {
        val medias = arrayListOf<MediaItem2>()
        medias.addAll(selectedAlbums)

        return medias
    }

    open fun isAllSelected(): Boolean {
        return selectedAlbums.size == count
    }


    protected fun notifyMediaAdded(media: MediaItem2) {
        handler.post {
            callbacks.forEach { callback ->
                callback.onMediaAdded(media)
            }
        }
    }

    open fun removeCallback(callback: AlbumListener) {
        callbacks.remove(callback)
    }

    /**
     * The album is taken as given rather than looked up, so no AlbumDao read happens here.
     */
    open fun setAlbumAndMedia(album: SAlbum, media: MediaItem2) {
        count = 0
        this.album = album
        selectedAlbums.clear()
        selectedAlbums.add(media)
    }

    open fun setAlbumAndMedias(album: SAlbum, medias: List<MediaItem2>) {
        count = 0
        this.album = album
        selectedAlbums.clear()
        selectedAlbums.addAll(medias)
    }

    override fun reset() {
        super.reset()

        count = 0
        album = SAlbum.empty()
        selectedAlbums.clear()
    }

}
