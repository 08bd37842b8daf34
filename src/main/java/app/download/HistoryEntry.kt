package app.download

class HistoryEntry {
    var title = ""
    var url = ""

    /**
     * The icon is always requested from the root of this url's host.
     */
    fun getIconUrl(): String {
        return WebsiteLoader.getFaviconUrl(url)
    }
}
