/*
 * Restores media from SD copies back to the app's media paths and registers each item in the
 * database again, reporting progress through open hooks that subclasses override. doRestoreMedia
 * drives the run. It calls onStart with totals, and then for each item restoreMedia copies the
 * file and restoreMetadata rebuilds the album and media rows, with onItemProgress after each item.
 * The loop stops on cancelFlag or on the first result that is neither success nor a missing
 * source. The final code then chooses between onSuccess and onError.
 */
package app.beltato

import android.content.Context
import android.os.SystemClock
import app.album.AlbumDao
import app.album.MediaDao
import app.billing.FileRouter
import app.core.MainHandler
import app.log.Logger2
import app.media3.AppFileUtils
import app.media3.StorageUtils
import app.util.isEmptyFile
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SMedia
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

abstract class RestoreJob(private val context: Context) : MainHandler() {
    companion object {
        private const val CODE_FAILED: Int = -1
        private const val CODE_SUCCESS: Int = 0
        private const val CODE_STORAGE_NOT_ENOUGH_LOCAL: Int = 101

        // 源文件不存在
        private const val CODE_SOURCE_MISSING: Int = 102
    }

    protected val cancelFlag = AtomicBoolean(false)
    protected val runningFlag = AtomicBoolean(false)

    open fun onPrepare(sMedias: List<SMedia>) {
    }

    protected open fun onStart(totalCount: Int, totalSize: Long) {
    }

    protected open fun onBytesCopied(bytes: Long) {
    }

    protected open fun onItemProgress(totalCount: Int, index: Int) {
    }

    protected open fun onSuccess() {
    }

    protected open fun onError(errorCode: Int) {
    }

    val isRunning: Boolean
        get() = this.runningFlag.get()

    protected open fun restoreMedia(sMedia: SMedia): Int {
        if (sMedia.isCloudExist) {
            Logger2.info("RestoreJob", "RestoreFile Cloud Exist")
            return CODE_SUCCESS
        }

        // Stays CODE_FAILED unless a copy callback changes it, so an exception thrown before the
        // copy reports a failure.
        var code = CODE_FAILED
        val srcFile = sMedia.getSDMediaPath()
        val srcFile2 = sMedia.getSDMediaPathCompat()
        val dstFile = sMedia.getMediaPath(this.context)
        try {
            val mSdFile: File = File(srcFile)
            val mSrcFile2: File = File(srcFile2)
            // The compat path is the default source. The primary SD path replaces it whenever that
            // file exists, even if it is empty, and an empty file then fails the length check
            // below as a missing source.
            var mSrcFile: File = mSrcFile2
            var targetSrcFile = srcFile2

            val mDstFile: File = File(dstFile)
            if (mSdFile.exists()) {
                mSrcFile = mSdFile
                targetSrcFile = srcFile
            }
            if (!mSrcFile.exists() || mSrcFile.length() <= 0) {
                Logger2.info("RestoreJob", "RestoreFile TargetFile Not Exists")
                return CODE_SOURCE_MISSING
            }

            // A non-empty destination counts as already restored. Its whole length is still passed
            // to onBytesCopied, so progress counts it as copied.
            if (mDstFile.exists() && mDstFile.length() > 0) {
                Logger2.info("RestoreJob", "RestoreFile DstFile Yet Exists")
                val copiedSoFar = mDstFile.length()
                this.onBytesCopied(copiedSoFar)
                return CODE_SUCCESS
            }

            if (!StorageUtils.hasEnoughSpaceToCopy(this.context, mSrcFile, mDstFile)) {
                Logger2.info("RestoreJob", "RestoreFile Not Enough Local")
                return CODE_STORAGE_NOT_ENOUGH_LOCAL
            }

            var copiedSoFar = 0L
            // The progress callback gets a running total, and only the increase since the last
            // call is forwarded. For example, totals of 4096 and then 10240 report 4096 and then
            // 6144.
            AppFileUtils.copyFileWithProgress(
                targetSrcFile,
                dstFile,
                { copied, _ ->
                    val delta = copied - copiedSoFar
                    copiedSoFar = copied
                    this.onBytesCopied(delta)
                },
                {
                    code = CODE_SUCCESS
                },
                {
                    // An error value of 1 is kept as 1 and returned, so doRestoreMedia stops and
                    // calls onError(1); any other error value becomes CODE_FAILED. The last lambda
                    // is the cancel check.
                    code = if (it == 1) 1 else CODE_FAILED
                },
                {
                    cancelFlag.get()
                })
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Read after copyFileWithProgress returns, so the value reflects whichever callback ran by
        // then.
        return code
    }

    protected open fun doRestoreMedia(
        medias: List<SMedia>,
    ) {
        var index = 0
        val totalCount = medias.size
        val totalSize = StorageHelper.calcTotalSize(medias)
        this.onStart(totalCount, totalSize)
        // Blocks the calling thread for 500 ms after onStart and before the first item is
        // processed.
        SystemClock.sleep(500)
        var code = CODE_FAILED

        for (sMedia in medias) {
            // index is 1-based and is increased before the cancel check, so onItemProgress
            // receives values from 1 to totalCount.
            index += 1
            if (cancelFlag.get()) {
                break
            }
            code = restoreMedia(sMedia)
            // A missing source still advances progress but skips restoreMetadata and doesn't end
            // the loop.
            if (code == CODE_SOURCE_MISSING) {
                this.onItemProgress(totalCount, index)
                continue
            }
            if (code != CODE_SUCCESS) {
                break
            }
            // Reached only for CODE_SUCCESS, which covers a finished copy, an existing destination
            // and cloud-backed media.
            this.restoreMetadata(sMedia)
            this.onItemProgress(totalCount, index)
        }

        // code holds the last result. A cancel keeps the previous value, or CODE_FAILED if no item
        // ran, and a missing last source leaves CODE_SOURCE_MISSING, which counts as success.
        Logger2.debug("RestoreJob", "doRestoreMedia RespCode:$code")
        if (code == CODE_SUCCESS || code == CODE_SOURCE_MISSING) {
            this.onSuccess()
        } else {
            this.onError(code)
        }
    }

    /**
     * Falls back to inserting liteMedia when the metadata file is empty, its processed content is
     * empty, any uid or albumId is empty, or the JSON can't be read.
     */
    protected open fun restoreMetadata(liteMedia: SMedia) {
        // 判断元数据文件是否存在且非空
        val file = File(liteMedia.getSDMetadataPath())
        if (file.isEmptyFile()) {
            // 元数据文件不存在或为空，将liteMedia插入到数据库中
            MediaDao.insertIfAbsent(liteMedia)
            return
        }
        // 读取元数据文件内容
        val content = AppFileUtils.readFileText(file) ?: ""
        // 处理元数据内容
        val meta = FileRouter.decryptLocal(content)
        if (meta.isEmpty()) {
            // 元数据为空，将liteMedia插入到数据库中
            MediaDao.insertIfAbsent(liteMedia)
            return
        }
        try {
            // 将元数据解析为JSONObject
            val root = JSONObject(meta)
            val albumJSON = root.getJSONObject("album")
            // 从JSONObject中解析出SAlbum对象
            val sAlbum = AlbumUtils.fromJson(albumJSON)
            val mediaJSON = root.getJSONObject("media")
            // 从JSONObject中解析出SMedia对象
            val sMedia = MediaManager.parseMediaJson(mediaJSON)
            if (sAlbum.uid.isEmpty() || sMedia.uid.isEmpty() || sMedia.albumId.isEmpty()) {
                // 专辑或媒体的uid或albumId为空，将liteMedia插入到数据库中
                MediaDao.insertIfAbsent(liteMedia)
                return
            }
            // 将专辑插入到数据库中
            AlbumDao.insertIfMissing(sAlbum)
            // 将媒体插入到数据库中
            MediaDao.insertIfAbsent(sMedia)
        } catch (e: Exception) {
            e.printStackTrace()
            MediaDao.insertIfAbsent(liteMedia)
        }
    }
}
