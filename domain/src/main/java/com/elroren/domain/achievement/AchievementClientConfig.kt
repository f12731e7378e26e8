/*
 * Holds achievement constants and a route check that accepts only single-slash relative paths with
 * no backslash, fragment or whitespace, and well-formed queries.
 */
package com.elroren.domain.achievement

const val DesktopDownloadAchievementActionKey = "desktop.download.copy"

const val DefaultAchievementActionLabel = "\u53bb\u5b8c\u6210"

fun isSafeAchievementRoute(url: String): Boolean {
    if (
        !url.startsWith('/') ||
        url.startsWith("//") ||
        url.contains('\\') ||
        url.contains('#')
    ) {
        return false
    }
    val path = url.substringBefore('?')
    if (path.isBlank() || path.any { it.isWhitespace() }) {
        return false
    }
    val query = url.substringAfter('?', missingDelimiterValue = "")
    if (query.isEmpty()) {
        return true
    }
    // Each '&'-separated parameter needs text on both sides of its first '=', so "x=1&&y=2" or
    // "y=" fails.
    return query.split('&').all { parameter ->
        val separator = parameter.indexOf('=')
        separator > 0 &&
            separator < parameter.length - 1 &&
            parameter.substring(0, separator).isNotBlank() &&
            parameter.substring(separator + 1).isNotBlank()
    }
}
