/*
 * Turns an endpoint description and an object-shaped request into one HTTP call on the injected
 * network service, then decodes the reply back into an object value. execute splits the request
 * into three parts. Path parameters are substituted into the path, query keys without the path
 * keys become query parameters, and body keys (or the whole request when none match) become a JSON
 * text body, or a multipart body for endpoints with a multipart spec. Observers and an optional
 * debug recorder are notified around the call. A 2xx reply is decoded as JSON or, for endpoints
 * with a file-content spec, wrapped in a code/data envelope, and any other status is thrown as a
 * status exception.
 */
package com.elroren.api.adapter

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.BamValue.ArrayValue
import com.elroren.api.BamValue.Int64NumberValue
import com.elroren.api.BamValue.NullValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.binaryBytesOrNull
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpMultipartPart
import com.elroren.runtime.network.CozeHttpQueryParameter
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpStatusException
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTimeouts
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeUploadProgressContext
import kotlin.coroutines.coroutineContext
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.time.TimeSource

/**
 * Per-endpoint behaviour (multipart specs, timeouts, file-content specs) is looked up by
 * endpoint.name, not by path. defaultHeaders is a function, so it is evaluated again on every
 * execute call.
 */
class BamHttpExecutor(
    private val httpClient: CozeNetworkService,
    baseUrl: String,
    private val defaultHeaders: () -> Map<String, String> = { emptyMap() },
    private val timeouts: CozeNetworkTimeouts = DEFAULT_TIMEOUTS,
    private val requestObserver: ((BamHttpRequestObservation) -> Unit)? = null,
    private val httpResponseObserver: ((BamHttpResponseObservation) -> Unit)? = null,
    private val responseObserver: ((BamHttpResponseObservation) -> Unit)? = null,
    private val multipartBodySpecs: Map<String, BamMultipartBodySpec> = emptyMap(),
    private val endpointTimeouts: Map<String, CozeNetworkTimeouts> = emptyMap(),
    private val fileContentResponseSpecs: Map<String, BamFileContentResponseSpec> = emptyMap(),
) {
    // Trailing slashes are trimmed so that a base of "host/api/" joined with a path "/x" gives
    // "host/api/x" rather than a double slash.
    private val baseUrl = baseUrl.trimEnd('/')
    private val json = BamJsonCodec()

    // Same as the overload below with no file overrides.
    suspend fun execute(
        endpoint: BamEndpoint,
        request: ObjectValue,
    ): ObjectValue = execute(endpoint, request, emptyMap())

    suspend fun execute(
        endpoint: BamEndpoint,
        request: ObjectValue,
        multipartFileParts: Map<String, CozeFileRef>,
    ): ObjectValue {
        val method = endpoint.method.toCozeHttpMethod()
        val multipartBodySpec = multipartBodySpecs[endpoint.name]
        // File overrides are only accepted for endpoints with a multipart spec; otherwise this
        // throws IllegalArgumentException before any observer or network call.
        require(multipartFileParts.isEmpty() || multipartBodySpec != null) {
            "Multipart file overrides require a multipart endpoint"
        }
        // Multipart requests go out without the default Content-Type header.
        val headers = defaultHeaders().let { defaults ->
            if (multipartBodySpec != null) {
                // The match ignores case, so "content-type" is dropped as well.
                defaults.filterKeys { !it.equals("Content-Type", ignoreCase = true) }
            } else {
                defaults
            }
        }
        // Path keys are removed from the query keys so that a value used in the path is not sent
        // twice; with path "/items/:id" and query keys {id, page}, only page goes to the query.
        val pathKeys = pathParameterKeys(endpoint.path)
        val path = endpoint.path.withPathParameters(request, pathKeys)
        val queryParams = request.pick(endpoint.queryKeys - pathKeys)
            .toQueryParameters(commaArrayQueryKeys(endpoint))
        // When no body key is present (or bodyKeys is empty, since pick then returns an empty
        // object), the entire request, including path and query fields, becomes the body.
        val bodyRequest = request.pick(endpoint.bodyKeys).takeIf { it.fields.isNotEmpty() } ?: request
        val fullUrl = baseUrl + path
        // runCatching swallows any exception from the observer, so observation cannot fail the
        // request; the two response observers below are wrapped the same way.
        runCatching {
            requestObserver?.invoke(
                BamHttpRequestObservation(
                    endpoint = endpoint.name,
                    fullUrl = fullUrl,
                    requestHeaderNames = headers.keys.toSet(),
                ),
            )
        }
        // The recorder is read once per call, and the timer and encoded request text are only
        // produced when it is set. Multipart bodies are recorded as a fixed placeholder instead of
        // their content.
        val debugRecorder = BamNetworkDebugHooks.recorder
        val mark = if (debugRecorder != null) TimeSource.Monotonic.markNow() else null
        val requestBodyString = debugRecorder?.let {
            if (multipartBodySpec == null) json.encode(bodyRequest) else "<multipart>"
        }
        val response = try {
            val requestBody = multipartBodySpec
                ?.let { bodyRequest.toMultipartBody(it, multipartFileParts) }
                ?: bodyRequest.toRequestBody(
                    method = method,
                    // A matching conversion header asks for 64-bit numbers encoded as strings.
                    int64AsString = headers.any { (name, value) ->
                        name.equals(AGW_JS_CONV_HEADER, ignoreCase = true) &&
                            value.equals(AGW_JS_CONV_STRING_VALUE, ignoreCase = true)
                    },
                )
            // A per-endpoint timeout entry replaces the constructor timeouts as a whole object;
            // individual fields are not merged.
            httpClient.execute(
                CozeHttpRequest(
                    url = fullUrl,
                    method = method,
                    headers = headers,
                    query = queryParams,
                    body = requestBody,
                    timeouts = endpointTimeouts[endpoint.name] ?: timeouts,
                    context = CozeRequestContext(endpointName = endpoint.name),
                    // The progress callback needs a total, so a step whose total is unknown is not reported.
                    onUploadProgress = coroutineContext[CozeUploadProgressContext.Key]?.onProgress
                        ?.let { onProgress -> { sent: Long, total: Long? -> if (total != null) onProgress(sent, total) } },
                ),
            )
        } catch (error: Throwable) {
            // This also covers errors thrown while building the body. The record has a null status
            // and the error message, or the class name when there is no message, and the original
            // error is then rethrown unchanged.
            debugRecorder?.let {
                it(
                    BamNetworkDebugRecord(
                        endpoint = endpoint.name,
                        method = endpoint.method,
                        url = fullUrl,
                        requestBody = requestBodyString.orEmpty(),
                        responseStatus = null,
                        responseBody = null,
                        failure = error.message ?: error::class.simpleName.orEmpty(),
                        durationMs = mark?.elapsedNow()?.inWholeMilliseconds ?: 0L,
                    ),
                )
            }
            throw error
        }
        // The body is decoded as text once, even for binary file replies; the raw bytes are still
        // passed separately to decodeFileContentResponse.
        val responseBody = response.body.decodeToString()
        runCatching {
            // This observer fires for every status, before the status check, and never carries a
            // business code; responseObserver fires only for successfully decoded 2xx replies.
            httpResponseObserver?.invoke(
                BamHttpResponseObservation(
                    endpoint = endpoint.name,
                    statusCode = response.statusCode,
                    organizationId = headers.organizationHeader(),
                    businessCode = null,
                    trace = response.trace,
                ),
            )
        }
        debugRecorder?.let {
            it(
                BamNetworkDebugRecord(
                    endpoint = endpoint.name,
                    method = endpoint.method,
                    url = fullUrl,
                    requestBody = requestBodyString.orEmpty(),
                    responseStatus = response.statusCode,
                    responseBody = responseBody,
                    failure = null,
                    durationMs = mark?.elapsedNow()?.inWholeMilliseconds ?: 0L,
                ),
            )
        }

        // Only 200 through 299 count as success; 1xx and 3xx replies are thrown like errors.
        when (response.statusCode) {
            in 200..299 -> {
                val fileResponseSpec = fileContentResponseSpecs[endpoint.name]
                // With a file spec, a blank body still gets an envelope, with the body text as
                // content and a size of its byte count.
                if (responseBody.isBlank() && fileResponseSpec == null) {
                    return ObjectValue(emptyMap())
                }
                val decoded = fileResponseSpec
                    ?.let {
                        decodeFileContentResponse(
                            request = request,
                            responseBody = response.body,
                            responseText = responseBody,
                            spec = it,
                        )
                    }
                    ?: json.decodeObject(responseBody)
                runCatching {
                    responseObserver?.invoke(
                        BamHttpResponseObservation(
                            endpoint = endpoint.name,
                            statusCode = response.statusCode,
                            organizationId = headers.organizationHeader(),
                            businessCode = decoded.fields["code"].toBusinessCode(),
                            trace = response.trace,
                            keyPaths = decoded.keyPaths(),
                        ),
                    )
                }
                return decoded
            }
            else -> throw CozeHttpStatusException(
                statusCode = response.statusCode,
                responseHeaders = response.headers,
                responseBody = response.body,
                trace = response.trace,
            )
        }
    }

    // A body that already parses as an envelope-shaped JSON object (for example an error with code
    // and msg) is returned as is. Otherwise the extension of the request's file path chooses
    // base64 or utf-8 content.
    @OptIn(ExperimentalEncodingApi::class)
    private fun decodeFileContentResponse(
        request: ObjectValue,
        responseBody: ByteArray,
        responseText: String,
        spec: BamFileContentResponseSpec,
    ): ObjectValue {
        val decodedJson = responseText.takeIf { it.isNotBlank() }
            ?.let { runCatching { json.decode(it) }.getOrNull() }
        if (decodedJson is ObjectValue && decodedJson.isFileContentEnvelope()) {
            return decodedJson
        }
        // A missing or non-string path field gives an empty path. substringAfterLast returns its
        // default when there is no dot, so "README" yields "", and "dir.v2/file" yields "v2/file";
        // "a.PNG" yields "png".
        val filePath = (request.fields[spec.filePathKey] as? BamValue.StringValue)?.value.orEmpty()
        val extension = filePath.substringAfterLast('.', "").lowercase()
        val isBinary = spec.binaryExtensions.any { it.equals(extension, ignoreCase = true) }
        val content = when {
            isBinary -> Base64.Default.encode(responseBody)
            // A body that is a JSON string such as "\"hi\"" is unwrapped to hi; other JSON values
            // such as numbers or arrays keep the raw text.
            decodedJson is BamValue.StringValue -> decodedJson.value
            else -> responseText
        }
        // The size counts raw bytes for binary content and UTF-8 bytes for text, so text "é" has
        // size 2; the base64 length is never used.
        val size = if (isBinary) responseBody.size else content.encodeToByteArray().size
        return ObjectValue(
            mapOf(
                "code" to BamValue.NumberValue(0.0),
                "data" to ObjectValue(
                    mapOf(
                        "content" to BamValue.StringValue(content),
                        "encoding" to BamValue.StringValue(if (isBinary) "base64" else "utf-8"),
                        "size" to Int64NumberValue(size.toString()),
                    ),
                ),
            ),
        )
    }

    // Needs a "code" key plus either data.content or a msg/message key.
    // {"code":0,"data":{"content":"x"}} passes, while {"code":1} alone fails and is wrapped as
    // file content.
    private fun ObjectValue.isFileContentEnvelope(): Boolean {
        if (!fields.containsKey("code")) return false
        val data = fields["data"] as? ObjectValue
        return data?.fields?.containsKey("content") == true || fields.containsKey("msg") || fields.containsKey("message")
    }

    // Matching ignores case; any other method throws IllegalStateException before the request is
    // sent.
    private fun String.toCozeHttpMethod(): CozeHttpMethod = when (uppercase()) {
        "GET" -> CozeHttpMethod.GET
        "POST" -> CozeHttpMethod.POST
        "PUT" -> CozeHttpMethod.PUT
        "PATCH" -> CozeHttpMethod.PATCH
        "DELETE" -> CozeHttpMethod.DELETE
        "HEAD" -> CozeHttpMethod.HEAD
        else -> error("Unsupported HTTP method: $this")
    }

    // An empty key set gives an empty object, not the whole object, which is what the body
    // fallback in execute relies on.
    private fun ObjectValue.pick(keys: Set<String>): ObjectValue = if (keys.isEmpty()) {
        ObjectValue(emptyMap())
    } else {
        ObjectValue(fields.filterKeys { it in keys })
    }

    // Only the listed keys holding arrays are joined, so entity_types=[1,2] becomes one parameter
    // "1,2". Other arrays repeat the key for each element, nested arrays are flattened, and null
    // elements are dropped.
    private fun ObjectValue.toQueryParameters(commaArrayKeys: Set<String>): List<CozeHttpQueryParameter> =
        fields.flatMap { (key, value) ->
            if (key in commaArrayKeys && value is ArrayValue) {
                listOf(
                    CozeHttpQueryParameter(
                        key,
                        value.values.flatMap { it.toQueryValues() }.joinToString(","),
                    ),
                )
            } else {
                value.toQueryValues().map { CozeHttpQueryParameter(key, it) }
            }
        }

    private fun ObjectValue.toMultipartBody(
        spec: BamMultipartBodySpec,
        multipartFileParts: Map<String, CozeFileRef>,
    ): CozeHttpBody.Multipart {
        // The file name and content type fields are also sent as their own text parts, because the
        // loop below does not skip those keys.
        val filename = fields[spec.fileNameKey].toMultipartText()
        val contentType = fields[spec.fileContentTypeKey].toMultipartText()
        return CozeHttpBody.Multipart(
            parts = fields.mapNotNull { (name, value) ->
                when {
                    // A null field produces no part at all, and this includes a null file field.
                    value == NullValue -> null
                    name == spec.filePartKey -> {
                        // An override only applies to the file key and only if that key is present
                        // in the request. With an override the part bytes are empty and the
                        // reference carries the content. Without one the value must be an array:
                        // binary bytes first, then number items truncated to bytes (300.0 becomes
                        // 44), with other items dropped.
                        val fileRef = multipartFileParts[name]
                        val bytes = if (fileRef == null) {
                            (value as? ArrayValue)?.binaryBytesOrNull()
                                ?: (value as? ArrayValue)?.values?.mapNotNull { item ->
                                    (item as? NumberValue)?.value?.toInt()?.toByte()
                                }?.toByteArray()
                                ?: error("Multipart file field $name must be binary")
                        } else {
                            ByteArray(0)
                        }
                        CozeHttpMultipartPart(
                            name = name,
                            value = bytes,
                            fileName = filename,
                            contentType = contentType ?: OCTET_STREAM,
                            file = fileRef,
                        )
                    }
                    else -> CozeHttpMultipartPart(
                        name = name,
                        value = (value.toMultipartText() ?: json.encode(value)).encodeToByteArray(),
                    )
                }
            },
        )
    }

    // GET, HEAD and DELETE never carry a body, even when body fields are present.
    private fun ObjectValue.toRequestBody(
        method: CozeHttpMethod,
        int64AsString: Boolean,
    ): CozeHttpBody? = when (method) {
        CozeHttpMethod.GET, CozeHttpMethod.HEAD, CozeHttpMethod.DELETE -> null
        CozeHttpMethod.POST, CozeHttpMethod.PUT, CozeHttpMethod.PATCH ->
            CozeHttpBody.Text(json.encode(this, int64AsString), JSON_CONTENT_TYPE)
    }

    // Collects dotted paths of object keys down to three levels, without looking into arrays.
    // {"data":{"a":{"b":{"c":1}}}} yields data, data.a and data.a.b, but not data.a.b.c. The
    // linked set keeps insertion order.
    private fun ObjectValue.keyPaths(prefix: String = "", depth: Int = 0): Set<String> {
        if (depth == MAX_RESPONSE_KEY_DEPTH) return emptySet()
        return fields.flatMapTo(linkedSetOf()) { (key, nested) ->
            val path = if (prefix.isEmpty()) key else "$prefix.$key"
            if (nested is ObjectValue) {
                setOf(path) + nested.keyPaths(path, depth + 1)
            } else {
                setOf(path)
            }
        }
    }

    // Null yields no value, so the key is omitted from the query; an object is sent as its JSON
    // text.
    private fun BamValue.toQueryValues(): List<String> = when (this) {
        NullValue -> emptyList()
        is BamValue.StringValue -> listOf(value)
        is BamValue.NumberValue -> listOf(value.toQueryText())
        is Int64NumberValue -> listOf(value)
        is BamValue.BooleanValue -> listOf(value.toString())
        is ArrayValue -> values.flatMap { it.toQueryValues() }
        is ObjectValue -> listOf(json.encode(this))
    }

    // Null returns null, which the caller reports as a missing path parameter.
    private fun BamValue.toSinglePathValue(): String? = when (this) {
        NullValue -> null
        is BamValue.StringValue -> value
        is BamValue.NumberValue -> value.toQueryText()
        is Int64NumberValue -> value
        is BamValue.BooleanValue -> value.toString()
        is ArrayValue, is ObjectValue -> error("Path parameter must be scalar")
    }

    // Only whole segments that start with ':' count. "/a/:id/b" gives {id}, while a bare ":" or
    // "x:id" is not a parameter.
    private fun pathParameterKeys(path: String): Set<String> = path
        .split('/')
        .mapNotNull { segment ->
            segment.takeIf { it.startsWith(":") }
                ?.drop(1)
                ?.takeIf { it.isNotBlank() }
        }
        .toSet()

    // A parameter that is absent or null throws IllegalStateException, and the message names the
    // key.
    private fun String.withPathParameters(request: ObjectValue, keys: Set<String>): String {
        if (keys.isEmpty()) return this
        return split('/').joinToString("/") { segment ->
            val key = segment.takeIf { it.startsWith(":") }?.drop(1)
            if (key.isNullOrBlank()) {
                segment
            } else {
                request.fields[key]?.toSinglePathValue()?.percentEncodePathSegment()
                    ?: error("Missing path parameter: $key")
            }
        }
    }

    // Works on UTF-8 bytes, so "a b/é" becomes "a%20b%2F%C3%A9". The slash is escaped, so a value
    // cannot add path segments.
    private fun String.percentEncodePathSegment(): String =
        encodeToByteArray().joinToString("") { byte ->
            val code = byte.toInt() and 0xff
            // The unsigned byte is taken as a char, so bytes of 0x80 and above from multibyte
            // characters always fall outside the unreserved set.
            val ch = code.toChar()
            if (ch.isUnreservedPathChar()) {
                ch.toString()
            } else {
                "%" + code.toString(16).uppercase().padStart(2, '0')
            }
        }

    private fun Char.isUnreservedPathChar(): Boolean =
        this in 'A'..'Z' ||
            this in 'a'..'z' ||
            this in '0'..'9' ||
            this == '-' ||
            this == '.' ||
            this == '_' ||
            this == '~'

    // Whole values print without a fraction (3.0 gives "3"), while 2.5 and NaN keep their Double
    // text.
    private fun Double.toQueryText(): String = if (isNaN() || isInfinite() || this % 1.0 != 0.0) {
        toString()
    } else {
        toLong().toString()
    }

    // Takes the first header whose name matches, ignoring case; a blank value counts as absent.
    private fun Map<String, String>.organizationHeader(): String? =
        entries.firstOrNull { (name, _) ->
            name.equals(COZE_ACCOUNT_HEADER, ignoreCase = true)
        }?.value?.takeIf { it.isNotBlank() }

    // Gives null for missing, null, array and object values. For the file name this means no name,
    // and for the content type it means the octet-stream fallback.
    private fun BamValue?.toMultipartText(): String? = when (this) {
        null, NullValue -> null
        is BamValue.StringValue -> value
        is BamValue.NumberValue -> value.toQueryText()
        is Int64NumberValue -> value
        is BamValue.BooleanValue -> value.toString()
        is ArrayValue, is ObjectValue -> null
    }

    // Blank strings give null, and a number such as 0.0 gives "0"; booleans, arrays and objects
    // give no code.
    private fun BamValue?.toBusinessCode(): String? = when (this) {
        is BamValue.StringValue -> value.takeIf { it.isNotBlank() }
        is BamValue.NumberValue -> value.toQueryText()
        is Int64NumberValue -> value.takeIf { it.isNotBlank() }
        else -> null
    }

    // Matches the exact path template. The named keys are only joined when they are also among the
    // endpoint's query keys.
    private fun commaArrayQueryKeys(endpoint: BamEndpoint): Set<String> = when (endpoint.path) {
        "/api/marketplace/product/list" -> setOf("entity_types")
        "/api/marketplace/trade/subscription_v2" -> setOf("benefit_types")
        "/api/marketplace/trade/get_trade_conf" -> setOf("scenes")
        else -> emptySet()
    }

    private companion object {
        const val COZE_ACCOUNT_HEADER = "x-coze-account"
        const val AGW_JS_CONV_HEADER = ""
        const val AGW_JS_CONV_STRING_VALUE = "str"
        const val MAX_RESPONSE_KEY_DEPTH = 3
        const val JSON_CONTENT_TYPE = "application/json; charset=utf-8"
        const val OCTET_STREAM = "application/octet-stream"
        val DEFAULT_TIMEOUTS = CozeNetworkTimeouts(
            connectMillis = 15_000L,
            readMillis = 30_000L,
            writeMillis = 30_000L,
            callMillis = 45_000L,
        )
    }
}
