/*
 * Implements the runtime network service on Android. Each request runs on the injected executor,
 * which runs beforeRequest, checks multipart file refs, applies the target policy to the request,
 * adds session_id and the token header, and executes a call from the factory. execute suspends
 * until the whole body has been read. executeInStream emits Headers, then Chunk events, then
 * Complete or Failure through a callback flow, and cancelling on either side cancels the
 * underlying call. Top-level helpers encode query strings, turn bodies into typed outputs, map
 * timeouts and priority into request options, and copy request info into metrics.
 */
package com.elroren.platform.android.network

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.mime.MultipartTypedOutput
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.retrofit2.mime.TypedFile
import com.bytedance.retrofit2.mime.TypedOutput
import com.bytedance.ttnet.http.HttpRequestInfo
import com.bytedance.ttnet.http.RequestContext
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpQueryParameter
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeHttpStreamEvent
import com.elroren.runtime.network.CozeNetworkError
import com.elroren.runtime.network.CozeNetworkMetrics
import com.elroren.runtime.network.CozeNetworkPolicyException
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeRequestPriority
import com.elroren.runtime.network.CozeAccountAuthenticationHosts
import com.elroren.runtime.network.toCozeNetworkError
import com.elroren.runtime.network.toCozeTransportException
import com.ss.android.token.TTTokenManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URI
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The authenticated hosts are normalized once, at construction. The providers and the validator
 * are called again for each request, on the executor thread.
 */
class AndroidCozeNetworkService internal constructor(
    private val callFactory: AndroidNetworkCallFactory,
    private val executor: Executor,
    private val beforeRequest: () -> Unit,
    authenticatedHosts: Set<String> = emptySet(),
    private val xTtTokenProvider: () -> String? = { null },
    private val platformSessionIdProvider: () -> String? = { null },
    private val targetPolicy: AndroidNetworkTargetPolicy = AndroidNetworkTargetPolicy(),
    private val managedUploadFileValidator: (CozeFileRef) -> Unit = {},
) : CozeNetworkService {
    // Entries that are not bare hostnames are dropped, so the check in withPlatformAuthentication
    // compares lowercase bare hosts only. For example, " Api.Host.Test " becomes "api.host.test",
    // while "api.host.test:443" and "api.host.test/x" are dropped.
    private val authenticatedHosts = authenticatedHosts
        .mapNotNull { normalizedAuthenticatedHost(it) }
        .toSet()

    // This is the production path. It uses the shared account host set and the
    // TTTokenManager-backed token provider, and leaves the default target policy in place.
    internal constructor(
        transportFactory: AndroidProductionNetworkTransportFactory,
        beforeRequest: () -> Unit,
        managedUploadFileValidator: (CozeFileRef) -> Unit = {},
        platformSessionIdProvider: () -> String? = { null },
    ) : this(
        transport = transportFactory.create(),
        beforeRequest = beforeRequest,
        authenticatedHosts = CozeAccountAuthenticationHosts,
        xTtTokenProvider = Companion::currentPlatformToken,
        managedUploadFileValidator = managedUploadFileValidator,
        platformSessionIdProvider = platformSessionIdProvider,
    )

    // The transport is created once in the caller, so callFactory and executor both come from the
    // same transport instance.
    private constructor(
        transport: AndroidProductionNetworkTransport,
        beforeRequest: () -> Unit,
        authenticatedHosts: Set<String>,
        xTtTokenProvider: () -> String?,
        managedUploadFileValidator: (CozeFileRef) -> Unit,
        platformSessionIdProvider: () -> String?,
    ) : this(
        callFactory = transport.callFactory,
        executor = transport.executor,
        beforeRequest = beforeRequest,
        authenticatedHosts = authenticatedHosts,
        xTtTokenProvider = xTtTokenProvider,
        platformSessionIdProvider = platformSessionIdProvider,
        targetPolicy = AndroidNetworkTargetPolicy(),
        managedUploadFileValidator = managedUploadFileValidator,
    )

    // The whole body is read into memory inside use, so the response is closed after reading even
    // if reading throws. A null body becomes an empty array.
    override suspend fun execute(request: CozeHttpRequest): CozeHttpResponse = executeCall(request) { response ->
        response.use {
            CozeHttpResponse(
                statusCode = it.statusCode,
                headers = it.headers,
                body = it.body?.readBytes() ?: ByteArray(size = 0),
                trace = it.trace,
                metrics = it.metrics,
            )
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override fun executeInStream(request: CozeHttpRequest): Flow<CozeHttpStreamEvent> = callbackFlow {
        // The call is created on the executor thread but must be reachable from awaitClose and the
        // catch blocks. It stays null until newCall returns.
        val currentCall = AtomicReference<AndroidNetworkCall?>(null)
        // This flag is set by awaitClose when the collector stops. It is checked after the
        // blocking beforeRequest and again after the call is published.
        val cancelled = AtomicBoolean(false)
        executor.execute {
            try {
                beforeRequest()
                // Returning here still reaches finally, which closes the channel.
                if (cancelled.get()) {
                    return@execute
                }
                validateManagedUploadFiles(request)
                targetPolicy.validateRequest(request)
                val call = callFactory.newCall(
                    request.withPlatformCommonParams()
                        .withPlatformAuthentication(),
                )
                // The call is published before the second flag check. If awaitClose ran before
                // set, it saw a null call, and the check below cancels the call instead.
                currentCall.set(call)
                if (cancelled.get()) {
                    call.cancel()
                    return@execute
                }
                // validateResponse runs inside use, so a policy rejection still closes the
                // response before the catch blocks handle it.
                call.execute().use { response ->
                    targetPolicy.validateResponse(request, response)
                    // Headers are always sent first. If that send fails, sendEvent has already
                    // cancelled the call and the body is never read.
                    if (
                        !sendEvent(
                            call = call,
                            event = CozeHttpStreamEvent.Headers(
                                statusCode = response.statusCode,
                                headers = response.headers,
                                trace = response.trace,
                            ),
                        )
                    ) {
                        return@use
                    }
                    val body = response.body
                    if (body != null) {
                        // One buffer is reused for every read. Each Chunk carries a copy of only
                        // the filled prefix, so a 300-byte read emits its own 300-byte array, and
                        // the next read can overwrite the buffer.
                        val buffer = ByteArray(size = STREAM_BUFFER_SIZE)
                        // The loop ends on end of stream (-1), on cancellation, or on a failed
                        // send. Zero-byte reads are skipped and produce no event.
                        while (!call.isCanceled) {
                            val read = body.read(buffer)
                            if (read < 0) {
                                break
                            }
                            if (read == 0) {
                                continue
                            }
                            if (!sendEvent(call, CozeHttpStreamEvent.Chunk(buffer.copyOf(read)))) {
                                break
                            }
                        }
                    }
                    // A failed send cancels the call, so after one no Complete event is sent.
                    if (!call.isCanceled) {
                        sendEvent(
                            call = call,
                            event = CozeHttpStreamEvent.Complete(
                                trace = response.trace,
                                metrics = response.metrics,
                            ),
                        )
                    }
                }
            } catch (cancellation: CancellationException) {
                // Cancellation stops the call and closes the channel with the cancellation as its
                // cause.
                currentCall.get()?.cancel()
                close(cause = cancellation)
            } catch (exception: Exception) {
                // If the call is already cancelled, the exception is taken as a result of that
                // cancellation, and no Failure event is sent.
                val call = currentCall.get()
                if (call?.isCanceled == true) {
                    return@execute
                }
                // Transport and policy errors reach the collector as a Failure event, not as a
                // closing cause. The flow then completes normally through finally.
                val sendResult = trySendBlocking(
                    CozeHttpStreamEvent.Failure(error = exception.toTransportError(request)),
                )
                if (sendResult.isFailure) {
                    call?.cancel()
                }
            } catch (error: Error) {
                // Errors close the channel with a cause. The close() in finally then has no
                // further effect, because the channel is already closed.
                close(cause = error)
            } finally {
                // The channel is closed on every path, so awaitClose returns and the collector
                // completes.
                close()
            }
        }
        // The producer stays suspended here until the channel closes or the collector cancels. It
        // then marks the stream cancelled and cancels any published call.
        awaitClose {
            cancelled.set(true)
            currentCall.get()?.cancel()
        }
    }

    // trySendBlocking blocks the executor thread while the channel buffer is full, which applies
    // backpressure to body reading. A failure means the channel is closed, so the call is
    // cancelled and the caller is told to stop.
    private fun ProducerScope<CozeHttpStreamEvent>.sendEvent(
        call: AndroidNetworkCall,
        event: CozeHttpStreamEvent,
    ): Boolean {
        val result = trySendBlocking(event)
        if (result.isFailure) {
            call.cancel()
        }
        return result.isSuccess
    }

    // Bridges the blocking call on the executor into a suspending result. Failures reach the
    // coroutine as exceptions, and every resume is guarded by isActive.
    @Suppress("TooGenericExceptionCaught")
    private suspend fun <T> executeCall(
        request: CozeHttpRequest,
        transform: (AndroidNetworkResponse) -> T,
    ): T = suspendCancellableCoroutine { continuation ->
        val call = AtomicReference<AndroidNetworkCall?>(null)
        // This hook cancels whatever call has been published. Before newCall returns there is
        // nothing to cancel, which is why the isActive checks below exist.
        continuation.invokeOnCancellation { call.get()?.cancel() }
        executor.execute {
            try {
                beforeRequest()
                // If the coroutine was cancelled while beforeRequest ran, the call is never
                // created.
                if (!continuation.isActive) {
                    return@execute
                }
                validateManagedUploadFiles(request)
                targetPolicy.validateRequest(request)
                val networkCall = callFactory.newCall(
                    request.withPlatformCommonParams()
                        .withPlatformAuthentication(),
                )
                call.set(networkCall)
                // This covers a cancellation that arrived after the hook ran but before the call
                // was published.
                if (!continuation.isActive) {
                    networkCall.cancel()
                    return@execute
                }
                val response = networkCall.execute()
                // If validation or transform throws, the response is closed here. On success,
                // transform owns closing, as execute does with use.
                val result = try {
                    targetPolicy.validateResponse(request, response)
                    transform(response)
                } catch (error: Throwable) {
                    response.close()
                    throw error
                }
                // If the coroutine was cancelled during the transfer, the result is dropped
                // without resuming.
                if (continuation.isActive) {
                    continuation.resume(result)
                }
            } catch (cancellation: CancellationException) {
                // A CancellationException is passed through unchanged rather than wrapped as a
                // transport failure.
                if (continuation.isActive) {
                    continuation.resumeWithException(cancellation)
                }
            } catch (exception: Exception) {
                // Policy exceptions keep their own type. Any other exception is wrapped with the
                // request ID from the request context.
                if (continuation.isActive) {
                    continuation.resumeWithException(
                        if (exception is CozeNetworkPolicyException) {
                            exception
                        } else {
                            exception.toCozeTransportException(request.context.requestId)
                        },
                    )
                }
            } catch (error: Error) {
                // Errors are delivered to the coroutine rather than thrown on the executor thread.
                if (continuation.isActive) {
                    continuation.resumeWithException(error)
                }
            }
        }
    }

    // No session_id is added when the common-params flag is off, when the URL string already has a
    // session_id query name, or when the URL contains the video chat path anywhere. A null or
    // blank provider value also leaves the request unchanged. Otherwise session_id is appended to
    // the end of the query list.
    private fun CozeHttpRequest.withPlatformCommonParams(): CozeHttpRequest =
        if (!context.addPlatformCommonParams ||
            url.containsQueryParameter("session_id") ||
            url.contains(VIDEO_CHAT_PATH)
        ) {
            this
        } else {
            val sessionId = platformSessionIdProvider()?.takeIf { it.isNotBlank() } ?: return this
            copy(query = query + CozeHttpQueryParameter(name = "session_id", value = sessionId))
        }

    // Adds the platform token to account-scoped HTTPS requests for authenticated hosts,
    // unless the request already carries a cookie or token header.
    private fun CozeHttpRequest.withPlatformAuthentication(): CozeHttpRequest {
        // Non-HTTPS URLs, URLs without a host and unparseable URLs return null, and the request
        // passes through unchanged.
        val host = url.authenticatedHttpsHost() ?: return this
        if (!context.accountScoped || host !in authenticatedHosts) return this
        if (headers.keys.any { it.equals(COOKIE_HEADER, ignoreCase = true) }) return this
        if (headers.keys.any { it.equals(X_TT_TOKEN_HEADER, ignoreCase = true) }) return this
        // A null or blank token adds nothing. The sdk-version header is added only together with
        // the token.
        val token = xTtTokenProvider()?.takeIf { it.isNotBlank() } ?: return this
        return copy(
            headers = headers + mapOf(
                X_TT_TOKEN_HEADER to token,
                SDK_VERSION_HEADER to SDK_VERSION,
            ),
        )
    }

    // Only the raw query of the URL string is split and compared, not the request's query list. A
    // segment without '=' counts by its whole text, so "?a=1&session_id" matches. Percent-encoded
    // names do not match, and a parse failure gives false.
    private fun String.containsQueryParameter(name: String): Boolean = kotlin.runCatching {
        URI(this).rawQuery
            ?.split('&')
            ?.any { it.substringBefore('=') == name } ?: false
    }.getOrDefault(false)

    // The host is lowercased to match the normalized set. A URI syntax error or a missing host
    // gives null.
    private fun String.authenticatedHttpsHost(): String? = kotlin.runCatching {
        URI(this).takeIf {
            it.scheme.equals("https", ignoreCase = true) && it.host != null
        }?.host?.lowercase()
    }.getOrNull()

    // Only multipart parts with a non-null file are passed to the validator, in part order. A
    // throwing validator aborts the request before any call is created.
    private fun validateManagedUploadFiles(request: CozeHttpRequest) {
        (request.body as? CozeHttpBody.Multipart)?.parts.orEmpty().mapNotNull { it.file }
            .forEach(managedUploadFileValidator)
    }

    // Uses the same mapping as executeCall, but yields an error value for a Failure event instead
    // of an exception.
    private fun Exception.toTransportError(request: CozeHttpRequest): CozeNetworkError = if (
        this is CozeNetworkPolicyException
    ) {
        toCozeNetworkError()
    } else {
        toCozeTransportException(request.context.requestId).toCozeNetworkError()
    }

    private companion object {
        const val COOKIE_HEADER = "Cookie"
        /**
         * Existing headers are matched against this name ignoring case, so any casing already
         * present suppresses the token.
         */
        const val X_TT_TOKEN_HEADER = "x-Tt-Token"
        const val SDK_VERSION_HEADER = "sdk-version"
        const val SDK_VERSION = "2"
        const val VIDEO_CHAT_PATH = "/api/coze_claw/message/chat"

        /**
         * This is the upper bound on the size of a single Chunk event.
         */
        const val STREAM_BUFFER_SIZE = 8_192

        /**
         * Any Throwable from the token manager, including an Error, becomes null, so the request
         * goes out without a token header.
         */
        @Suppress("TooGenericExceptionCaught")
        fun currentPlatformToken(): String? = try {
            TTTokenManager.getXTTToken()
        } catch (_: Throwable) {
            null
        }

        fun normalizedAuthenticatedHost(host: String): String? = host.trim()
            .lowercase()
            .takeIf { rawHost ->
                runCatching {
                    val uri = URI("https://$rawHost")
                    uri.host == rawHost && uri.rawAuthority == rawHost
                }.getOrDefault(false)
            }
    }
}

private const val UPLOAD_PROGRESS_CHUNK_SIZE = 64 * 1024
/**
 * Streaming multipart uses this content type for inline parts that have no content type of their
 * own.
 */
private const val DEFAULT_TEXT_CONTENT_TYPE = "text/plain; charset=utf-8"
/**
 * Streaming multipart uses this content type for local-file parts that have no content type of
 * their own.
 */
private const val DEFAULT_BINARY_CONTENT_TYPE = "application/octet-stream"

internal fun String.appendAndroidEncodedQuery(request: CozeHttpRequest): String {
    if (request.query.isEmpty()) return this
    val separator = if ('?' in this) '&' else '?'
    return buildString {
        append(this@appendAndroidEncodedQuery)
        append(separator)
        request.query.forEachIndexed { index, parameter ->
            if (index > 0) append('&')
            append(percentEncodeQueryComponent(parameter.name))
            append('=')
            append(percentEncodeQueryComponent(parameter.value))
        }
    }
}

// Percent-encodes every UTF-8 byte outside the RFC 3986 unreserved set.
private fun percentEncodeQueryComponent(value: String): String = buildString {
    // Bytes are masked with 0xFF because Kotlin bytes are signed, which keeps each code in 0..255.
    // A space becomes "%20", not "+", and "é" becomes "%C3%A9".
    value.encodeToByteArray().forEach { byte ->
        val code = byte.toInt() and 0xFF
        val safe =
            code in 'a'.code..'z'.code ||
                code in 'A'.code..'Z'.code ||
                code in '0'.code..'9'.code ||
                code == '-'.code ||
                code == '.'.code ||
                code == '_'.code ||
                code == '~'.code
        if (safe) {
            append(code.toChar())
        } else {
            append('%')
            // The high nibble is written first, then the low nibble, in uppercase hex.
            append(QUERY_HEX[code ushr 4])
            append(QUERY_HEX[code and 0x0F])
        }
    }
}

private const val QUERY_HEX = "0123456789ABCDEF"

/**
 * Header names are grouped case-sensitively, so "Set-Cookie" and "set-cookie" end up under
 * separate keys. Repeated headers keep their values in order.
 */
internal fun List<Header>.toHeaderMap(): Map<String, List<String>> =
    groupBy({ header -> header.name }, { header -> header.value })

/**
 * For multipart bodies the first match wins. Any file ref selects the streaming typed output.
 * Otherwise any local path selects the streaming multipart encoder. Otherwise the body is built
 * fully in memory. The progress wrapper is applied only when a callback is given.
 */
internal fun CozeHttpBody.toAndroidTypedOutput(
    onProgress: ((Long, Long?) -> Unit)? = null,
): TypedOutput {
    val typed: TypedOutput =
        when (this) {
            is CozeHttpBody.Text -> TypedByteArray(contentType, value.encodeToByteArray())
            is CozeHttpBody.Binary -> TypedByteArray(contentType, value)
            is CozeHttpBody.Multipart ->
                when {
                    parts.any { part -> part.file != null } ->
                        AndroidStreamingMultipartTypedOutput(this)
                    parts.any { part -> part.localFilePath != null } ->
                        encodeAndroidMelveRenStreamingMultipartBody()
                    else -> encodeAndroidMelveRenMultipartBody()
                }
        }
    return if (onProgress == null) typed else ProgressTypedOutput(typed, onProgress)
}

internal fun CozeHttpBody.Multipart.encodeAndroidMelveRenStreamingMultipartBody(): MultipartTypedOutput =
    MultipartTypedOutput().apply {
        parts.forEach { part ->
            val localFile = part.localFilePath
            val body: TypedOutput =
                if (localFile != null) {
                    val file = File(localFile.removePrefix("file://"))
                    require(file.isFile && file.canRead()) {
                        "Multipart local file is unavailable"
                    }
                    TypedFile(part.contentType ?: DEFAULT_BINARY_CONTENT_TYPE, file)
                } else {
                    val fileName = part.fileName
                    val contentType = part.contentType ?: DEFAULT_TEXT_CONTENT_TYPE
                    if (fileName == null) {
                        TypedByteArray(contentType, part.value)
                    } else {
                        TypedByteArray(contentType, part.value, fileName)
                    }
                }
            addPart(part.name, body)
        }
    }

/**
 * The whole body is built in memory. The default boundary is "CozeBoundary-" plus nanoTime in hex.
 * Part bytes are written raw and are not searched for the boundary.
 */
internal fun CozeHttpBody.Multipart.encodeAndroidMelveRenMultipartBody(
    boundary: String = "CozeBoundary-${System.nanoTime().toString(16)}",
): TypedByteArray {
    require(boundary.isNotBlank()) { "Multipart boundary must not be blank" }
    val output = ByteArrayOutputStream()
    parts.forEach { part ->
        output.appendText("--$boundary\r\n")
        // Each part's header block is "Content-Disposition: form-data; name=...", an optional
        // filename, then an optional Content-Type line.
        output.appendText("Content-Disposition: form-data; name=\"${escapeMultipartHeader(part.name)}\"")
        part.fileName?.let { fileName ->
            output.appendText("; filename=\"${escapeMultipartHeader(fileName)}\"")
        }
        output.appendText("\r\n")
        part.contentType?.let { contentType ->
            output.appendText("Content-Type: ${sanitizeMultipartHeaderValue(contentType)}\r\n")
        }
        // The empty line ends the part headers, and the raw bytes follow. Each part then ends with
        // CRLF before the next delimiter.
        output.appendText("\r\n")
        output.write(part.value)
        output.appendText("\r\n")
    }
    // The closing delimiter carries a trailing "--" after the boundary.
    output.appendText("--$boundary--\r\n")
    // The boundary goes into the content type, so the receiver can split the parts.
    return TypedByteArray("multipart/form-data; boundary=$boundary", output.toByteArray())
}

private fun ByteArrayOutputStream.appendText(value: String) {
    write(value.encodeToByteArray())
}

/**
 * CR and LF are replaced first. Backslashes are then escaped before quotes, so the backslashes
 * added for quotes are not doubled. For example, a"b\ becomes a\"b\\.
 */
internal fun escapeMultipartHeader(value: String): String =
    sanitizeMultipartHeaderValue(value)
        .replace("\\", "\\\\")
        .replace("\"", "\\\"")

// Replaces CR and LF so values cannot inject extra header lines.
internal fun sanitizeMultipartHeaderValue(value: String): String =
    value.replace("\r", "_").replace("\n", "_")

/**
 * Every timeout is range-checked before options are built, so bad values throw
 * IllegalArgumentException here.
 */
internal fun CozeHttpRequest.toAndroidMelveRenRequestOptions(): AndroidMelveRenRequestOptions {
    val connectMillis = timeouts.connectMillis
    val readMillis = timeouts.readMillis
    val writeMillis = timeouts.writeMillis
    val callMillis = timeouts.callMillis
    validateMelveRenTimeout(connectMillis, "connectMillis")
    validateMelveRenTimeout(readMillis, "readMillis")
    validateMelveRenTimeout(writeMillis, "writeMillis")
    validateMelveRenTimeout(callMillis, "callMillis")
    // writeMillis is applied only through the socket write timeout in the callMillis branch below,
    // so writeMillis without callMillis is rejected.
    require(writeMillis == null || callMillis != null) {
        "Android MelveRen writeMillis requires callMillis so Cronet can apply the socket write timeout"
    }

    return AndroidMelveRenRequestOptions(
        requestContext =
            RequestContext().apply {
                // For the two single-hop policies, internal redirect following is turned off and
                // the response is force-handled.
                if (context.targetPolicy == CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP ||
                    context.targetPolicy == CozeNetworkTargetPolicy.DEVELOPMENT_HTTPS_PROXY_SINGLE_HOP
                ) {
                    force_handle_response = true
                    followRedirectInternal = false
                }
                // With callMillis set, it becomes the protect timeout, and each missing socket
                // timeout becomes 0. Without it, only the connect and read timeouts are set.
                if (callMillis != null) {
                    protect_timeout = callMillis
                    socket_connect_timeout = connectMillis ?: 0L
                    socket_read_timeout = readMillis ?: 0L
                    socket_write_timeout = writeMillis ?: 0L
                } else {
                    timeout_connect = connectMillis ?: 0L
                    timeout_read = readMillis ?: 0L
                }
            },
        threadPriorityLevel =
            when (context.priority) {
                CozeRequestPriority.LOW -> 0
                CozeRequestPriority.NORMAL -> 1
                CozeRequestPriority.HIGH -> 2
                CozeRequestPriority.IMMEDIATE -> 3
            },
        networkPriorityLevel =
            when (context.priority) {
                // Network priority covers 2..4, and HIGH and IMMEDIATE share level 4. Thread
                // priority above covers 0..3.
                CozeRequestPriority.LOW -> 2
                CozeRequestPriority.NORMAL -> 3
                CozeRequestPriority.HIGH -> 4
                CozeRequestPriority.IMMEDIATE -> 4
            },
        idempotency = context.idempotency,
    )
}

/**
 * Null means no timeout is set. Values from 1 to Int.MAX_VALUE pass, while 0, negatives and larger
 * values throw.
 */
private fun validateMelveRenTimeout(value: Long?, name: String) {
    if (value == null) return
    require(value in 1..Int.MAX_VALUE.toLong()) {
        "Android MelveRen $name must be between 1 and ${Int.MAX_VALUE} milliseconds, but was $value"
    }
}

/**
 * Only the two priority levels are copied into the rebuilt request. The request context in the
 * options is not applied here.
 */
internal fun Request.withAndroidMelveRenRequestOptions(
    options: AndroidMelveRenRequestOptions,
): Request =
    newBuilder()
        .priorityLevel(options.threadPriorityLevel)
        .requestPriorityLevel(options.networkPriorityLevel)
        .build()

/**
 * The cause chain is walked from the outermost throwable, and the first HttpResponseException
 * found is returned. A null receiver gives null.
 */
internal fun Throwable?.httpResponseExceptionOrNull(): HttpResponseException? {
    var current = this
    while (current != null) {
        if (current is HttpResponseException) return current
        current = current.cause
    }
    return null
}

/**
 * The fields are copied one to one. The protocol is reported as "cronet" only when httpClientType
 * is 0, and as "unknown" otherwise.
 */
internal fun HttpRequestInfo.toMetrics(): CozeNetworkMetrics = CozeNetworkMetrics(
    requestStartMillis = requestStart,
    requestEndMillis = requestEnd,
    dnsMillis = dnsTime,
    connectMillis = connectTime,
    sslMillis = sslTime,
    sendMillis = sendTime,
    ttfbMillis = ttfbMs,
    receiveMillis = receiveTime,
    requestBytes = sentByteCount,
    responseBytes = receivedByteCount,
    protocol = if (httpClientType == 0) "cronet" else "unknown",
    socketReused = isSocketReused,
    remoteIp = remoteIp,
)
