/*
 * Reconciles a local album and media database with copies kept in Google Drive, then pushes local
 * edits and uploads file contents that are not yet backed up. startSync gets an access token and
 * compares the saved sync tag with the remote one. If they match it goes straight to startPush;
 * otherwise it pulls albums and then media, and saves the remote tag only after both pulls
 * succeed. startPush pushes albums, then media records, then file uploads, and writes a fresh tag
 * when any of these changed cloud data. Each step returns an Int code, where 0 lets the chain
 * continue and any other value stops it and is returned unchanged.
 */
package app.cloud

import android.os.SystemClock
import app.googleauth.GoogleAuthHelper
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import app.media3.IdGenerator
import app.core.MainHandler
import app.album.AlbumDao
import app.album.MediaDao
import app.drive.DriveApi
import app.drive.TransferProgress
import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicBoolean
import app.log.Logger2 as AppLogger
import app.prefs.AppSettings
import app.util.disconnectSafely
import app.util.getFileLengthSafely

/**
 * Subclasses report progress and results by overriding the empty open hooks below. The database
 * writes and the returned code carry the outcome.
 */
abstract class BaseCloudJob : MainHandler() {

    protected var resumeOffset: Long = 0L
    /**
     * Set through the onCreate callback of DriveApi.resumableUpload, so cancel() can disconnect an
     * upload that is in progress.
     */
    private var connection: HttpURLConnection? = null

    protected val app: GlobalApp by lazy { GlobalApp.getInstance() }
    protected val cancelled: AtomicBoolean by lazy { AtomicBoolean(false) }
    protected val syncing: AtomicBoolean by lazy { AtomicBoolean(false) }
    protected val finished: AtomicBoolean by lazy { AtomicBoolean(false) }
    protected val stopped: AtomicBoolean by lazy { AtomicBoolean(false) }
    protected val listeners: MutableList<SyncListener> by lazy { mutableListOf() }
    /**
     * Starts as the shared TransferProgress instance. resolveStorage replaces it with the quota
     * read from Drive, and each successful upload adds its length to done.
     */
    private var storage: TransferProgress = TransferProgress.getInstance()

    /**
     * The flag is set before disconnecting, so every later checkNetworkState call and the isCancel
     * poll return 1 once the blocked connection is torn down.
     */
    open fun cancel() {
        cancelled.set(true)
        connection?.disconnectSafely()
        connection = null
    }

    open fun onPause() {}

    open fun onResume() {}

    open fun onDestroy() {}

    open fun onPrepare() {}

    open fun onFinish() {}

    fun addListener(listener: SyncListener) {
        // A listener that is already registered is ignored, so each listener appears at most once.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    fun removeListener(listener: SyncListener) {
        listeners.remove(listener)
    }

    protected open fun onSyncDone() {}

    protected open fun onMediaStart(size: Int) {}

    protected open fun onMediaProgress(media: SMedia) {}

    protected open fun onMediaUploaded(media: SMedia) {}

    protected open fun onUploadBegin(media: SMedia) {}

    protected open fun onUploadAllDone() {}

    protected open fun onUploadFailed(respCode: Int) {}

    protected open fun onUploadTotal(total: Int) {}

    /**
     * Cancellation is checked first, so a cancelled job reports 1 even when the cloud is also
     * disabled (3).
     */
    protected fun checkNetworkState(): Int {
        if (cancelled.get()) {
            return 1
        }
        if (!CloudUtils.isEnabled(app)) {
            return 3
        }
        return 0
    }

    protected fun resolveStorage(token: String): Int {
        // Fetches the quota only while storage is still the default instance. After one success no
        // further quota call is made. A null result returns -1 and leaves the default in place, so
        // the next call tries again.
        if (storage == TransferProgress.getInstance()) {
            val progress = DriveApi.getStorageQuota(token)
            if (progress == null) return -1
            storage = progress
        }
        return 0
    }

    /**
     * The remote tag goes out through onTag even when the result is false, so startSync can store
     * it after pulling. An empty local tag never matches, so a device with no saved tag always
     * pulls.
     */
    protected fun isTagUnchanged(token: String, onTag: (String) -> Unit, onRespCode: ((Int) -> Unit)?): Boolean {
        val local = CloudPrefs.getSyncTag(app)
        val remote = CloudUtils.resolveCloudTag(app, token, onRespCode)
        onTag(remote)
        return local.isNotEmpty() && local == remote
    }

    protected open fun startSync(): Int {
        AppLogger.log("BaseCloudJob", "doStartSync")
        var respCode = checkNetworkState()
        if (respCode != 0) return respCode

        // A null token ends with -1. The literal "NeedPermission" is mapped to 102 instead of
        // being used as a token.
        val token = GoogleAuthHelper.getAccessToken(app, AppSettings.getUserEmail())
            ?: return -1
        if (token == "NeedPermission") {
            return 102
        }

        var cloudTag = ""
        // On a match the pull is skipped whatever the response code was. The code only matters
        // when the tags differ.
        val tagSame = isTagUnchanged(token, { cloudTag = it }, { respCode = it })
        if (tagSame) {
            AppLogger.log("BaseCloudJob", "doStartSync Tag Same")
            return startPush()
        }
        // A failed tag lookup stops the job here, before any local row is touched.
        if (respCode != 0) return respCode

        respCode = syncAlbums(token)
        if (respCode != 0) return respCode

        respCode = syncMedia(token)
        if (respCode != 0) return respCode

        // The tag is stored only after both pulls succeed, so a failed pull is repeated in full on
        // the next run.
        CloudPrefs.setSyncTag(app, cloudTag)
        onSyncDone()
        return startPush()
    }

    protected open fun startPush(): Int {
        AppLogger.log("BaseCloudJob", "doStartPush")
        var respCode = checkNetworkState()
        if (respCode != 0) return respCode

        val token = GoogleAuthHelper.getAccessToken(app, AppSettings.getUserEmail())
            ?: return -1
        if (token == "NeedPermission") return 102

        // Set by any of the three steps below. It decides whether a new tag is written.
        var dirty = false
        respCode = pushAlbums(token) { dirty = true }
        if (respCode != 0) return respCode

        respCode = pushMedia(token) { dirty = true }
        if (respCode != 0) return respCode

        respCode = syncUpload { dirty = true }
        // A fresh random tag differs from the tag held by any earlier sync, so the next startSync
        // that compares against it pulls again.
        if (respCode == 0 && dirty) {
            updateTag(token)
        }
        return respCode
    }

    protected fun syncAlbums(token: String): Int {
        AppLogger.log("BaseCloudJob", "doSyncAlbum Start")
        // Starts at -1 and is overwritten by the list callback; anything other than 0 aborts
        // before the database changes.
        var respCode = -1

        val remote = CloudUtils.listVaultAlbums(token) { respCode = it }
        if (respCode != 0) return respCode

        // Default albums always take the cloud copy. For other albums: an unknown album is
        // inserted, and a cloud copy that is not newer only merges cloud attributes into the local
        // row. For example, cloud lastTime 100 against local 150 keeps the local row. A newer
        // cloud copy replaces the local row.
        for (album in remote) {
            album.synState = 1
            if (album.isDefault()) {
                AlbumDao.updateAlbum(album)
            } else {
                val sameId = AlbumDao.findByCloudIdOrUid(album.cloudId, album.uid)
                if (sameId == null) {
                    AlbumDao.insert(album)
                } else if (album.lastTime <= sameId.lastTime) {
                    AlbumUtils.syncCloudAttrs(sameId, album)
                } else {
                    AlbumDao.updateAlbum(album)
                }
            }
        }

        val deleted = CloudUtils.listDeletedAlbums(token) { respCode = it }
        if (respCode != 0) return respCode

        // Albums deleted in the cloud are merged the same way. The exception is a local row with
        // fitState 1, which only takes over the cloud id.
        for (album in deleted) {
            if (album.isDefault()) continue

            val sameId = AlbumDao.findByCloudIdOrUid(album.cloudId, album.uid)
            if (sameId == null) {
                album.synState = 1
                AlbumDao.insert(album)
            } else if (sameId.fitState == 1) {
                AlbumUtils.syncCloudId(sameId, album)
            } else if (album.lastTime <= sameId.lastTime) {
                AlbumUtils.syncCloudAttrs(sameId, album)
            } else {
                AlbumDao.updateAlbum(album)
            }
        }

        // Keys every cloud id seen in either list, live or deleted, for the orphan check below.
        val allCloudIds = ArrayList<SAlbum>().apply {
            addAll(remote)
            addAll(deleted)
        }.let { CloudUtils.mapAlbumsByCloudId(it) }

        // A local album whose cloud id appears in neither list loses that id. Rows with fitState 1
        // go to synState 0; all others go to synState 2, which pushAlbums skips.
        for (local in AlbumDao.listWithCloudId()) {
            if (local.isDefault()) continue
            val cloudId = local.cloudId
            if (cloudId.isEmpty() || allCloudIds.containsKey(cloudId)) continue
            if (local.fitState == 1) {
                local.cloudId = ""
                local.synState = 0
            } else {
                local.cloudId = ""
                local.synState = 2
            }
            AlbumDao.updateAlbum(local)
        }

        AppLogger.log("BaseCloudJob", "doSyncAlbum RespCode:$respCode")
        return respCode
    }

    protected fun syncMedia(token: String): Int {
        AppLogger.log("BaseCloudJob", "doSyncMedia Start")
        var respCode = -1

        val remote = CloudUtils.listVaultMedia(token) { respCode = it }
        if (respCode != 0) return respCode

        // Only non-empty remote entries are merged here; the empty ones are checked at the end.
        // Merged rows are marked synced and backed up.
        for (media in CloudUtils.filterNonEmptyMedia(remote)) {
            media.synState = 1
            media.bkpState = 1
            val sameId = MediaDao.findByCloudOrUid(media.cloudId, media.uid)
            if (sameId == null) {
                MediaDao.insertMedia(media)
            } else if (media.lastTime <= sameId.lastTime) {
                MediaManager.mergeCloudAttrs(sameId, media)
            } else {
                MediaDao.updateMedia(media)
            }
        }

        val deleted = CloudUtils.listDeletedMedia(token) { respCode = it }
        if (respCode != 0) return respCode

        // For deleted media, both the fitState 1 case and the not-newer case only merge the cloud
        // id into the local row.
        for (media in deleted) {
            val sameId = MediaDao.findByCloudOrUid(media.cloudId, media.uid)
            if (sameId == null) {
                media.synState = 1
                media.bkpState = 1
                MediaDao.insertMedia(media)
            } else if (sameId.fitState == 1) {
                MediaManager.mergeCloudId(sameId, media)
            } else if (media.lastTime <= sameId.lastTime) {
                MediaManager.mergeCloudId(sameId, media)
            } else {
                MediaDao.updateMedia(media)
            }
        }

        val allCloudIds = ArrayList<SMedia>().apply {
            addAll(remote)
            addAll(deleted)
        }.let { CloudUtils.mapMediaByCloudId(it) }

        // Same orphan rule as for albums. bkpState is also reset to 0 because the cloud copy the
        // row pointed to is gone.
        for (local in MediaDao.listWithCloudId()) {
            val cloudId = local.cloudId
            if (cloudId.isEmpty() || allCloudIds.containsKey(cloudId)) continue
            if (local.fitState == 1) {
                local.cloudId = ""
                local.synState = 0
                local.bkpState = 0
            } else {
                local.cloudId = ""
                local.synState = 2
                local.bkpState = 0
            }
            MediaDao.updateMedia(local)
        }

        val deleteExpired = CloudUtils.filterEmptyMedia(remote)
        val nowMs = System.currentTimeMillis()
        for (media in deleteExpired) {
            // entries older than 365 days
            if (nowMs - media.lastTime > 31536000000L) {
                MediaDao.existsByCloudOrUid(media.cloudId, media.uid)
            }
        }

        AppLogger.log("BaseCloudJob", "doSyncMedia RespCode:$respCode")
        return respCode
    }

    protected fun syncUpload(onPhotoDirty: () -> Unit): Int {
        AppLogger.log("BaseCloudJob", "doSyncUpload Start")
        var respCode = -1

        // Candidates come from rows not backed up, narrowed by filterLocalMedia; an empty result
        // counts as success.
        val raw = MediaDao.listNotBackedUp()
        val pending = CloudUtils.filterLocalMedia(app, raw)
        if (pending.isEmpty()) {
            AppLogger.log("BaseCloudJob", "doSyncUpload Empty")
            return 0
        }

        val total = pending.size
        onUploadTotal(total)

        // Blocks the calling thread for 500 ms after the total is reported and before the first
        // upload starts.
        SystemClock.sleep(500)

        var index = 0
        var photoCount = 0
        // index advances before items with no cloud id are skipped, so aptIndex is the zero-based
        // position in the full pending list. The third item gets 2 even if the first was skipped.
        for (media in pending) {
            index++
            if (media.cloudId.isEmpty()) continue

            media.aptIndex = index - 1
            onMediaStart(total)
            respCode = uploadFile(media)
            // The first failing upload ends the loop; the remaining items stay pending for the
            // next run.
            if (respCode != 0) break

            onMediaUploaded(media)
            photoCount++
        }

        // Uploads that finished before a failure still mark the data dirty.
        if (photoCount > 0) {
            onPhotoDirty()
        }

        // If every item is skipped, respCode keeps its initial -1, which is reported through
        // onUploadFailed and returned.
        if (respCode == 0 && total > 0) {
            onUploadAllDone()
        } else {
            onUploadFailed(respCode)
        }

        AppLogger.log("BaseCloudJob", "doSyncUpload RespCode:$respCode")
        return respCode
    }

    protected fun uploadFile(media: SMedia): Int {
        AppLogger.log("BaseCloudJob", "doUploadFile Start")
        // Resets the progress shown for this item before onUploadBegin runs.
        media.aptLength = 0L
        onUploadBegin(media)

        var respCode = checkNetworkState()
        if (respCode != 0) return respCode

        val token = GoogleAuthHelper.getAccessToken(app, AppSettings.getUserEmail())
            ?: return -1
        if (token == "NeedPermission") return 102

        val localPath = media.getMediaPath(app)
        val length = localPath.getFileLengthSafely()
        val cloudId = media.cloudId
        // A missing or empty local file returns 0 without marking the row backed up.
        if (length <= 0L) {
            return 0
        }

        // Checked again before each network phase, so a cancel between phases stops the job early.
        respCode = checkNetworkState()
        if (respCode != 0) return respCode

        val meta = DriveApi.getFileMetadata(token, cloudId) { respCode = it }
        // When the remote file already has the same size, the row is marked backed up and any
        // stored session is dropped, with no bytes sent.
        if (meta != null && meta.size == length) {
            media.bkpState = 1
            media.fileSize = length
            MediaDao.updateMedia(media)
            UploadInfoDao.deleteByCloudId(cloudId)
            return 0
        }

        respCode = resolveStorage(token)
        if (respCode != 0) return respCode

        // keep at least 100 MB of cloud storage free
        if (storage.remaining <= 104857600L + length) {
            // Requires the upload plus 100 MB to fit. With 200 MB remaining, a 150 MB file needs
            // 262144000 bytes against 209715200, so the result is 105.
            return 105
        }

        // A stored session is reused per cloud id. A fresh UploadInfo is used when none is stored,
        // and a new session id is opened and saved whenever isExpired() holds.
        val session = UploadInfoDao.findByCloudId(cloudId) ?: UploadInfo().apply { this.cloudId = cloudId }
        if (session.isExpired()) {
            val uploadId = DriveApi.openUploadSession(token, cloudId, length, "media/vault") ?: return -1
            session.uploadId = uploadId
            session.lastTime = System.currentTimeMillis()
            UploadInfoDao.update(session)
        }

        respCode = checkNetworkState()
        if (respCode != 0) return respCode

        // Progress reports the bytes sent so far. The cancel poll reuses checkNetworkState, and
        // the created connection is kept for cancel().
        respCode = DriveApi.resumableUpload(
            token = token,
            uploadId = session.uploadId,
            filePath = localPath,
            mimeType = "media/vault",
            onDone = { sent ->
                media.aptLength = sent
                onMediaProgress(media)
            },
            isCancel = { checkNetworkState() != 0 },
            onCreate = { connection = it }
        )
        // A cancel during the upload overrides whatever code the upload returned.
        if (cancelled.get()) {
            respCode = 1
        }
        // On success the row is marked backed up, the session is deleted, and the length counts
        // toward storage usage.
        if (respCode == 0) {
            media.bkpState = 1
            media.fileSize = length
            MediaDao.updateMedia(media)
            UploadInfoDao.deleteByCloudId(cloudId)
            storage.done += length
        }
        return respCode
    }

    protected fun pushAlbums(token: String, onAlbumDirty: () -> Unit): Int {
        AppLogger.log("BaseCloudJob", "doPushAlbum Start")
        var respCode = -1

        // Works only on albums from listUnsynced. An empty list counts as success.
        val albums = AlbumDao.listUnsynced()
        if (albums.isEmpty()) {
            AppLogger.log("BaseCloudJob", "doPushAlbum Empty")
            return 0
        }

        var pushCount = 0
        for (album in albums) {
            val cloudId = album.cloudId
            // Albums in synState 2 are left alone.
            if (album.synState == 2) continue

            // A non-default album marked delState 2 is removed locally only after the Drive delete
            // succeeds; otherwise it stays for a later run. Deletions do not count toward
            // pushCount.
            if (!album.isDefault() && album.delState == 2) {
                if (DriveApi.deleteFile(token, cloudId)) {
                    AlbumDao.deleteByUid(album.uid)
                }
                continue
            }

            if (cloudId.isEmpty()) {
                // A null result stops the loop with whatever code the callback set.
                val created = CloudUtils.createAlbumFile(token, album) { respCode = it }
                if (created == null) break
                album.cloudId = created.cloudId
                album.synState = 1
                album.fitState = 0
                AlbumDao.updateAlbum(album)
            } else {
                CloudUtils.uploadAlbum(token, cloudId, album) { respCode = it }
                when (respCode) {
                    0 -> {
                        album.synState = 1
                        album.fitState = 0
                        AlbumDao.updateAlbum(album)
                    }
                    // Code 101 detaches the album from the cloud and moves it to synState 2, and
                    // the loop continues.
                    101 -> {
                        album.cloudId = ""
                        album.synState = 2
                        album.fitState = 0
                        AlbumDao.updateAlbum(album)
                    }
                    else -> break
                }
            }
            // Counts creates, successful updates and 101 detachments, all of which change
            // cloud-side state.
            pushCount++
        }

        if (pushCount > 0) onAlbumDirty()
        AppLogger.log("BaseCloudJob", "doPushAlbum RespCode:$respCode PushCount:$pushCount")
        // When every album is skipped or deleted, respCode keeps -1, and startPush stops on that
        // value.
        return respCode
    }

    protected fun pushMedia(token: String, onMediaDirty: () -> Unit): Int {
        AppLogger.log("BaseCloudJob", "doPushMedia Start")
        var respCode = -1

        val items = MediaDao.listNotSynced()
        if (items.isEmpty()) {
            AppLogger.log("BaseCloudJob", "doPushMedia Empty")
            return 0
        }

        var pushCount = 0
        for (media in items) {
            val cloudId = media.cloudId
            if (media.synState == 2) continue

            // Media marked delState 2 also have their local files removed, but only after the
            // Drive delete succeeds.
            if (media.delState == 2) {
                if (DriveApi.deleteFile(token, cloudId)) {
                    media.deleteAllFile(app)
                    MediaDao.deleteByUid(media.uid)
                }
                continue
            }

            if (cloudId.isEmpty()) {
                val created = CloudUtils.createMediaFile(token, media) { respCode = it }
                if (created == null) break
                media.cloudId = created.cloudId
                media.synState = 1
                // A newly created cloud record has no content yet, so bkpState 0 leaves the file
                // for syncUpload.
                media.bkpState = 0
                media.fitState = 0
                MediaDao.updateMedia(media)
            } else {
                CloudUtils.uploadMedia(token, cloudId, media) { respCode = it }
                when (respCode) {
                    0 -> {
                        media.synState = 1
                        media.fitState = 0
                        MediaDao.updateMedia(media)
                    }
                    // Code 101 detaches the item and clears bkpState, the same way as for albums.
                    101 -> {
                        media.cloudId = ""
                        media.synState = 2
                        media.bkpState = 0
                        media.fitState = 0
                        MediaDao.updateMedia(media)
                    }
                    else -> break
                }
            }
            pushCount++
        }

        if (pushCount > 0) onMediaDirty()
        AppLogger.log("BaseCloudJob", "doPushMedia RespCode:$respCode PushCount:$pushCount")
        // When every item is skipped or deleted, respCode keeps -1 as in pushAlbums.
        return respCode
    }

    protected fun updateTag(token: String) {
        AppLogger.log("BaseCloudJob", "UpdateTag")
        // Each call uploads a new random UUID as the tag. isTagUnchanged compares the stored tag
        // against this value.
        CloudUtils.uploadTagFile(app, token, IdGenerator.generateUuid())
    }

    companion object
}
