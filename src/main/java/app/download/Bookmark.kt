/*
 * Holds one saved web bookmark that BookmarkDao stores. Its identity is webUrl alone: equals and
 * hashCode ignore uid and every other field.
 */
package app.download

class Bookmark {
    var uid = ""
    var webUrl = ""
    var webName = ""
    var mode = 0
    var lastTime = 0L
    var sortId = ""

    fun getFaviconUrl(): String {
        return WebsiteLoader.getFaviconUrl(webUrl)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Bookmark) {
            return other.webUrl == webUrl
        }

        return super.equals(other)
    }

    override fun hashCode(): Int {
        return webUrl.hashCode()
    }

    companion object {
        /**
         * getDefault returns this one shared instance, so any change to its fields is seen by
         * every caller.
         */
        private val default = Bookmark()

        @JvmStatic
        fun getDefault(): Bookmark {
            return default
        }
    }
}
