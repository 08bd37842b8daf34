/*
 * Checks, under Robolectric, that a fresh database already holds the default photo album. It also
 * checks that one media row inserted into that album reads back by uid and is counted both in the
 * album and among the images.
 */
package app.album

import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlbumMediaDaoTest {

    @Test
    fun databaseSeedsDefaultAlbumsAndStoresHiddenMedia() {
        // VaultDbHelper creates the tables and the default albums on first open
        val photos = AlbumDao.findByUid(SAlbum.createDefaultPhoto().uid)
        assertNotNull(photos)
        val media = SMedia().apply {
            uid = "m1"
            albumId = photos!!.uid
            mimeType = "image/jpeg"
            name = "beach.jpg"
        }
        MediaDao.insertMedia(media)
        assertEquals("beach.jpg", MediaDao.findByUid("m1")!!.name)
        assertEquals(1, MediaDao.countByAlbum(photos!!.uid))
        // One image is expected: the row just inserted with the image/jpeg mime type.
        assertEquals(1, MediaDao.countImages())
    }
}
