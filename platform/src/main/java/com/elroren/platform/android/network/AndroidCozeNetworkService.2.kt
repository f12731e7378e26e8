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
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkMetrics
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeRequestPriority

import java.io.ByteArrayOutputStream
import java.io.File

private const val UPLOAD_PROGRESS_CHUNK_SIZE = 64 * 1024
private const val DEFAULT_TEXT_CONTENT_TYPE = "text/plain; charset=utf-8"
private const val DEFAULT_BINARY_CONTENT_TYPE = "application/octet-stream"

internal fun String.appendAndroidEncodedQuery(request: CozeHttpRequest): String {
    if (request.query.isEmpty()) return this
    // Appends to an existing query string. For example, "/a?x=1" gets "&", and "/a" gets "?".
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
            // Each byte becomes two uppercase hex digits: a space gives "%20", and "é" (UTF-8 C3
            // A9) gives "%C3%A9".
            append(QUERY_HEX[code ushr 4])
            append(QUERY_HEX[code and 0x0F])
        }
    }
}

private const val QUERY_HEX = "0123456789ABCDEF"

/**
 * Repeated header names keep all their values, in order. Name matching is case-sensitive.
 */
internal fun List<Header>.toHeaderMap(): Map<String, List<String>> =
    groupBy({ header -> header.name }, { header -> header.value })

internal fun CozeHttpBody.toAndroidTypedOutput(
    onProgress: ((Long, Long) -> Unit)? = null,
): TypedOutput {
    val typed: TypedOutput =
        when (this) {
            is CozeHttpBody.Text -> TypedByteArray(contentType, value.encodeToByteArray())
            is CozeHttpBody.Binary -> TypedByteArray(contentType, value)
            is CozeHttpBody.Multipart ->
                when {
                    // Order matters: parts with an in-memory file stream first, then local paths,
                    // and only otherwise is the whole body buffered.
                    parts.any { part -> part.file != null } ->
                        AndroidStreamingMultipartTypedOutput(this)
                    parts.any { part -> part.localFilePath != null } ->
                        encodeAndroidMelveRenStreamingMultipartBody()
                    else -> encodeAndroidMelveRenMultipartBody()
                }
        }
    // The progress wrapper is added only when a callback is given.
    return if (onProgress == null) typed else ProgressTypedOutput(typed, onProgress)
}

internal fun CozeHttpBody.Multipart.encodeAndroidMelveRenStreamingMultipartBody(): MultipartTypedOutput =
    MultipartTypedOutput().apply {
        parts.forEach { part ->
            val localFile = part.localFilePath
            val body: TypedOutput =
                if (localFile != null) {
                    val file = File(localFile.removePrefix("file://"))
                    // Fails before the request is built instead of partway through the upload.
                    require(file.isFile && file.canRead()) {
                        "Multipart local file is unavailable"
                    }
                    TypedFile(part.contentType ?: DEFAULT_BINARY_CONTENT_TYPE, file)
                } else {
                    val fileName = part.fileName
                    // In-memory parts default to UTF-8 text, while file parts default to binary.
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

internal fun CozeHttpBody.Multipart.encodeAndroidMelveRenMultipartBody(
    boundary: String = "CozeBoundary-${System.nanoTime().toString(16)}",
): TypedByteArray {
    require(boundary.isNotBlank()) { "Multipart boundary must not be blank" }
    val output = ByteArrayOutputStream()
    parts.forEach { part ->
        output.appendText("--$boundary\r\n")
        output.appendText("Content-Disposition: form-data; name=\"${escapeMultipartHeader(part.name)}\"")
        part.fileName?.let { fileName ->
            output.appendText("; filename=\"${escapeMultipartHeader(fileName)}\"")
        }
        output.appendText("\r\n")
        part.contentType?.let { contentType ->
            output.appendText("Content-Type: ${sanitizeMultipartHeaderValue(contentType)}\r\n")
        }
        output.appendText("\r\n")
        output.write(part.value)
        output.appendText("\r\n")
    }
    // The closing delimiter ends with "--" after the last part. With no parts, the body is just
    // this line.
    output.appendText("--$boundary--\r\n")
    return TypedByteArray("multipart/form-data; boundary=$boundary", output.toByteArray())
}

private fun ByteArrayOutputStream.appendText(value: String) {
    write(value.encodeToByteArray())
}

/**
 * Backslashes are escaped before quotes so the backslashes added for quotes are not doubled.
 */
private fun escapeMultipartHeader(value: String): String =
    sanitizeMultipartHeaderValue(value)
        .replace("\\", "\\\\")
        .replace("\"", "\\\"")

// Replaces CR and LF so values cannot inject extra header lines.
private fun sanitizeMultipartHeaderValue(value: String): String =
    value.replace("\r", "_").replace("\n", "_")

internal fun CozeHttpRequest.toAndroidMelveRenRequestOptions(): AndroidMelveRenRequestOptions {
    val connectMillis = timeouts.connectMillis
    val readMillis = timeouts.readMillis
    val writeMillis = timeouts.writeMillis
    val callMillis = timeouts.callMillis
    validateMelveRenTimeout(connectMillis, "connectMillis")
    validateMelveRenTimeout(readMillis, "readMillis")
    validateMelveRenTimeout(writeMillis, "writeMillis")
    validateMelveRenTimeout(callMillis, "callMillis")
    // Only the callMillis branch below sets socket_write_timeout, so a write timeout without
    // callMillis would be silently dropped.
    require(writeMillis == null || callMillis != null) {
        "Android MelveRen writeMillis requires callMillis so Cronet can apply the socket write timeout"
    }

    return AndroidMelveRenRequestOptions(
        requestContext =
            RequestContext().apply {
                // Single-hop policies take every response as-is and do not follow redirects
                // internally.
                if (context.targetPolicy == CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP ||
                    context.targetPolicy == CozeNetworkTargetPolicy.DEVELOPMENT_HTTPS_PROXY_SINGLE_HOP
                ) {
                    force_handle_response = true
                    followRedirectInternal = false
                }
                // With callMillis, protect_timeout bounds the whole call and the socket timeouts
                // bound each phase; otherwise only connect and read limits apply. An unset value
                // becomes 0L.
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
                // HIGH and IMMEDIATE share the top network level and differ only in thread
                // priority.
                CozeRequestPriority.LOW -> 2
                CozeRequestPriority.NORMAL -> 3
                CozeRequestPriority.HIGH -> 4
                CozeRequestPriority.IMMEDIATE -> 4
            },
        idempotency = context.idempotency,
    )
}

private fun validateMelveRenTimeout(value: Long?, name: String) {
    if (value == null) return
    // Null means unset. Zero, negatives and values above Int.MAX_VALUE are rejected.
    require(value in 1..Int.MAX_VALUE.toLong()) {
        "Android MelveRen $name must be between 1 and ${Int.MAX_VALUE} milliseconds, but was $value"
    }
}

/**
 * Only the two priority levels are applied here; the request context is not.
 */
internal fun Request.withAndroidMelveRenRequestOptions(
    options: AndroidMelveRenRequestOptions,
): Request =
    newBuilder()
        .priorityLevel(options.threadPriorityLevel)
        .requestPriorityLevel(options.networkPriorityLevel)
        .build()

private fun Throwable?.httpResponseExceptionOrNull(): HttpResponseException? {
    var current = this
    while (current != null) {
        if (current is HttpResponseException) return current
        current = current.cause
    }
    return null
}

private fun HttpRequestInfo.toMetrics(): CozeNetworkMetrics = CozeNetworkMetrics(
    requestStartUnixMillis = requestStart,
    requestEndUnixMillis = requestEnd,
    dnsMillis = dnsTime,
    connectMillis = connectTime,
    tlsMillis = sslTime,
    requestWriteMillis = sendTime,
    timeToFirstByteMillis = ttfbMs,
    responseReceiveMillis = receiveTime,
    bytesSent = sentByteCount,
    bytesReceived = receivedByteCount,
    protocol = if (httpClientType == 0) "cronet" else "unknown",
    connectionReused = isSocketReused,
    remoteAddress = remoteIp,
)
