package app.media3

/**
 * File name pieces taken from a path string.
 */
object PathUtils {

    /**
     * The extension without its dot ("a/b.tar.gz" gives "gz"), or null when the name has none.
     */
    fun getExtension(path: String?): String? {
        if (path.isNullOrEmpty()) return null
        val name = path.substringAfterLast('/')
        val index = name.lastIndexOf('.')
        if (index < 0 || index == name.length - 1) return null
        return name.substring(index + 1)
    }

    /**
     * The file name without its extension, used as the media title.
     */
    fun titleFromFileName(fileName: String): String {
        val name = fileName.substringAfterLast('/')
        val index = name.lastIndexOf('.')
        return if (index > 0) name.substring(0, index) else name
    }
}
