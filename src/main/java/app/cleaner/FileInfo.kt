/*
 * Plain holder of a name and a byte size; FileItem.toFileInfo stores the item's path as the name.
 */
package app.cleaner

/**
 * 文件相关信息
 */
class FileInfo {
    var size: Long = 0
    var name: String = ""
}
