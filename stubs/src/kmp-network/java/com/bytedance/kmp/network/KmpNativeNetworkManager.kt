// Stand-in for the KMP network SDK's native transport (com.bytedance.kmp.network.KmpNativeNetworkManager),
// which no registry serves. It sends each Request over java.net.HttpURLConnection; a transport failure
// comes back as a Response carrying a NetError, as the SDK reports it.
package com.bytedance.kmp.network

import com.bytedance.kmp.network.requet.Request
import com.bytedance.kmp.network.response.Header
import com.bytedance.kmp.network.response.NetError
import com.bytedance.kmp.network.response.Protocol
import com.bytedance.kmp.network.response.Response
import com.bytedance.kmp.network.response.ResponseBody
import com.bytedance.kmp.network.response.ResponseCallback
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import okio.Buffer

object KmpNativeNetworkManager {
    private val running = ConcurrentHashMap<Request, HttpURLConnection>()
    private val cancelled = ConcurrentHashMap.newKeySet<Request>()

    fun execute(request: Request): Response = exchange(request) { connection, started ->
        val body = connection.bodyStream()?.use { it.readBytes() } ?: ByteArray(0)
        response(request, connection, started, ResponseBody(body), body.size.toLong())
    }

    suspend fun executeStream(request: Request, listener: ResponseCallback) {
        var headersSent = false
        var failure: Response? = null
        var start: Response? = null
        val chunks = ArrayList<ByteArray>()
        // The exchange itself blocks, so chunks are collected and handed to the suspend callbacks after it.
        val result = exchange(request) { connection, started ->
            start = response(request, connection, started, null, -1L)
            var total = 0L
            connection.bodyStream()?.use { input ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    if (read > 0) chunks += buffer.copyOf(read)
                    total += read
                }
            }
            response(request, connection, started, null, total)
        }
        if (result.error != null) failure = result
        start?.takeIf { failure == null }?.let { listener.onResponseStart(it); headersSent = true }
        if (headersSent) chunks.forEach { listener.onDataComplete(it) }
        if (failure != null) listener.onError(failure) else listener.onSucceed(result)
    }

    fun cancel(request: Request) {
        cancelled += request
        running.remove(request)?.disconnect()
    }

    private fun exchange(
        request: Request,
        read: (HttpURLConnection, Long) -> Response,
    ): Response {
        val started = System.currentTimeMillis()
        if (request in cancelled) return failure(request, "Request cancelled", started)
        return try {
            val connection = URL(request.url).openConnection() as HttpURLConnection
            running[request] = connection
            val context = request.reqContext
            val call = context.requestTimeoutMillis
            (context.connectTimeoutMillis ?: call)?.let { connection.connectTimeout = it.toInt() }
            (context.readTimeoutMillis ?: call)?.let { connection.readTimeout = it.toInt() }
            connection.requestMethod = request.method.uppercase()
            connection.instanceFollowRedirects = true
            request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            request.body?.let { body ->
                connection.doOutput = true
                val length = body.contentLength()
                if (length >= 0) connection.setFixedLengthStreamingMode(length) else connection.setChunkedStreamingMode(0)
                val sink = Buffer()
                body.writeTo(sink)
                connection.outputStream.use { sink.writeTo(it) }
            }
            connection.responseCode
            read(connection, started)
        } catch (error: IOException) {
            failure(request, error.message ?: error.javaClass.simpleName, started)
        } finally {
            running.remove(request)
            cancelled.remove(request)
        }
    }

    private fun HttpURLConnection.bodyStream(): InputStream? =
        if (responseCode >= 400) errorStream else inputStream

    private fun response(
        request: Request,
        connection: HttpURLConnection,
        started: Long,
        body: ResponseBody?,
        length: Long,
    ): Response = Response(
        request = request,
        code = connection.responseCode,
        message = connection.responseMessage.orEmpty(),
        headers = connection.headerFields.flatMap { (name, values) ->
            if (name == null) emptyList() else values.map { Header(name, it) }
        },
        body = body,
        protocol = Protocol.HTTP_1_1,
        metrics = NetRequestMetrics(
            requestStartTimeStamp = started,
            responseRecvTimeStamp = System.currentTimeMillis(),
            responseContentLength = length,
        ),
    )

    private fun failure(request: Request, message: String, started: Long): Response = Response(
        request = request,
        code = -1,
        message = message,
        headers = emptyList(),
        body = null,
        protocol = Protocol.UNKNOWN,
        metrics = NetRequestMetrics(started, System.currentTimeMillis()),
        error = NetError(errorMessage = message),
    )
}
