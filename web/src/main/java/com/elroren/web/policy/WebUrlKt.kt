/*
 * Supplies string helpers for WebUrl: path normalization, which drops empty and "." segments and
 * never lets ".." climb above the root, and default ports.
 */
@file:JvmName("WebUrlKt")

package com.elroren.web.policy

internal fun String.normalizedPathAndQuery(): String = buildString {
    append(substringBefore('?').normalizedPath())
    if (contains('?')) append('?').append(substringAfter('?', ""))
}

internal fun String.normalizedPath(): String {
    val segments = mutableListOf<String>()
    split('/').forEach { segment ->
        when (segment) {
            "", "." -> Unit
            ".." -> if (segments.isNotEmpty()) segments.removeAt(segments.lastIndex)
            else -> segments += segment
        }
    }
    // A trailing slash is kept only when segments remain, so "/a/b/.." gives "/a/" but "/.." gives
    // "/".
    val trailingDirectory = endsWith('/') || endsWith("/.") || endsWith("/..")
    return buildString {
        append('/').append(segments.joinToString("/"))
        if (trailingDirectory && segments.isNotEmpty()) append('/')
    }
}

/**
 * Every scheme other than https, http included, maps to 80.
 */
internal fun String.defaultPort(): Int = when (this) {
    "https" -> 443
    else -> 80
}
