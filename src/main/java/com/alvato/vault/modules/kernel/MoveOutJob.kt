/*
 * Exports selected encrypted media by decrypting each one to its export path. onPause resets the
 * cancel flag and has PassRunner run init, which passes selectedMedias in order to moveMedia and
 * stops at the first nonzero code, reporting it through notifyProgress. moveMedia reports state
 * and progress through notifyMediaAdded, and onMediaMoved counts each finished media and, when
 * isEnabled is false, deletes its source.
 */
package com.alvato.vault.modules.kernel

import android.os.Build
import app.prefs.AppBroadcasts
import com.alvato.vault.app.GlobalApp
import app.crypto2.EncryptedFileCodec
import app.media3.AppFileUtils
import app.media3.MediaScanner
import app.media3.PermissionHelper
import app.media3.StorageUtils
import app.log.Logger2
import app.util.getFileMd5
import app.util.nextOrNull
import java.io.File

class MoveOutJob private constructor() : MediaSelector() {

    companion object {
        /**
         * lazy is synchronized by default, so getInstance builds a single instance even when
         * called from several threads.
         */
        private val instanceLazy = lazy { MoveOutJob() }

        fun getInstance(): MoveOutJob {
            return instanceLazy.value
        }
    }

    private val passRunner = PassRunner()

    override fun init() {
        super.init()

        // Stops at the first failed media or when the flag is raised
        val iterator = selectedMedias.iterator()
        while (!cancelled.get() && iterator.hasNext()) {
            val media = iterator.nextOrNull() ?: break
            val progress = moveMedia(media)
            // Checked before the code is looked at, so a cancel ends the pass without a progress
            // report.
            if (cancelled.get()) break
            if (progress != 0) {
                notifyProgress(progress)
                break
            }
        }
    }

    override fun onPause() {
        super.onPause()
        cancelled.set(false)
        callbacks.forEach { it.onCleared() }
        // init() runs on the IO thread after a 500 ms wait. The broadcast and state callbacks fire
        // on the main thread only after it returns.
        // A start while a pass runs makes that pass run again, so two never run side by side.
        passRunner.start({ init() }) {
            AppBroadcasts.sendFilesChanged()
            callbacks.forEach { it.onStateChanged(isAllSelected()) }
        }
    }

    protected open fun deleteSourceFile(srcMedia: SMedia) {
        srcMedia.deleteAllFile(app)
        MediaManager.deletePermanently(srcMedia)
    }

    protected open fun onMediaMoved(media: SMedia) {
        count++
        if (!isEnabled) {
            deleteSourceFile(media)
            // If the deleted media was the album's hot media, that is cleared and the album's time
            // and cloud state are updated.
            if (album.hotMediaId == media.uid) {
                album.hotMediaId = ""
                album.lastTime = System.currentTimeMillis()
                AlbumUtils.updateCloudState(album)
            }
        }
    }

    /**
     * Returns 0 when done or skipped, 3 without storage access, 1 when there is not enough space,
     * 2 for a destination in app data, 5 on a decrypt error, and -1 when neither decrypt callback
     * ran.
     */
    protected open fun moveMedia(srcMedia: SMedia): Int {
        if (!PermissionHelper.hasStorageAccess(app)) {
            return 3
        }

        val srcPath = srcMedia.getMediaPath(app)
        var destPath = srcMedia.exportPath
        val destFile = File(destPath)

        // A non-empty file whose size or MD5 differs from the source is kept, and the export goes
        // to a name built from the media uid instead.
        if (destFile.exists() && destFile.length() > 0) {
            // An identical copy is already exported, so only the source is cleaned up
            if (destFile.length() == srcMedia.srcSize && destPath.getFileMd5() == srcMedia.srcMd5) {
                Logger2.log("SMoveOutJob", "Target File Exists")
                onMediaMoved(srcMedia)
                srcMedia.targetPath = destPath
                srcMedia.aptState = 3
                notifyMediaAdded(srcMedia)
                return 0
            } else {
                destPath = AppFileUtils.replaceFileName(destPath, srcMedia.uid)
            }
        }

        val srcFile = File(srcPath)
        if (srcFile.exists() && srcFile.length() > 0) {
            if (!StorageUtils.hasEnoughSpaceToCopy(app, srcFile, destFile)) {
                return 1
            }
            if (StorageUtils.isAppDataPath(destPath)) {
                return 2
            }
            if (srcMedia.aptState < 0) {
                srcMedia.aptState = 0
                notifyMediaAdded(srcMedia)
            }

            // A file from another account is decrypted with a key from toBytes of the account read
            // from it, while the public key is always the current one.
            val account = EncryptedFileCodec.readEmail(srcPath)
            val globalApp = GlobalApp.getInstance()
            val privateKey = if (globalApp.isCurrentAccount(account)) globalApp.privateKey else globalApp.toBytes(account)
            val publicKey = globalApp.publicKey
            var progress = -1

            EncryptedFileCodec.decryptFileTo(
                privateKey,
                publicKey,
                srcPath,
                destPath,
                onProgress = { processed, total ->
                    srcMedia.aptProgress = processed.toFloat() / total * 100f
                    notifyMediaAdded(srcMedia)
                },
                onComplete = {
                    progress = 0
                    srcMedia.aptState = 3
                    notifyMediaAdded(srcMedia)
                },
                onError = { errorCode ->
                    progress = 5
                    srcMedia.aptState = if (errorCode == 1) 4 else 3
                    notifyMediaAdded(srcMedia)
                },
                isCancelled = { cancelled.get() }
            )

            // On success the export keeps the source's modification time, and before R it is also
            // inserted into MediaStore ahead of the scan.
            if (progress == 0) {
                File(destPath).setLastModified(srcFile.lastModified())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    MediaScanner.scanFileWithMime(app, destPath, srcMedia.mimeType)
                } else {
                    srcMedia.insertMediaStore(app, destPath)
                    MediaScanner.scanFileWithMime(app, destPath, srcMedia.mimeType)
                }
                onMediaMoved(srcMedia)
                srcMedia.targetPath = destPath
            }
            return progress
        }
        // A missing or empty source counts as moved and returns 0, so the pass goes on to the next
        // media.
        onMediaMoved(srcMedia)
        return 0
    }

}
