/*
 * SMedia is a mutable record for one vault item, identified by uid, and equality and hashing look
 * at uid alone. From uid it finds the item's local file through MediaManager and MediaFileStore
 * paths. From that file, cloudId, fileSize and targetPath it picks the model handed to image
 * loaders: a cloud thumbnail, an encrypted gif, image or file, or a plain Uri of targetPath.
 * MediaHelper classifies the type from mimeType together with the srcPath extension, and that type
 * drives the icon, MediaStore insertion, the default album id and the export folder. The copy and
 * fill methods merge cloud fields from another instance and report whether anything changed, while
 * obtainRealFileSize and formatSrcFileSize store a size on first use.
 */
package com.alvato.vault.modules.kernel

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.format.Formatter
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import app.album.MediaDao
import app.album.MediaFileStore
import app.billing.AppHelper
import app.billing.FileRouter
import app.glide.aes.AesFileModel
import app.glide.aes.AesGifModel
import app.glide.aes.AesImageModel
import app.glide.aes.AesThumbModel
import app.icons.loader.ApkModel
import app.icons.loader.AudioModel
import app.media.MediaHelper
import app.media3.AppUtils
import app.media3.DateUtils
import app.media3.PathUtils
import app.resources.DrawableRes2
import app.storage.paths.VaultPaths
import app.util.deleteFileSafely
import app.util.getFileExtensionOrDefault as getFileExtension
import app.util.getFileLengthSafely
import app.util.getFileName
import app.util.getFileNameWithoutExtension
import app.util.getFileExtensionOrDefault as getFileSuffix
import app.util.getLastModifiedMillis
import app.util.isNonEmptyFile
import com.google.android.exoplayer2.ui.R
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
class SMedia {
    var uid = ""
    var cloudId = ""
    /**
     * Only the value 1 counts as synced in isSynced.
     */
    var synState = 0
    var albumId = "";
    var mimeType = "";
    var orientation = 0;

    var bkpState = 0; // 1已备份，0未备份

    /**
     * isCloudExist requires this to be above zero, and fillCloudId copies it only while it is
     * still 0.
     */
    var fileSize: Long = 0;
    var srcSize: Long = 0;
    /**
     * Holds the cached result of obtainRealFileSize; a value of 0 or less means the size has not
     * been read yet.
     */
    private var realFSize: Long = 0; /// 实际大小
    var fitState = 0;
    var dateToken: Long = 0; /// 文件时间
    /**
     * expiredTime adds 60 days to this value.
     */
    var lastTime: Long = 0;

    var name = "";
    var attrArtist = ""; ///属性值
    var attrAlbum = ""; ///属性值
    var srcPath = "";
    var srcMd5 = "";
    var sortId = "";
    var targetPath = "";

    var duration: Long = 0; ///时长 单位为毫秒
    var width = 0	;
    var height = 0;

    /// 是否删除 0 正常，1表示进入垃圾箱，2表示已删除
    var delState = 0;
    var aptState = 0;
    var aptIndex = 0;
    var aptLength: Long = 0;
    var aptProgress: Float = 0.0f;



    companion object {
        /**
         * The new instance has an empty uid, so isUnavailable is true and the uid-guarded path
         * getters return "".
         */
        fun empty(): SMedia = SMedia()
    }

    /**
     * Two items with the same uid are equal even when every other field differs, so any two items
     * with empty uids are also equal.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is SMedia && other.uid == uid
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }

    /**
     * This is the Int string hash widened to Long, so different uids can give the same value.
     */
    val uidHashCode: Long
    get() {
        return uid.hashCode().toLong()
    }

    fun getAESCloud(): AesThumbModel {
        return FileRouter.cloudFile(cloudId)
    }

    fun getAESFile(context: Context): AesFileModel {
        val path = getMediaPath(context)
        return FileRouter.localFile(path)
    }

    fun getAESGif(context: Context): AesGifModel {
        return FileRouter.fileItem(getMediaPath(context))
    }

    fun getAESImage(context: Context): AesImageModel {
        return FileRouter.fileUri(getMediaPath(context))
    }

    /**
     * The cloud check comes first, so an item that is not yet downloaded gets the cloud thumbnail
     * whatever its type; gif is tested before image, so the gif model wins when both checks pass.
     */
    fun getAESModel(context: Context): Any {
        if (this.isNeedDownload(context)) {
            return this.getAESCloud()
        } else if (this.isGif) {
            return this.getAESGif(context)
        } else if (this.isImage) {
            return this.getAESImage(context)
        } else {
            return this.getAESFile(context)
        }
    }

    /**
     * The local file was just found non-empty in this branch, so getAESModel does not take its
     * cloud branch here; a non-empty targetPath always leads to a plain Uri.
     */
    fun getGModelOfMedia(context: Context): Any {
        val path = this.getMediaPath(context)
        if (this.targetPath.isEmpty() && path.isNonEmptyFile) {
            return this.getAESModel(context)
        }

        return Uri.fromFile(File(this.targetPath))
    }

    /**
     * The encrypted file model is used only when targetPath is empty and the local file has data;
     * otherwise the audio or apk model is built from targetPath, and any other type falls back to
     * a Uri.
     */
    fun getGModelOfFile(context: Context): Any {
        val path = this.getMediaPath(context)
        if (this.targetPath.isEmpty() && path.isNonEmptyFile) {
            return this.getAESFile(context)
        } else if (this.isAudio) {
            return AudioModel(this.targetPath)
        } else if (this.isApkFile) {
            return ApkModel(this.targetPath)
        } else {
            return Uri.fromFile(File(this.targetPath))
        }
    }

    /// 格式化文件大小
    fun formatRealFileSize(context: Context): String {
        // This reads the file length on every call, unlike the cached obtainRealFileSize.
        return Formatter.formatFileSize(context, getMediaPath(context).getFileLengthSafely())
    }

    fun getTempPath(context: Context): String {
        // For example, a cache path ".../cache" and uid "abc" give ".../cache/abc".
        return "${AppHelper.getCachePath(context)}${File.separator}${uid}"
    }

    /**
     * An empty uid yields "", so isNonEmptyFile checks on the result come out false.
     */
    fun getMediaPath(context: Context): String {
        if (this.uid.isEmpty()) {
            return ""
        }
        return MediaManager.getMediaFilePath(context, this.uid)
    }

    fun getSDMediaPath(): String {
        if (this.uid.isEmpty()) {
            return ""
        }
        return MediaManager.getFilePath(uid)
    }

    /**
     * Unlike getSDMediaPath, this has no guard for an empty uid.
     */
    fun getSDMetadataPath(): String {
        return MediaManager.getMetaFilePath(uid)
    }

    fun getSDMediaPathCompat(): String {
        if (this.uid.isEmpty()) {
            return ""
        }
        return MediaFileStore.getMediaFilePath(uid)
    }

    fun getSDMetadataPathCompat(): String {
        return MediaFileStore.getMetaFilePath(uid)
    }

    /**
     * Removes up to five copies: the app media file, the SD file in both layouts and the metadata
     * in both layouts. Each delete goes through deleteFileSafely, including the "" paths that the
     * guards return.
     */
    fun deleteAllFile(context: Context) {
        getMediaPath(context).deleteFileSafely()
        getSDMediaPath().deleteFileSafely()
        getSDMediaPathCompat().deleteFileSafely()
        getSDMetadataPath().deleteFileSafely()
        getSDMetadataPathCompat().deleteFileSafely()
    }

    val extension: String
        get() {
            // The PathUtils result has no dot, so one is prepended ("mp4" becomes ".mp4"); with no
            // extension, the suffix comes from the mime type instead.
            val result = PathUtils.getExtension(this.srcPath) ?: ""
            if (result.isNotEmpty()) {
                return "." + result
            }
            return MediaHelper.extensionFor(this.mimeType)
        }

    @get:DrawableRes
    val formatIcon: Int
    get() {
        // The first match wins in the order excel, word, pdf, slides, text, and anything else gets
        // the generic file icon.
        val ext = srcPath.getFileExtension()
        if (MediaHelper.isExcel(mimeType, ext)) {
            return DrawableRes2.FORMAT_EXCEL
        } else if (MediaHelper.isWordDocument(mimeType, ext)) {
            return DrawableRes2.FORMAT_WORD
        } else if (MediaHelper.isPdf(mimeType, ext)) {
            return DrawableRes2.FORMAT_PDF
        } else if (MediaHelper.isPresentation(mimeType, ext)) {
            return DrawableRes2.FORMAT_SLIDE
        } else if (MediaHelper.isText(mimeType, ext)) {
            return DrawableRes2.FORMAT_TEXT
        } else {
            return DrawableRes2.FORMAT_FILE
        }
    }

    val isUnavailable: Boolean
        get() {
            return uid.isEmpty()
        }

    /**
     * The is* type checks all pass the mime type and the srcPath extension to MediaHelper, which
     * decides how the two combine.
     */
    val isAudio: Boolean
        get() {
            return MediaHelper.isAudio(this.mimeType, srcPath.getFileExtension())
        }

    val isImage: Boolean
        get() {
            val ext = srcPath.getFileExtension()
            return MediaHelper.isImage(this.mimeType, ext)
        }

    val isGif: Boolean
        get() {
            val ext = srcPath.getFileExtension()
            return MediaHelper.isGif(this.mimeType, ext)
        }

    val isVideo: Boolean
        get() {
            val ext = srcPath.getFileExtension()
            return MediaHelper.isVideo(this.mimeType, ext)
        }

    val isTextFile: Boolean
        get() {
            val ext = srcPath.getFileExtension()
            return MediaHelper.isText(this.mimeType, ext)
        }

    val isApkFile: Boolean
        get() {
            val ext = srcPath.getFileExtension()
            return MediaHelper.isApk(this.mimeType, ext)
        }

    val isSynced: Boolean
        get() {
            return this.synState == 1
        }

    val isBackup: Boolean
        get() {
            return this.bkpState == 1
        }

    val isCloudExist: Boolean
    get() {
        // A cloudId with fileSize 0 is treated as no cloud copy.
        return this.cloudId.isNotEmpty() && fileSize > 0
    }

    val isDeleted: Boolean
    get() {
        return this.delState == 1 || this.delState == 2
    }

    /// 此处是查看当前文件，是否已下载
    fun isLocalExist(context: Context): Boolean {
        // An empty uid gives the path "" and so false.
        var path = this.getMediaPath(context)
        return path.isNonEmptyFile
    }

    val isSDLocalExist: Boolean
    get() {
        // The current SD layout is checked first and the compat layout second; either one with
        // data is enough.
        if (getSDMediaPath().isNonEmptyFile) {
            return true
        }
        if (getSDMediaPathCompat().isNonEmptyFile) {
            return true
        }
        return false
    }

    // 根据状态判断是否要要求下载
    fun isNeedDownload(context: Context): Boolean {
        // This is true only when a sized cloud copy exists and no non-empty local file does.
        return this.isCloudExist && !this.isLocalExist(context)
    }

    val resolution: String
    get() {
        // For example, 1920 by 1080 gives "1920 * 1080".
        return "${this.width} * ${this.height}"
    }

    val audioDescSmart: String
    get() {
        // Empty artist or album entries are skipped, but the duration is always appended, so an
        // item with only a duration shows just that.
        val list: ArrayList<Any> = ArrayList();
        if (this.attrArtist.isNotEmpty()) {
            list.add(this.attrArtist)
        }
        if (this.attrAlbum.isNotEmpty()) {
            list.add(this.attrAlbum)
        }

        list.add(this.formatDuration())

        return  list.joinToString(" · ")
    }

    val audioName: String
    get() {
        // A name ending in "]" is returned whole; otherwise the text after the last extension is
        // dropped.
        if (name.endsWith("]")) {
            return name
        }
        return name.getFileNameWithoutExtension()
    }

    val displayName: String
    get() {
        return this.name
    }

    fun obtainRealFileSize(context: Context): Long {
        // A zero-length result is not cached, so a missing file is read again on the next call.
        if (this.realFSize <= 0) {
            this.realFSize = getMediaPath(context).getFileLengthSafely()
        }
        return this.realFSize
    }

    fun ackBackupState() {
        // The backup flag follows cloudId alone: empty means 0, anything else means 1.
        this.bkpState = if (this.cloudId.isEmpty()) 0 else 1
    }

    @SuppressLint("SimpleDateFormat")
    fun formatDate(context: Context): String {
        // This uses the stored time or the file's modified time, with the default SimpleDateFormat
        // pattern, rendered in UTC rather than the device zone.
        val date = Date(getTimeToken(context));
        val format: DateFormat = SimpleDateFormat()
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(date)
    }


    val expiredTime: Long
    get() {
        // 1000·60·60·24·60 = 5,184,000,000 ms, which is 60 days; Long operands keep it from
        // overflowing Int.
        return this.lastTime + (1000L * 60L * 60L * 24L * 60L)
    }

    val localTime: Long
    get() {
        // A value of 0 or less is passed through without conversion.
        if (this.dateToken <= 0) {
            return this.dateToken
        }

        return DateUtils.utcToLocalMillis(this.dateToken)
    }

    fun formatDuration(): String {
        // Milliseconds become seconds and toLong truncates, so 65999 ms gives 65 seconds.
        val second = this.duration.toFloat() / 1000.0f

        return DateUtils.formatDuration(second.toLong())
    }

    // 到期剩余天数
    fun computeValidDay(): Int {
        val now = System.currentTimeMillis()

        // Integer division truncates, so 36 hours left gives 1 day; a past expiry gives a negative
        // value that is clamped to 0.
        return Math.max(((this.expiredTime - now) / (1000 * 60 * 60 * 24)).toInt(), 0)
    }

    fun getTimeToken(context: Context): Long {
        // When no stored time is set, this falls back to the local file's last-modified time.
        if (this.dateToken > 0) {
            return this.dateToken
        }

        return File(getMediaPath(context)).getLastModifiedMillis()
    }

    val fromPath: String
    get() {
        return AppUtils.resolveExternalPath(srcPath)
    }

    fun copyCloudId(other: SMedia): Boolean {
        // This returns whether cloudId changed, and it copies an empty id as well.
        if (this.cloudId == other.cloudId) {
            return false
        }

        this.cloudId = other.cloudId

        return true
    }

    fun fillCloudId(other: SMedia): Boolean {
        // This fills only an empty cloudId and takes the other fileSize only when this one is 0;
        // it returns true even if the copied id is empty.
        if (this.cloudId.isNotEmpty()) {
            return false
        }

        this.cloudId = other.cloudId
        if (this.fileSize == 0L) {
            this.fileSize = other.fileSize
        }

        return true
    }

    fun copyCloudAttrs(other: SMedia): Boolean {
        // If all four fields already match, nothing changes and it returns false; otherwise all
        // four are overwritten together.
        if (this.cloudId == other.cloudId
            && this.fileSize == other.fileSize
            && this.synState == other.synState
            && this.bkpState == other.bkpState) {
            return false
        }

        this.cloudId = other.cloudId
        this.fileSize = other.fileSize
        this.synState = other.synState
        this.bkpState = other.bkpState
        return true
    }



    fun getAudioDesc(context: Context): String {
        // Unlike audioDescSmart, the duration is left out, and with no artist or album this
        // returns the ExoPlayer "unknown track" string.
        var showName = context.getString(R.string.exo_track_unknown);

        var descList: java.util.ArrayList<String> = ArrayList();

        if (this.attrArtist.isNotEmpty()) {
            descList.add(this.attrArtist)
        }
        if (this.attrAlbum.isNotEmpty()) {
            descList.add(this.attrAlbum)
        }

        if (descList.size > 0) {
            showName = descList.joinToString(" · ")
        }

        return showName
    }

    fun insertMediaStore(context: Context, savePath: String) {
        // Video is tested before image and audio, so the first match picks the MediaStore
        // collection, and anything else goes in as a plain file.
        if (this.isVideo) {
            MediaManager.insertVideoToMediaStore(context, this, savePath)
        } else if (this.isImage) {
            MediaManager.insertImageToMediaStore(context, this, savePath)
        } else if (this.isAudio) {
            MediaManager.insertAudioToMediaStore(context, this, savePath)
        } else {
            MediaManager.insertFileToMediaStore(context, this, savePath)
        }
    }

    /**
     * The fixed ids run image, video, audio, then "00004" for everything else, in that order.
     */
    fun getDefAlbumId(): String {
        if (this.isImage) {
            return "00001"
        } else if (this.isVideo) {
            return "00002"
        } else if (this.isAudio) {
            return "00003"
        }
        return "00004"
    }

    val exportPath: String
    get() {
        // The file name comes from the resolved source path; when it has no suffix, name plus the
        // mime extension is used, for example "clip" with an mp4 type becomes "clip" followed by
        // that extension.
        val path = this.fromPath
        var fileName = path.getFileName()
        if (fileName.getFileSuffix().isEmpty()) {
            fileName = this.name + MediaHelper.extensionFor(this.mimeType)
        }
        if (this.isVideo) {
            return VaultPaths.getMoviesFilePath(fileName)
        } else if (this.isImage) {
            return VaultPaths.getPicturesFilePath(fileName)
        } else if (this.isAudio) {
            return VaultPaths.getMusicFilePath(fileName)
        } else {
            return VaultPaths.getDocumentsFilePath(fileName)
        }
    }
    
    fun getTargetMedia(): SMedia? {
        // This looks up by uid first, then by source path, md5 and album together, and returns
        // null when neither finds a row.
        val result = MediaDao.findByUid(this.uid)
        if (result != null) {
            return result
        }

        val result2 = MediaDao.findBySrcPathMd5Album(this.srcPath, this.srcMd5, this.albumId)
        return result2
    }

    fun formatSummary(context: Context): String {
        // For example, "2.1 MB | 1920 * 1080".
        return "${this.formatSrcFileSize(context)} | ${this.resolution}"
    }

    fun formatSrcFileSize(context: Context): String {
        // This stores the local file length into srcSize; a missing file has length 0, so it is
        // read again next time.
        if (srcSize <= 0) {
            srcSize = File(getMediaPath(context)).length()
        }

        return Formatter.formatFileSize(context, srcSize)
    }

    fun formatSrcDesc(context: Context): String {
        return formatSrcFileSize(context) + " | " + formatDate(context)
    }
}
