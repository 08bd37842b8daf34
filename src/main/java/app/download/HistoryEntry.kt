/*
 * Pairs a page title with its URL, and derives the favicon URL from that URL each time iconUrl is
 * read.
 */
package app.download

class HistoryEntry {
    var title = ""
    var url = ""

    val iconUrl: String get() {
        return WebsiteLoader.getFaviconUrl(url)
    }
}
