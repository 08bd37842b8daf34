/*
 * Holds mutable media metadata; every field starts at zero or an empty string.
 */
package app.media

class MediaInfo {
    var duration: Long = 0L
    var width: Int = 0
    var height: Int = 0
    var dateModified: Long = 0L
    var rotation: Int = 0
    var title: String = ""
    var album: String = ""
    var artist: String = ""
}
