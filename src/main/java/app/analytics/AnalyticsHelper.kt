/*
 * Sends events to Firebase Analytics through the FirebaseAnalytics instance for the given context,
 * and drops any call whose event name is empty before a bundle is built.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsHelper {
    fun logAlbumView(context: Context, name: String, albumCount: Int, mediaCount: Int) {
        if (name.isEmpty()) {
            return
        }
        // The name is wrapped into the event name, so "trip" gives "album_trip_pv", and both
        // counts go along as integer parameters.
        FirebaseAnalytics.getInstance(context).logEvent("album_" + name + "_pv", Bundle().apply {
            putInt("albumc", albumCount)
            putInt("mediac", mediaCount)
        })
    }

    fun logEvent(context: Context, eventName: String, argsName: String = "", argsValue: String = "") {
        if (eventName.isEmpty()) {
            return
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, Bundle().apply {
            // The one string parameter is added only when both name and value are non-empty, so
            // the defaults send a bare event.
            if (argsName.isNotEmpty() && argsValue.isNotEmpty()) {
                putString(argsName, argsValue)
            }
        })
    }
}
