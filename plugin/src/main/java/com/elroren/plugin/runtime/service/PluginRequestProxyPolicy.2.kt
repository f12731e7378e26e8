package com.elroren.plugin.runtime.service

import com.elroren.web.policy.WebUrl

/**
 * Construction fails with IllegalStateException if any configured origin is not a bare https
 * origin.
 */
internal fun createPluginRequestProxyPort(
    network: com.elroren.runtime.network.CozeNetworkService,
    platformHeaders: Map<String, String> = emptyMap(),
    callerCredentialOrigins: Set<String> = emptySet(),
    trustedOrganizationId: String? = null,
    organizationHeaderOrigins: Set<String> = emptySet(),
    organizationHeaderEnabled: Boolean = false,
): PluginRequestProxyPort {
    val normalizedCallerCredentialOrigins = callerCredentialOrigins.mapTo(mutableSetOf()) { origin ->
        val url = WebUrl.parse(origin)
        // The parsed value must equal its origin form. Any path, query or non-https scheme makes
        // this check throw.
        check(url?.origin?.scheme == "https" && url.value == url.origin.toString()) {
            "Plugin request proxy caller credential origin is invalid"
        }
        url.origin.toString()
    }
    // When the flag is off, organization origins are ignored, so the organization header is never
    // added.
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
    // A blank id counts as absent. CR or LF would split the header line, so those characters are
    // rejected.
    val normalizedOrganizationId = (if (organizationHeaderEnabled) trustedOrganizationId else null)
        ?.trim()?.takeIf { it.isNotEmpty() }
        ?.also { organizationId ->
            require(!organizationId.hasProxyHeaderLineBreak()) {
                "Plugin request proxy organization id must not contain line breaks"
            }
        }
    // This drops any same-named platform header, matched case-insensitively, so only the trusted
    // id can supply it.
    val normalizedPlatformHeaders = if (organizationHeaderEnabled) {
        platformHeaders.filterKeys { key -> !key.equals(ProxyOrganizationHeader, ignoreCase = true) }
    } else {
        platformHeaders
    }
    return object : PluginRequestProxyPort {
        override suspend fun execute(request: PluginRequestProxyRequest): PluginRequestProxyResponse {
            // A URL that does not parse throws here.
            val requestUrl = checkNotNull(WebUrl.parse(request.url))
            val origin = requestUrl.origin.toString()
            // Caller-credential origins get only the caller's headers and never platform headers.
            // These requests are also not platform-authenticated and do not follow redirects.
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
                        // The lookup uses only the exact lowercase key. Without that key, the JSON
                        // default applies.
                        com.elroren.runtime.network.CozeHttpBody.Text(
                            text = it,
                            contentType = request.headers[ProxyContentTypeHeader] ?: ProxyDefaultContentType,
                        )
                    },
                    timeouts = com.elroren.runtime.network.CozeNetworkTimeouts(total = request.timeoutMillis),
                    requestContext = com.elroren.runtime.network.CozeRequestContext(
                        operation = "plugin_request_proxy",
                        resourceKind = "plugin_runtime",
                        platformAuthenticated = !callerCredentialRequest,
                        targetPolicy = com.elroren.runtime.network.CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
                        followRedirects = !callerCredentialRequest,
                    ),
                ),
            )
            return PluginRequestProxyResponse(
                status = response.statusCode,
                headers = safeProxyResponseHeaders(response.headers),
                data = PluginRequestProxyPolicy.parseJsonResponse(response.body.decodeToString()),
            )
        }
    }
}

/**
 * Names are lowercased. Multiple values are joined, so ["a", "b"] becomes "a, b".
 */
private fun safeProxyResponseHeaders(headers: Map<String, List<String>>): Map<String, String> =
    headers.mapNotNull { (name, values) ->
        val normalizedName = name.trim().lowercase()
        // This drops credential, cookie and x-tt- headers, values with line breaks, and names with
        // no values.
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
private const val ProxyOrganizationHeader = "x-coze-account"

private const val ProxyDefaultContentType = "application/json; charset=utf-8"
private val ForbiddenResponseHeaders = setOf(
    "authorization",
    "proxy-authenticate",
    "set-cookie",
    "set-cookie2",
)
