/*
 * Decrypts the selected media out to each item's external save path, one item at a time, as a
 * single shared instance built on GhostTaskBase. Callers choose items with selectSingle or
 * selectMultiple, which reset position and look up the album. onPrepare then runs each item
 * through moveMedia until one returns a nonzero code or the job is cancelled. Each finished item
 * advances position and, unless keep-export is on, loses its encrypted files and database row.
 * Updates and results reach registered Callbacks through posts to the main handler, and onFinish
 * queues another pass through PassRunner.
 */
package com.alvato.vault.modules.ghost

import android.os.Build
import com.alvato.vault.app.GlobalApp
import app.core.MainHandler
import app.crypto2.EncryptedFileCodec
import album.AlbumDao
import album.MediaDao
import com.alvato.vault.modules.kernel.PassRunner
import java.io.File
import app.log.Logger2
import app.media3.AppFileUtils
import app.media3.MediaScanner
import app.media3.PermissionHelper
import app.media3.StorageUtils
import app.prefs.AppBroadcasts
import app.prefs.AppSettings
import app.util.getFileMd5
import app.util.nextOrNull

class MoveOutJob private constructor() : GhostTaskBase() {
    companion object {
        /**
         * getInstance always returns this one lazily created instance, so every caller shares the
         * same selection, position and callbacks.
         */
        private val instance = lazy { MoveOutJob() }

        fun getInstance() : MoveOutJob {
            return instance.value
        }
    }

    private val selected by lazy { mutableListOf<GMedia>() }
    private val callbacks by lazy { mutableListOf<Callback>() }

    private var keepOriginals: Boolean = false

    interface Callback {
        fun onSelectionChanged(isAllSelected: Boolean)
        fun onResult(retCode: Int)
        fun onMediaUpdated(media: GMedia)
        fun onReset()
    }

    fun addCallback(callback: Callback) {
        // Duplicates are ignored, so one listener never gets the same event twice.
        if (callbacks.contains(callback)) return

        callbacks.add(callback)
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    fun selectSingle(albumId: String, media: GMedia) {
        position = 0
        selected.clear()
        selected.add(media)

        // An unknown album uid falls back to GAlbum.getEmpty() instead of null.
        album = AlbumDao.getByUid(albumId) ?: GAlbum.getEmpty()
    }


    fun selectMultiple(albumId: String, medias: List<GMedia>) {
        position = 0
        this.selected.clear()
        this.selected.addAll(medias)

        album = AlbumDao.getByUid(albumId) ?: GAlbum.getEmpty()
    }

    private fun deleteMedia(media: GMedia) {
        // With keepOriginals on, the encrypted copy and its row stay. Otherwise the files are
        // deleted first, then the MediaDao row by uid.
        if (!keepOriginals) {
            media.deleteAllFile()
            MediaDao.deleteByUid(media.uid)
        }
    }

    private fun finishMedia(mMedia: GMedia) {
        deleteMedia(mMedia)
        position++
    }


    // Returns 0 on success, 1 when storage space is lacking, 2 for a target inside app data,
    // 3 without storage access and 5 when the copy fails.
    private fun moveMedia(mMedia: GMedia): Int {
        if (!PermissionHelper.hasStorageAccess(globalApp)) return 3

        val sdMediaPath = mMedia.getSDMediaPath()
        val mediaFile = File(sdMediaPath)
        var filePath = mMedia.getOutSavePath()
        val targetFile = File(filePath)

        // An existing non-empty target whose size and MD5 match the source record counts as
        // already exported, so no copy is made and 0 is returned.
        if (targetFile.exists() && targetFile.length() > 0) {
            if (targetFile.length() == mMedia.srcSize && filePath.getFileMd5() == mMedia.srcMd5) {
                Logger2.debug("GMoveOutJob", "Target File Exists")
                finishMedia(mMedia)
                mMedia.targetPath = filePath
                mMedia.aptState = 3
                notifyMediaChanged(mMedia)

                return 0
            }

            // A different file at that path is not overwritten; the file name is replaced using
            // the media uid.
            filePath = AppFileUtils.replaceFileName(filePath, mMedia.uid)
        }

        // A missing or empty encrypted source has nothing to decrypt, so the item is finished and
        // counted as a success.
        if (!mediaFile.exists() || mediaFile.length() <= 0) {
            finishMedia(mMedia)

            return 0
        }

        if (!StorageUtils.hasEnoughSpaceToCopy(globalApp, mediaFile, targetFile)) {
            return 1
        }

        if (StorageUtils.isAppDataPath(filePath)) {
            return 2
        }

        if (mMedia.aptState < 0) {
            mMedia.aptState = 0
            notifyMediaChanged(mMedia)
        }

        // ret is read as soon as decryptFileTo returns, so it stays -1 unless the success or error
        // callback ran before then. The last lambda lets the codec poll for cancellation.
        var ret: Int = -1
        EncryptedFileCodec.decryptFileTo(
            GlobalApp.getInstance().privateKey,
            GlobalApp.getInstance().publicKey,
            sdMediaPath,
            filePath,
            { current: Long, total: Long ->
                mMedia.aptProgress = current.toFloat() / total * 100f
                // For example, current 512 and total 2048 give 25f.
                notifyMediaChanged(mMedia)
            },
            {
                ret = 0
                mMedia.aptState = 3
                notifyMediaChanged(mMedia)
            },
            { errorCode: Int ->
                ret = 5
                // Error code 1 sets state 4 and any other code sets state 3, but ret is 5 either
                // way.
                if (errorCode == 1) {
                    mMedia.aptState = 4
                } else {
                    mMedia.aptState = 3
                }
                notifyMediaChanged(mMedia)
            },
            { cancelled.get() }
        )
        if (ret == 0) {
            File(filePath).setLastModified(mediaFile.lastModified())
            // Above Android Q only a media scan runs; on Q and below the file is first inserted
            // into MediaStore and then scanned.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                MediaScanner.scanFileWithMime(globalApp, filePath, mMedia.mimeType)
            } else {
                mMedia.insertMediaStore(globalApp, filePath)
                MediaScanner.scanFileWithMime(globalApp, filePath, mMedia.mimeType)
            }
            finishMedia(mMedia)
            mMedia.targetPath = filePath
        }

        return ret
    }

    private fun notifyMediaChanged(media: GMedia) {
        MainHandler.handlerOf(this).post {
            callbacks.forEach { it.onMediaUpdated(media) }
        }
    }

    override fun onPrepare() {
        super.onPrepare()

        // This is read once per pass, so a settings change takes effect on the next pass.
        keepOriginals = AppSettings.isKeepExportOn()

        val iterator = selected.iterator()
        while (!cancelled.get() && iterator.hasNext()) {
            val media = iterator.nextOrNull() ?: break

            val state = moveMedia(media)
            // Checking again after each item keeps a cancelled item's code from being reported.
            if (cancelled.get()) break
            if (state != 0) {
                // The first nonzero code ends the pass and reaches listeners as onResult; the
                // items after it are left unprocessed.
                onProgress(state)
                break
            }
        }
    }

    override fun onProgress(retCode: Int) {
        super.onProgress(retCode)

        MainHandler.handlerOf(this).post {
            callbacks.forEach { it.onResult(retCode) }
        }
    }

    private val passRunner = PassRunner()

    override fun onFinish() {
        super.onFinish()

        // The flag has to be cleared before the next pass, because onPrepare's loop stops at once
        // while it is set.
        cancelled.set(false)
        // onReset is called directly here, not posted to the main handler.
        callbacks.forEach { it.onReset() }
        // After 500 ms the loop runs again on IO, then the finish broadcast and selection state go
        // out on main.
        // A start while a pass runs makes that pass run again, so two never run side by side.
        passRunner.start({ onPrepare() }) {
            AppBroadcasts.sendGhostFilesChanged()
            callbacks.forEach { it.onSelectionChanged(isAllSelected()) }
        }
    }

    fun isAllSelected(): Boolean {
        // For example, three selected items and three finished items give true.
        return selected.count() == position
    }

    fun copySelected(): MutableList<GMedia> {
        // Returns a new list, so callers iterate over a snapshot of the selection.
        return mutableListOf<GMedia>().apply {
            addAll(selected)
        }
    }

    override fun onReset() {
        super.onReset()

        position = 0
        album = GAlbum.getEmpty()
        selected.clear()
    }
}
