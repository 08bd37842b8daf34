/*
 * Runs the vault's Drive sync helpers. It checks connectivity and caches the storage quota in
 * CloudPrefs. It lists, creates and updates vault albums and media as Drive files with custom mime
 * types, and it keeps one tag file whose 'tag' property identifies the cloud data set. The list
 * queries filter on a delState property: '0' for the vault lists and '1' for the deleted lists.
 * Most calls take an access token and report error codes through resultCallback. resolveCloudTag
 * ties them together by finding or recreating the tag file, and it clears local cloud ids when no
 * tag file exists.
 */
package app.cloud

import android.content.Context
import app.album.AlbumDao
import app.drive.DriveApi
import app.drive.DriveFile
import app.drive.TransferProgress
import app.googleauth.GoogleAuthHelper
import app.log.Logger2
import app.media3.IdGenerator
import app.media3.NetworkMonitor
import app.prefs.AppBroadcasts
import app.prefs.AppSettings
import app.resources.StringIds
import app.util.firstOrNull
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

object CloudUtils {
    /**
     * wifiOnly defaults to the stored Wi-Fi-sync preference, and the context is used only for that
     * default. The result is whatever NetworkMonitor reports for that mode.
     */
    fun isEnabled(context: Context, wifiOnly: Boolean = CloudPrefs.isWifiSync(context)): Boolean {
        return NetworkMonitor.isNetworkConnected(wifiOnly)
    }

    /**
     * Returns null when no token is available, or when the token is the literal "NeedPermission";
     * in that second case an auth-error broadcast is posted on the main thread. Otherwise it
     * returns Drive's quota, and the quota call's error codes go to onErrorCode.
     */
    fun fetchCloudInfo(context: Context): TransferProgress? {
        val accessToken = GoogleAuthHelper.getAccessToken(context, AppSettings.getUserEmail()) ?: return null
        if (accessToken == "NeedPermission") {
            GlobalScope.launch(Dispatchers.Main) {
                AppBroadcasts.sendGoogleAuthError()
            }
            return null
        }

        return DriveApi.getStorageQuota(accessToken, { onErrorCode(it) })
    }

    /**
     * success can be called twice. It is called at once with the cached quota when a stored limit
     * above zero exists, and again after a fresh fetch. For example, a cache written 30 minutes
     * ago gives a diff of 1,800,000 ms, which is under 3,600,000, so only the cached call happens;
     * after 2 hours the fetch runs as well. failure runs only when the fetch returns null, whether
     * or not a cache existed.
     */
    fun refreshCloudState(context: Context, success: (TransferProgress) -> Unit, failure: (() -> Unit)?) {
        val totalSize = CloudPrefs.getQuotaLimit(context)
        val usedSize = CloudPrefs.getQuotaUsage(context)
        val gmail = AppSettings.getUserAvatar()
        val tempValue = CloudPrefs.getQuotaCacheTime(context)
        val currentTime = System.currentTimeMillis()

        if (totalSize > 0) {
            val info = TransferProgress()
            info.total = totalSize
            info.done = usedSize
            info.label = gmail
            success.invoke(info)

            // cached quota is reused for up to one hour
            val diff: Long = abs(currentTime - tempValue)
            // abs() makes a cache time in the future count by its distance too, so it is judged
            // against the same one-hour window.
            if (diff <= 1L * 60L * 60L * 1000L) {
                return
            }
        }

        // The fetch runs on IO, while the prefs writes and callbacks run on the main thread. The
        // stored cache time is currentTime, captured before the launch.
        GlobalScope.launch(Dispatchers.Main) {
            val cloudInfo = withContext(Dispatchers.IO) {
                fetchCloudInfo(context)
            }
            if (cloudInfo != null) {
                CloudPrefs.setQuotaLimit(context, cloudInfo.total)
                CloudPrefs.setQuotaUsage(context, cloudInfo.done)
                AppSettings.setUserAvatar(cloudInfo.label)
                CloudPrefs.setQuotaCacheTime(context, currentTime)
                success.invoke(cloudInfo)
            } else {
                failure?.invoke()
            }
        }
    }

    /**
     * Only code 102 has an effect: it posts the same auth-error broadcast that fetchCloudInfo
     * sends. Every other code is ignored.
     */
    private fun onErrorCode(code: Int) {
        when (code) {
            102 -> {
                GlobalScope.launch(Dispatchers.Main) {
                    AppBroadcasts.sendGoogleAuthError()
                }
            }
        }
    }

    /**
     * Clears the sync tag once 24 hours (86,400,000 ms) have passed since the stored reset time,
     * then stores now as the new reset time. Through abs(), a reset time in the future is treated
     * the same way.
     */
    fun checkDailyReset(context: Context) {
        val lastResetDate = CloudPrefs.getCloudResetTime(context)
        val currentDate = System.currentTimeMillis()

        val diff: Long = abs(currentDate - lastResetDate)

        if (diff >= 24L * 60L * 60L * 1000L) {
            CloudPrefs.setCloudResetTime(context, currentDate)
            CloudPrefs.clearSyncTag(context)
        }
    }

    /**
     * With no stored tag file id, it reports -1 and sends no request. Otherwise it rewrites the
     * tag file's 'tag' property, using the same fixed name that createTagFile and findTagFile use.
     */
    fun uploadTagFile(
        context: Context,
        accessToken: String,
        tagValue: String,
        resultCallback: ((Int) -> Unit)? = null
    ) {
        val fileId = CloudPrefs.getTagCloudId(context)
        if (fileId.isEmpty()) {
            if (resultCallback != null) {
                resultCallback.invoke(-1)
            }
            return
        }

        val properties: Map<String, String> = run {
            val map: HashMap<String, String> = HashMap()
            map.put("tag", tagValue)
            map
        }
        DriveApi.updateFileMetadata(accessToken, fileId, "53FF58EAF855CE52403A674E1D16D1E8", properties, resultCallback)
    }

    /**
     * Takes Drive files of type album/vault whose delState is '0' and converts each with
     * toAlbum(), keeping the order Drive returns.
     */
    fun listVaultAlbums(
        accessToken: String,
        resultCallback: ((Int) -> Unit)?
    ): List<SAlbum> {
        val query = "mimeType = 'album/vault' and appProperties has { key='delState' and value='0' }"
        val files = DriveApi.listFiles(accessToken, query, true, resultCallback)
        val result = mutableListOf<SAlbum>()
        for (file1 in files) {
            val sa: SAlbum = file1.toAlbum()
            result.add(sa)
        }
        return result
    }

    /**
     * Same as listVaultAlbums, but selects delState '1'.
     */
    fun listDeletedAlbums(
        accessToken: String,
        resultCallback: ((Int) -> Unit)?
    ): List<SAlbum> {
        val query = "mimeType = 'album/vault' and appProperties has { key='delState' and value='1' }"
        val files = DriveApi.listFiles(accessToken, query, true, resultCallback)

        val result = mutableListOf<SAlbum>()
        for (file1 in files) {
            val sa: SAlbum = file1.toAlbum()
            result.add(sa)
        }
        return result
    }

    /**
     * Takes media/vault files whose delState is '0' and converts each with toMedia(), in Drive's
     * order.
     */
    fun listVaultMedia(
        accessToken: String,
        resultCallback: ((Int) -> Unit)?
    ): List<SMedia> {
        val query = "mimeType = 'media/vault' and appProperties has { key='delState' and value='0' }"
        val files = DriveApi.listFiles(accessToken, query, true, resultCallback)
        val result = mutableListOf<SMedia>()
        for (file1 in files) {
            val sa: SMedia = file1.toMedia()
            result.add(sa)
        }
        return result
    }

    /**
     * Same as listVaultMedia, but selects delState '1'.
     */
    fun listDeletedMedia(
        accessToken: String,
        resultCallback: ((Int) -> Unit)?
    ): List<SMedia> {
        val query = "mimeType = 'media/vault' and appProperties has { key='delState' and value='1' }"
        val files = DriveApi.listFiles(accessToken, query, true, resultCallback)
        val result = mutableListOf<SMedia>()
        for (file1 in files) {
            val sa: SMedia = file1.toMedia()
            result.add(sa)
        }
        return result
    }

    /**
     * Keeps, in order, only the media for which isLocalExist reports a local copy.
     */
    fun filterLocalMedia(context: Context, mediaList: List<SMedia>): List<SMedia> {
        val result = mutableListOf<SMedia>()
        for (media in mediaList) {
            if (media.isLocalExist(context)) {
                result.add(media)
            }
        }
        return result
    }

    /**
     * filterNonEmptyMedia and filterEmptyMedia split a list exactly. A fileSize of 0 or below goes
     * only to the empty side, so every item lands in exactly one of the two.
     */
    fun filterNonEmptyMedia(mediaList: List<SMedia>): List<SMedia> {
        val result = mutableListOf<SMedia>()
        for (media in mediaList) {
            if (media.fileSize > 0) {
                result.add(media)
            }
        }
        return result
    }

    fun filterEmptyMedia(mediaList: List<SMedia>): List<SMedia> {
        val result = mutableListOf<SMedia>()
        for (media in mediaList) {
            if (media.fileSize <= 0) {
                result.add(media)
            }
        }
        return result
    }

    /**
     * Creates a Drive file named after the album, of type album/vault, with toMap() as its
     * properties. It returns null when creation fails, else the album rebuilt from the created
     * file.
     */
    fun createAlbumFile(
        accessToken: String,
        album: SAlbum,
        resultCallback: ((Int) -> Unit)?
    ): SAlbum? {
        val properties = album.toMap()
        val name = album.name
        val typeName = "album/vault"
        val file = DriveApi.createFile(accessToken, name, typeName, properties, true, resultCallback) ?: return null

        return file.toAlbum()
    }

    /**
     * Follows the same pattern as createAlbumFile, with type media/vault.
     */
    fun createMediaFile(
        accessToken: String,
        media: SMedia,
        resultCallback: ((Int) -> Unit)?
    ): SMedia? {
        val properties = media.toMap()
        val name = media.name
        val typeName = "media/vault"

        val file = DriveApi.createFile(accessToken, name, typeName, properties, true, resultCallback) ?: return null

        return file.toMedia()
    }

    /**
     * The tag file has a fixed name and the type tag/vault, which is exactly what findTagFile
     * queries for. Its only property is 'tag'.
     */
    fun createTagFile(
        accessToken: String,
        tagValue: String,
        resultCallback: ((Int) -> Unit)?
    ): DriveFile? {
        val name = "53FF58EAF855CE52403A674E1D16D1E8"
        val typeName = "tag/vault"
        val properties: Map<String, String> = run {
            val map: HashMap<String, String> = HashMap()
            map.put("tag", tagValue)
            map
        }
        return DriveApi.createFile(accessToken, name, typeName, properties, true, resultCallback)
    }

    /**
     * Returns the first matching file from listFilesPage, or null when none matches.
     */
    fun findTagFile(
        accessToken: String,
        resultCallback: ((Int) -> Unit)?
    ): DriveFile? {
        val query = "name = '53FF58EAF855CE52403A674E1D16D1E8' and mimeType = 'tag/vault'"
        val files = DriveApi.listFilesPage(accessToken, query, true, resultCallback)
        return files.firstOrNull()
    }

    /**
     * Updates an existing Drive file in place: it renames it to media.name and writes toMap() as
     * its properties. It returns null on failure.
     */
    fun uploadMedia(
        accessToken: String,
        fileId: String,
        media: SMedia,
        resultCallback: ((Int) -> Unit)?
    ): SMedia? {
        val properties = media.toMap()
        val name = media.name
        val file = DriveApi.updateFileMetadata(accessToken, fileId, name, properties, resultCallback) ?: return null
        return file.toMedia()
    }

    /**
     * Same as uploadMedia, for an album.
     */
    fun uploadAlbum(
        accessToken: String,
        fileId: String,
        album: SAlbum,
        resultCallback: ((Int) -> Unit)?
    ): SAlbum? {
        val properties = album.toMap()
        val name = album.name
        val file = DriveApi.updateFileMetadata(accessToken, fileId, name, properties, resultCallback) ?: return null
        return file.toAlbum()
    }

    /**
     * Reads one file's metadata and converts it to SMedia. It returns null when the call returns
     * nothing.
     */
    fun fetchMedia(
        accessToken: String,
        fileId: String,
        resultCallback: ((Int) -> Unit)?
    ): SMedia? {
        val file = DriveApi.getFileMetadata(accessToken, fileId, resultCallback) ?: return null

        return file.toMedia()
    }

    /**
     * Returns the tag string of the cloud data set, or "" when the tag file cannot be found or
     * created. It looks up the tag file by its stored id, or by name when no id is stored.
     * onErrorCode starts at -1, so a null result with no reported code falls through to the last
     * branch and reports -1.
     */
    fun resolveCloudTag(context: Context, accessToken: String, resultCallback: ((Int) -> Unit)?): String {
        var onErrorCode = -1

        var tagFile: DriveFile? = null
        val fileId = CloudPrefs.getTagCloudId(context)
        if (fileId.isEmpty()) {
            tagFile = findTagFile(accessToken) {
                onErrorCode = it
            }
        } else {
            tagFile = DriveApi.getFileMetadata(accessToken, fileId) {
                onErrorCode = it
            }
        }
        // On success, the id is stored and resultCallback receives whatever code was recorded,
        // which is -1 if none was. A tag file without a 'tag' property yields "".
        if (tagFile != null) {
            CloudPrefs.setTagCloudId(context, tagFile.id)
            resultCallback?.invoke(onErrorCode)

            return tagFile.appProperties.get("tag") ?: ""
        } else if (onErrorCode == 0 || onErrorCode == 101) {
            // no tag file on the cloud: reset local cloud state and create a new tag
            Logger2.log("CloudUtils", "Clear Cloud Data")
            AlbumDao.clearCloudIds()
            MediaManager.cleanMissingCloudMedias(context)

            // The stored id is cleared before the create call. If createTagFile then fails, the
            // next call searches by name rather than using a stale id. That failure path returns
            // "" and reports only through createTagFile's callback.
            CloudPrefs.setTagCloudId(context, "")
            val tag: String = IdGenerator.generateUuid()
            val newTagFile: DriveFile? = createTagFile(accessToken, tag, resultCallback)
            if (newTagFile != null) {
                CloudPrefs.setTagCloudId(context, newTagFile.id)
                return tag
            }
        } else {
            // Any other code, including -1, is passed on without touching local state.
            resultCallback?.invoke(onErrorCode)
        }
        return ""
    }

    /**
     * Maps an error code to a user message. -1 and 3 share the network text, and 105 formats the
     * cloud storage name into the space message. Code 1, and any unlisted code, gives "".
     */
    fun getErrorMessage(context: Context, bizCode: Int): String {
        return when (bizCode) {
            1 -> {
                ""
            }
            -1 -> {
                context.getString(StringIds.networkError)
            }
            3 -> {
                context.getString(StringIds.networkError)
            }
            101 -> {
                context.getString(StringIds.fileNotFound)
            }
            105 -> {
                val sinfolder = context.getString(StringIds.cloudStorage)
                context.getString(StringIds.insufficientSpace, sinfolder)
            }
            104 -> {
                context.getString(StringIds.insufficientLocalSpace)
            }
            else -> ""
        }
    }

    /**
     * Keys each album by its cloudId. When two items share an id, the later one wins, so albums a
     * and b that both have id "x" map "x" to b.
     */
    fun mapAlbumsByCloudId(list: List<SAlbum>): Map<String, SAlbum> {
        val map = mutableMapOf<String, SAlbum>()
        for (item in list) {
            map.put(item.cloudId, item)
        }
        return map
    }

    /**
     * Uses the same keying rule as mapAlbumsByCloudId, so a later duplicate cloudId replaces the
     * earlier one.
     */
    fun mapMediaByCloudId(list: List<SMedia>): Map<String, SMedia> {
        val map = mutableMapOf<String, SMedia>()
        for (item in list) {
            map.put(item.cloudId, item)
        }
        return map
    }
}
