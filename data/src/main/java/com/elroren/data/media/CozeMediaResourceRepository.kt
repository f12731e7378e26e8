/*
 * Turns a media resource reference into an http(s) URL that a player can open. resolvePlaybackUrl
 * wraps the work in a Result. parseMediaResourceUrl first makes the reference absolute and splits
 * it into path and query, and anything not aimed at the resource redirect endpoint is returned
 * unchanged. For that endpoint, an http(s) uri parameter is returned directly. Otherwise the uri
 * is sent to the endpoint with an account header built on defaultHeaders, and resolveResponseUrl
 * reads the answer from a redirect Location, a JSON body or the final traced URL.
 */
package com.elroren.data.media

import com.elroren.domain.media.MediaResourceRepository
import com.elroren.runtime.network.CozeHttpQueryParameter
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeNetworkTimeouts
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency
import java.util.concurrent.CancellationException
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.runtime.network.CozeHttpResponse

class CozeMediaResourceRepository(
    private val httpClient: CozeNetworkService,
    cozeWebBaseUrl: String,
    private val defaultHeaders: () -> Map<String, String> = { emptyMap() },
) : MediaResourceRepository {
    private val baseUrl: String = cozeWebBaseUrl.trimEnd('/')

    // Errors become Result.failure, but CancellationException is rethrown so coroutine
    // cancellation still propagates instead of being reported as a failed lookup.
    override suspend fun resolvePlaybackUrl(resourceUrl: String, accountId: String?): Result<String> = try {
        Result.success(resolvePlaybackUrlOrThrow(resourceUrl, accountId))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    private suspend fun resolvePlaybackUrlOrThrow(resourceUrl: String, accountId: String?): String {
        val normalized = resourceUrl.trim()
        // A blank reference succeeds with an empty string rather than failing.
        if (normalized.isEmpty()) return ""

        val parsed = parseMediaResourceUrl(normalized, baseUrl)
        // Any other path needs no network call; for example "/a.mp3" comes back as baseUrl +
        // "/a.mp3".
        if (parsed.path != "/api/coze_claw/resource/redirect_url") {
            return parsed.absoluteUrl
        }

        val uri = parsed.query["uri"]
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: throw IllegalArgumentException("音频资源缺少 uri")
        if (uri.isHttpUrl()) {
            return uri
        }

        // The accountId argument takes priority over the x-coze-account query parameter; a blank
        // value in either is skipped, so both blank leaves null.
        val requestAccountId = accountId?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: parsed.query["x-coze-account"]
                ?.trim()
                ?.takeIf { it.isNotEmpty() }

        // Only the uri parameter is forwarded to the redirect endpoint; other query parameters of
        // the original reference are dropped.
        val request = CozeHttpRequest(
            url = "$baseUrl/api/coze_claw/resource/redirect_url",
            headers = resourceHeaders(requestAccountId),
            query = listOf(CozeHttpQueryParameter("uri", uri)),
            timeouts = CozeNetworkTimeouts(connectMillis = 10_000, readMillis = 10_000, writeMillis = 10_000),
            context = CozeRequestContext(
                endpointName = "resolveMediaResourceUrl",
                scene = "a2ui_audio",
                idempotency = CozeRequestIdempotency.IDEMPOTENT,
                targetPolicy = CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
            ),
        )
        val response = httpClient.execute(request)
        // The request URL is passed along so relative answers resolve against it and a traced URL
        // equal to it is ignored.
        return resolveResponseUrl(response, "$baseUrl/api/coze_claw/resource/redirect_url")
    }

    // A null account leaves defaultHeaders untouched; otherwise any header matching x-coze-account
    // case-insensitively is removed first, so defaults {"X-Coze-Account":"1"} with account "5"
    // yield only {"x-coze-account":"5"}.
    private fun resourceHeaders(accountId: String?): Map<String, String> {
        val headers = defaultHeaders()
        if (accountId == null) return headers
        val filtered = headers.filterKeys { !it.equals("x-coze-account", ignoreCase = true) }
        // An account id of "0" drops the account header entirely.
        return accountId.takeUnless { it == "0" }?.let { filtered + ("x-coze-account" to it) } ?: filtered
    }
}

private const val CozeAccountQueryKey = "x-coze-account"

private const val ResourceRedirectPath = "/api/coze_claw/resource/redirect_url"

private const val ResourceTimeoutMillis = 10_000L

private const val RootAccountId = "0"

internal fun parseMediaResourceUrl(
    value: String,
    baseUrl: String,
): ParsedMediaResourceUrl {
    val absoluteUrl = when {
        value.startsWith("https://") || value.startsWith("http://") -> value
        value.startsWith("//") -> "https:$value"
        value.startsWith("/") -> baseUrl + value
        // A colon before the first '/', '?' or '#' means some other scheme, such as "ftp:x", which
        // is rejected.
        value.substringBeforeAny('/', '?', '#').contains(':') ->
            throw IllegalArgumentException("音频资源地址无效")

        else -> "$baseUrl/$value"
    }
    if (!absoluteUrl.isHttpUrl()) {
        throw IllegalArgumentException("音频资源地址无效")
    }
    val schemeEnd = absoluteUrl.indexOf("://") + 3
    val pathStart = absoluteUrl.indexOf('/', schemeEnd)
    val queryStart = absoluteUrl.indexOf('?', schemeEnd)
    val fragmentStart = absoluteUrl.indexOf('#', schemeEnd)
    val bodyEnd = listOf(pathStart, queryStart, fragmentStart)
        .filter { it >= 0 }
        .minOrNull()
        ?: absoluteUrl.length
    if (bodyEnd <= schemeEnd) {
        throw IllegalArgumentException("音频资源地址无效")
    }
    // A '/' only starts the path when it comes before any '?' or '#'.
    val pathIndex = pathStart.takeIf { it == bodyEnd }
    val rawPathEnd = listOf(queryStart, fragmentStart)
        .filter { it >= 0 && (pathIndex == null || it > pathIndex) }
        .minOrNull()
        ?: absoluteUrl.length
    val path = if (pathIndex != null) {
        absoluteUrl.substring(pathIndex, rawPathEnd)
    } else {
        "/"
    }
    // A '?' counts only before any '#', so a '?' inside a fragment is ignored; the query stops at
    // '#' when one follows.
    val query = if (queryStart >= 0 && (fragmentStart < 0 || queryStart < fragmentStart)) {
        val queryEnd = if (fragmentStart > queryStart) fragmentStart else absoluteUrl.length
        parseMediaResourceQuery(absoluteUrl.substring(queryStart + 1, queryEnd))
    } else {
        emptyMap()
    }
    return ParsedMediaResourceUrl(absoluteUrl, path, query)
}

/**
 * Empty segments are skipped, the first occurrence of a key wins, and a segment without '=' maps
 * to an empty value: "a=1&a=2&b" gives {a=1, b=}.
 */
private fun parseMediaResourceQuery(value: String): Map<String, String> {
    val result = linkedMapOf<String, String>()
    value.split('&')
        .filter { it.isNotEmpty() }
        .forEach { part ->
            val key = decodeMediaResourceQueryComponent(part.substringBefore('='))
            if (key !in result) {
                result[key] = decodeMediaResourceQueryComponent(part.substringAfter('=', ""))
            }
        }
    return result
}

/**
 * '+' decodes to a space and other characters pass through; a malformed or non-UTF-8 escape
 * throws.
 */
private fun decodeMediaResourceQueryComponent(value: String): String {
    val result = StringBuilder()
    var index = 0
    while (index < value.length) {
        when (val character = value[index]) {
            '%' -> {
                // Consecutive percent-escapes are gathered and decoded together as UTF-8.
                val bytes = mutableListOf<Byte>()
                while (value.getOrNull(index) == '%') {
                    // Each escape takes the two characters after '%' as hex; for example "%C3%A9"
                    // gathers two bytes that decode together to "é".
                    bytes += value.substring(index + 1, index + 3)
                        .toIntOrNull(16)
                        ?.toByte()
                        ?: throw IllegalArgumentException("音频资源地址无效")
                    index += 3
                }
                result.append(bytes.toByteArray().decodeToString(throwOnInvalidSequence = true))
                // The inner loop has already moved past the last escape, so this steps back one to
                // offset the outer increment.
                index--
            }

            '+' -> result.append(' ')
            else -> result.append(character)
        }
        index++
    }
    return result.toString()
}

/**
 * 3xx takes the first Location value, matched case-insensitively. Other non-2xx statuses throw. On
 * 2xx, a missing code or "0"/"0.0" counts as success, and the URL comes from data.url, then url,
 * then the traced final URL when it differs from the request.
 */
internal fun resolveResponseUrl(
    response: CozeHttpResponse,
    requestUrl: String,
): String {
    if (response.statusCode in 300..399) {
        val location = response.headers.entries
            .firstOrNull { it.key.equals("location", ignoreCase = true) }
            ?.value
            ?.firstOrNull()
            ?.trim()
            .orEmpty()
        if (location.isNotEmpty()) {
            return normalizeResolvedMediaUrl(location, requestUrl)
        }
        throw IllegalStateException("音频资源重定向缺少 Location")
    }
    if (response.statusCode !in 200..299) {
        throw IllegalStateException("音频资源解析失败（HTTP ${response.statusCode}）")
    }
    val payload = response.body
        .takeIf { it.isNotEmpty() }
        ?.let { parseDataJsonObjectOrNull(it.decodeToString()) }
    val code = payload?.stringValue("code")
    if (code != null && code != "0" && code != "0.0") {
        throw IllegalStateException(payload?.stringValue("msg") ?: "音频资源解析失败（$code）")
    }
    val resolvedUrl = payload?.objectValue("data")?.stringValue("url")
        ?: payload?.stringValue("url")
        ?: response.trace.resolvedUrl
            ?.takeIf { it.isNotBlank() && it != requestUrl }
    if (resolvedUrl != null) {
        return normalizeResolvedMediaUrl(resolvedUrl, requestUrl)
    }
    throw IllegalStateException("音频资源解析失败")
}

private fun normalizeResolvedMediaUrl(
    value: String,
    requestUrl: String,
): String {
    val resolved = when {
        value.startsWith("https://") || value.startsWith("http://") -> value
        value.startsWith("/") -> requestUrl.mediaResourceOrigin() + value
        else -> requestUrl.substringBeforeLast('/') + "/" + value
    }
    if (!resolved.isHttpUrl()) {
        throw IllegalArgumentException("音频资源解析结果无效")
    }
    return resolved
}

internal fun String.isHttpUrl(): Boolean =
    startsWith("https://") || startsWith("http://")

/**
 * Returns the text before the earliest of the delimiters, or the whole string when none occurs.
 */
private fun String.substringBeforeAny(vararg delimiters: Char): String {
    val end = delimiters
        .map { indexOf(it) }
        .filter { it >= 0 }
        .minOrNull()
        ?: length
    return substring(0, end)
}

private fun String.mediaResourceOrigin(): String {
    return substring(0, indexOf('/', indexOf("://") + 3).takeIf { it >= 0 } ?: length)
}
