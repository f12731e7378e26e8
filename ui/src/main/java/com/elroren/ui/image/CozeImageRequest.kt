/*
 * Builds image requests from raw URL lists and derives what loaders need from them: cache keys, a
 * flat execution plan, telemetry events and composition-local defaults. A request normalizes its
 * URLs once at construction and rejects an empty result. Cache keys lowercase the scheme and host,
 * then append a scope marker to the fragment so that each scope gets its own key. Any fragment the
 * URL already had is percent-encoded into the marker.
 */
package com.elroren.ui.image

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import java.util.Locale

public data class CozeImageRequest(
    val urls: List<String>,
    val policy: CozeImageRequestPolicy = CozeImageRequestPolicy(),
) {
    public constructor(
        url: String,
        policy: CozeImageRequestPolicy = CozeImageRequestPolicy(),
    ) : this(listOf(url), policy)

    /**
     * Computed once when the request is built. Data-class equals, hashCode and copy use only urls
     * and policy, so " a" and "a" make unequal requests even though they resolve to the same URL.
     */
    public val resolvedUrls: List<String> = urls.toCozeImageResolvedUrls()

    /**
     * For example, listOf(" ", "") resolves to an empty list, so construction throws
     * IllegalArgumentException.
     */
    init {
        require(resolvedUrls.isNotEmpty()) {
            "At least one non-blank image URL is required."
        }
    }
}

fun List<String>.toCozeImageResolvedUrls(): List<String> = map { it.trim() }
    .map { it.withDefaultImageScheme() }
    .filter { it.isNotEmpty() }
    .distinct()

// Protocol-relative URLs ("//host/path") get an https scheme.
private fun String.withDefaultImageScheme(): String =
    if (length > 2 && startsWith("//") && this[2] != '/') "https:$this" else this

// Lowercases the scheme and host, leaving the port, path, query and fragment as they are.
internal fun String.normalizedHttpCacheKeyUrl(): String {
    val schemeSeparator = indexOf("://").takeIf { it >= 0 } ?: return this
    val authorityStart = schemeSeparator + "://".length
    val authorityEnd = indexOfAny(charArrayOf('/', '?', '#'), startIndex = authorityStart)
        .takeIf { it >= 0 } ?: length
    val authority = substring(authorityStart, authorityEnd)
    // Everything from the first colon in the authority on is kept as it is, so the port's case and
    // digits are untouched.
    val normalizedPortStart = authority.indexOf(':').takeIf { it >= 0 } ?: authority.length
    val normalizedHost = authority.substring(0, normalizedPortStart)
    val normalizedPort = authority.substring(normalizedPortStart)
    val prefix = substring(0, schemeSeparator)
    val rest = substring(authorityEnd)
    return StringBuilder(length)
        .append(prefix.lowercase(Locale.ROOT))
        .append("://")
        .append(normalizedHost.lowercase(Locale.ROOT))
        .append(normalizedPort)
        .append(rest)
        .toString()
}

internal fun scopedNetworkCacheKey(url: String, scope: String): String {
    val queryMarkerStart = url.indexOf('#')
    return if (queryMarkerStart < 0) {
        "$url#$CacheScopeFragment=$scope"
    } else {
        val href = url.substring(0, queryMarkerStart)
        val fragment = url.substring(queryMarkerStart + 1)
        "$href#$CacheScopeFragment=$scope&$OriginalUrlFragment=" + fragment.percentEncodeCacheKeyPart()
    }
}

private fun String.percentEncodeCacheKeyPart(): String = buildString {
    encodeToByteArray().forEach { byte ->
        val value = byte.toInt() and 0xff
        if (value.isUnreservedUrlByte()) {
            append(value.toChar())
        } else {
            append('%')
            // Each encoded UTF-8 byte becomes two uppercase hex digits, so byte 10 becomes "%0A"
            // thanks to padStart.
            append(value.toString(radix = 16).uppercase(Locale.ROOT).padStart(2, '0'))
        }
    }
}

fun CozeImageRequestPolicy.executionPlan(): CozeImageRequestExecutionPlan {
    // One cache flag drives all four memory and disk read and write switches. Network is allowed
    // only for Allowed.
    val cacheEnabled = cachePolicy == CozeImageCachePolicy.Enabled
    return CozeImageRequestExecutionPlan(
        cacheEnabled,
        cacheEnabled,
        cacheEnabled,
        cacheEnabled,
        networkPolicy == CozeImageNetworkPolicy.Allowed,
        decodePolicy,
        priority,
    )
}

/**
 * True only when every option is at its most permissive setting, decoding is Original, and the
 * request is not account-scoped.
 */
fun CozeImageRequestPolicy.usesOnlyPortablePainterOptions(): Boolean =
    cachePolicy == CozeImageCachePolicy.Enabled &&
        networkPolicy == CozeImageNetworkPolicy.Allowed &&
        decodePolicy == CozeImageDecodePolicy.Original &&
        !accountScoped

/**
 * Only PolicyUnsupported carries data (its controls). The payloads of Succeeded and Failed are
 * dropped.
 */
internal fun CozeImageLoadEvent.toTelemetryEvent(): CozeImageTelemetryEvent = when (this) {
    is CozeImageLoadEvent.PolicyUnsupported ->
        CozeImageTelemetryEvent(CozeImageTelemetryPhase.PolicyUnsupported, controls)
    CozeImageLoadEvent.Started -> CozeImageTelemetryEvent(CozeImageTelemetryPhase.Started)
    is CozeImageLoadEvent.Succeeded -> CozeImageTelemetryEvent(CozeImageTelemetryPhase.Succeeded)
    is CozeImageLoadEvent.Failed -> CozeImageTelemetryEvent(CozeImageTelemetryPhase.Failed)
    CozeImageLoadEvent.Cancelled -> CozeImageTelemetryEvent(CozeImageTelemetryPhase.Cancelled)
}

private fun Int.isUnreservedUrlByte(): Boolean = this in 45..46 ||
    this in 48..57 ||
    this in 65..90 ||
    this == 95 ||
    this in 97..122 ||
    this == 126

private const val CacheScopeFragment = "coze-cache-scope"
private const val OriginalUrlFragment = "coze-url-fragment"

internal val CacheScopePattern = Regex("[A-Za-z0-9._-]+")

/**
 * Static locals recompose the whole subtree when changed. Without a provider, loads use the Public
 * scope and the None observer.
 */
val LocalCozeImageCacheScope: ProvidableCompositionLocal<CozeImageCacheScope> = staticCompositionLocalOf {
    CozeImageCacheScope.Public
}

val LocalCozeImageTelemetryObserver: ProvidableCompositionLocal<CozeImageTelemetryObserver> = staticCompositionLocalOf {
    CozeImageTelemetryObserver.None
}
