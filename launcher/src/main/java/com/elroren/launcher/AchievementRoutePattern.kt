/*
 * Decides whether a concrete route matches a route pattern. Both strings are parsed into a path
 * and a query map, path segments are compared position by position, and then each pattern query
 * entry must appear in the route. A pattern segment or query value starting with ':' is a named
 * parameter that captures the route's value. One binding map is shared by path and query, so a
 * name used in both places must get equal values.
 */
package com.elroren.launcher

internal fun matchesAchievementRoutePattern(pattern: String, route: String): Boolean {
    // Patterns must start with '/'; routes may omit it because parsing adds one.
    val routePattern = parseAchievementRoute(pattern, requireLeadingSlash = true) ?: return false
    val concreteRoute = parseAchievementRoute(route, requireLeadingSlash = false) ?: return false
    val patternSegments = routePattern.path
        .split('/')
        .filter(String::isNotEmpty)
    val routeSegments = concreteRoute.path
        .split('/')
        .filter(String::isNotEmpty)
    // Empty segments were dropped, so '/a//b' and '/a/b' both have two segments, and a parameter
    // never spans several segments.
    if (patternSegments.size != routeSegments.size) return false

    val bindings = linkedMapOf<String, String>()
    val pathMatches = patternSegments.zip(routeSegments).all { (expected, actual) ->
        if (expected.startsWith(':')) {
            // Bindings fill left to right, so '/:id/:id' matches '/7/7' but not '/7/8'.
            actual.isNotEmpty() && bindAchievementParameter(
                bindings,
                expected.drop(1),
                actual,
            )
        } else {
            expected == actual
        }
    }
    if (!pathMatches) return false

    // Only the pattern's keys are checked, so extra route query keys are ignored. A missing key
    // makes the whole function return false through the non-local return.
    return routePattern.query.all { (key, expected) ->
        val actual = concreteRoute.query[key] ?: return false
        if (expected.startsWith(':')) {
            bindAchievementParameter(bindings, expected.drop(1), actual)
        } else {
            expected == actual
        }
    }
}

// A parameter name that is bound more than once must bind the same value each time.
private fun bindAchievementParameter(
    bindings: MutableMap<String, String>,
    key: String,
    value: String,
): Boolean {
    val previous = bindings[key]
    if (previous != null) return previous == value
    bindings[key] = value
    return true
}

private fun parseAchievementRoute(
    value: String,
    requireLeadingSlash: Boolean,
): ParsedAchievementRoute? {
    val trimmed = value.trim()
    // Rejects blank input, a leading '//', backslashes, fragments and more than one '?'.
    if (
        trimmed.isEmpty() ||
        requireLeadingSlash && !trimmed.startsWith('/') ||
        trimmed.startsWith("//") ||
        trimmed.contains('\\') ||
        trimmed.contains('#') ||
        trimmed.count { it == '?' } > 1
    ) return null

    val path = trimmed.substringBefore('?')
    val normalizedPath = if (path.startsWith('/')) path else "/$path"
    val segments = normalizedPath.split('/').filter(String::isNotEmpty)
    if (segments.any { !Regex("").matches(it) }) return null

    val rawQuery = trimmed.substringAfter('?', missingDelimiterValue = "")
    val query = linkedMapOf<String, String>()
    if (rawQuery.isNotEmpty()) {
        rawQuery.split('&').forEach { item ->
            val separator = item.indexOf('=')
            // Each item needs a non-empty key and a non-empty value, so 'a', '=b' and 'a=' each
            // reject the whole route, as does a repeated key.
            if (separator <= 0 || separator == item.lastIndex) return null
            val key = item.substring(0, separator)
            val queryValue = item.substring(separator + 1)
            if (!Regex("").matches(key) ||
                !Regex("").matches(queryValue) ||
                query.put(key, queryValue) != null
            ) return null
        }
    }
    return ParsedAchievementRoute(normalizedPath, query)
}
