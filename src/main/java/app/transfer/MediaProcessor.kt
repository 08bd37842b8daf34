/*
 * Restores soft-deleted media records and, where needed, their albums, reporting progress through
 * overridable hooks. restoreMedias calls onBatchStart, then restoreMedia and onItemDone for each
 * item, then onBatchEnd, sleeping between steps, so it blocks the calling thread.
 */
package app.transfer

import android.content.Context
import android.os.SystemClock
import app.album.AlbumDao
import app.album.MediaDao
import app.core.MainHandler
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.SMedia

abstract class MediaProcessor(private val context: Context) : MainHandler() {

    protected open fun restoreAlbum(media: SMedia) {
        var album = AlbumDao.findByUid(media.albumId)
        // An existing album is updated only when its delState is non-zero, resetting its states
        // and timestamp; one with delState 0 is left untouched.
        if (album == null) {
            // Album is gone: derive the album id from the media's mime type
            media.albumId = AlbumUtils.getMimeCode(media.mimeType)
        } else if (album.delState != 0) {
            album.delState = 0
            album.synState = 0
            album.fitState = 1
            album.lastTime = System.currentTimeMillis()
            AlbumDao.updateAlbum(album)
        }
    }

    protected open fun restoreMedia(media: SMedia) {
        restoreAlbum(media)

        media.delState = 0
        media.synState = 0
        media.fitState = 1
        media.lastTime = System.currentTimeMillis()
        MediaDao.updateMedia(media)
    }

    protected open fun restoreMedias(medias: List<SMedia>) {
        onBatchStart(medias.size)
        SystemClock.sleep(1000)

        medias.forEach {
            restoreMedia(it)
            onItemDone(1)
            SystemClock.sleep(10)
        }
        onBatchEnd()
    }

    protected open fun onBatchStart(count: Int) {}
    protected open fun onItemDone(count: Int) {}
    protected open fun onBatchEnd() {}

}
