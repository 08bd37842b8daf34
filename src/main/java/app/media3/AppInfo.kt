/*
 * Plain mutable holder for an app's label, package name and version name.
 */
package app.media3

class AppInfo {
    var name: String = ""
    var packageName: String = ""
    var versionName: String = ""
}
