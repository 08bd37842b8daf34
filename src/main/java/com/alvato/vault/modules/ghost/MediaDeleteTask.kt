/*
 * Deletes a queued list of ghost media one by one on a background coroutine and reports each
 * removal and the final outcome to registered callbacks, through a single shared instance. A
 * caller first fills the queue with startWithMedia or startWithMedias, which also reset position
 * and look up the album; onFinish then starts the run. The run waits 500 ms and calls onPrepare on
 * the IO dispatcher, then returns to Main to optionally remove the whole album, broadcast and call
 * onFinished. position counts successful deletions, and isComplete compares it with the queue
 * size.
 */
package com.alvato.vault.modules.ghost

import album.AlbumDao
import album.MediaDao
import android.os.SystemClock
import app.core.MainHandler
import app.prefs.AppBroadcasts
import app.util.nextOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaDeleteTask private constructor() : GhostTaskBase() {
    companion object {
        /**
         * The private constructor leaves this lazy delegate as the only way to create the task, so
         * it is built on first access of instance.
         */
        private val instanceLazy = lazy { MediaDeleteTask() }
        val instance by instanceLazy
    }

    interface DeleteCallback {

        fun onError(errorCode: Int)

        fun onTaskStart()

        fun onMediaDeleted(media: GMedia)

        fun onFinished(isComplete: Boolean)
    }

    /**
     * addCallback skips duplicates, so each listener receives each event once.
     */
    private val callbacks: ArrayList<DeleteCallback> by lazy { arrayListOf() }
    
    // 待删除的媒体列表
    private val mediaQueue: ArrayList<GMedia> by lazy { arrayListOf() }

    /**
     * When true, finishDeletion also removes the album's files and database row, but only if every
     * queued media was deleted.
     */
    private var deleteOnFinish: Boolean = false

    /**
     * Runs after onPrepare has returned. Example: with 3 queued and the second failing, position
     * is 1, so isComplete is false and the album is kept even with deleteOnFinish set.
     */
    private fun finishDeletion() {
        if (deleteOnFinish && this.isComplete()){
            album.deleteAllFile()
            AlbumDao.deleteByUid(album.uid)
            AppBroadcasts.sendGhostAlbumChanged(album.uid, 102)
        }
    }

    /**
     * Returns 0 once the files and row are gone, or -1 if anything throws; position advances only
     * on success, so a failure leaves isComplete false.
     */
    private fun deleteMedia(media: GMedia): Int {
        var rc = -1
        try {
            media.deleteAllFile()
            MediaDao.deleteByUid(media.uid)
            media.aptState = 6

            rc = 0
            position++

            notifyMediaDeleted(media)

            SystemClock.sleep(50L)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return rc
    }

    /**
     * Posts the notification instead of calling listeners directly, so they run from the handler's
     * queue rather than on the deleting thread.
     */
    private fun notifyMediaDeleted(media: GMedia) {
        MainHandler.handlerOf(this).post {
            for (callback in this.callbacks) {
                callback.onMediaDeleted(media)
            }
        }
    }

    /**
     * Stops at cancellation or at the first failing item; a cancel seen right after an item breaks
     * without reporting an error.
     */
    override fun onPrepare() {
        super.onPrepare()
        val iter = mediaQueue.iterator()
        while (!cancelled.get() && iter.hasNext()) {
            val item = iter.nextOrNull() ?: break

            val rc = deleteMedia(item)
            if (cancelled.get()) {
                break
            } else if (rc != 0) {
                onProgress(rc)
                break
            }
        }
    }

    /**
     * The value here is an error code from deleteMedia, forwarded to every onError rather than
     * treated as progress.
     */
    override fun onProgress(progress: Int) {
        super.onProgress(progress)
        MainHandler.handlerOf(this).post {
            for (callback in this.callbacks) {
                callback.onError(progress)
            }
        }
    }

    override fun onFinish() {
        super.onFinish()

        // cancelled应置位 false
        cancelled.set(false)
        for (callback in this.callbacks) {
            callback.onTaskStart()
        }
        GlobalScope.launch(Dispatchers.Main) {
            // The code below resumes on Main only after the deletion loop returns, so
            // finishDeletion and onFinished see the final position.
            withContext(Dispatchers.IO) {
                delay(500L)
                onPrepare()
            }

            finishDeletion()

            AppBroadcasts.sendGhostFilesChanged()

            for (callback in callbacks) {
                callback.onFinished(isComplete())
            }
        }
    }

    /**
     * deleteOnFinish and the callbacks are left as they are.
     */
    override fun onReset() {
        super.onReset()
        position = 0
        album = GAlbum.getEmpty()
        mediaQueue.clear()
    }

    fun addCallback(callback: DeleteCallback) {
        if (this.callbacks.contains(callback)) return
        this.callbacks.add(callback)
    }

    fun removeCallback(callback: DeleteCallback) {
        this.callbacks.remove(callback)
    }

    fun isComplete(): Boolean {
        // An empty queue also counts as complete, since 0 equals 0.
        return this.mediaQueue.size == this.position
    }

    fun copyMediaQueue(): MutableList<GMedia> {
        // A new list holding the same GMedia objects, so callers can read it while the queue
        // changes.
        val rc = arrayListOf<GMedia>()
        rc.addAll(this.mediaQueue)
        return rc
    }

    /**
     * Only prepares state; an unknown album id falls back to GAlbum.getEmpty(), and the work
     * starts with onFinish.
     */
    fun startWithMedia(albumId: String, media: GMedia, deleteOnFinish: Boolean = false) {
        this.mediaQueue.clear()
        this.mediaQueue.add(media)
        this.position = 0
        this.album = AlbumDao.getByUid(albumId) ?: GAlbum.getEmpty()
        this.deleteOnFinish = deleteOnFinish
    }

    fun startWithMedias(albumId: String, medias: List<GMedia>, deleteOnFinish: Boolean = false) {
        this.mediaQueue.clear()
        this.mediaQueue.addAll(medias)
        this.position = 0
        this.album = AlbumDao.getByUid(albumId) ?: GAlbum.getEmpty()
        this.deleteOnFinish = deleteOnFinish
    }
}
