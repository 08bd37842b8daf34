/*
 * Holds a batch of SMedia for one album in one of three modes and reports selection events to
 * registered listeners. A caller seeds the batch with startWithMedia or startWithMedias, which
 * also sets the album and mode and zeroes count. Subclasses then call selectMedia for each item;
 * it applies the mode's canSelect rule, bumps count and posts onMediaSelected through handler.
 * isAllSelected compares count with the batch size, getTitle and getSubtitle build text from mode
 * and count, and reset clears the batch, album and count but keeps mode and listeners.
 */
package com.alvato.vault.modules.kernel

import android.content.Context
import android.os.SystemClock
import app.album.AlbumDao
import app.resources.StringIds

abstract class AlbumMediaSelector : BaseAlbumController() {

    interface AlbumMediaListener {
        fun onStateChanged(state: Boolean)
        fun onProgressChanged(progress: Int)
        fun onMediaSelected(media: SMedia)
        fun onCleared()
    }

    companion object

    /**
     * Picks which canSelect rule selectMedia applies and which title and subtitle strings are
     * shown; any value other than 0, 1 or 2 rejects every media and falls back to the default
     * strings.
     */
    private var mode = 0

    protected val selectedMedias: MutableList<SMedia> by lazy {
        createMediaList()
    }

    private fun createMediaList(): MutableList<SMedia> {
        return arrayListOf()
    }

    protected val callbacks: MutableList<AlbumMediaListener> by lazy {
        createCallbackList()
    }

    private fun createCallbackList(): MutableList<AlbumMediaListener> {
        return arrayListOf()
    }

    override fun notifyProgress(progress: Int) {
        super.notifyProgress(progress)
        handler.post {
            callbacks.forEach { it.onProgressChanged(progress) }
        }
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener is called only once per event.
     */
    fun addCallback(callback: AlbumMediaListener) {
        if (callbacks.contains(callback)) return
        callbacks.add(callback)
    }

    /**
     * Returns a new list, so callers can change it without touching the batch; the SMedia objects
     * inside are shared.
     */
    fun getMedias(): MutableList<SMedia> {
        val medias = arrayListOf<SMedia>()
        medias.addAll(selectedMedias)

        return medias
    }

    open fun isAllSelected(): Boolean {
        return selectedMedias.size == count
    }

    fun getTitle(context: Context): String {
        return when (mode) {
            0 -> context.getString(StringIds.modeZeroTitle)
            1 -> context.getString(StringIds.modeOneTitle)
            2 -> context.getString(StringIds.modeTwoTitle)
            else -> context.getString(StringIds.defaultTitle)
        }
    }

    fun getSubtitle(context: Context): String {
        return when (mode) {
            0 -> context.getString(StringIds.modeZeroSubtitle)
            // count is the format argument, so the subtitle shows how many medias selectMedia has
            // handled so far.
            1 -> context.getString(StringIds.modeOneSubtitle, count)
            2 -> context.getString(StringIds.modeTwoSubtitle, count)
            else -> context.getString(StringIds.defaultSubtitle, context.getString(StringIds.defaultTitle))
        }
    }

    protected abstract fun canSelectImage(media: SMedia): Boolean

    protected abstract fun canSelectVideo(media: SMedia): Boolean

    protected abstract fun canSelectOther(media: SMedia): Boolean

    // Returns 0 when the media was handled for the current mode, -1 otherwise.
    protected fun selectMedia(media: SMedia): Int {
        val canSelect = when (mode) {
            0 -> canSelectImage(media)
            1 -> canSelectVideo(media)
            2 -> canSelectOther(media)
            else -> false
        }
        if (!canSelect) return -1

        media.aptState = 6

        count += 1

        notifyMediaSelected(media)
        // Blocks the calling thread for 50 ms per handled media, so a batch of 20 adds about one
        // second.
        SystemClock.sleep(50)

        return 0
    }

    protected fun notifyMediaSelected(media: SMedia) {
        handler.post {
            callbacks.forEach { it.onMediaSelected(media) }
        }
    }

    fun removeCallback(callback: AlbumMediaListener) {
        callbacks.remove(callback)
    }

    fun startWithMedia(albumId: String, media: SMedia, mode: Int) {
        selectedMedias.clear()
        selectedMedias.add(media)

        // count restarts at 0, so isAllSelected stays false for a non-empty batch until
        // selectMedia has handled every media in it.
        count = 0
        album = AlbumDao.findByUid(albumId) ?: SAlbum.empty()
        this.mode = mode
    }

    fun startWithMedias(albumId: String, medias: List<SMedia>, mode: Int) {
        selectedMedias.clear()
        selectedMedias.addAll(medias)

        count = 0
        album = AlbumDao.findByUid(albumId) ?: SAlbum.empty()
        this.mode = mode
    }

    override fun reset() {
        super.reset()

        count = 0
        album = SAlbum.empty()
        selectedMedias.clear()
    }

}
