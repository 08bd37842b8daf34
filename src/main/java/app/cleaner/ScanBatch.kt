package app.cleaner

/**
 * 批量扫描输入
 */
class ScanBatch {
    /**
     * 标题
     */
    var title: String = ""

    /**
     * The same lazily created lists as ScanResult, without otherItems.
     */
    val items by lazy { mutableListOf<FileItem>() }
    val extraItems by lazy { mutableListOf<FileItem>() }
}
