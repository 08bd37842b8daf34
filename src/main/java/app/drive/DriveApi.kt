package app.drive

import android.net.Uri

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.URL
import java.net.URLEncoder

import org.json.JSONArray
import org.json.JSONObject

import app.util.disconnectSafely
import app.util.ensureParentDirs
import app.util.getContentLengthCompat
import app.util.readFully
import app.util.skipStreamBytes

import app.log.Logger2

object DriveApi {

    /**
     * Both timeouts are 30 seconds and apply to every connection factory, so a stalled connect or
     * read throws and the caller's catch turns it into a failure code.
     */
    private const val CONNECT_TIMEOUT_MS = 30000
    private const val READ_TIMEOUT_MS = 30000
    /**
     * 256 KiB is the chunk length for chunked streaming in openUploadConnection and also the
     * buffer size of both upload loops, so each write passes at most one buffer.
     */
    private const val UPLOAD_BUFFER_SIZE = 262144
    /**
     * Each download loop reads into one buffer of this size, so a cancel takes effect within at
     * most 256 KiB of data.
     */
    private const val DOWNLOAD_BUFFER_SIZE = 262144

    /**
     * Base URL of every request. The setting "vault.drive.url" (a system property) replaces it; a run or a
     * test points it at the Drive stand-in on 127.0.0.1.
     */
    private val apiHost: String get() = System.getProperty("vault.drive.url") ?: "https://www.googleapis.com"

    /**
     * Builds a connection for the JSON endpoints with timeouts, JSON content type and bearer
     * token. Nothing is sent until a caller writes to the output stream or reads responseCode.
     * POST and PATCH turn on output so the caller can write a JSON body, while GET and DELETE go
     * through the else branch and keep the default output setting.
     */
    @Throws(IOException::class)
    private fun openApiConnection(url: String, accessToken: String, method: String = "GET"): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = CONNECT_TIMEOUT_MS
        connection.readTimeout = READ_TIMEOUT_MS
        connection.setRequestProperty("connection", "Keep-Alive")
        connection.setRequestProperty("charset", "UTF-8")
        connection.setRequestProperty("content-type", "application/json; charset=UTF-8")
        connection.setRequestProperty("Authorization", "Bearer $accessToken")

        when (method) {
            "POST" -> {
                connection.doInput = true
                connection.doOutput = true
                connection.requestMethod = "POST"
            }
            "PATCH" -> {
                connection.doInput = true
                connection.doOutput = true

                // HttpURLConnection may reject PATCH; fall back to POST with a method override header
                try {
                    connection.requestMethod = "PATCH"
                } catch (e: ProtocolException) {
                    connection.requestMethod = "POST"
                    connection.setRequestProperty("X-HTTP-Method-Override", "PATCH")
                }
            }
            else -> {
                connection.requestMethod = method
            }
        }

        return connection
    }

    /**
     * GET only, with output off and a close header that asks for the socket not to be kept for
     * reuse. Callers can still add headers such as Range before the first responseCode call, which
     * is the call that sends the request.
     */
    @Throws(IOException::class)
    private fun openDownloadConnection(url: String, accessToken: String): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = CONNECT_TIMEOUT_MS
        connection.readTimeout = READ_TIMEOUT_MS
        connection.requestMethod = "GET"
        connection.setRequestProperty("connection", "close")
        connection.setRequestProperty("charset", "UTF-8")
        connection.setRequestProperty("content-type", "application/octet-stream")
        connection.setRequestProperty("Authorization", "Bearer $accessToken")
        connection.doInput = true
        connection.doOutput = false
        return connection
    }

    /**
     * Like openApiConnection, but for raw file bytes with output on. Callers that know the MIME
     * type replace the octet-stream content type afterwards, because setRequestProperty overwrites
     * an earlier value for the same key.
     */
    @Throws(IOException::class)
    private fun openUploadConnection(url: String, accessToken: String, method: String): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = CONNECT_TIMEOUT_MS
        connection.readTimeout = READ_TIMEOUT_MS
        connection.setRequestProperty("connection", "Keep-Alive")
        connection.setRequestProperty("charset", "UTF-8")
        connection.setRequestProperty("content-type", "application/octet-stream")
        connection.setRequestProperty("Authorization", "Bearer $accessToken")
        connection.doInput = true
        connection.doOutput = true
        // Chunked streaming makes the body go out in 256 KiB chunks as it is written instead of
        // being held in memory until responseCode.
        connection.setChunkedStreamingMode(UPLOAD_BUFFER_SIZE)

        if (method == "PATCH") {
            try {
                connection.requestMethod = "PATCH"
            } catch (e: ProtocolException) {
                connection.requestMethod = "POST"
                connection.setRequestProperty("X-HTTP-Method-Override", "PATCH")
            }
        } else {
            connection.requestMethod = method
        }

        return connection
    }

    /**
     * Form-encodes a query value as UTF-8. For example, "files(id,name)" becomes
     * "files%28id%2Cname%29" and a space becomes "+". On any error the raw value is returned
     * unchanged.
     */
    private fun encodeQuery(value: String): String {
        return try {
            URLEncoder.encode(value, "UTF-8")
        } catch (e: Throwable) {
            value
        }
    }

    /**
     * A null argument is ignored, and only an IOException from close is caught and printed; any
     * other exception escapes into the caller's finally block.
     */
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
     * Passes every code except 107 to the listener, so the "more pages follow" code from the first
     * page is never reported. notifyResultCount applies the same filter to the later pages, and
     * together they leave the caller with only the code of the last page fetched.
     */
    private fun notifyPageCount(listener: ((Int) -> Unit)?, code: Int) {
        if (code != 107 && listener != null) {
            listener(code)
        }
    }

    /**
     * Same filter as notifyPageCount, used as the listener for every page after the first.
     */
    private fun notifyResultCount(listener: ((Int) -> Unit)?, code: Int) {
        if (code != 107 && listener != null) {
            listener(code)
        }
    }

    /**
     * Continues a listing after the first page. resultList is that first page's own list, so every
     * later page that collectFiles gathers is appended into the very list that listFiles returns.
     */
    private fun searchNextPage(accessToken: String, params: String, fromAppData: Boolean, listener: ((Int) -> Unit)?, resultList: MutableList<DriveFile>, nextPageToken: String) {
        collectFiles(accessToken, params, fromAppData, nextPageToken, resultList, { code ->
            notifyResultCount(listener, code)
        })
    }

    /**
     * Moves a page's entries into resultList and clears the page list before fetching the next
     * token. The clear matters because collectFiles adds the returned page list to resultList once
     * the nested fetch is over; without it, each middle page would be added twice.
     */
    private fun appendPageAndSearch(resultList: MutableList<DriveFile>, accessToken: String, params: String, fromAppData: Boolean, listener: ((Int) -> Unit)?, pageList: MutableList<DriveFile>, nextPageToken: String) {
        resultList.addAll(pageList)
        pageList.clear()
        collectFiles(accessToken, params, fromAppData, nextPageToken, resultList, listener)
    }

    /**
     * Fetches every page that matches q and returns them all in the first page's list. Trace with
     * three pages: page 1 arrives with a token, and foundMore runs searchNextPage with that list
     * before listFilesPage returns. collectFiles then appends page 2 and page 3 into it, so the
     * caller gets pages 1 to 3 in order. The listener fires once, with the last page's code (0,
     * 102 or -1).
     */
    fun listFiles(token: String, q: String, fromAppData: Boolean, listener: ((Int) -> Unit)?): MutableList<DriveFile> {
        return listFilesPage(
                token,
                q,
                fromAppData,
                { code ->
                    notifyPageCount(listener, code)
                },
                { pageList, nextPageToken ->
                    searchNextPage(token, q, fromAppData, listener, pageList, nextPageToken)
                }
        )
    }

    /**
     * Fetches the page at pageToken and recurses one level deeper for as long as the server
     * returns a further token, so all pages land in result in server order. Middle pages reach
     * result through appendPageAndSearch, and the last page through the addAll here.
     */
    fun collectFiles(token: String, q: String, fromAppData: Boolean, pageToken: String, result: MutableList<DriveFile>, listener: ((Int) -> Unit)?) {
        result.addAll(listFilesPage(
                token,
                q,
                fromAppData,
                listener,
                { pageList, childNextPageToken ->
                    appendPageAndSearch(result, token, q, fromAppData, listener, pageList, childNextPageToken)
                },
                pageToken
        ))
    }

    /**
     * Fetches one page and returns its parsed files. The code starts at -1 and becomes 0 on 200 or
     * 102 on 401. If the body holds a nextPageToken, the code becomes 107 and foundMore runs with
     * this page's list and the token before the listener is told and before the list is returned,
     * so anything foundMore adds to the list is already there when the caller receives it.
     */
    fun listFilesPage(token: String, q: String, fromAppData: Boolean = true, listener: ((Int) -> Unit)? = null, foundMore: ((MutableList<DriveFile>, String) -> Unit)? = null, pageToken: String = "", pageSize: Int = 1000): MutableList<DriveFile> {
        var retCode = -1
        var reader: BufferedReader? = null
        var connection: HttpURLConnection? = null
        var responseText = ""
        // Asks only for nextPageToken and the same six file fields that the metadata calls
        // request, oldest first. For example, q "name='a b'" is sent as "q=name%3D%27a+b%27".
        val queryString = "q=${encodeQuery(q)}&fields=nextPageToken,${encodeQuery("files(id,appProperties,md5Checksum,name,size,mimeType)")}&orderBy=createdTime&pageSize=$pageSize"
        // With fromAppData set, the search covers only the appDataFolder space; otherwise it
        // covers the default space.
        val baseUrl = if (fromAppData) {
            "$apiHost/drive/v3/files?spaces=appDataFolder&"
        } else {
            "$apiHost/drive/v3/files?"
        }
        // An empty token means the first page of the listing.
        val requestUrl = if (pageToken.length > 0) {
            "$baseUrl$queryString&pageToken=$pageToken"
        } else {
            "$baseUrl$queryString"
        }
        Logger2.log("DriveKit", "SearchFiles Url:$requestUrl")

        try {
            connection = openApiConnection(requestUrl, token)
            // Reading responseCode sends the request. For any status other than 200 or 401,
            // retCode stays -1 and the body stays empty.
            val code = connection!!.responseCode
            when (code) {
                200 -> {
                    retCode = 0
                    reader = BufferedReader(InputStreamReader(connection!!.inputStream, "UTF-8"))
                    responseText = reader!!.readText()
                }
                401 -> {
                    retCode = 102
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            closeQuietly(reader)
            connection?.disconnect()
        }

        Logger2.log("DriveKit", "Response:$responseText")
        // After a failed request the text is empty, so the JSONObject below throws inside its try
        // and retCode keeps the value set above.
        val pageFiles = DriveFile.parseList(responseText)

        try {
            // optString returns an empty string for a missing key, so only a non-empty token
            // continues paging; the last page carries none.
            val nextPage = JSONObject(responseText).optString("nextPageToken")
            if (nextPage.length > 0) {
                // 107 signals that more pages follow
                retCode = 107
                Logger2.log("DriveKit", "Has Next Page")
                foundMore?.invoke(pageFiles, nextPage)
            }
        } catch (e: Throwable) {
        }

        // Runs only after any foundMore recursion has finished, so nested pages report before this
        // one.
        listener?.invoke(retCode)
        return pageFiles
    }

    /**
     * Downloads the whole file into savePath, replacing any content there. Returns 0, 1 when
     * cancelled, 101 for 404, 102 for 401, or -1. onDone receives (bytes so far, content length)
     * after each buffer, and onCreate sees the connection before the request goes out.
     */
    fun downloadFile(token: String, id: String, savePath: String, onDone: ((Long, Long) -> Unit)?, isCancel: (() -> Boolean)?, onCreate: ((HttpURLConnection) -> Unit)?): Int {
        val requestUrl = "$apiHost/drive/v3/files/$id?alt=media"
        var retCode = -1
        var inputStream: BufferedInputStream? = null
        var connection: HttpURLConnection? = null
        var outputStream: BufferedOutputStream? = null

        Logger2.log("DriveKit", "SingleDownload Url:$requestUrl")

        try {
            val file = File(savePath)
            var bytesRead = 0L
            file.ensureParentDirs()
            connection = openDownloadConnection(requestUrl, token)
            onCreate?.invoke(connection)
            val contentLength = connection.getContentLengthCompat()
            val buffer = ByteArray(DOWNLOAD_BUFFER_SIZE)
            var received = 0
            var interrupted = false

            // Set before touching inputStream, because HttpURLConnection throws from inputStream
            // on a 4xx status. A 404 or 401 therefore reaches the catch with 101 or 102 already
            // stored instead of -1.
            retCode = when (connection.responseCode) {
                404 -> 101
                401 -> 102
                else -> -1
            }
            inputStream = BufferedInputStream(connection.inputStream)
            // The output file is opened only after the input stream exists, so an error status
            // leaves any existing file at savePath untouched; only its parent directories may have
            // been created.
            outputStream = BufferedOutputStream(FileOutputStream(file))

            while (true) {
                if (isCancel != null && isCancel()) {
                    interrupted = true
                    break
                }

                // A result of zero or less is taken as the end of the body and ends the loop.
                received = inputStream.readFully(buffer, 0, buffer.size)
                if (received <= 0) {
                    break
                }

                outputStream.write(buffer, 0, received)
                bytesRead += received.toLong()
                onDone?.invoke(bytesRead, contentLength)
            }

            outputStream.flush()
            // The final code is set only after the body is drained or the loop is cancelled. A cancel
            // still yields 1, whatever the server answered.
            retCode = when (connection!!.responseCode) {
                200 -> 0
                404 -> 101
                401 -> 102
                else -> -1
            }

            if (interrupted) {
                retCode = 1
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            closeQuietly(outputStream)
            closeQuietly(inputStream)
            connection?.disconnectSafely()
        }

        Logger2.log("DriveKit", "Response:$retCode")
        return retCode
    }

    /**
     * Appends bytes [offset, offset + length) of the remote file to savePath with a Range request.
     * Example: offset 4000 and length 6000 give the header bytes=4000-9999 and totalLength 10000,
     * and onDone is first called with (4000, 10000) so progress resumes where the file left off.
     */
    fun resumeDownload(token: String, id: String, savePath: String, offset: Long, length: Long, onDone: ((Long, Long) -> Unit)?, isCancel: (() -> Boolean)?, onCreate: ((HttpURLConnection) -> Unit)?): Int {
        val requestUrl = "$apiHost/drive/v3/files/$id?alt=media"
        val totalLength = offset + length
        var retCode: Int
        var totalBytesRead = offset
        var bytesRead = 0
        var inputStream: BufferedInputStream? = null
        var connection: HttpURLConnection? = null
        var outputStream: BufferedOutputStream? = null

        Logger2.log("DriveKit", "MultipleDownload Url:$requestUrl")

        var requestHeader = "${offset}-${offset + length - 1}"
        retCode = -1
        try {
            val file = File(savePath)
            val buffer = ByteArray(DOWNLOAD_BUFFER_SIZE)
            var interrupted = false

            connection = openDownloadConnection(requestUrl, token)
            onCreate?.invoke(connection)
            // Must be set before responseCode, because that call sends the request.
            connection.setRequestProperty("Range", "bytes=$requestHeader")

            retCode = when (connection.responseCode) {
                404 -> 101
                401 -> 102
                else -> -1
            }
            inputStream = BufferedInputStream(connection.inputStream)
            // Append mode places the received bytes after the offset bytes already in the file.
            // Like downloadFile, the file is opened only after the input stream, so an error
            // status leaves it as it was.
            outputStream = BufferedOutputStream(FileOutputStream(file, true))

            if (offset > 0L) {
                onDone?.invoke(offset, totalLength)
            }

            while (true) {
                // Reset to 0 on every pass. It is overwritten from the final status after the
                // loop, and if an exception occurs mid-loop, the catch turns this 0 into -1.
                retCode = 0
                if (isCancel != null && isCancel()) {
                    interrupted = true
                    break
                }

                bytesRead = inputStream.readFully(buffer, 0, buffer.size)
                if (bytesRead <= 0) {
                    break
                }

                outputStream.write(buffer, 0, bytesRead)
                totalBytesRead += bytesRead
                onDone?.invoke(totalBytesRead, totalLength)
            }

            outputStream.flush()
            retCode = when (connection!!.responseCode) {
                // 200 and 206 (partial content) both count as success.
                200, 206 -> 0
                404 -> 101
                401 -> 102
                else -> -1
            }

            if (interrupted) {
                retCode = 1
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            // A 404 or 401 found before the stream was opened keeps its 101 or 102; any other
            // failure reports -1.
            if (retCode != 101 && retCode != 102) {
                retCode = -1
            }
        } finally {
            closeQuietly(outputStream)
            closeQuietly(inputStream)
            connection?.disconnectSafely()
        }

        Logger2.log("DriveKit", "Response:$retCode")
        return retCode
    }

    /**
     * Sends a PATCH with the new name and, when properties is not empty, an appProperties object.
     * The listener gets 0, 101 for 404, 102 for 401, or -1. The return value is parsed from the
     * body, which is empty unless the status was 200.
     */
    fun updateFileMetadata(token: String, id: String, name: String, properties: Map<String, Any?>, listener: ((Int) -> Unit)?): DriveFile? {
        val requestUrl = "$apiHost/drive/v3/files/$id?fields=${encodeQuery("id,appProperties,md5Checksum,name,size,mimeType")}"
        var retCode = -1
        var reader: BufferedReader? = null
        var connection: HttpURLConnection? = null
        var responseText = ""
        Logger2.log("DriveKit", "Update Url:$requestUrl")

        try {
            val propertyJson = JSONObject()
            // JSONObject.put with a null value removes the key instead of storing a null.
            for ((key, value) in properties) {
                propertyJson.put(key, value)
            }

            val payload = JSONObject().apply {
                put("name", name)
                if (!properties.isEmpty()) {
                    put("appProperties", propertyJson)
                }
            }

            connection = openApiConnection(requestUrl, token, "PATCH")
            // Writing the body opens the connection, and responseCode then completes the exchange.
            connection!!.outputStream.write(payload.toString().toByteArray(Charsets.UTF_8))
            when (connection!!.responseCode) {
                200 -> {
                    retCode = 0
                    reader = BufferedReader(InputStreamReader(connection!!.inputStream, "UTF-8"))
                    responseText = reader!!.readText()
                }
                404 -> retCode = 101
                401 -> retCode = 102
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            closeQuietly(reader)
            connection?.disconnectSafely()
        }

        Logger2.log("DriveKit", "Response:$responseText")
        listener?.invoke(retCode)
        return DriveFile.parseOrNull(responseText)
    }

    /**
     * Sends the rest of a file to an open upload session, starting at offset. Example: a 1000-byte
     * file with offset 400 gives content-length 600 and Content-Range "bytes 400-999/1000"; the
     * first 400 bytes of the file are skipped and onDone starts at 400. Returns 0 on 200 or 201,
     * 103 on 308 after handing the server's Range header to resume, 102 on 401, 1 when cancelled,
     * and -1 otherwise, including after any exception.
     */
    fun resumeUpload(token: String, uploadId: String, filePath: String, mimeType: String, offset: Long, resume: (String) -> Unit, onDone: ((Long) -> Unit)?, isCancel: (() -> Boolean)?, onCreate: ((HttpURLConnection) -> Unit)?): Int {
        val requestUrl = "$apiHost/upload/drive/v3/files?uploadType=resumable&upload_id=$uploadId"
        val file = File(filePath)
        val fileLength = file.length()
        val remaining = fileLength - offset
        val requestHeader = "bytes $offset-${fileLength - 1}/$fileLength"
        var retCode = -1
        var uploadedBytes = offset
        var remainingChunk = 0L
        var chunkSize = UPLOAD_BUFFER_SIZE
        var inputStream: BufferedInputStream? = null
        var connection: HttpURLConnection? = null
        var outputStream: BufferedOutputStream? = null
        var interrupted: Boolean
        Logger2.log("DriveKit", "MultipleUpload Url:$requestUrl")

        try {
            val buffer = ByteArray(UPLOAD_BUFFER_SIZE)
            connection = openUploadConnection(requestUrl, token, "PUT")
            onCreate?.invoke(connection)
            connection!!.setRequestProperty("content-length", "$remaining")
            connection!!.setRequestProperty("Content-Range", requestHeader)
            // Replaces the octet-stream type set by openUploadConnection.
            connection!!.setRequestProperty("content-type", mimeType)
            outputStream = BufferedOutputStream(connection!!.outputStream)
            retCode = -1
            inputStream = BufferedInputStream(FileInputStream(file))

            if (offset > 0L) {
                inputStream.skipStreamBytes(offset)
                onDone?.invoke(offset)
            }

            interrupted = false
            while (true) {
                if (isCancel != null && isCancel()) {
                    interrupted = true
                    break
                }

                remainingChunk = fileLength - uploadedBytes
                // Each read is capped at the bytes still owed. For example, with 800 of 1000 bytes
                // sent, the next read asks for at most 200, so no more than fileLength bytes go
                // out.
                chunkSize = if (remainingChunk >= UPLOAD_BUFFER_SIZE) {
                    UPLOAD_BUFFER_SIZE
                } else {
                    remainingChunk.toInt()
                }

                val bytesRead = inputStream.read(buffer, 0, chunkSize)
                if (bytesRead == -1) {
                    break
                }

                outputStream.write(buffer, 0, bytesRead)
                uploadedBytes += bytesRead.toLong()
                onDone?.invoke(uploadedBytes)
                // Stops once the declared length is reached instead of waiting for end of file.
                // When offset equals the file length, the first read asks for zero bytes, returns
                // 0, and this check ends the loop.
                if (uploadedBytes >= fileLength) {
                    break
                }
            }

            outputStream.flush()
            retCode = when (connection!!.responseCode) {
                200, 201 -> 0
                // 308: upload incomplete, the server reports the range it has received
                308 -> {
                    val nextRange = connection!!.getHeaderField("Range")
                    resume(nextRange ?: "")
                    103
                }
                401 -> 102
                else -> -1
            }

            if (interrupted) {
                retCode = 1
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            retCode = -1
        } finally {
            closeQuietly(outputStream)
            closeQuietly(inputStream)
            connection?.disconnectSafely()
        }

        return retCode
    }

    /**
     * Sends the whole file from byte 0 in one PATCH to the session, reading until end of file with
     * no cap and no Content-Range. Only 200 counts as success here; 401 gives 102, a cancel gives
     * 1, and any other status or an exception gives -1.
     */
    fun uploadFileContent(token: String, uploadId: String, filePath: String, mimeType: String, onDone: ((Long) -> Unit)?, isCancel: (() -> Boolean)?, onCreate: ((HttpURLConnection) -> Unit)?): Int {
        val requestUrl = "$apiHost/upload/drive/v3/files?uploadType=resumable&upload_id=$uploadId"
        var retCode = -1
        var bytesUploaded = 0L
        var bytesAvailable = 0
        var inputStream: BufferedInputStream? = null
        var connection: HttpURLConnection? = null
        var outputStream: BufferedOutputStream? = null
        Logger2.log("DriveKit", "SingleUpload Url:$requestUrl")

        try {
            val file = File(filePath)
            val fileLength = file.length()
            val buffer = ByteArray(UPLOAD_BUFFER_SIZE)

            connection = openUploadConnection(requestUrl, token, "PATCH")
            onCreate?.invoke(connection)
            connection!!.setRequestProperty("content-length", "$fileLength")
            connection!!.setRequestProperty("content-type", mimeType)

            var interrupted = false
            outputStream = BufferedOutputStream(connection!!.outputStream)
            inputStream = BufferedInputStream(FileInputStream(file))

            while (true) {
                if (isCancel != null && isCancel()) {
                    interrupted = true
                    break
                }

                bytesAvailable = inputStream.read(buffer, 0, UPLOAD_BUFFER_SIZE)
                if (bytesAvailable == -1) {
                    break
                }

                outputStream.write(buffer, 0, bytesAvailable)
                bytesUploaded += bytesAvailable.toLong()
                onDone?.invoke(bytesUploaded)
            }

            outputStream.flush()
            retCode = when (connection!!.responseCode) {
                200 -> 0
                401 -> 102
                else -> -1
            }

            if (interrupted) {
                retCode = 1
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            closeQuietly(outputStream)
            closeQuietly(inputStream)
            connection?.disconnectSafely()
        }

        Logger2.log("DriveKit", "Response:$retCode")
        return retCode
    }

    /**
     * POSTs metadata only: name, mimeType, the optional appProperties and, when appDataFolder is
     * set, appDataFolder as the single parent. The response asks for the same six fields as the
     * other metadata calls and is parsed with DriveFile.parseOrNull; the listener gets 0, 102 for
     * 401, or -1.
     */
    fun createFile(token: String, name: String, mimeType: String, properties: Map<String, Any?>, appDataFolder: Boolean, listener: ((Int) -> Unit)?): DriveFile? {
        val requestUrl = "$apiHost/drive/v3/files?${"fields=" + encodeQuery("id,appProperties,md5Checksum,name,size,mimeType")}"
        var retCode = -1
        var reader: BufferedReader? = null
        var connection: HttpURLConnection? = null
        var responseText = ""
        Logger2.log("DriveKit", "Create Url:$requestUrl")

        try {
            val propertyJson = JSONObject()
            for ((key, value) in properties) {
                propertyJson.put(key, value)
            }

            val payload = JSONObject().apply {
                put("name", name)
                put("mimeType", mimeType)
                if (!properties.isEmpty()) {
                    put("appProperties", propertyJson)
                }
                if (appDataFolder) {
                    put("parents", JSONArray().apply {
                        put("appDataFolder")
                    })
                }
            }

            connection = openApiConnection(requestUrl, token, "POST")
            connection!!.outputStream.write(payload.toString().toByteArray(Charsets.UTF_8))
            // responseCode is read twice here; the first read sends the request and the second
            // returns the stored status.
            Logger2.log("DriveKit", "ResponseCode:${connection!!.responseCode}")
            when (connection!!.responseCode) {
                200 -> {
                    retCode = 0
                    reader = BufferedReader(InputStreamReader(connection!!.inputStream, "UTF-8"))
                    responseText = reader!!.readText()
                }
                401 -> retCode = 102
                else -> retCode = -1
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            closeQuietly(reader)
            connection?.disconnectSafely()
        }

        Logger2.log("DriveKit", "Response:$responseText")
        listener?.invoke(retCode)
        return DriveFile.parseOrNull(responseText)
    }

    /**
     * Returns true for 200, 204 and 404, so deleting a file that is already gone counts as done.
     * Other statuses and exceptions return false.
     */
    fun deleteFile(token: String, id: String): Boolean {
        val requestUrl = "$apiHost/drive/v3/files/$id"
        var retCode = false
        var connection: HttpURLConnection? = null
        Logger2.log("DriveKit", "Delete Url:" + requestUrl)

        try {
            connection = openApiConnection(requestUrl, token, "DELETE")
            retCode = when (connection!!.responseCode) {
                200, 204, 404 -> true
                else -> false
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            connection?.disconnectSafely()
        }

        Logger2.log("DriveKit", "Response:$retCode")
        return retCode
    }

    /**
     * GETs one file's six metadata fields. The listener gets 0, 101 for 404, 102 for 401, or -1,
     * and the body handed to parseOrNull is empty unless the status was 200.
     */
    fun getFileMetadata(token: String, id: String, listener: ((Int) -> Unit)?): DriveFile? {
        val requestUrl = "$apiHost/drive/v3/files/$id?fields=${encodeQuery("id,appProperties,md5Checksum,name,size,mimeType")}"
        var retCode = -1
        var reader: BufferedReader? = null
        var connection: HttpURLConnection? = null
        var responseText = ""
        Logger2.log("DriveKit", "Url:$requestUrl")

        try {
            connection = openApiConnection(requestUrl, token)
            when (connection!!.responseCode) {
                200 -> {
                    retCode = 0
                    reader = BufferedReader(InputStreamReader(connection!!.inputStream, "UTF-8"))
                    responseText = reader!!.readText()
                }
                404 -> retCode = 101
                401 -> retCode = 102
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            closeQuietly(reader)
            connection?.disconnectSafely()
        }

        Logger2.log("DriveKit", "Response:$responseText")
        listener?.invoke(retCode)
        return DriveFile.parseOrNull(responseText)
    }

    /**
     * Reads the account's storageQuota and user fields and maps them onto a TransferProgress:
     * limit to total, usage to done, photoLink to label and emailAddress to tag. The listener gets
     * the status code first. Null is returned when the request fails, because the empty body makes
     * the parse throw, and also when any of the four keys is missing.
     */
    fun getStorageQuota(token: String, listener: ((Int) -> Unit)? = null): TransferProgress? {
        var retCode = -1
        var quota: TransferProgress? = null
        var reader: BufferedReader? = null
        var connection: HttpURLConnection? = null
        var responseText = ""
        val requestUrl = buildString {
            append("$apiHost/drive/v3/about?")
            append("fields=storageQuota,user(emailAddress,photoLink)")
        }
        Logger2.log("DriveKit", "Url:$requestUrl")

        try {
            connection = openApiConnection(requestUrl, token)
            when (connection!!.responseCode) {
                200 -> {
                    retCode = 0
                    reader = BufferedReader(InputStreamReader(connection!!.inputStream, "UTF-8"))
                    responseText = reader!!.readText()
                }
                401 -> retCode = 102
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            closeQuietly(reader)
            connection?.disconnectSafely()
        }

        Logger2.log("DriveKit", "Response:$responseText Code:$retCode")
        listener?.invoke(retCode)

        try {
            val root = JSONObject(responseText)
            val storageQuota = root.getJSONObject("storageQuota")
            val user = root.getJSONObject("user")
            quota = TransferProgress().apply {
                total = storageQuota.getLong("limit")
                done = storageQuota.getLong("usage")
                label = user.getString("photoLink")
                tag = user.getString("emailAddress")
            }
            Logger2.log("DriveKit", quota.toString())
        } catch (e: Throwable) {
        }

        return quota
    }

    /**
     * Opens a resumable upload for an existing file id with an empty PATCH that announces the MIME
     * type and byte count in the X-Upload headers. On 200 the session id is taken from the
     * upload_id parameter of the Location header. The result is null on any other status or an
     * exception, and an empty string when Location lacks that parameter. This id is what
     * queryUploadStatus, resumableUpload, uploadFileContent and resumeUpload put in their URLs.
     */
    fun openUploadSession(token: String, id: String, fileLength: Long, mimeType: String): String? {
        val requestUrl = "$apiHost/upload/drive/v3/files/$id?uploadType=resumable"
        var retCode: String? = null
        var connection: HttpURLConnection? = null
        Logger2.log("DriveKit", "Url:$requestUrl")

        try {
            connection = openUploadConnection(requestUrl, token, "PATCH")
            connection!!.setRequestProperty("content-length", "0")
            // The announcement itself carries no file bytes, so the octet-stream type is replaced
            // with JSON here.
            connection!!.setRequestProperty("content-type", "application/json; charset=UTF-8")
            connection!!.setRequestProperty("X-Upload-Content-Type", mimeType)
            connection!!.setRequestProperty("X-Upload-Content-Length", fileLength.toString())
            retCode = if (connection!!.responseCode == 200) {
                Uri.parse(connection!!.getHeaderField("Location")).getQueryParameter("upload_id") ?: ""
            } else {
                null
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            connection?.disconnectSafely()
        }

        Logger2.log("DriveKit", "UploadId:$retCode")
        return retCode
    }

    fun queryUploadStatus(token: String, uploadId: String, fileLength: Long): UploadState {
        val requestUrl = "$apiHost/upload/drive/v3/files?uploadType=resumable&upload_id=$uploadId"
        val retCode = UploadState()
        var connection: HttpURLConnection? = null
        Logger2.log("DriveKit", "Url:$requestUrl")

        try {
            connection = openUploadConnection(requestUrl, token, "PATCH")
            connection!!.setRequestProperty("content-length", "0")
            connection!!.setRequestProperty("Content-Range", "bytes */$fileLength")
            retCode.code = connection!!.responseCode
            if (retCode.code == 308) {
                retCode.range = connection!!.getHeaderField("Range") ?: ""
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            connection?.disconnectSafely()
        }

        Logger2.log("DriveKit", retCode.toString())
        return retCode
    }

    /**
     * Starts or resumes an upload by first asking the session for its state. 200 or 201 means the
     * server already holds the whole file, so 0 is returned without sending anything. 308 with no
     * range means nothing is stored yet and the whole file is sent. 308 with a range resumes after
     * the last stored byte. 401 gives 102 and anything else gives -1.
     */
    fun resumableUpload(token: String, uploadId: String, filePath: String, mimeType: String, onDone: ((Long) -> Unit)?, isCancel: (() -> Boolean)?, onCreate: ((HttpURLConnection) -> Unit)?): Int {
        try {
            val file = File(filePath)
            val retCode = queryUploadStatus(token, uploadId, file.length())
            return when (retCode.code) {
                200, 201 -> 0
                // Example: range "bytes=0-262143" splits to "262143", so resumeUpload starts at
                // offset 262144. The resume callback here does nothing, so a further 308 comes
                // back only as 103. A range that does not split into a number throws and ends as
                // -1.
                308 -> {
                    if (retCode.range.length == 0) {
                        uploadFileContent(token, uploadId, filePath, mimeType, onDone, isCancel, onCreate)
                    } else {
                        // Range header has the form "bytes=0-<last received byte>"
                        resumeUpload(token, uploadId, filePath, mimeType, retCode.range.split("-")[1].toLong() + 1L, { }, onDone, isCancel, onCreate)
                    }
                }
                401 -> 102
                else -> -1
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            return -1
        }
    }

    /**
     * Returns the raw body stream of a whole-file GET, or null when the connection fails or the
     * status makes inputStream throw. The connection is not disconnected here; closing the stream
     * is left to the caller.
     */
    fun openDownloadStream(token: String, id: String): InputStream? {
        val requestUrl = "$apiHost/drive/v3/files/$id?alt=media"
        Logger2.log("DriveKit", "inputDownload Url:$requestUrl")

        return try {
            val connection = openDownloadConnection(requestUrl, token)
            connection.inputStream
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    /**
     * Chooses between resuming and starting over from the local file's size. Example: a 3000-byte
     * file with fileLength 10000 resumes with offset 3000 and length 7000, which is Range
     * bytes=3000-9999. A missing or empty file, a fileLength of zero or less, or a local file
     * already at or above fileLength goes to downloadFile, which rewrites the file from the start.
     */
    fun resumableDownload(token: String, id: String, savePath: String, fileLength: Long, onDone: ((Long, Long) -> Unit)?, isCancel: (() -> Boolean)?, onCreate: ((HttpURLConnection) -> Unit)?): Int {
        val file = File(savePath)
        Logger2.log("DriveKit", "ResumableDownload")

        return if (file.exists() && file.length() > 0L && fileLength > 0L && file.length() < fileLength) {
            resumeDownload(token, id, savePath, file.length(), fileLength - file.length(), onDone, isCancel, onCreate)
        } else {
            downloadFile(token, id, savePath, onDone, isCancel, onCreate)
        }
    }
}
