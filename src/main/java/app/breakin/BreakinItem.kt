/*
 * Holds one break-in record: the entered password, an app package name, a timestamp and an integer
 * state, keyed by a uid that alone decides equality and hashing. createItem stamps uid and
 * lastTime from the same current-time reading and leaves state at 0. The item's image path and
 * file Uri come from BreakinStorage, which joins the uid onto the app's breakin folder.
 */
package app.breakin

import android.content.Context
import android.net.Uri
import app.media3.IdGenerator
import com.blankj.utilcode.util.TimeUtils
import java.io.File
import java.text.DateFormat

/**
 * 防盗入侵记录项
 */
class BreakinItem {
    /**
     * 唯一标识
     */
    var uid: String = ""
    /**
     * 输入的密码
     */
    var password: String = ""
    /**
     * 入侵的应用包名
     */
    var pkg: String = ""
    /**
     * 时间戳
     */
    var lastTime: Long = 0
    /**
     * 状态
     */
    var state: Int = 0

    /**
     * 获取时间文本
     */
    fun getLastTimeText(): String {
        // Formats with a medium date style and a short time style in the default locale, so the
        // text shows the date plus hours and minutes.
        val f = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        return TimeUtils.millis2String(lastTime, f)
    }

    /**
     * 获取文件路径
     */
    fun getFilePath(context: Context): String {
        return BreakinStorage.getItemPath(context, uid)
    }

    /**
     * 比较两个对象，uid 相同即相同
     */
    override fun equals(other: Any?): Boolean {
        // Only uid is compared, so two items with the same uid but different state or password are
        // equal; hashCode uses uid to match.
        other ?: return false
        if (other is BreakinItem) {
            return other.uid == uid
        }
        return false
    }

    /**
     * 获取文件 uri
     */
    fun getFileUri(context: Context): Uri {
        val filename = getFilePath(context)
        return Uri.fromFile(File(filename))
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }

    companion object {
        /**
         * One mutable item is created when the companion loads and handed to every caller, so a
         * field change is seen by all of them.
         */
        private val sharedInstance: BreakinItem = BreakinItem()

        /**
         * 构建防盗入侵记录项
         */
        fun createItem(pkg: String): BreakinItem {
            val now = System.currentTimeMillis()
            return BreakinItem().apply {
                // The id generator gets the same `now` that becomes lastTime.
                this.uid = IdGenerator.generateId(now)
                this.password = ""
                this.pkg = pkg
                this.lastTime = now
            }
        }

        /**
         * 获取共享实例
         */
        fun getSharedInstance(): BreakinItem {
            return sharedInstance
        }
    }
}
