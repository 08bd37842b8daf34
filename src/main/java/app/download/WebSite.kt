/*
 * Describes one default site entry and resolves its drawable resource from iconName.
 */
package app.download

import android.content.Context

class WebSite {
    var name : String = ""
    var iconName : String = ""
    var link : String = ""

    fun getIconResId(context: Context): Int {
        try {
            // getIdentifier returns 0 when no drawable has that name, so -1 comes only from a
            // thrown exception.
            return context.resources.getIdentifier(iconName, "drawable", context.packageName)
        } catch (e: Exception) {
            return -1
        }

    }

    override fun toString(): String {
        return "WebModel(name='$name', iconName='$iconName', link='$link')"
    }
}
