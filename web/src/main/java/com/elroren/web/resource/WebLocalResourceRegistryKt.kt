/*
 * Parses and checks URLs for the registry: asset roots and request URLs must be https with a safe
 * path, and registration ids must match a fixed length and character set. Both URL checks share
 * one path rule that differs only in whether a trailing slash is allowed.
 */
@file:JvmName("WebLocalResourceRegistryKt")

package com.elroren.web.resource

import com.elroren.web.policy.WebUrl

private const val MaxResourceUrlPathLength = 2_048
/**
 * These are compared against the lowercased path, so %2E and %2F are caught as well.
 */
private val EncodedPathBoundaryTokens = setOf("%2e", "%2f", "%5c")

internal fun String.toAssetRoot(): AssetRoot? {
    if ('?' in this || '#' in this || '\\' in this || !endsWith('/')) return null
    val url = WebUrl.parse(this) ?: return null
    if (url.origin.scheme != "https" || !url.path.isSafeResourcePath(allowTrailingSlash = true)) return null
    return AssetRoot(url, url.path)
}

/**
 * Unlike roots, a query is allowed here, but the path must not end with '/'.
 */
internal fun String.toResourceRequestUrl(): WebUrl? {
    if ('#' in this || '\\' in this) return null
    val url = WebUrl.parse(this) ?: return null
    if (url.origin.scheme != "https" || !url.path.isSafeResourcePath(allowTrailingSlash = false)) return null
    return url
}

// Rejects encoded separators, dot segments and empty segments (except a permitted trailing one).
private fun String.isSafeResourcePath(allowTrailingSlash: Boolean): Boolean =
    startsWith('/') &&
        length <= MaxResourceUrlPathLength &&
        (allowTrailingSlash || !endsWith('/')) &&
        EncodedPathBoundaryTokens.none { it in lowercase() } &&
        this.split('/').drop(1)
            .run {
                none { it == "." || it == ".." } &&
                    (if (allowTrailingSlash) dropLast(1) else this).all { it.isNotEmpty() }
            }

/**
 * For example, a 30-character id of letters, digits, '_' and '-' passes, while 23 characters or a
 * '.' fails.
 */
internal fun String.isSafeRegistrationId(): Boolean =
    length in 24..128 && all { it.isLetterOrDigit() || it == '_' || it == '-' }
