package app.download

import app.media3.LocaleUtils

object SearchUrls {
    fun buildSearchUrl(keyword: String): String {
        // A CN country code gets Baidu and all others get Google. The keyword is inserted as
        // given.
        if ("CN" == LocaleUtils.getCurrentLocale().country) {
            return "https://www.baidu.com/s?wd=${keyword}"
        }

        return "https://www.google.com/search?q=${keyword}"
    }
}
