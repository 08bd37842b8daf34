/*
 * Holds a title and three lazily created string lists named for directories, APKs and temp items.
 */
package app.cleaner

/**
 * 扫描结果
 */
class ScanResult {
    /**
     * 标题
     */
    var title: String = ""

    val dirItems by lazy { mutableListOf<String>() }
    val apkItems by lazy { mutableListOf<String>() }
    val tempItems by lazy { mutableListOf<String>() }
}
