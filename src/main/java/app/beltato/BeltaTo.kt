/*
 * Copies locally held media files to SD-side paths as a background job that subclasses extend.
 * doStartKeep first runs the StorageHelper preparation steps. It then walks the media from
 * MediaDao.listBySize(true), calling keepMedia on each item and deleting that item's compat
 * metadata file afterwards. cancelFlag is checked between items and is also passed to the copy as
 * its cancel check. runningFlag is declared for subclasses and isn't used in this class.
 */
package app.beltato

import app.album.MediaDao
import app.core.MainHandler
import app.log.Logger2
import app.media3.AppFileUtils
import app.media3.StorageUtils
import app.util.deleteFileSafely
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.SMedia
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

abstract class BeltaTo : MainHandler() {
    protected val cancelFlag: AtomicBoolean = AtomicBoolean(false)
    protected val runningFlag: AtomicBoolean = AtomicBoolean(false)
    /**
     * GlobalApp.getInstance() runs on the first read of app, not at construction, and the result
     * is cached after that.
     */
    private val appLazy: Lazy<GlobalApp> = lazy { GlobalApp.getInstance() }

    protected val app: GlobalApp
        get() {
            return this.appLazy.value
        }

    open fun onStart() {
    }

    open fun onFinish() {
    }

    open fun onCancel() {
    }

    /**
     * Skips media with isCloudExist. A copy is attempted only when the source exists and is
     * non-empty, neither destination already holds a file of the same length, and StorageUtils
     * reports enough space. Every outcome only logs, and a thrown error is printed and swallowed.
     */
    protected open fun keepMedia(sMedia: SMedia) {
        if (!sMedia.isCloudExist) {
            val srcFile = sMedia.getMediaPath(this.app)
            val dstFile = sMedia.getSDMediaPath()
            val dstFile2 = sMedia.getSDMediaPathCompat()
            try {
                val mSrcFile = File(srcFile)
                val mDstFile = File(dstFile)
                val mDstFile2 = File(dstFile2)
                if (!mSrcFile.exists() || mSrcFile.length() <= 0) {
                    Logger2.info("BeltaTo", "KeepMedia SrcFile Not Exists")
                    return
                }
                // Equal length with the source is the only test for an existing copy, and either
                // the primary or the compat destination can satisfy it.
                if (mDstFile.exists() && mDstFile.length() == mSrcFile.length()) {
                    Logger2.info("BeltaTo", "KeepMedia DstFile Yet Exists")
                } else if (mDstFile2.exists() && mDstFile2.length() == mSrcFile.length()) {
                    Logger2.info("BeltaTo", "KeepMedia FtpFile Yet Exists")
                } else if (!StorageUtils.hasEnoughSpaceToCopy(
                        this.app,
                        mSrcFile,
                        mDstFile
                    )
                ) {
                    Logger2.info("BeltaTo", "KeepMedia Not Enough Local")
                } else if (AppFileUtils.copyFileWithCancel(
                        srcFile,
                        dstFile
                    ) { this@BeltaTo.cancelFlag.get() }
                ) {
                    Logger2.info("BeltaTo", "KeepMedia CopyFile Yet Succeed")
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }


    protected open fun doStartKeep() {
        Logger2.debug("BeltaTo", "doStartKeep")
        StorageHelper.processFiles()
        StorageHelper.createMarkerFiles(this.app)
        StorageHelper.exportAllMetadata()
        // The loop returns early once cancelFlag is set. An item's compat metadata file is deleted
        // only after keepMedia returns for that item.
        for (sMedia2 in MediaDao.listBySize(true)) {
            if (this.cancelFlag.get()) {
                return
            }
            this.keepMedia(sMedia2)
            sMedia2.getSDMetadataPathCompat().deleteFileSafely()
        }
    }

    companion object
}
