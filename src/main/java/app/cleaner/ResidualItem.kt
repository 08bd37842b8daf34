/*
 * Holds one residual rule: a relative path and the package names checked against it.
 */
package app.cleaner

class ResidualItem {
    var path: String = ""
    val packages by lazy { mutableListOf<String>() }

}
