/*
 * Turns a raw launch URL string into a route command or a rejection reason. The parser's parse
 * trims the input and splits it by hand into scheme, authority, path and query.
 * parseTrustedCommand then decodes the query and optionally reads a JSON schemeParams value. It
 * checks the scheme and authority against the constants, then picks the route path and parameters.
 * Every failure returns early through rejected, so the first failing check decides the reason; the
 * helpers are private top-level functions with no shared state.
 */
package com.elroren.data.externallaunch

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.domain.externallaunch.ExternalLaunchCommand
import com.elroren.domain.externallaunch.ExternalLaunchParseFailureReason
import com.elroren.domain.externallaunch.ExternalLaunchParseResult
import com.elroren.domain.externallaunch.ExternalLaunchParser
import java.util.Locale

class CozeExternalLaunchParser : ExternalLaunchParser {
    override fun parse(rawUrl: String): ExternalLaunchParseResult {
        // Input that trims to nothing, such as "   ", is rejected as EmptyUrl.
        val trimmed = rawUrl.trim().takeIf { it.isNotEmpty() }
            ?: return rejected(
                reason = if (rawUrl.isBlank()) {
                    ExternalLaunchParseFailureReason.EmptyUrl
                } else {
                    ExternalLaunchParseFailureReason.MalformedUrl
                }
            )
        val url = trimmed.toExternalLaunchUrl()
            ?: return rejected(ExternalLaunchParseFailureReason.MalformedUrl)
        return parseTrustedCommand(url)
    }
}

private const val CUSTOM_SCHEME = "coze-space"

private const val HTTPS_SCHEME = "https"

private const val SHORT_LINK_HOST = "short-link.example"

private fun parseTrustedCommand(url: ExternalLaunchUrl): ExternalLaunchParseResult {
    val query = url.rawQuery.toExternalLaunchQuery()
        ?: return rejected(ExternalLaunchParseFailureReason.MalformedParameter)
    val schemePayload = query["schemeParams"]?.toExternalLaunchSchemeParams()
    // A schemeParams value that is not a JSON object of strings with a non-blank path counts as
    // malformed, not as absent.
    if ("schemeParams" in query && schemePayload == null) {
        return rejected(ExternalLaunchParseFailureReason.MalformedParameter)
    }

    val isCustomTrustedHost = url.scheme == CUSTOM_SCHEME && isSafeCustomSchemeAuthority(url.authority)
    val isTrustedBusinessUrl = url.scheme == HTTPS_SCHEME && url.authority.equals(SHORT_LINK_HOST, ignoreCase = true)
    // The reason depends only on the scheme: https with another host gives UntrustedHost, while
    // any other scheme, including the custom one with '@' or ':' in its authority, gives
    // UnsupportedPath.
    if (!isCustomTrustedHost && !isTrustedBusinessUrl) {
        return rejected(
            when (url.scheme) {
                HTTPS_SCHEME -> ExternalLaunchParseFailureReason.UntrustedHost
                else -> ExternalLaunchParseFailureReason.UnsupportedPath
            },
        )
    }

    val routePath = (schemePayload?.path ?: if (isCustomTrustedHost) url.directCustomSchemePath() else url.rawPath)
        .normalizeExternalLaunchPath()
        ?.trim('/')
        ?: return rejected(ExternalLaunchParseFailureReason.MalformedUrl)
    // With schemeParams, all other query keys are dropped and only the JSON strings other than
    // path become parameters.
    val parameters = if (schemePayload != null) {
        schemePayload.values - "path"
    } else {
        query - "schemeParams"
    }
    // A plain "/" path trims to an empty route and is rejected, but an empty route from a JSON
    // path of "/" is accepted.
    if (routePath.isBlank() && schemePayload == null) {
        return rejected(ExternalLaunchParseFailureReason.MalformedUrl)
    }
    return resolved(ExternalLaunchCommand.Route(path = routePath, parameters = parameters))
}

private fun String.toExternalLaunchUrl(): ExternalLaunchUrl? {
    val separator = indexOf("://").takeIf { it > 0 } ?: return null
    val scheme = substring(0, separator).lowercase(Locale.ROOT)
    val remainder = substring(separator + 3).substringBefore('#')
    val withoutQuery = remainder.substringBefore('?')
    val slash = withoutQuery.indexOf('/')
    val authority = if (slash >= 0) withoutQuery.substring(0, slash) else withoutQuery
    val path = if (slash >= 0) withoutQuery.substring(slash) else ""
    // Null means no '?' at all, while a '?' with nothing after yields an empty query string.
    val query = if (remainder.contains('?')) remainder.substringAfter('?', missingDelimiterValue = "") else null
    return ExternalLaunchUrl(scheme = scheme, authority = authority, rawPath = path, rawQuery = query)
}

// For the custom scheme the authority is the first path segment.
private fun ExternalLaunchUrl.directCustomSchemePath(): String = when {
    authority.isBlank() -> rawPath
    // Authority "chat" with rawPath "/" gives "/chat", and with "/room" gives "/chat/room"; an
    // empty authority passes rawPath through unchanged.
    rawPath.isNotEmpty() && rawPath != "/" -> "/$authority$rawPath"
    else -> "/$authority"
}

/**
 * Authorities carrying user info or a port separator are refused.
 */
private fun isSafeCustomSchemeAuthority(authority: String): Boolean =
    !authority.contains('@') && !authority.contains(':')

private fun String?.toExternalLaunchQuery(): Map<String, String>? {
    // A missing query means no parameters rather than an error.
    if (this == null) return emptyMap()
    val values = linkedMapOf<String, String>()
    split('&').forEach { pair ->
        val rawKey = pair.substringBefore('=')
        // Only the first '=' splits, so "a=b=c" gives value "b=c", a pair without '=' gets an
        // empty value, and '+' is kept as is.
        val rawValue = pair.substringAfter('=', missingDelimiterValue = "")
        val key = rawKey.decodeExternalLaunchComponent() ?: return null
        val value = rawValue.decodeExternalLaunchComponent() ?: return null
        if (key.isBlank() || key in values) return null
        values[key] = value
    }
    return values
}

/**
 * Any exception from JSON parsing becomes null through runCatching.
 */
private fun String.toExternalLaunchSchemeParams(): ExternalLaunchSchemeParams? = runCatching {
    val fields = parseDataJsonObjectOrNull(this)?.fields ?: return null
    val values = linkedMapOf<String, String>()
    for ((key, value) in fields) {
        // JSON nulls are skipped; any other non-string value rejects the payload.
        if (value == DataJsonValue.NullValue) continue
        values[key] = (value as? DataJsonValue.StringValue)?.value ?: return null
    }
    // The path key stays inside values, which is why the caller removes it.
    values["path"]?.takeIf { it.isNotBlank() }?.let { ExternalLaunchSchemeParams(path = it, values = values) }
}.getOrNull()

/**
 * Adds a leading slash so later trimming sees one form; blank input becomes null.
 */
private fun String.normalizeExternalLaunchPath(): String? = trim()
    .takeIf(String::isNotBlank)
    ?.let { path -> if (path.startsWith('/')) path else "/$path" }

// Percent-decodes runs of escaped bytes as strict UTF-8; malformed escapes yield null.
private fun String.decodeExternalLaunchComponent(): String? {
    val decoded = StringBuilder(length)
    var index = 0
    while (index < length) {
        when (val character = this[index]) {
            '%' -> {
                val bytes = mutableListOf<Byte>()
                var cursor = index
                // Consecutive escapes are gathered into one byte run so "%C3%A9" decodes to "é" as
                // a whole.
                while (cursor < length && this[cursor] == '%') {
                    // Each '%' needs two following characters, so a trailing "%4" returns null.
                    if (cursor + 2 >= length) return null
                    val value = substring(cursor + 1, cursor + 3).toIntOrNull(16) ?: return null
                    bytes += value.toByte()
                    cursor += 3
                }
                // A run that is not valid UTF-8 on its own, such as a lone "%FF", rejects the
                // whole component.
                decoded.append(runCatching { bytes.toByteArray().decodeToString(throwOnInvalidSequence = true) }.getOrNull() ?: return null)
                index = cursor
            }
            else -> {
                decoded.append(character)
                index += 1
            }
        }
    }
    return decoded.toString()
}

private fun resolved(command: ExternalLaunchCommand): ExternalLaunchParseResult =
    ExternalLaunchParseResult.Resolved(command)

private fun rejected(reason: ExternalLaunchParseFailureReason): ExternalLaunchParseResult =
    ExternalLaunchParseResult.Rejected(reason)

private data class ExternalLaunchSchemeParams(
    val path: String,
    val values: Map<String, String>,
)

/**
 * Only the scheme is lowercased; authority, path and query stay raw and undecoded.
 */
private data class ExternalLaunchUrl(
    val scheme: String,
    val authority: String,
    val rawPath: String,
    val rawQuery: String?,
)
