/*
 * Holds a batch of SMedia for one album looked up by id, and relays progress and added-media
 * events to listeners through handler. setAlbumAndMedia or setAlbumAndMedias seeds the batch,
 * zeroes count and resolves the album, falling back to SAlbum.empty() when AlbumDao finds none.
 * init copies the keep-export setting into isEnabled, and reset empties the batch and album.
 */
package com.alvato.vault.modules.kernel

import app.album.AlbumDao
import app.prefs.AppSettings

abstract class MediaSelector : BaseAlbumController() {

    interface MediaListener {
        fun onStateChanged(state: Boolean)
        fun onProgressChanged(progress: Int)
        fun onMediaAdded(media: SMedia)
        fun onCleared()
    }

    private var enabled = false

    protected val isEnabled: Boolean
        get() = enabled

    protected val selectedMedias: MutableList<SMedia> by lazy {
        createMediaList()
    }

    private fun createMediaList(): MutableList<SMedia> {
        return arrayListOf()
    }

    protected val callbacks: MutableList<MediaListener> by lazy {
        createCallbackList()
    }

    private fun createCallbackList(): MutableList<MediaListener> {
        return arrayListOf()
    }

    override fun init() {
        super.init()
        // Read only when init runs, so a later change to the setting takes effect only after init
        // is called again.
        enabled = AppSettings.isKeepExportOn()
    }

    override fun notifyProgress(progress: Int) {
        super.notifyProgress(progress)
        handler.post {
            callbacks.forEach { it.onProgressChanged(progress) }
        }
    }

    fun addCallback(callback: MediaListener) {
        if (callbacks.contains(callback)) {
            return
        }
        callbacks.add(callback)
    }

    /**
     * Builds a fresh list on each call, so edits to it do not affect selectedMedias.
     */
    fun getMedias(): MutableList<SMedia> {
        val medias = arrayListOf<SMedia>()
        medias.addAll(selectedMedias)

        return medias
    }

    /**
     * count returns to 0 on each setAlbumAndMedia call, so for a non-empty batch this is true only
     * once subclasses have advanced count to the batch size.
     */
    open fun isAllSelected(): Boolean {
        return selectedMedias.size == count
    }

    protected fun notifyMediaAdded(media: SMedia) {
        handler.post {
            callbacks.forEach { callback ->
                callback.onMediaAdded(media)
            }
        }
    }

    fun removeCallback(callback: MediaListener) {
        callbacks.remove(callback)
    }

    fun setAlbumAndMedia(albumId: String, media: SMedia) {
        count = 0
        selectedMedias.clear()
        selectedMedias.add(media)

        // An unknown albumId leaves album as SAlbum.empty() instead of null.
        album = AlbumDao.findByUid(albumId) ?: SAlbum.empty()
    }

    fun setAlbumAndMedias(albumId: String, medias: List<SMedia>) {
        count = 0
        selectedMedias.clear()
        selectedMedias.addAll(medias)
        album = AlbumDao.findByUid(albumId) ?: SAlbum.empty()
    }

    override fun reset() {
        super.reset()

        count = 0
        album = SAlbum.empty()
        selectedMedias.clear()
    }
}
