/*
 * Turns a clipboard URL into a supported route, and resolves a short link with one request that
 * does not follow redirects when the URL can't be parsed directly. The target is taken first from
 * a Location header, then from the transport's resolved URL if it differs from the request, then
 * from an href in a small HTML body sent with a redirect status. A transport exception gets the
 * same header and body checks.
 */
package com.elroren.launcher

import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeNetworkTimeouts
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency
import com.elroren.runtime.network.CozeTransportException
import java.util.concurrent.CancellationException

private val RedirectStatusCodes = setOf(301, 302, 303, 307, 308)
private const val CozeShortLinkTimeoutMillis = 5_000L
/**
 * Bodies larger than this are not scanned for an href.
 */
private const val MaxRedirectBodyBytes = 8 * 1024
/**
 * Captures the first quoted href value of an anchor tag, and entity decoding happens afterwards.
 */
private val CozeRedirectHrefRegex =
    Regex(
        "<a\\s+href\\s*=\\s*[\"']([^\"']+)[\"']",
        RegexOption.IGNORE_CASE,
    )

suspend fun resolveClipboardSupportedRoute(
    url: String,
    resolveShortLink: suspend (String) -> String?,
): String? {
    parseClipboardSupportedRoute(url)?.let { return it }
    if (!isSkillCaseShortUrl(url)) {
        return null
    }
    // A null or blank resolution yields null instead of being parsed.
    val rawLink = resolveShortLink(url)?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return parseClipboardSupportedRoute(rawLink)
}

suspend fun CozeNetworkService.resolveCozeShortLinkTarget(
    url: String,
    endpointName: String,
    scene: String,
    method: CozeHttpMethod = CozeHttpMethod.GET,
    targetPolicy: CozeNetworkTargetPolicy = CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
): String? {
    // Redirects are not followed, so the 3xx response and its Location header reach this code. All
    // three timeouts are 5,000 ms.
    return try {
        redirectLocationOrResolvedUrl(
            response = execute(
                request = CozeHttpRequest(
                    url = url,
                    method = method,
                    timeouts = CozeNetworkTimeouts(
                        connectMillis = CozeShortLinkTimeoutMillis,
                        readMillis = CozeShortLinkTimeoutMillis,
                        callMillis = CozeShortLinkTimeoutMillis,
                    ),
                    context = CozeRequestContext(
                        endpointName = endpointName,
                        scene = scene,
                        accountScoped = false,
                        idempotency = CozeRequestIdempotency.IDEMPOTENT,
                        targetPolicy = targetPolicy,
                        followRedirects = false,
                    ),
                ),
            ),
            requestUrl = url,
        )
    } catch (cause: CancellationException) {
        throw cause
    } catch (exception: CozeTransportException) {
        // A failed response can still carry a redirect, so its headers and body are checked before
        // giving up.
        redirectLocation(exception.responseHeaders)
            ?: redirectTargetFromMelverenErrorBody(
                requestUrl = url,
                statusCode = exception.statusCode,
                body = exception.responseBody,
            )
    } catch (_: Throwable) {
        // Any other failure yields null, which callers treat as an unresolved link.
        null
    }
}

/**
 * Plugs the network resolver into resolveClipboardSupportedRoute under fixed endpoint and scene
 * names, and keeps the default GET and target policy.
 */
suspend fun CozeNetworkService.resolveClipboardShareRoute(
    url: String,
): String? = resolveClipboardSupportedRoute(url) { rawLink ->
    resolveCozeShortLinkTarget(
        url = rawLink,
        endpointName = "clipboard_share_short_link",
        scene = "clipboard_share_link",
    )
}

private fun redirectLocationOrResolvedUrl(
    response: CozeHttpResponse,
    requestUrl: String,
): String? = redirectLocation(response.headers)
    ?: response.trace.resolvedUrl
        ?.trim()
        ?.takeIf { it.isNotEmpty() && it != requestUrl }
    ?: redirectTargetFromMelverenErrorBody(
        requestUrl = requestUrl,
        statusCode = response.statusCode,
        body = response.body,
    )

private fun redirectTargetFromMelverenErrorBody(
    requestUrl: String,
    statusCode: Int?,
    body: ByteArray,
): String? {
    // For a short URL, a 302 with a 2 KB body is scanned, while a 200 response or a 10 KB body
    // returns null.
    if (
        statusCode !in RedirectStatusCodes ||
        !isSkillCaseShortUrl(requestUrl) ||
        body.isEmpty() ||
        body.size > MaxRedirectBodyBytes
    ) {
        return null
    }
    val redirectUrl = CozeRedirectHrefRegex.find(body.decodeToString())
        ?.groupValues
        ?.getOrNull(1)
        ?.decodeRedirectHtmlAttribute()
        ?.trim()
    // The decoded href is returned only when parseSkillCaseRoute yields a route for it.
    return redirectUrl?.takeIf { it.isNotEmpty() && parseSkillCaseRoute(it, "") != null }
}

/**
 * Decodes only the ampersand entities, so query separators in the href survive.
 */
private fun String.decodeRedirectHtmlAttribute(): String = this
    .replace("&amp;", "&", ignoreCase = true)
    .replace("&#38;", "&", ignoreCase = true)
    .replace("&#x26;", "&", ignoreCase = true)

/**
 * Header names match without regard to case, and only the first value of the first matching header
 * is used.
 */
private fun redirectLocation(headers: Map<String, List<String>>): String? = headers.entries
    .firstOrNull { (name, _) -> name.equals("location", ignoreCase = true) }
    ?.value
    ?.firstOrNull()
    ?.trim()
    ?.takeIf { it.isNotEmpty() }
