/*
 * Holds one download record's URL, file name, MIME type, state and length, with displayUrl taken
 * from WebsiteLoader.getFaviconUrl(webUrl). Equality and hashing use webUrl only, so entries with
 * the same URL collapse in sets.
 */
package app.download

class DownloadInfo {
    var uid: String = ""
    var webUrl: String = ""
    var filename: String = ""
    var mimetype: String = ""
    var state: Int = 0
    var fileLen: Long = 0
    var sortId: String = ""

    val displayUrl: String
        get() = WebsiteLoader.getFaviconUrl(webUrl)

    override fun equals(other: Any?): Boolean {
        if (other is DownloadInfo) {
            return other.webUrl == this.webUrl
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return webUrl.hashCode()
    }

    companion object {
        private val EMPTY = DownloadInfo()
    }

}
