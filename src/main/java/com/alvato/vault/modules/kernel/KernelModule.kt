package com.alvato.vault.modules.kernel

import app.prefs.AppBroadcasts
import app.util.nextOrNull

/**
 * Single shared instance, created on first access to instance.
 */
class KernelModule private constructor() : AlbumMediaSelector() {
    companion object {
        private val instanceLazy: Lazy<KernelModule> = lazy { KernelModule() }
        val instance: KernelModule get() = instanceLazy.value
    }

    override fun init() {
        super.init()

        val iterator = selectedMedias.iterator()
        // The loop runs only while the cancelled flag is false. A non-zero result from selectMedia
        // is reported once and ends the pass.
        while (!cancelled.get() && iterator.hasNext()) {
            val v = iterator.nextOrNull() ?: break

            val result = selectMedia(v)

            // If the flag turned true during selectMedia, return without reporting that result.
            if(cancelled.get()) {
                return
            }else if (result != 0) {
                notifyProgress(result)
                break
            }
        }
    }

    private val passRunner = PassRunner()

    override fun onPause() {
        super.onPause()
        cancelled.set(false)

        for (callback in callbacks) {
            callback.onCleared()
        }

        // init runs on IO after a 500 ms delay. The broadcast and onStateChanged follow on Main
        // only after it returns.
        // A start while a pass runs makes that pass run again, so two never run side by side.
        passRunner.start({ init() }) {
            AppBroadcasts.sendFilesChanged()

            for(callback in callbacks) {
                callback.onStateChanged(isAllSelected())
            }
        }
    }

    override fun canSelectOther(media: SMedia): Boolean {
        //移除文件本地文件
        media.deleteAllFile(app)

        //移除数据库
        MediaManager.deletePermanently(media)

        //相册记录的最近媒体被删除时，重置并更新相册
        if (album.hotMediaId == media.uid) {
            album.hotMediaId = ""
            album.lastTime = System.currentTimeMillis()
            AlbumUtils.updateCloudState(album)
        }
        return true
    }

    override fun canSelectVideo(media: SMedia): Boolean {
        //只是移动到回收站就行了
        MediaManager.moveToRecycleBin(media)
        return true
    }

    /**
     * Always returns true. Cloud-linked media loses only its local files and keeps its record.
     */
    override fun canSelectImage(media: SMedia): Boolean {
        if (media.isCloudExist) {
            //有关联云盘文件，只删除本地文件
            media.deleteAllFile(app)
        } else {
            //本地文件和数据库移动到回收站
            MediaManager.moveToRecycleBin(media)
        }
        return true
    }
}
