/*
 * Reads the onboarding tooltip parameters from a home route and removes them once used.
 * homeCreateOnboardingRouteRequest requires the path to be exactly home and decodes the content
 * and mask values. consumeHomeCreateOnboardingRoute reuses that check, then rebuilds the route
 * without those two keys, keeping other query parts and the fragment.
 */
package com.elroren.launcher

internal const val HOME_CREATE_ONBOARDING_DISMISSED_KEY = "onboarding-create-tooltip-dismissed"
internal const val HOME_CREATE_ONBOARDING_ROUTE_CONTENT_KEY = "show_home_tooltip"
internal const val HOME_CREATE_ONBOARDING_ROUTE_MASK_KEY = "show_home_tooltip_mask"

internal fun homeCreateOnboardingRouteRequest(route: String): HomeCreateOnboardingRouteRequest? {
    // The path is compared after dropping the query and fragment, so "home?x=1" matches but
    // "home/a" does not.
    if (route.substringBefore('?').substringBefore('#') != "home") return null
    val query = route.substringAfter('?', missingDelimiterValue = "")
        .substringBefore('#')
        .split('&')
        .filter(String::isNotBlank)
    val content = firstDecodedRouteQueryValue(query, HOME_CREATE_ONBOARDING_ROUTE_CONTENT_KEY)?.trim().orEmpty()
    if (content.isBlank()) return null
    val maskValue = firstDecodedRouteQueryValue(query, HOME_CREATE_ONBOARDING_ROUTE_MASK_KEY)
        ?.trim()
        ?.lowercase()
    return HomeCreateOnboardingRouteRequest(
        content = content,
        showMask = maskValue == "true" || maskValue == "1",
        trigger = route,
    )
}

internal fun consumeHomeCreateOnboardingRoute(route: String): String {
    if (homeCreateOnboardingRouteRequest(route) == null) return route
    val fragment = route.substringAfter('#', missingDelimiterValue = "")
    val base = route.substringBefore('#')
    val path = base.substringBefore('?')
    val queries = base.substringAfter('?', missingDelimiterValue = "")
        .split('&')
        .filter(String::isNotBlank)
        .filterNot { query ->
            routeDecode(query.substringBefore('=')) in setOf(
                HOME_CREATE_ONBOARDING_ROUTE_CONTENT_KEY,
                HOME_CREATE_ONBOARDING_ROUTE_MASK_KEY,
            )
        }
    return buildString {
        append(path)
        if (queries.isNotEmpty()) append('?').append(queries.joinToString("&"))
        if (fragment.isNotEmpty()) append('#').append(fragment)
    }
}

/**
 * Only the first match counts. A key with no '=' gives an empty value, and '+' becomes a space
 * before decoding.
 */
private fun firstDecodedRouteQueryValue(queries: List<String>, name: String): String? = queries
    .firstOrNull { query -> routeDecode(query.substringBefore('=')) == name }
    ?.substringAfter('=', missingDelimiterValue = "")
    ?.replace("+", " ")
    ?.let(::routeDecode)

/**
 * A null dismissed value hides the tooltip, just as true does.
 */
internal fun shouldShowHomeCreateOnboardingTooltip(pageVisible: Boolean, dismissed: Boolean?): Boolean =
    pageVisible && dismissed == false
