/*
 * Downloads a URL to a file over HttpURLConnection in one pass, reporting progress after each read
 * and ending in onComplete or onError. It also fetches a URL's body as UTF-8 text. Each download
 * starts from byte zero and overwrites the target, and cancellation is polled through isCancelled
 * between reads.
 */
package download

import app.util.ensureParentDirs
import app.util.getContentLengthCompat
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object FileDownloader {

    fun download(
        url: String,
        savePath: String,
        onProgress: ((total: Long, downloaded: Long) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        onError: ((Int) -> Unit)? = null,
        isCancelled: (() -> Boolean)? = null,
    ) {
        val file = File(savePath)
        file.ensureParentDirs()

        var input: BufferedInputStream? = null
        var output: BufferedOutputStream? = null

        try {
            val connection = openDownloadConnection(url)
            input = BufferedInputStream(connection.inputStream)

            output = BufferedOutputStream(FileOutputStream(file))
            // Read once after the stream opens and passed unchanged to every progress call.
            val totalSize = connection.getContentLengthCompat()

            val buffer = ByteArray(64 * 1024) // 64KB缓冲
            var downloadedSize = 0L

            while (true) {
                // A cancel reports code 1 and leaves the partial file in place; an exception
                // reports 0 after deleting it.
                if (isCancelled?.invoke() == true) {
                    onError?.invoke(1)
                    break
                }
                val len = input.read(buffer, 0, buffer.size)
                if (len == -1) {
                    output.flush()
                    onComplete?.invoke()
                    break
                }
                output.write(buffer, 0, len)
                downloadedSize += len
                // downloadedSize is cumulative; for example, three reads that each fill the 64 KB
                // buffer give 196,608.
                onProgress?.invoke(totalSize, downloadedSize)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // 下载失败时删除不完整文件
            file.delete()
            onError?.invoke(0)
        } finally {
            closeQuietly(input)
            closeQuietly(output)
        }
    }


    /**
     * Returns null when connecting or reading fails; the exception is only printed.
     */
    fun fetchText(url: String): String? {
        var text: String? = null
        var reader: BufferedReader? = null

        try {
            val connection = openConnection2(url)
            reader = BufferedReader(InputStreamReader(connection.inputStream, "UTF-8"))
            text = reader.readText()
            connection.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeQuietly(reader)
        }

        return text
    }

    /**
     * Disables caching and follows redirects, with both timeouts at 30 seconds.
     */
    private fun openDownloadConnection(url: String): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 30000
        connection.readTimeout = 30000
        connection.useCaches = false
        connection.defaultUseCaches = false
        connection.allowUserInteraction = false
        connection.instanceFollowRedirects = true
        return connection
    }

    /**
     * Sets only the timeouts, leaving caching and redirects at the connection's defaults.
     */
    fun openConnection2(url: String): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 30000
        connection.readTimeout = 30000
        return connection
    }

    /**
     * Swallows close failures so that closing the output still runs after the input fails to
     * close.
     */
    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
