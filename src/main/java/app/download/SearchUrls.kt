package app.download

import app.media3.LocaleUtils
import java.net.URLEncoder

object SearchUrls {
    fun buildSearchUrl(keyword: String): String {
        // A CN country code gets Baidu and all others get Google. The keyword is URL-encoded
        // before it is inserted.
        val encoded = URLEncoder.encode(keyword, "UTF-8")
        if ("CN" == LocaleUtils.getCurrentLocale().country) {
            return "https://www.baidu.com/s?wd=${encoded}"
        }

        return "https://www.google.com/search?q=${encoded}"
    }
}
