/*
 * Builds favicon URLs from a URL's host. Also reads the default site list from the webboxs.json
 * asset, whose items array holds name, icon and link strings.
 */
package app.download

import android.content.Context
import android.net.Uri
import app.media3.AssetReader
import org.json.JSONException
import org.json.JSONObject

object WebsiteLoader {
    fun getFaviconUrl(url:String):String {
        return "https://${Uri.parse(url).host}/favicon.ico"
    }

    fun loadDefaultSites(context: Context): List<WebSite> {
        val sites = mutableListOf<WebSite>()

        val jsonStr = AssetReader.readAssetText(context, "webboxs.json")
        try {
            val jsonObj = JSONObject(jsonStr)
            val items = jsonObj.getJSONArray("items")
            for (i in 0 until items.length()) {
                val item = items.getJSONObject(i)
                val site = WebSite()
                site.name = item.getString("name")
                site.iconName = item.getString("icon")
                site.link = item.getString("link")
                sites.add(site)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return sites
    }
}
