/*
 * Models one scanned file or folder with its path, MIME type, size, selection flags and an
 * optional list of child items. getOpenTarget decides how an item is opened by testing MIME type
 * and extension in a fixed order. It returns an app model, a file Uri, an audio or APK model, or,
 * when nothing matches, the drawable id chosen by getFileTypeId. Group-level helpers join the
 * children's paths and check whether all of them are selected.
 */
package app.cleaner

import android.net.Uri
import androidx.annotation.DrawableRes
import app.icons.loader.ApkModel
import app.icons.loader.AppModel
import app.icons.loader.AudioModel
import app.media.MediaHelper
import com.alvato.vault.R
import app.util.getFileExtensionOrDefault
import java.io.File

/**
 * 描述:文件实体类
 */
class FileItem {
    var size: Long = 0L
    var tag: Any? = null
    var isSelected: Boolean = false
    var isReady: Boolean = false
    var isHidden: Boolean = false
    /**
     * Created on first access, so items that never touch children do not allocate the list.
     */
    val children by lazy { mutableListOf<FileItem>() }
    var fileName: String = ""
    var mimeType: String = ""
    var category: String = ""
    var path: String = ""
    var displayName: String = ""
    fun toFileInfo(): FileInfo {
        var info = FileInfo()
        // The full path, not fileName, becomes the FileInfo name.
        info.name = path
        info.size = size
        return info

    }

    fun toUri(): Uri {
        return Uri.fromFile(File(path))
    }


    fun getOpenTarget(): Any? {
        val ext = path.getFileExtensionOrDefault()
        // Checks run in order and the first match wins, so a type matched by an earlier test never
        // reaches a later one.
        if (MediaHelper.isInstallApp(mimeType = mimeType)) {
            // category is passed as pkg for installed apps.
            return AppModel(pkg = category)
        }
        if (MediaHelper.isImage(
                mimeType = mimeType,
                fileExt = ext
            )
        ) {
            return toUri()
        }
        if (MediaHelper.isGif(
                mimeType = mimeType,
                fileExt = ext
            )
        ) {
            return toUri()
        }
        if (MediaHelper.isVideo(
                mimeType = mimeType,
                fileExt = ext
            )
        ) {
            return toUri()
        }
        if (MediaHelper.isAudio(
                mimeType = mimeType,
                fileExt = ext
            )
        ) {
            return AudioModel(path = path)
        }

        if (MediaHelper.isApk(mimeType = mimeType, fileExt = ext)) {
            return ApkModel(path = path)
        }

        // The fallback returns an Int drawable id, so callers must check the runtime type of the
        // result.
        return getFileTypeId(fileExt = ext)
    }

    @DrawableRes
    fun getFileTypeId(fileExt: String): Int {
        // 按类型返回文件图标，无匹配时返回默认图标
        if (MediaHelper.isFolder(mimeType)) {
            return R.drawable.media_icon_folder
        }
        if (MediaHelper.isZip(mimeType, fileExt)) {
            return R.drawable.media_icon_zip
        }
        if (MediaHelper.isExcel(mimeType, fileExt)) {
            return R.drawable.media_icon_excel
        }
        if (MediaHelper.isWordDocument(mimeType, fileExt)) {
            return R.drawable.media_icon_word
        }
        if (MediaHelper.isPdf(mimeType, fileExt)) {
            return R.drawable.media_icon_pdf
        }
        if (MediaHelper.isPresentation(mimeType, fileExt)) {
            return R.drawable.media_icon_ppt
        }
        if (MediaHelper.isText(mimeType, fileExt)) {
            return R.drawable.media_icon_txt
        }
        return R.drawable.media_icon_apk
    }

    /**
     * Every child path is followed by a newline, so children a and b yield a, newline, b, newline,
     * and no children yield an empty string.
     */
    fun joinChildPaths(): String {
        var joinPath = ""
        children.forEach {
            joinPath += (it.path + "\n")
        }
        return joinPath
    }

    /**
     * 是否已全选子项
     */
    fun areAllChildrenSelected(): Boolean {
        // An empty child list counts as not fully selected.
        if (children.isEmpty()) {
            return false
        }
        children.forEach {
            if (!it.isSelected) {
                return false
            }
        }
        return true
    }
}
