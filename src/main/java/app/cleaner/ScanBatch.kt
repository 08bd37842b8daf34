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
     * The same lazily created lists as ScanResult, without tempItems.
     */
    val folders by lazy { mutableListOf<String>() }
    val files by lazy { mutableListOf<String>() }
}
