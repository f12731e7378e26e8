/*
 * Builds preview URLs from a preview server address and a route, and turns preview URLs back into
 * routes. Routes are first normalized by project type: Mobile always collapses to "/", MiniApp
 * routes become hash routes such as "/#/pages/a", and other types pass through.
 * buildPreviewServerUrl puts the percent-encoded token in both the query and the fragment.
 * buildPreviewUrl and buildMiniProgramPreviewUrl then join a route's path, query and fragment onto
 * that server URL through a small string parser. extractPreviewRoute reverses this by removing the
 * server base path and the token, so the route can be stored and rebuilt later.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectType

/**
 * Serves as the fallback for blank routes and as the "no path" marker in parsed URLs, so a path
 * equal to it is dropped when paths are merged.
 */
const val DEFAULT_PREVIEW_ROUTE = "/"
/**
 * One key names both the query parameter and the fragment entry that carry the token, and both are
 * added and stripped by this key.
 */
private const val PREVIEW_TOKEN_KEY = "token"

/**
 * A blank route becomes "/". For MiniApp, " pages/a " becomes "/#/pages/a" while "/" stays
 * unchanged.
 */
internal fun normalizePreviewRouteForProjectType(route: String, projectType: CodingProjectType?): String {
    val normalized = route.trim().ifBlank { DEFAULT_PREVIEW_ROUTE }
    return when (projectType) {
        CodingProjectType.Mobile -> DEFAULT_PREVIEW_ROUTE
        CodingProjectType.MiniApp ->
            if (normalized == DEFAULT_PREVIEW_ROUTE) normalized else ensureMiniProgramPreviewRoute(normalized).ifBlank { DEFAULT_PREVIEW_ROUTE }
        else -> normalized
    }
}

/**
 * Duplicates are removed after normalizing, so for Mobile any list becomes ["/"]. An empty input
 * list also yields ["/"].
 */
internal fun normalizePreviewRoutesForProjectType(routes: List<String>, projectType: CodingProjectType?): List<String> =
    routes
        .map { normalizePreviewRouteForProjectType(it, projectType) }
        .distinct()
        .ifEmpty { listOf(DEFAULT_PREVIEW_ROUTE) }

/**
 * Rewrites a route into hash-route form: "#/a", "/#a", "/a" and "a" all become "/#/a". Blank input
 * gives "", which callers replace with "/".
 */
internal fun ensureMiniProgramPreviewRoute(route: String): String {
    val value = route.trim()
    if (value.isBlank()) return ""
    if (value.startsWith("http://") || value.startsWith("https://") || value.startsWith("//")) return value
    if (value.startsWith("/#/")) return value
    if (value.startsWith("#/")) return "/$value"
    // The regex matches "/#" with an optional following slash, so "/#a" becomes "/#/a" and a bare
    // "/#" becomes "/#/".
    if (value.startsWith("/#")) return value.replace(Regex("^/#/?"), "/#/")
    return if (value.startsWith("/")) "/#$value" else "/#/$value"
}

/**
 * Mobile ignores activeRoute entirely, and a null type uses the plain web builder.
 */
internal fun buildPreviewUrlForProjectType(
    serverUrl: String,
    activeRoute: String,
    projectType: CodingProjectType?,
): String =
    when (projectType) {
        CodingProjectType.Mobile -> buildPreviewUrl(serverUrl, DEFAULT_PREVIEW_ROUTE)
        CodingProjectType.MiniApp -> buildMiniProgramPreviewUrl(serverUrl, activeRoute)
        else -> buildPreviewUrl(serverUrl, activeRoute)
    }

internal fun buildExternalPreviewUrlForProjectType(
    serverUrl: String,
    activeRoute: String,
    projectType: CodingProjectType?,
): String =
    buildPreviewUrlForProjectType(serverUrl, activeRoute, projectType)
        .takeIf { it.isNotBlank() }
        ?.let { value ->
            when {
                value.startsWith("//") -> "https:$value"
                else -> value.ensureHttpUrl()
            }
        }
        .orEmpty()

internal fun buildMiniProgramPreviewUrl(serverUrl: String, activeRoute: String): String {
    if (serverUrl.isBlank()) return ""
    val route = activeRoute.trim().ifBlank { DEFAULT_PREVIEW_ROUTE }
    // For the root route the server URL is returned with its fragment token removed, while any
    // token in the query stays.
    if (route == DEFAULT_PREVIEW_ROUTE) return serverUrl.trim().ensureHttpUrl().removePreviewHashToken()
    val miniRoute = ensureMiniProgramPreviewRoute(route).ifBlank { DEFAULT_PREVIEW_ROUTE }
    if (miniRoute.startsWith("http://") || miniRoute.startsWith("https://")) return miniRoute
    if (miniRoute.startsWith("//")) return "https:$miniRoute"

    val base = serverUrl.trim().ensureHttpUrl().parsePreviewUrl()
    // The placeholder host only lets the parser split the route into path, query and fragment.
    // That host never appears in the result.
    val route2 = "https://preview.local/${miniRoute.removePrefix("/")}".parsePreviewUrl()
    // A base path of "/" counts as empty and a trailing slash is dropped, so "/app/" plus "/x"
    // gives "/app/x".
    val basePath = base.path.takeUnless { it == DEFAULT_PREVIEW_ROUTE }.orEmpty().removeSuffix("/")
    val routePath = route2.path.takeUnless { it == DEFAULT_PREVIEW_ROUTE }.orEmpty()
    val mergedPath = "$basePath$routePath".ifBlank { DEFAULT_PREVIEW_ROUTE }
    val query = mergeQueryParams(base.query, route2.query)
    return buildString {
        append(base.scheme)
        append("://")
        append(base.authority)
        append(mergedPath)
        if (query.isNotBlank()) {
            append("?")
            append(query)
        }
        if (route2.fragment.isNotBlank()) {
            append("#")
            append(route2.fragment)
        }
    }
}

internal fun buildPreviewServerUrl(projectHost: String, token: String): String {
    val url = projectHost.trim().takeIf { it.isNotBlank() }?.ensureHttpUrl() ?: return ""
    val safeToken = token.takeIf { it.isNotBlank() }?.percentEncode() ?: return url
    val parsed = url.parsePreviewUrl()
    val query = appendQueryParam(parsed.query, PREVIEW_TOKEN_KEY, safeToken)
    val fragment = appendHashToken(parsed.fragment, safeToken)
    return buildString {
        append(parsed.scheme)
        append("://")
        append(parsed.authority)
        append(parsed.path)
        if (query.isNotBlank()) {
            append("?")
            append(query)
        }
        if (fragment.isNotBlank()) {
            append("#")
            append(fragment)
        }
    }
}

internal fun buildPreviewUrl(serverUrl: String, activeRoute: String): String {
    if (serverUrl.isBlank()) return ""
    val route = activeRoute.trim().ifBlank { DEFAULT_PREVIEW_ROUTE }
    // Absolute routes replace the server entirely, so no server token is added to them.
    if (route.startsWith("http://") || route.startsWith("https://")) return route
    if (route.startsWith("//")) return "https:$route"

    val base = serverUrl.trim().ensureHttpUrl().parsePreviewUrl()
    // For the root route the server URL is returned unchanged apart from its scheme, so both of
    // its tokens stay.
    if (route == DEFAULT_PREVIEW_ROUTE) return serverUrl.trim().ensureHttpUrl()

    val routeUrl = "https://preview.local/${route.removePrefix("/")}".parsePreviewUrl()
    val basePath = base.path.takeUnless { it == DEFAULT_PREVIEW_ROUTE }.orEmpty().removeSuffix("/")
    val routePath = routeUrl.path.takeUnless { it == DEFAULT_PREVIEW_ROUTE }.orEmpty()
    val mergedPath = "$basePath$routePath".ifBlank { DEFAULT_PREVIEW_ROUTE }
    val query = mergeQueryParams(base.query, routeUrl.query)
    // A route fragment replaces the server fragment but still gets the server's hash token in
    // front. Without a route fragment, the server fragment is kept whole.
    val fragment = if (routeUrl.fragment.isNotBlank()) {
        mergeHashToken(routeUrl.fragment, base.fragment)
    } else {
        base.fragment
    }

    return buildString {
        append(base.scheme)
        append("://")
        append(base.authority)
        append(mergedPath)
        if (query.isNotBlank()) {
            append("?")
            append(query)
        }
        if (fragment.isNotBlank()) {
            append("#")
            append(fragment)
        }
    }
}

internal fun buildExternalPreviewUrl(serverUrl: String, activeRoute: String): String =
    buildPreviewUrl(serverUrl, activeRoute)
        .takeIf { it.isNotBlank() }
        ?.let { value ->
            when {
                value.startsWith("//") -> "https:$value"
                else -> value.ensureHttpUrl()
            }
        }
        .orEmpty()

internal fun buildAppPreviewUrl(serverUrl: String): String {
    if (serverUrl.trim().startsWith("exp://") || serverUrl.trim().startsWith("exps://")) return serverUrl.trim()
    val webUrl = buildExternalPreviewUrl(serverUrl.trim(), DEFAULT_PREVIEW_ROUTE)
    return when {
        webUrl.startsWith("exp://") || webUrl.startsWith("exps://") -> webUrl
        webUrl.startsWith("https://") -> "exp://${webUrl.removePrefix("https://")}"
        webUrl.startsWith("http://") -> "exp://${webUrl.removePrefix("http://")}"
        else -> webUrl
    }
}

internal fun extractPreviewRoute(url: String, serverUrl: String = ""): String {
    if (url.isBlank()) return DEFAULT_PREVIEW_ROUTE
    return runCatching {
        val parsed = when {
            // Relative input starting with "/" or "#" is parsed against a placeholder host, so
            // that only its path, query and fragment count.
            url.startsWith("/") || url.startsWith("#") -> "https://preview.local$url"
            else -> url.ensureHttpUrl()
        }.parsePreviewUrl()
        val basePath = serverUrl.getPreviewBasePath()
        val route = parsed.path
            .ifBlank { DEFAULT_PREVIEW_ROUTE }
            .let { path ->
                when {
                    // A path equal to the base path, or one starting with "basePath/", has the
                    // base path cut off. A path such as "/apps" under base "/app" is not touched.
                    basePath.isNotBlank() && path == basePath -> DEFAULT_PREVIEW_ROUTE
                    basePath.isNotBlank() && path.startsWith("$basePath/") -> path.removePrefix(basePath).ifBlank { DEFAULT_PREVIEW_ROUTE }
                    else -> path
                }
            }
        val query = parsed.query.removeQueryParam(PREVIEW_TOKEN_KEY)
        val fragment = parsed.fragment.removeHashToken()
        // When only the root is left and nothing else remains, "/" is returned rather than an
        // empty string.
        if (query.isBlank() && fragment.isBlank() && route == DEFAULT_PREVIEW_ROUTE) {
            DEFAULT_PREVIEW_ROUTE
        } else {
            buildString {
                append(route)
                if (query.isNotBlank()) {
                    append("?")
                    append(query)
                }
                if (fragment.isNotBlank()) {
                    append("#")
                    append(fragment)
                }
            }
        }
    }.getOrDefault(url.ifBlank { DEFAULT_PREVIEW_ROUTE })
}

/**
 * Any existing entries with this key are dropped before the new one is appended, so the key
 * appears exactly once, at the end. Blank entries from "" or "a&&b" are discarded.
 */
private fun appendQueryParam(query: String, key: String, encodedValue: String): String {
    val parts = query.split("&")
        .filter { it.isNotBlank() && it.queryKey() != key }
        .toMutableList()
    parts += "$key=$encodedValue"
    return parts.joinToString("&")
}

/**
 * Route parameters override base parameters with the same key. Base order is kept and route
 * entries follow, so base "token=t&x=1" with route "x=2" gives "token=t&x=2".
 */
private fun mergeQueryParams(baseQuery: String, routeQuery: String): String {
    if (routeQuery.isBlank()) return baseQuery
    val routeParts = routeQuery.split("&").filter { it.isNotBlank() }
    if (routeParts.isEmpty()) return baseQuery

    val overriddenKeys = routeParts.map { it.queryKey() }.toSet()
    val baseParts = baseQuery.split("&")
        .filter { it.isNotBlank() && it.queryKey() !in overriddenKeys }

    return (baseParts + routeParts).joinToString("&")
}

/**
 * The key is the text before the first "=", so a bare "flag" is its own key.
 */
private fun String.queryKey(): String = substringBefore("=")

private fun String.removeQueryParam(key: String): String =
    split("&")
        .filter { it.isNotBlank() && it.queryKey() != key }
        .joinToString("&")

/**
 * The token goes first. If the fragment already has a token entry, the fragment is returned
 * unchanged and is not updated.
 */
private fun appendHashToken(fragment: String, encodedToken: String): String {
    val tokenPart = "$PREVIEW_TOKEN_KEY=$encodedToken"
    if (fragment.isBlank()) return tokenPart
    if (fragment.split("&").any { it.queryKey() == PREVIEW_TOKEN_KEY }) return fragment
    return "$tokenPart&$fragment"
}

/**
 * The fragment is split on "&" like a query, so a hash route such as "/pages/a" has no token entry
 * and survives intact.
 */
private fun String.removeHashToken(): String =
    split("&")
        .filter { it.isNotBlank() && it.queryKey() != PREVIEW_TOKEN_KEY }
        .joinToString("&")

/**
 * Carries the first token entry of sourceFragment into targetFragment unless the target already
 * has one.
 */
private fun mergeHashToken(targetFragment: String, sourceFragment: String): String {
    if (targetFragment.split("&").any { it.queryKey() == PREVIEW_TOKEN_KEY }) return targetFragment
    val token = sourceFragment.split("&")
        .firstOrNull { it.queryKey() == PREVIEW_TOKEN_KEY }
        ?: return targetFragment
    return if (targetFragment.isBlank()) token else "$token&$targetFragment"
}

private fun String.ensureHttpUrl(): String =
    when {
        startsWith("//") -> "https:$this"
        startsWith("http://") || startsWith("https://") -> this
        else -> "https://$this"
    }

/**
 * Rebuilds the URL with only the fragment's token entry removed. The scheme, authority, path and
 * query, including a query token, are kept.
 */
private fun String.removePreviewHashToken(): String {
    val parsed = parsePreviewUrl()
    val fragment = parsed.fragment.removeHashToken()
    return buildString {
        append(parsed.scheme)
        append("://")
        append(parsed.authority)
        append(parsed.path)
        if (parsed.query.isNotBlank()) {
            append("?")
            append(parsed.query)
        }
        if (fragment.isNotBlank()) {
            append("#")
            append(fragment)
        }
    }
}

private fun String.getPreviewBasePath(): String {
    if (isBlank()) return ""
    return runCatching {
        ensureHttpUrl().parsePreviewUrl().path.takeUnless { it == DEFAULT_PREVIEW_ROUTE }.orEmpty().removeSuffix("/")
    }.getOrDefault("")
}

/**
 * Without "://" after the first character, the result is https with an empty authority and path
 * "/". The authority ends at the first '/', '?' or '#'. The fragment is split off before the
 * query, so a '?' inside the fragment stays there.
 */
private fun String.parsePreviewUrl(): PreviewUrlParts {
    val schemeEnd = indexOf("://")
    if (schemeEnd <= 0) {
        return PreviewUrlParts("https", "", DEFAULT_PREVIEW_ROUTE, "", "")
    }

    val scheme = substring(0, schemeEnd)
    val afterScheme = substring(schemeEnd + 3)
    val firstTokenIndex = afterScheme.indexOfAny(charArrayOf('/', '?', '#')).takeIf { it >= 0 } ?: afterScheme.length
    val authority = afterScheme.substring(0, firstTokenIndex)
    val remaining = afterScheme.substring(firstTokenIndex)
    val fragmentSplit = remaining.splitOnce("#")
    val pathAndQuery = fragmentSplit.first
    val fragment = fragmentSplit.second
    val querySplit = pathAndQuery.splitOnce("?")
    // A path that is empty or does not start with '/' becomes "/".
    val path = querySplit.first.takeIf { it.startsWith("/") }?.takeIf { it.isNotBlank() } ?: DEFAULT_PREVIEW_ROUTE
    return PreviewUrlParts(
        scheme = scheme,
        authority = authority,
        path = path,
        query = querySplit.second,
        fragment = fragment,
    )
}

/**
 * Splits at the first occurrence only. A missing delimiter gives the whole string and "".
 */
private fun String.splitOnce(delimiter: String): Pair<String, String> {
    val index = indexOf(delimiter)
    if (index < 0) return this to ""
    return substring(0, index) to substring(index + delimiter.length)
}

/**
 * Each character is encoded on its own, so "a b" gives "a%20b" and "é" gives "%C3%A9".
 */
private fun String.percentEncode(): String = buildString {
    this@percentEncode.forEach { ch ->
        // Unreserved ASCII characters pass through; everything else is UTF-8 percent-encoded.
        if (ch in 'A'..'Z' || ch in 'a'..'z' || ch in '0'..'9' || ch == '-' || ch == '_' || ch == '.' || ch == '~') {
            append(ch)
        } else {
            ch.toString().encodeToByteArray().forEach { byte ->
                append('%')
                // Masking with 0xff maps the signed byte to 0..255, and padding keeps two hex
                // digits, so byte 10 is written as "%0A".
                append((byte.toInt() and 0xff).toString(16).uppercase().padStart(2, '0'))
            }
        }
    }
}
