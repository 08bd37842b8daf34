/*
 * Stores an upload id and last upload time for a cloud item; it expires with no id or when seven
 * days apart either way.
 */
package app.cloud

import kotlin.math.absoluteValue

class UploadInfo {
    var cloudId: String = ""                 // 云端ID
    var uploadId: String = ""           // 上传ID
    var lastTime: Long = 0L          // 上次上传时间

    fun isExpired(): Boolean {
        if (uploadId.isEmpty()) {
            return true
        }

        return (System.currentTimeMillis() - lastTime).absoluteValue >= 7 * 24 * 60 * 60 * 1000
    }
}
