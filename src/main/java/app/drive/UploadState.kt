/*
 * Carries an upload response code, -1 until set, and a range string.
 */
package app.drive

class UploadState {
    var code = -1
    var range = ""

    override fun toString(): String {
        return "UploadState(code=$code, range='$range')"
    }
}
