package app.download

import app.media3.LocaleUtils
import app.util.RegionUtils

object SearchUrls {
    fun buildSearchUrl(keyword: String): String {
        // A CN country code gets Baidu and all others get Google. The keyword is inserted as
        // given.
        if ("CN" == RegionUtils.getCountryCode(LocaleUtils.getCurrentLocale())) {
            return "https://www.baidu.com/s?wd=${keyword}"
        }

        return "https://www.google.com/search?q=${keyword}"
    }
}
