package app.cleaner

/**
 * 扫描结果
 */
class ScanResult {
    /**
     * 标题
     */
    var title: String = ""

    /**
     * Each list is created empty on first access.
     */
    val items by lazy { mutableListOf<FileItem>() }
    val extraItems by lazy { mutableListOf<FileItem>() }
    val otherItems by lazy { mutableListOf<FileItem>() }
}
