/*
 * Holds one skin's settings and resolves its image files. The stored fields map onto
 * SkinPrefabDao's columns, and the path getters pass srcPicName to SkinRepository, which puts
 * every file under the app's SkinPics directory. Identity is skinId alone: equals and hashCode
 * treat two objects with the same skinId as one skin.
 */
package app.skin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import java.io.File

open class SkinPrefab {
    var skinId = ""

    // 皮肤类型如下
    // 0 默认皮肤
    // 1 网络皮肤
    // 2 本地皮肤
    var type = 0
    var boardStyle = 0
    var boardColor = ""
    var backgroundStyle = 0
    var backgroundColor = ""
    var srcPicName = ""
    var lastTime: Long = 0

    /**
     * An empty boardColor yields white; any other value goes to Color.parseColor, which throws
     * IllegalArgumentException on a string it cannot parse, e.g. "#FFFFFF" gives white but "abc"
     * throws.
     */
    val boardColorInt: Int
        get() {
            if (boardColor.isEmpty()) {
                return Color.WHITE
            }
            return Color.parseColor(boardColor)
        }

    val isDefaultType: Boolean
        get() = type == 0

    val isBoardStyleNone: Boolean
        get() = boardStyle == 0

    companion object {
        val defaultInstance = SkinPrefab()
    }

    /**
     * Decodes the "_C" cache file from getSrcPicPath, not the plain picture file; null when
     * decoding fails or throws.
     */
    fun getBitmap(context: Context): Bitmap? {
        return try {
            val path = getSrcPicPath(context)
            BitmapFactory.decodeFile(path)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getSrcPicPath(context: Context): String {
        return SkinRepository.getCachePath(context, srcPicName)
    }

    fun getMatrixPath(context: Context): String {
        return SkinRepository.getMatrixPath(context, srcPicName)
    }

    fun getSrcPicFilePath(context: Context): String {
        return SkinRepository.getPicPath(context, srcPicName)
    }

    fun getSrcPicUri(context: Context): Uri {
        val path = getSrcPicFilePath(context)
        return Uri.fromFile(File(path))
    }

    /**
     * A type 0 skin matches every id.
     */
    open fun matchesSkinId(includeSkinId: String): Boolean {
        return isDefaultType || skinId == includeSkinId
    }

    override fun equals(other: Any?): Boolean {
        return if (other is SkinPrefab) {
            other.skinId == skinId
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return skinId.hashCode()
    }
}
