/*
 * Downloads a URL with OkHttp, resuming from the bytes already in the target file through a Range
 * request when the server honours it. Outcomes are reported as onComplete, or as onError with code
 * 1 for connection, stream or non-error status failures, 2 for a cancel and 3 for HTTP status 400
 * and above. The partial file is never deleted here, so a later call continues from its length.
 */
package download

import app.util.ensureParentDirs
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object OkHttpDownloader {
    private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    private val OCTET_STREAM_TYPE = "application/octet-stream".toMediaType()
    private val FORM_MEDIA_TYPE = "application/x-www-form-urlencoded".toMediaType()

    private fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 下载 URL，支持断点续传、回调进度和暂停
     * @param url 下载 URL
     * @param savePath 保存路径
     * @param onProgress (total, downloaded) 进度回调
     * @param onComplete 完成回调
     * @param onError 错误回调
     * @param isCancelled 暂停标志（可选）
     */
    fun download(
        url: String,
        savePath: String,
        onProgress: ((Long, Long) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        onError: ((Int) -> Unit)? = null,
        isCancelled: (() -> Boolean)? = null
    ) {
        // A new client with OkHttp's default settings is built for each call.
        val client = OkHttpClient()
        var startFrom = 0L
        val builder = Request.Builder()
        val file = File(savePath)
        file.ensureParentDirs()
        // 断点续传逻辑
        if (file.exists() && file.length() > 0) {
            startFrom = file.length()
            // For example, a 1,000-byte file sends Range bytes=1000-; a complete file sends a
            // range past its end, which an HTTP server answers with 416, ending as code 3.
            builder.addHeader("Range", "bytes=$startFrom-")
        }
        val request = builder.url(url).build()
        val response: Response? = try {
            client.newCall(request).execute()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (response == null) {
            onError?.invoke(1)
            return
        }
        val body = response.body
        if (response.isSuccessful && body != null) {
            var input: BufferedInputStream? = null
            var output: BufferedOutputStream? = null
            var completed = false

            try {
                // contentLength() is -1 when the server sends no length. On a resume it counts only
                // the remainder; total and downloaded both start at startFrom, so they include the
                // bytes already on disk.
                if (startFrom > 0 && response.code != 206) {
                    // Any status other than 206 means the range was not applied, so the body is
                    // the whole file: resuming is dropped and the file is opened without append
                    // and rewritten from the start.
                    startFrom = 0L
                }
                // With 1,000 bytes on disk and a 206 body of length 4,000, total is 5,000.
                val total: Long = body.contentLength().let { if (it < 0) it else it + startFrom }
                input = BufferedInputStream(body.byteStream())
                output = BufferedOutputStream(FileOutputStream(file, startFrom > 0))
                val buffer = ByteArray(512 * 1024)
                var downloaded: Long = startFrom

                while (true) {
                    // After a cancel the buffered bytes are still flushed below, so the next call
                    // resumes exactly after them.
                    if (isCancelled?.invoke() == true) {
                        onError?.invoke(2) // 2: 手动暂停
                        break
                    }
                    val read = input.read(buffer, 0, buffer.size)
                    if (read == -1) {
                        completed = true
                        break
                    }
                    output.write(buffer, 0, read)
                    downloaded += read
                    onProgress?.invoke(total, downloaded)
                }
                output.flush()
                if (completed) {
                    onComplete?.invoke()
                }
            } catch (e: Throwable) {
                // A failed read or write reports 1, and closing the output in finally still writes
                // out any buffered bytes.
                onError?.invoke(1)
                e.printStackTrace()
            } finally {
                closeQuietly(input)
                closeQuietly(output)
            }
        } else {
            // The unread body is closed to free the connection; unsuccessful statuses below 400
            // report 1.
            closeQuietly(body)
            if (response.code >= 400) {
                onError?.invoke(3) // 3: HTTP错误
            }
            else {
                onError?.invoke(1)
            }
        }
    }
}
