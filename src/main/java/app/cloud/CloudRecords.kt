/*
 * Converts album and media records to and from the flat string property maps stored on cloud drive
 * files. The toMap functions write each field as a string, and toAlbum and toMedia read the same
 * keys back through default-returning getters, so both sides must use the same key names. Only
 * srcPath is split across several entries by putChunked and joined again by getChunked, which
 * keeps each stored value under a byte budget. The cloud id and name are not in the map; they come
 * from the drive file's own id and name.
 */
package app.cloud

import app.drive.DriveFile
import app.util.getIntOrDefault
import app.util.getLongOrDefault
import app.util.getStringOrDefault
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia

// Stores a long value as numbered chunks under "key_0", "key_1", ... with the chunk count under "key_c"
fun HashMap<String, String>.putChunked(key: String, value: String) {
    // The budget shrinks as the key grows: for "srcPath" (7 chars) it is 112 - 17 = 95 UTF-8 bytes
    // per chunk.
    val maxBytes = 112 - (key.length + 10)
    var count = 0
    var start = 0
    while (start < value.length) {
        var end = start
        var bytes = 0
        while (end < value.length) {
            val cp = value.codePointAt(end)
            // Size is the UTF-8 length of the code point, so "é" counts 2 and a supplementary
            // character counts 4, not its UTF-16 char count.
            val size = when {
                cp < 0x80 -> 1
                cp < 0x800 -> 2
                cp < 0x10000 -> 3
                else -> 4
            }
            if (bytes + size > maxBytes) break
            bytes += size
            // Advancing by charCount keeps a surrogate pair together, so a chunk never ends
            // mid-character.
            end += Character.charCount(cp)
        }
        this[key + "_" + count] = value.substring(start, end)
        start = end
        count++
    }
    // An empty value writes no chunks and a count of "0", which getChunked turns back into an
    // empty string.
    this[key + "_c"] = count.toString()
}

fun HashMap<String, String>.getChunked(key: String): String {
    // With no count entry the result is empty, and a non-numeric count makes toInt throw; a
    // missing chunk entry is appended as empty text.
    val count = this[key + "_c"]?.toInt() ?: return ""
    val builder = StringBuilder()
    for (index in 0 until count) {
        builder.append(this[key + "_" + index].orEmpty())
    }
    return builder.toString()
}

fun DriveFile.toAlbum(): SAlbum {
    val album = SAlbum()
    album.cloudId = id
    album.uid = appProperties.getStringOrDefault("uid")
    album.type = appProperties.getIntOrDefault("type")
    album.style = appProperties.getIntOrDefault("style")
    album.mode = appProperties.getIntOrDefault("mode")
    album.hotMediaId = appProperties.getStringOrDefault("hotMediaId")
    album.password = appProperties.getStringOrDefault("password")
    album.lastTime = appProperties.getLongOrDefault("lastTime")
    album.sortId = appProperties.getStringOrDefault("sortId")
    album.delState = appProperties.getIntOrDefault("delState")
    // isDefault is checked only after the other fields are loaded, and a default album gets an
    // empty name instead of the drive file's name.
    album.name = if (album.isDefault()) "" else name
    return album
}

fun DriveFile.toMedia(): SMedia {
    val media = SMedia()
    media.cloudId = id
    media.name = name
    media.fileSize = size
    media.uid = appProperties.getStringOrDefault("uid")
    media.albumId = appProperties.getStringOrDefault("albumId")
    media.mimeType = appProperties.getStringOrDefault("mimeType")
    media.orientation = appProperties.getIntOrDefault("orientation")
    media.width = appProperties.getIntOrDefault("width")
    media.height = appProperties.getIntOrDefault("height")
    media.duration = appProperties.getLongOrDefault("duration")
    media.dateToken = appProperties.getLongOrDefault("dateToken")
    media.attrArtist = appProperties.getStringOrDefault("attrArtist")
    media.attrAlbum = appProperties.getStringOrDefault("attrAlbum")
    // srcPath is read with getChunked because SMedia.toMap stores it through putChunked, not under
    // one key.
    media.srcPath = appProperties.getChunked("srcPath")
    media.srcMd5 = appProperties.getStringOrDefault("srcMd5")
    media.srcSize = appProperties.getLongOrDefault("srcSize")
    media.lastTime = appProperties.getLongOrDefault("lastTime")
    media.sortId = appProperties.getStringOrDefault("sortId")
    media.delState = appProperties.getIntOrDefault("delState")
    return media
}

fun SAlbum.toMap(): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["uid"] = uid
    map["type"] = type.toString()
    map["style"] = style.toString()
    map["mode"] = mode.toString()
    map["hotMediaId"] = hotMediaId
    map["password"] = password
    map["lastTime"] = lastTime.toString()
    map["sortId"] = sortId
    map["delState"] = delState.toString()
    return map
}

fun SMedia.toMap(): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["uid"] = uid
    map["albumId"] = albumId
    map["mimeType"] = mimeType
    map["orientation"] = orientation.toString()
    map["width"] = width.toString()
    map["height"] = height.toString()
    map["duration"] = duration.toString()
    map["dateToken"] = dateToken.toString()
    map["attrArtist"] = attrArtist
    map["attrAlbum"] = attrAlbum
    map.putChunked("srcPath", srcPath)
    map["srcMd5"] = srcMd5
    map["srcSize"] = srcSize.toString()
    map["lastTime"] = lastTime.toString()
    map["sortId"] = sortId
    map["delState"] = delState.toString()
    return map
}
