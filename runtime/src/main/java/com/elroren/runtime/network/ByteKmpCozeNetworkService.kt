/*
 * Bridges the Coze HTTP model to KmpNativeNetworkManager for both one-shot calls and streamed
 * downloads. toNativeRequest builds the native context, encodes the body (in memory, or as a
 * multipart body that streams local files) and percent-encodes query pairs into the URL. One-shot
 * calls run on the given blocking dispatcher through runCancellableBlocking, and the native
 * Response is then converted into a Coze response, trace and metrics. Streaming calls send
 * Headers, Chunk, and Complete or Failure events into a callbackFlow. In both paths cancellation
 * is rethrown unchanged and forwarded to the native request: native cancel first, then job
 * cleanup.
 */
package com.elroren.runtime.network

import com.bytedance.kmp.network.KmpNativeNetworkManager
import com.bytedance.kmp.network.response.Response
import com.bytedance.kmp.network.response.ResponseCallback
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import com.bytedance.kmp.network.NetRequestMetrics
import com.bytedance.kmp.network.requet.Request
import com.bytedance.kmp.network.requet.RequestBody
import com.bytedance.kmp.network.requet.RequestContext
import com.bytedance.kmp.network.requet.toRequestBody
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import okio.Buffer
import okio.BufferedSink
import okio.FileMetadata
import okio.FileSystem
import okio.Path.Companion.toPath
import okio.buffer

/**
 * Converts native KMP network results into Coze-owned DTOs and preserves cancellation propagation
 * for coroutine callers.
 */
class ByteKmpCozeNetworkService(
    private val blockingDispatcher: CoroutineDispatcher,
) : CozeNetworkService {
    /**
     * Returns only after the native call finishes and its Response has been converted. Cancelling
     * the caller resumes it with cancellation, and executeCancellable also cancels the native
     * request.
     */
    override suspend fun execute(request: CozeHttpRequest): CozeHttpResponse {
        // Uses the default streaming = false, so download streaming is switched off in the native
        // context.
        val upstreamRequest = request.toNativeRequest()
        // The blocking native call runs on the blocking dispatcher; cancellation is rethrown
        // unchanged, any other exception is wrapped as a transport exception.
        val response = try {
            executeCancellable(
                request = upstreamRequest,
                blockingDispatcher = blockingDispatcher,
            )
        } catch (throwable: CancellationException) {
            // CancellationException must pass through unwrapped so the caller's coroutine ends as
            // cancelled instead of seeing a transport failure.
            throw throwable
        } catch (throwable: Exception) {
            throw throwable.toCozeTransportException(request.context.requestId)
        }
        // Conversion is guarded separately. A failure while reading the body or building the
        // response is also reported as a transport exception carrying the caller's request id.
        return try {
            response.toCozeResponse(request.context.requestId)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            throw throwable.toCozeTransportException(request.context.requestId)
        }
    }

    /**
     * The flow is cold: each collection builds a new native request with download streaming
     * enabled. On a normal run the order is Headers, then zero or more Chunk events, then Complete
     * or Failure, after which close() is called.
     */
    override fun executeInStream(request: CozeHttpRequest): Flow<CozeHttpStreamEvent> = callbackFlow {
        val upstreamRequest = request.toNativeRequest(true)
        // The emitter is given the flow's suspending send, so every event travels through the
        // callbackFlow channel.
        val emitter =
            ByteKmpStreamEventEmitter(
                sendEvent = ::send,
            )
        // Launched in the producer scope, so the job is a child of the flow. Cancelling it in
        // awaitClose also stops a pending executeStream call.
        val streamJob =
            launch {
                runByteKmpStreamExecution(
                    execute = {
                        KmpNativeNetworkManager.executeStream(
                            request = upstreamRequest,
                            listener =
                                object : ResponseCallback {
                                    // The request id in the trace comes from the x-request-id
                                    // response header, or else from the caller's context.
                                    override suspend fun onResponseStart(response: Response) {
                                        emitter.emit(
                                            CozeHttpStreamEvent.Headers(
                                                statusCode = response.code,
                                                headers = response.cozeHeaders(),
                                                trace = response.cozeTrace(request.context.requestId),
                                            ),
                                        )
                                    }

                                    override suspend fun onDataComplete(buffer: ByteArray) {
                                        // Empty buffers are skipped, so collectors never receive
                                        // zero-length Chunk events.
                                        if (buffer.isNotEmpty()) {
                                            emitter.emit(
                                                CozeHttpStreamEvent.Chunk(
                                                    bytes = buffer,
                                                ),
                                            )
                                        }
                                    }

                                    override suspend fun onSucceed(response: Response) {
                                        emitter.emit(
                                            CozeHttpStreamEvent.Complete(
                                                trace = response.cozeTrace(request.context.requestId),
                                                metrics = response.cozeMetrics(),
                                            ),
                                        )
                                        // Closing after the terminal event lets awaitClose run its
                                        // cleanup and end the collection.
                                        close()
                                    }

                                    override suspend fun onError(response: Response) {
                                        // A native error response becomes a Failure event instead
                                        // of a thrown exception, so the collector receives the
                                        // error as data.
                                        emitter.emit(
                                            CozeHttpStreamEvent.Failure(
                                                error =
                                                    response.toTransportException(
                                                        fallbackRequestId = request.context.requestId,
                                                    ).toCozeNetworkError(),
                                            ),
                                        )
                                        close()
                                    }
                                },
                        )
                    },
                    onException = { throwable ->
                        emitter.emit(
                            CozeHttpStreamEvent.Failure(
                                error =
                                    throwable.toCozeTransportException(
                                        requestId = request.context.requestId,
                                    ).toCozeNetworkError(),
                            ),
                        )
                        close()
                    },
                )
            }
        // On close, cancel the native request first, then the execution job.
        awaitClose {
            // Runs on every close: after Complete or Failure, on an exception, or when the
            // collector cancels. The native cancel is issued even after a successful finish.
            // Because a throwing native cancel is swallowed, streamJob is still cancelled.
            cancelNativeThenCleanup(
                nativeCancel = {
                    KmpNativeNetworkManager.cancel(upstreamRequest)
                },
                coroutineCleanup = streamJob::cancel,
            )
        }
    }
}

/**
 * Supplies the uppercase hex digits percentEncode uses to write each escaped byte as two
 * characters.
 */
private const val HEX: String = "0123456789ABCDEF"

/**
 * 64 × 1,024 = 65,536 bytes. This is the chunk size for writing in-memory bodies with progress and
 * for copying local files into the sink.
 */
private const val STREAM_BUFFER_BYTES = 64 * 1_024

/**
 * Written after every multipart part's content, whether that content is held in memory or streamed
 * from a file.
 */
private val CRLF_BYTES: ByteArray = "\r\n".encodeToByteArray()

/**
 * Only non-cancellation Exceptions reach onException. CancellationException is rethrown so
 * structured cancellation still works, and Throwables that are not Exceptions propagate untouched.
 */
public suspend fun runByteKmpStreamExecution(
    execute: suspend () -> Unit,
    onException: suspend (Exception) -> Unit
) {
    try {
        execute()
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        onException(cause)
    }
}

/**
 * 在 [blockingDispatcher] 上执行 native 请求，协程取消时同时取消 native 请求。
 *
 * @param blockingDispatcher 执行 native 请求所在的 dispatcher。
 */
internal suspend fun executeCancellable(
    request: Request,
    blockingDispatcher: CoroutineDispatcher
): Response = runCancellableBlocking(
    blockingDispatcher = blockingDispatcher,
    execute = { KmpNativeNetworkManager.execute(request) },
    cancel = { KmpNativeNetworkManager.cancel(request) }
)

/**
 * 隔离 callback 网络线程，并把协程取消转换为真实 native 请求取消。
 *
 * cleanup 只释放当前聚合协程的 Job，不能释放 MelveRen 请求本身。
 *
 * @param cancel 向真实网络句柄发送取消。
 */
@Suppress("RedundantSuspendModifier")
public suspend fun <T> runCancellableBlocking(
    blockingDispatcher: CoroutineDispatcher,
    execute: suspend () -> T,
    cancel: () -> Unit
): T {
    // The caller suspends here while a separate worker coroutine does the blocking call, so the
    // caller's thread is not held.
    return suspendCancellableCoroutine { continuation ->
        val worker = CoroutineScope(continuation.context + blockingDispatcher).launch {
            try {
                val result = execute()
                // isActive prevents resuming a continuation that was already cancelled; in that
                // case the result is dropped.
                if (continuation.isActive) {
                    continuation.resume(result)
                }
            } catch (cause: Throwable) {
                // The catch covers Throwable, so an Error or a CancellationException from execute
                // also reaches the caller as an exception, unless the caller was already
                // cancelled.
                if (continuation.isActive) {
                    continuation.resumeWithException(cause)
                }
            }
        }
        // The native cancel runs before the worker is cancelled, because cancelling only the
        // worker job would not reach the native request handle.
        continuation.invokeOnCancellation {
            // 真实 native 请求句柄是底层 IO 资源；协程只是等待它完成。
            cancelNativeThenCleanup(
                nativeCancel = cancel,
                coroutineCleanup = { worker.cancel() }
            )
        }
    }
}

/** native 取消失败本身不能阻断 Kotlin 等待方释放自己的聚合 Job。 */
public fun cancelNativeThenCleanup(
    nativeCancel: () -> Unit,
    coroutineCleanup: () -> Unit
) {
    // runCatching discards any failure from the native cancel, so coroutineCleanup always runs. An
    // exception thrown by coroutineCleanup itself still propagates.
    runCatching(nativeCancel)
    coroutineCleanup()
}

internal fun CozeHttpRequest.toNativeRequest(streaming: Boolean = false): Request {
    val context = RequestContext().also { nativeContext ->
        timeouts.connectMillis?.let(nativeContext::setConnectTimeout)
        timeouts.readMillis?.let(nativeContext::setReadTimeout)
        timeouts.writeMillis?.let(nativeContext::setWriteTimeout)
        timeouts.callMillis?.let(nativeContext::setRequestTimeout)
        // Maps priorities in order: LOW 0, NORMAL 1, HIGH 2, IMMEDIATE 3.
        nativeContext.setPriorityLevel(
            when (this@toNativeRequest.context.priority) {
                CozeRequestPriority.LOW -> 0
                CozeRequestPriority.NORMAL -> 1
                CozeRequestPriority.HIGH -> 2
                CozeRequestPriority.IMMEDIATE -> 3
            }
        )
        nativeContext.setDownloadStreaming(streaming)
        nativeContext.setResponseBodyType("ARRAYBUFFER")
        // Only non-null context fields become log entries. When all four are null, takeIf turns
        // the empty map into null.
        nativeContext.setBizJsonLogMap(
            buildMap {
                this@toNativeRequest.context.endpointName?.let { put("endpoint", it) }
                this@toNativeRequest.context.scene?.let { put("scene", it) }
                this@toNativeRequest.context.requestId?.let { put("request_id", it) }
                this@toNativeRequest.context.sessionVersion?.let { put("session_version", it.toString()) }
            }.takeIf { it.isNotEmpty() }
        )
    }
    // With no body, nativeBody is null and no Content-Type header is added.
    val nativeBody = body?.toNativeRequestBody(onProgress = onUploadProgress)
    // A caller header named Content-Type, in any casing (for example "content-type"), wins over
    // the body's own type.
    val nativeHeaders = if (
        nativeBody != null &&
        headers.keys.none { it.equals("Content-Type", ignoreCase = true) }
    ) {
        // checkNotNull throws IllegalStateException when the native body reports no content type.
        headers + ("Content-Type" to checkNotNull(nativeBody.contentType()) {
            "Native request body must declare Content-Type"
        })
    } else {
        headers
    }
    return Request(
        url = appendQuery(url, query.map { it.name to it.value }),
        method = method.name,
        headers = nativeHeaders,
        body = nativeBody,
        reqContext = context
    )
}

/**
 * The default boundary is "CozeBoundary-" plus a random 64-bit value read as unsigned and printed
 * in hex. It is generated anew on each call when none is passed.
 */
public fun CozeHttpBody.toNativeRequestBody(
    multipartBoundary: String = "CozeBoundary-${Random.nextLong().toULong().toString(16)}",
    fileSystem: FileSystem = FileSystem.SYSTEM,
    onProgress: ((Long, Long) -> Unit)? = null
): RequestBody {
    // Streaming is chosen only for multipart bodies with at least one localFilePath. This matches
    // encodeForNative, which rejects such bodies.
    return if (this is CozeHttpBody.Multipart && parts.any { it.localFilePath != null }) {
        toStreamingMultipartRequestBody(
            boundary = multipartBoundary,
            fileSystem = fileSystem,
            onProgress = onProgress
        )
    } else {
        encodeForNative(multipartBoundary).toRequestBody(onProgress = onProgress)
    }
}

private fun EncodedBody.toRequestBody(
    onProgress: ((Long, Long) -> Unit)?
): RequestBody {
    // Without a progress callback, the library's ByteArray.toRequestBody is used directly.
    if (onProgress == null) {
        return bytes.toRequestBody(contentType)
    }
    return object : RequestBody() {

        override fun contentType(): String = contentType

        override fun contentLength(): Long = bytes.size.toLong()

        override fun writeTo(sink: BufferedSink?) {
            // sink 为 null 时不写入。
            if (sink == null) return
            val total = bytes.size.toLong()
            onProgress.invoke(0, total)
            var offset = 0
            // Example: a 150,000-byte body writes 65,536, 65,536, then 18,928 bytes. Progress
            // reports 0, 65,536, 131,072 and 150,000, each out of 150,000. An empty body reports
            // only (0, 0).
            while (offset < bytes.size) {
                val count = minOf(STREAM_BUFFER_BYTES, bytes.size - offset)
                sink.write(bytes, offset, count)
                offset += count
                onProgress.invoke(offset.toLong(), total)
            }
        }
    }
}

public fun CozeHttpBody.encodeForNative(
    multipartBoundary: String = "CozeBoundary-${Random.nextLong().toULong().toString(16)}"
): EncodedBody {
    // Text is encoded as UTF-8. Binary passes its array on without conversion.
    return when (this) {
        is CozeHttpBody.Text -> EncodedBody(
            bytes = value.encodeToByteArray(),
            contentType = contentType
        )
        is CozeHttpBody.Binary -> EncodedBody(
            bytes = value,
            contentType = contentType
        )
        is CozeHttpBody.Multipart -> {
            // 含本地文件的 multipart 需走流式请求体，这里只在内存中编码。
            require(parts.none { it.localFilePath != null }) {
                "当前平台不支持 multipart 本地文件流上传"
            }
            // A blank boundary is rejected because the delimiter lines would shrink to a bare
            // "--".
            val boundary = multipartBoundary.takeIf { it.isNotBlank() }
                ?: throw IllegalArgumentException("Multipart boundary must not be blank")
            val body = Buffer()
            // Each part is written as: "--boundary" and CRLF; a Content-Disposition line with the
            // escaped name and optional filename; an optional sanitized Content-Type line; a blank
            // line; the raw value; then CRLF.
            parts.forEach { part ->
                body.appendText("--$boundary\r\n")
                body.appendText("Content-Disposition: form-data; name=\"${part.name.escapeHeader()}\"")
                part.fileName?.let { fileName ->
                    body.appendText("; filename=\"${fileName.escapeHeader()}\"")
                }
                body.appendText("\r\n")
                part.contentType?.let { type ->
                    body.appendText("Content-Type: ${type.sanitizeHeaderValue()}\r\n")
                }
                body.appendText("\r\n")
                body.write(part.value)
                body.appendText("\r\n")
            }
            // This is the closing delimiter. With no parts, the body consists of this line alone.
            body.appendText("--$boundary--\r\n")
            // readByteArray drains the Buffer. The content type carries the same boundary the
            // delimiters used.
            EncodedBody(body.readByteArray(), "multipart/form-data; boundary=$boundary")
        }
    }
}

private fun Buffer.appendText(text: String) {
    write(text.encodeToByteArray())
}

/**
 * Builds a list of segments whose lengths are all known in advance, so contentLength is exact
 * before anything is written. File contents are read only when writeTo runs. For the same parts
 * and boundary, the byte layout matches encodeForNative.
 */
private fun CozeHttpBody.Multipart.toStreamingMultipartRequestBody(
    boundary: String,
    fileSystem: FileSystem,
    onProgress: ((Long, Long) -> Unit)?
): RequestBody {
    if (boundary.isBlank()) {
        throw IllegalArgumentException("Multipart boundary must not be blank")
    }
    val segments = buildList {
        parts.forEach { part ->
            // 每个 part 先写入 multipart 头
            val headerText = buildString {
                append("--").append(boundary).append("\r\n")
                append("Content-Disposition: form-data; name=\"")
                append(part.name.escapeHeader()).append('"')
                part.fileName?.let { fileName ->
                    append("; filename=\"").append(fileName.escapeHeader()).append('"')
                }
                append("\r\n")
                part.contentType?.let { type ->
                    append("Content-Type: ").append(type.sanitizeHeaderValue()).append("\r\n")
                }
                append("\r\n")
            }.encodeToByteArray()
            add(StreamingMultipartSegment(bytes = headerText, length = headerText.size.toLong()))

            part.localFilePath?.let { rawPath ->
                // 本地文件不读入内存，只在 writeTo 阶段逐块写入 native sink
                val filePath = runCatching {
                    rawPath.removePrefix("file://").toPath()
                }.getOrElse {
                    throw IllegalArgumentException("Multipart local file is unavailable")
                }
                // A failed metadata lookup, a missing file and a non-regular file such as a
                // directory all fail here, while the request is being built, rather than during
                // upload.
                val metadata = runCatching { fileSystem.metadataOrNull(filePath) }.getOrNull()
                    ?.takeIf(FileMetadata::isRegularFile)
                    ?: throw IllegalArgumentException("Multipart local file is unavailable")
                // This size becomes the segment's declared length, and writeTo later requires the
                // file to still match it.
                val length = metadata.size
                    ?: throw IllegalArgumentException("Multipart local file size is unavailable")
                add(StreamingMultipartSegment(filePath = filePath, length = length))
            } ?: add(StreamingMultipartSegment(bytes = part.value, length = part.value.size.toLong()))
            add(StreamingMultipartSegment(bytes = CRLF_BYTES, length = CRLF_BYTES.size.toLong()))
        }
        val ending = "--$boundary--\r\n".encodeToByteArray()
        add(StreamingMultipartSegment(bytes = ending, length = ending.size.toLong()))
    }
    var declaredLength = 0L
    // checkedAdd rejects a total that would exceed Long.MAX_VALUE, instead of letting it wrap to a
    // negative length.
    segments.forEach { declaredLength = declaredLength.checkedAdd(it.length) }
    val mediaType = "multipart/form-data; boundary=$boundary"
    val totalBytes = declaredLength
    return object : RequestBody() {

        override fun contentType(): String = mediaType

        override fun contentLength(): Long = totalBytes

        override fun writeTo(sink: BufferedSink?) {
            // sink 为 null 时不写入。
            if (sink == null) return
            // Progress is reported from (0, total), then after each in-memory segment and after
            // each file chunk.
            var uploaded = 0L
            val progress = onProgress
            progress?.invoke(uploaded, totalBytes)
            segments.forEach { segment ->
                val bytes = segment.bytes
                if (bytes != null) {
                    sink.write(bytes)
                    uploaded += bytes.size
                    progress?.invoke(uploaded, totalBytes)
                } else {
                    val filePath = checkNotNull(segment.filePath)
                    @Suppress("VariableNaming")
                    val _source = fileSystem.source(filePath)
                    val source = _source.buffer()
                    try {
                        val buffer = ByteArray(STREAM_BUFFER_BYTES)
                        var copied = 0L
                        // Each read asks for at most the remaining bytes, so data added to the
                        // file is not sent. Example: a 100,000-byte file is read as 65,536, then
                        // 34,464 bytes.
                        while (copied < segment.length) {
                            val read = source.read(
                                buffer,
                                0,
                                minOf(STREAM_BUFFER_BYTES.toLong(), segment.length - copied).toInt()
                            )
                            // A read of -1 before segment.length bytes have been copied means the
                            // file shrank, so the upload fails.
                            if (read <= 0) throw IllegalStateException("Multipart local file changed during upload")
                            sink.write(buffer, 0, read)
                            copied += read
                            uploaded += read
                            progress?.invoke(uploaded, totalBytes)
                        }
                    } finally {
                        // Closing in finally releases the file even when a read or a sink write
                        // throws.
                        source.close()
                    }
                    // 上传后确认文件长度未变化
                    val current = fileSystem.metadataOrNull(filePath)
                    // This catches a file whose size changed after it was read, including one that
                    // grew beyond the copied length.
                    check(current?.size == segment.length) { "Multipart local file changed during upload" }
                }
            }
            // A final guard confirms that exactly the declared number of bytes went to the sink.
            check(uploaded == totalBytes) { "Multipart request body length mismatch" }
        }
    }
}

/**
 * Keeps names in first-seen order and keeps every value in order, comparing names exactly.
 * Example: [(A,1), (B,2), (A,3)] becomes {A=[1,3], B=[2]}.
 */
public fun List<Pair<String, String>>.groupByteKmpHeaders(): Map<String, List<String>> {
    val result = linkedMapOf<String, MutableList<String>>()
        forEach { (name, value) ->
        result.getOrPut(name) { mutableListOf() }.add(value)
    }
    return result
}

/** 累加长度，出现负值或溢出时拒绝。 */
private fun Long.checkedAdd(value: Long): Long {
    // Throws IllegalArgumentException on a negative length or on overflow. For example,
    // (Long.MAX_VALUE - 10).checkedAdd(20) is rejected.
    require(value >= 0 && this <= Long.MAX_VALUE - value) { "Multipart body is too large" }
    return this + value
}

/**
 * CR and LF are first replaced by '_'. Backslashes are then doubled before quotes are escaped, so
 * the new escapes are not doubled. For example, a"b\c becomes a\"b\\c.
 */
private fun String.escapeHeader(): String {
    return sanitizeHeaderValue()
        .replace("\\", "\\\\")
        .replace("\"", "\\\"")
}

/**
 * Replacing line breaks keeps a value from ending its header line early inside the multipart body.
 */
private fun String.sanitizeHeaderValue(): String = replace('\r', '_').replace('\n', '_')

private fun header(headers: Map<String, List<String>>, name: String): String? {
    // The lookup ignores case and returns the first value of the first matching entry. It returns
    // null when the name is absent or its list is empty.
    return headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.firstOrNull()
}

public fun appendQuery(url: String, query: List<Pair<String, String>>): String {
    if (query.isEmpty()) return url
    val separator = if ('?' in url) '&' else '?'
    return buildString {
        append(url)
        append(separator)
        query.forEachIndexed { index, (name, value) ->
            if (index > 0) append('&')
            append(name.percentEncode())
            append('=')
            append(value.percentEncode())
        }
    }
}

/**
 * Escapes UTF-8 bytes rather than characters. For example, a space becomes %20 and "é" (bytes C3
 * A9) becomes %C3%A9.
 */
private fun String.percentEncode(): String {
    return buildString {
        encodeToByteArray().forEach { byte ->
            val value = byte.toInt() and 0xff
            if (value.isUnreservedUriByte()) {
                append(value.toChar())
            } else {
                append('%')
                append(HEX[value ushr 4])
                append(HEX[value and 0x0f])
            }
        }
    }
}

private fun Int.isUnreservedUriByte(): Boolean {
    // Letters, digits and - . _ ~ stay literal. Everything else, including '/', '+', '=' and '&',
    // is escaped.
    return this in 'a'.code..'z'.code ||
        this in 'A'.code..'Z'.code ||
        this in '0'.code..'9'.code ||
        this == '-'.code ||
        this == '.'.code ||
        this == '_'.code ||
        this == '~'.code
}

@Throws(CozeTransportException::class)
internal fun Response.toCozeResponse(fallbackRequestId: String?): CozeHttpResponse {
    val trace = cozeTrace(fallbackRequestId)
    // An error snapshot exists only when the native response carries an error. Its message uses
    // the error text first, then the response message, then a fixed text. Its status uses the
    // error status first, then the response code; a value that is not positive counts as missing.
    val errorSnapshot = error?.let { nativeError ->
        ByteKmpTransportErrorSnapshot(
            message = nativeError.errorMessage.takeIf { it.isNotEmpty() }
                ?: message.ifEmpty { "MelveRen request failed" },
            platformCode = nativeError.cronetInternalError,
            statusCode = nativeError.melverenStatusCode.takeIf { it > 0 }
                ?: code.takeIf { it > 0 },
            responseHeaders = nativeError.errorRespHeader.map { it.name to it.value },
            responseBody = nativeError.errorRespBody ?: ByteArray(0),
            requestLog = nativeError.cronetRequestLog.takeIf { it.isNotEmpty() }
        )
    }
    // A null body becomes an empty array, so the snapshot always holds a body.
    return ByteKmpResponseSnapshot(
        statusCode = code,
        headers = headers.map { it.name to it.value },
        body = body?.bytes() ?: ByteArray(0),
        trace = trace,
        metrics = cozeMetrics(),
        transportError = errorSnapshot
    ).toCozeResponse()
}

internal fun Response.cozeHeaders(): Map<String, List<String>> {
    return headers.map { it.name to it.value }.groupByteKmpHeaders()
}

/**
 * Combines header-based ids with request.url. The response message is used as the request log only
 * when it is non-empty.
 */
internal fun Response.cozeTrace(fallbackRequestId: String?): CozeNetworkTrace {
    val responseHeaders = cozeHeaders()
    return byteKmpTrace(
        responseHeaders = responseHeaders,
        fallbackRequestId = fallbackRequestId,
        resolvedUrl = request.url,
        requestLog = message.takeIf { it.isNotEmpty() }
    )
}

/**
 * Returns null when the native response has no metrics; otherwise it passes the protocol name
 * along.
 */
internal fun Response.cozeMetrics(): CozeNetworkMetrics? = metrics?.toCozeMetrics(protocol = protocol.name)

private fun NetRequestMetrics.toCozeMetrics(protocol: String): CozeNetworkMetrics {
    // requestEndMillis comes from responseRecvTimeStamp. The timing fields map one-to-one by
    // position.
    return ByteKmpMetricSnapshot(
        requestStartMillis = requestStartTimeStamp,
        requestEndMillis = responseRecvTimeStamp,
        dnsMillis = timing_dns,
        connectMillis = timing_tcp,
        sslMillis = timing_ssl,
        sendMillis = timing_send,
        ttfbMillis = timing_header_recv,
        receiveMillis = timing_recv,
        responseBytes = responseContentLength,
        protocol = protocol
    ).toCozeMetrics()
}

/**
 * Unlike toCozeResponse, this builds an error even when the native error is null. Headers then
 * fall back to the response headers, and the body falls back to an empty array.
 */
internal fun Response.toTransportException(fallbackRequestId: String?): CozeTransportException {
    return ByteKmpTransportErrorSnapshot(
        message = error?.errorMessage?.takeIf { it.isNotEmpty() }
            ?: message.ifEmpty { "MelveRen request failed" },
        platformCode = error?.cronetInternalError,
        statusCode = error?.melverenStatusCode?.takeIf { it > 0 }
            ?: code.takeIf { it > 0 },
        responseHeaders = error?.errorRespHeader?.map { it.name to it.value }
            ?: headers.map { it.name to it.value },
        responseBody = error?.errorRespBody ?: ByteArray(0),
        requestLog = error?.cronetRequestLog?.takeIf { it.isNotEmpty() }
    ).toCozeTransportException(
        trace = cozeTrace(fallbackRequestId)
    )
}

public fun byteKmpTrace(
    responseHeaders: Map<String, List<String>>,
    fallbackRequestId: String?,
    resolvedUrl: String?,
    requestLog: String?
): CozeNetworkTrace {
    // Only the first value of each header is used. A missing x-request-id falls back to the
    // caller's id, while logId has no fallback.
    return CozeNetworkTrace(
        requestId = header(responseHeaders, "x-request-id") ?: fallbackRequestId,
        logId = header(responseHeaders, "x-tt-logid"),
        resolvedUrl = resolvedUrl,
        requestLog = requestLog
    )
}

/**
 * Negative values give null; zero and above are kept and widened to Long.
 */
internal fun Int.validLong(): Long? = takeIf { it >= 0 }?.toLong()

internal fun Long.validLong(): Long? = takeIf { it >= 0L }
