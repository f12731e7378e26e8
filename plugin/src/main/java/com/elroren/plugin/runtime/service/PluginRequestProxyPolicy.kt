/*
 * Checks a plugin's raw proxy input and turns it into a proxy request, then sends it through the
 * network service and filters the response. normalize limits the method to GET or POST, checks the
 * URL with WebUrl, turns the body into text, filters the headers and clamps the timeout. Every
 * rejection throws PluginRequestProxyPolicyException with a stable code.
 * createPluginRequestProxyPort checks its configured origins once. For each request, the returned
 * port uses the target origin to pick either the caller's Authorization header or the platform
 * headers. Responses keep only the allowed headers, and their body must parse as a JSON object or
 * array.
 */
package com.elroren.plugin.runtime.service

import com.elroren.web.policy.WebUrl
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Plugin request proxy URL, header, body and timeout policy.
 */
object PluginRequestProxyPolicy {
    private const val MaxUrlLength = 8192
    private const val MaxHeaderCount = 64
    /**
     * normalize clamps the timeout into this range: a missing timeout becomes 30000, 0 becomes 1
     * and 90000 becomes 60000.
     */
    private const val MinTimeoutMillis = 1L
    private const val DefaultTimeoutMillis = 30_000L
    private const val MaxTimeoutMillis = 60_000L

    private const val AuthorizationHeader = "authorization"
    private const val ContentTypeHeader = "content-type"
    private const val DefaultContentType = "application/json; charset=utf-8"

    /**
     * Lower-cased request header names that normalizeHeaders drops; names starting with x-tt- are
     * dropped as well.
     */
    private val ForbiddenHeaders = setOf(
        "authorization",
        "proxy-authorization",
        "cookie",
        "cookie2",
        "host",
        "origin",
        "referer",
        "x-account-id",
        "x-coze-account",
        "x-use-ppe",
    )
    /**
     * Symbols allowed in a header name besides letters and digits, which isLetterOrDigit also
     * accepts outside ASCII; a name with any other character, such as a space or colon, is skipped
     * rather than rejected.
     */
    private val HeaderNameSymbols = setOf(
        '!',
        '#',
        '$',
        '%',
        '&',
        '\'',
        '*',
        '+',
        '-',
        '.',
        '^',
        '_',
        '`',
        '|',
        '~',
    )
    /**
     * Parser shared by nested string bodies and proxy responses.
     */
    private val ProxyJson = Json { ignoreUnknownKeys = false }

    /**
     * Steps run in the order method, URL, body, headers, so a bad method is reported before a bad
     * URL. Authorization is removed from headers but copied into callerCredentialHeaders, and the
     * port decides whether it is sent.
     */
    fun normalize(request: PluginRequestProxyInput): PluginRequestProxyRequest {
        // Matching ignores case and surrounding whitespace, so " post " becomes POST.
        val method = when (request.method.trim().uppercase(Locale.ROOT)) {
            "GET" -> PluginRequestProxyMethod.GET
            "POST" -> PluginRequestProxyMethod.POST
            else -> reject("PROXY_METHOD_NOT_ALLOWED", "Plugin request method is not supported")
        }
        val url = normalizeUrl(request.url)
        val bodyText = normalizeBody(method, request.body)
        val headers = normalizeHeaders(request.headers).toMutableMap()
        // Content-Type gets a default only when a body remains, so GET requests and empty string
        // bodies get none; a value the plugin supplied is kept.
        if (bodyText != null && ContentTypeHeader !in headers) {
            headers[ContentTypeHeader] = DefaultContentType
        }
        val timeoutMillis = (request.timeoutMillis ?: DefaultTimeoutMillis)
            .coerceIn(MinTimeoutMillis, MaxTimeoutMillis)

        return PluginRequestProxyRequest(
            url = url,
            method = method,
            headers = headers,
            callerCredentialHeaders = normalizeCallerCredentialHeaders(request.headers),
            body = bodyText,
            timeoutMillis = timeoutMillis,
        )
    }

    fun parseJsonResponse(rawBody: String): JsonElement {
        // Any parse failure, and any JSON primitive or null, leads to the same rejection; a body
        // of 42 or "ok" is rejected.
        val parsed = runCatching { ProxyJson.parseToJsonElement(rawBody) }.getOrNull()
        return when (parsed) {
            is JsonObject -> parsed
            is JsonArray -> parsed
            else -> reject(
                stableCode = "PROXY_RESPONSE_NOT_JSON",
                message = "Plugin proxy response must be a JSON object or array",
            )
        }
    }

    private fun normalizeUrl(rawUrl: String): String {
        // Length and fragment are checked on the raw string; a null from WebUrl.parse also
        // rejects, and WebUrl's value is returned instead of the raw input.
        if (rawUrl.length > MaxUrlLength || rawUrl.contains('#')) {
            reject("PROXY_URL_NOT_ALLOWED", "Plugin request URL must be a safe HTTP(S) URL")
        }
        return WebUrl.parse(rawUrl)?.value
            ?: reject("PROXY_URL_NOT_ALLOWED", "Plugin request URL must be a safe HTTP(S) URL")
    }

    private fun normalizeHeaders(input: Map<String, String>): Map<String, String> {
        // The limit counts the raw map before any names are dropped, so 65 entries are rejected
        // even if most of them would be filtered out.
        if (input.size > MaxHeaderCount) {
            reject("PROXY_HEADER_LIMIT", "Plugin request has too many headers")
        }

        return buildMap {
            for ((rawName, rawValue) in input) {
                // Names that differ only by case collapse to one entry, and the later one in
                // iteration order wins.
                val name = rawName.trim().lowercase(Locale.ROOT)
                if (name.isEmpty() || !name.all { it.isHeaderNameCharacter() }) continue
                // Line breaks in a name or value skip the entry silently instead of rejecting the
                // request.
                if (rawName.hasHeaderLineBreak() || rawValue.hasHeaderLineBreak()) continue
                if (isSensitiveProxyHeader(name)) continue
                put(name, rawValue)
            }
        }
    }

    /**
     * normalize calls this after normalizeHeaders, so the header count limit has already been
     * enforced.
     */
    private fun normalizeCallerCredentialHeaders(input: Map<String, String>): Map<String, String> =
        buildMap {
            for ((rawName, rawValue) in input) {
                val name = rawName.trim().lowercase(Locale.ROOT)
                if (name != AuthorizationHeader) continue
                if (rawName.hasHeaderLineBreak() || rawValue.hasHeaderLineBreak()) continue
                put(name, rawValue)
            }
        }

    private fun normalizeBody(method: PluginRequestProxyMethod, body: JsonElement?): String? {
        // GET discards any body, and null or JsonNull mean no body; objects and arrays are sent as
        // compact JSON text.
        if (method == PluginRequestProxyMethod.GET || body == null || body is JsonNull) return null
        if (body is JsonObject || body is JsonArray) return body.toString()

        val primitive = body as? JsonPrimitive
        // Numbers and booleans are rejected; only string primitives pass.
        if (primitive == null || !primitive.isString) {
            reject("PROXY_BODY_NOT_ALLOWED", "Plugin request body must be an object, array, or string")
        }
        val text = primitive.contentOrNull.orEmpty()
        // An empty string means no body, so no default Content-Type is added.
        if (text.isEmpty()) return null

        // A string body holding a JSON object or array is sent in its compact form.
        val nested = runCatching { ProxyJson.parseToJsonElement(text) }.getOrNull()
        // Other strings, such as "5" or plain text, are sent unchanged.
        return when (nested) {
            is JsonObject, is JsonArray -> nested.toString()
            else -> text
        }
    }

    private fun isSensitiveProxyHeader(name: String): Boolean =
        name in ForbiddenHeaders || name.startsWith("x-tt-")

    private fun Char.isHeaderNameCharacter(): Boolean =
        isLetterOrDigit() || this in HeaderNameSymbols

    private fun String.hasHeaderLineBreak(): Boolean =
        any { it == '\r' || it == '\n' }

    /**
     * Returning Nothing lets callers use this in when branches and elvis expressions.
     */
    private fun reject(stableCode: String, message: String): Nothing {
        throw PluginRequestProxyPolicyException(stableCode, message)
    }
}

/**
 * Origins and the organization id are checked here once; a bad value throws at construction, not
 * on each request.
 */
fun createPluginRequestProxyPort(
    network: com.elroren.runtime.network.CozeNetworkService,
    platformHeaders: Map<String, String> = emptyMap(),
    callerCredentialOrigins: Set<String> = emptySet(),
    trustedOrganizationId: String? = null,
    organizationHeaderOrigins: Set<String> = emptySet(),
    organizationHeaderEnabled: Boolean = false,
): PluginRequestProxyPort {
    val normalizedCallerCredentialOrigins = callerCredentialOrigins.mapTo(mutableSetOf()) { origin ->
        val url = WebUrl.parse(origin)
        // Each entry must parse as https, and its value must equal its own origin string,
        // otherwise construction fails.
        check(url?.origin?.scheme == "https" && url.value == url.origin.toString()) {
            "Plugin request proxy caller credential origin is invalid"
        }
        url.origin.toString()
    }
    // When the feature is off, the organization origins and id are ignored and platform headers
    // are not filtered.
    val normalizedOrganizationHeaderOrigins = if (organizationHeaderEnabled) {
        organizationHeaderOrigins.mapTo(mutableSetOf()) { origin ->
            val url = WebUrl.parse(origin)
            check(url?.origin?.scheme == "https" && url.value == url.origin.toString()) {
                "Plugin request proxy organization header origin is invalid"
            }
            url.origin.toString()
        }
    } else {
        emptySet()
    }
    // A blank id becomes null, which leaves the organization header out of every request.
    val normalizedOrganizationId = (if (organizationHeaderEnabled) trustedOrganizationId else null)
        ?.trim()?.takeIf { it.isNotEmpty() }
        ?.also { organizationId ->
            require(!organizationId.hasProxyHeaderLineBreak()) {
                "Plugin request proxy organization id must not contain line breaks"
            }
        }
    val normalizedPlatformHeaders = if (organizationHeaderEnabled) {
        // Platform headers cannot carry their own organization header; it is added below, and only
        // for the listed origins.
        platformHeaders.filterKeys { key -> !key.equals(ProxyOrganizationHeader, ignoreCase = true) }
    } else {
        platformHeaders
    }
    return object : PluginRequestProxyPort {
        override suspend fun execute(request: PluginRequestProxyRequest): PluginRequestProxyResponse {
            // request.url came from WebUrl in normalizeUrl, so parsing is expected to succeed; if
            // it does not, checkNotNull throws.
            val requestUrl = checkNotNull(WebUrl.parse(request.url))
            val origin = requestUrl.origin.toString()
            // A caller-credential origin receives only the plugin's Authorization header and no
            // platform headers. Any other origin never receives the caller's Authorization; it
            // gets the platform headers, plus the organization header when its origin is listed.
            val callerCredentialRequest = origin in normalizedCallerCredentialOrigins
            val scopedPlatformHeaders = if (callerCredentialRequest) {
                request.callerCredentialHeaders
            } else {
                normalizedPlatformHeaders + if (
                    normalizedOrganizationId != null && origin in normalizedOrganizationHeaderOrigins
                ) {
                    mapOf(ProxyOrganizationHeader to normalizedOrganizationId)
                } else {
                    emptyMap()
                }
            }
            val response = network.execute(
                com.elroren.runtime.network.CozeHttpRequest(
                    url = request.url,
                    method = when (request.method) {
                        PluginRequestProxyMethod.GET -> com.elroren.runtime.network.CozeHttpMethod.GET
                        PluginRequestProxyMethod.POST -> com.elroren.runtime.network.CozeHttpMethod.POST
                    },
                    headers = request.headers + scopedPlatformHeaders,
                    body = request.body?.let {
                        com.elroren.runtime.network.CozeHttpBody.Text(
                            value = it,
                            contentType = request.headers[ProxyContentTypeHeader] ?: ProxyDefaultContentType,
                        )
                    },
                    timeouts = com.elroren.runtime.network.CozeNetworkTimeouts(callMillis = request.timeoutMillis),
                    // The single-hop target policy follows no redirect.
                    context = com.elroren.runtime.network.CozeRequestContext(
                        endpointName = "plugin_request_proxy",
                        scene = "plugin_runtime",
                        accountScoped = !callerCredentialRequest,
                        targetPolicy = com.elroren.runtime.network.CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
                    ),
                ),
            )
            // The body is decoded as UTF-8; a non-JSON response throws the policy exception after
            // the call has already been made.
            return PluginRequestProxyResponse(
                status = response.statusCode,
                headers = safeProxyResponseHeaders(response.headers),
                data = PluginRequestProxyPolicy.parseJsonResponse(response.body.decodeToString()),
            )
        }
    }
}

/**
 * Names are trimmed and lower-cased. A header is dropped whole if its value list is empty, if any
 * value holds CR or LF, or if its name is sensitive. Several values are joined, so ["a", "b"]
 * becomes "a, b".
 */
private fun safeProxyResponseHeaders(headers: Map<String, List<String>>): Map<String, String> =
    headers.mapNotNull { (name, values) ->
        val normalizedName = name.trim().lowercase()
        if (
            normalizedName.isEmpty() ||
            normalizedName in ForbiddenResponseHeaders ||
            normalizedName.startsWith("x-tt-") ||
            name.hasProxyHeaderLineBreak() ||
            values.any { value -> value.hasProxyHeaderLineBreak() } ||
            values.isEmpty()
        ) {
            null
        } else {
            normalizedName to values.joinToString(", ")
        }
    }.toMap()

private fun String.hasProxyHeaderLineBreak(): Boolean =
    any { character -> character == '\r' || character == '\n' }

private const val ProxyContentTypeHeader = "content-type"
/**
 * This name is also in ForbiddenHeaders, so plugins can never set it themselves.
 */
private const val ProxyOrganizationHeader = "x-coze-account"

private const val ProxyDefaultContentType = "application/json; charset=utf-8"
/**
 * Dropped from responses, together with names starting with x-tt-.
 */
private val ForbiddenResponseHeaders = setOf(
    "authorization",
    "proxy-authenticate",
    "set-cookie",
    "set-cookie2",
)
