/*
 * Translates between launcher routes and root tabs. Every root tab lives on the "home" route and
 * is selected by a root_tab query parameter, so paths such as "extension" are rewritten onto it.
 * cozeRootRoute builds these routes, normalizeCozeRootRoute and resolvedCozeRootRoute rewrite
 * incoming routes, and cozeRootTab reads the tab back. When a plain "home" is reached by
 * returning, resolveCozeRootTab restores a tab other than Conversation. The tracking functions
 * build analytics events that share one event name and map tabs and route-change sources to fixed
 * strings.
 */
package com.elroren.launcher

import com.elroren.feature.skill.SkillRootTab

/**
 * Every tracking event built below uses this one name and differs only in its parameters.
 */
private const val CozeRootTabEventName = "space_common_page_action"

const val CozeRootTabQueryKey = "root_tab"

fun cozeRootRoute(tab: CozeRootTab, sourceRoute: String = "home"): String {
    // The anchor is split off first and appended last without change, so "extension?tab=a#top"
    // keeps "#top".
    val anchor = sourceRoute.substringAfter('#', "")
    val route = sourceRoute.substringBefore('#')
    // Existing parameters keep their order, except any whose decoded key is root_tab, so repeated
    // calls never stack duplicate tab keys. The logical path is dropped because the result always
    // starts with "home".
    val query = route.substringAfter('?', "")
        .split('&')
        .filter { it.isNotBlank() }
        .filterNot { routeDecode(it.substringBefore('=')) == CozeRootTabQueryKey }
        .toMutableList()
    // A tab whose queryValue is null adds no parameter, so its route carries no root_tab at all.
    tab.queryValue?.let {
        query += "${routeEncode(CozeRootTabQueryKey)}=${routeEncode(it)}"
    }

    return buildString {
        append("home")
        if (query.isNotEmpty()) {
            append('?')
            append(query.joinToString("&"))
        }
        if (anchor.isNotEmpty()) {
            append('#')
            append(anchor)
        }
    }
}

fun normalizeCozeRootRoute(route: String): String {
    val logicalRoute = route.substringBefore('?').substringBefore('#')
    if (logicalRoute == "home") {
        val rootTabs = cozeRootTabQueryValues(route)
        // A single root_tab value that differs from the Extensions value but still parses to
        // Extensions is rewritten to the canonical value. Any other home route, including one with
        // several root_tab values, is returned unchanged.
        if (rootTabs.size == 1 && rootTabs.single() != CozeRootTab.Extensions.queryValue) {
            val tab = CozeRootTab.fromQueryValue(rootTabs.single())
            if (tab == CozeRootTab.Extensions) {
                return cozeRootRoute(tab, route)
            }
        }
        return route
    }
    // A non-home path that maps to no root tab passes through unchanged.
    val tab = CozeRootTab.fromLogicalPath(logicalRoute) ?: return route
    // A bare "extension" without a tab= key first gets the featured skill tab, so "extension#a"
    // becomes "extension?tab=…#a" and then "home?tab=…&root_tab=…#a".
    val sourceRoute = if (logicalRoute == "extension" && !hasExplicitSkillRootTab(route)) {
        route.withRootSkillTab()
    } else {
        route
    }
    return cozeRootRoute(tab, sourceRoute)
}

// Appends the featured skill tab to the query, keeping any anchor at the end.
/** Whether the route's query already names a skill tab ("tab=..."). */
internal fun hasExplicitSkillRootTab(route: String): Boolean =
    route.substringBefore('#').substringAfter('?', "").split('&').any { it.substringBefore('=') == "tab" }

private fun String.withRootSkillTab(): String {
    val anchor = substringAfter('#', "")
    val routeWithoutAnchor = substringBefore('#')
    // Uses '&' when the route already has a query and starts one with '?' otherwise, keeping the
    // anchor last.
    val separator = if ('?' in routeWithoutAnchor) '&' else '?'
    return buildString {
        append(routeWithoutAnchor)
        append(separator)
        append("tab=")
        append(routeEncode(SkillRootTab.Featured.routeValue))
        if (anchor.isNotEmpty()) {
            append('#')
            append(anchor)
        }
    }
}

fun resolveCozeRootTab(
    route: String,
    rememberedTab: CozeRootTab = CozeRootTab.Conversation,
    previousRoute: String = "",
    routeChangeSource: CozeProductionRouteChangeSource = CozeProductionRouteChangeSource.Initial,
): CozeRootTab? {
    val routeTab = cozeRootTab(route)
    // Only a Conversation route reached by returning, with no root_tab key, falls through. A null
    // tab, any other source or an explicit key keeps the route's own answer.
    if (
        routeTab != CozeRootTab.Conversation ||
        routeChangeSource != CozeProductionRouteChangeSource.Return ||
        hasCozeRootTabQuery(route)
    ) {
        return routeTab
    }
    // Falls back first to the previous route's tab and then to the remembered tab, skipping
    // Conversation in both. For example, returning to "home" from a route whose tab is Drive gives
    // Drive even if Calendar was remembered.
    cozeRootTab(previousRoute)?.takeIf { it != CozeRootTab.Conversation }?.let { return it }
    return rememberedTab.takeIf { it != CozeRootTab.Conversation } ?: routeTab
}

fun resolvedCozeRootRoute(
    route: String,
    rememberedTab: CozeRootTab = CozeRootTab.Conversation,
    previousRoute: String = "",
    routeChangeSource: CozeProductionRouteChangeSource = CozeProductionRouteChangeSource.Initial,
): String {
    val routeTab = cozeRootTab(route)
    // This is the same guard as in resolveCozeRootTab, so the route is rewritten only in the case
    // where that function may choose another tab.
    if (
        routeTab != CozeRootTab.Conversation ||
        routeChangeSource != CozeProductionRouteChangeSource.Return ||
        hasCozeRootTabQuery(route)
    ) {
        return route
    }
    val targetTab = resolveCozeRootTab(
        route = route,
        rememberedTab = rememberedTab,
        previousRoute = previousRoute,
        routeChangeSource = routeChangeSource,
    ) ?: return route
    // The recovered tab replaces any root_tab parameter, and the other parameters and the anchor
    // are kept.
    return cozeRootRoute(targetTab, route)
}

@Suppress("ReturnCount")
fun cozeRootTab(route: String): CozeRootTab? {
    val logicalRoute = route.substringBefore('?').substringBefore('#')
    // A non-home logical path maps directly. "home" is excluded here so that its tab comes from
    // the query instead.
    CozeRootTab.fromLogicalPath(logicalRoute)
        ?.takeIf { logicalRoute != "home" }
        ?.let { return it }
    if (logicalRoute != "home") return null
    val tabs = cozeRootTabQueryValues(route)
    // No root_tab parameter means Conversation, and several values, even equal ones, give null.
    return when (tabs.size) {
        0 -> CozeRootTab.Conversation
        1 -> CozeRootTab.fromQueryValue(tabs.single())
        else -> null
    }
}

private fun cozeRootTabQueryValues(route: String): List<String> =
    route.substringAfter('?', "")
        .substringBefore('#')
        .split('&')
        .filter { it.isNotBlank() }
        .mapNotNull { part ->
            val key = routeDecode(part.substringBefore('='))
            // A root_tab part without '=' yields an empty string, which still counts toward the
            // number of values.
            part.takeIf { key == CozeRootTabQueryKey }
                ?.let { routeDecode(it.substringAfter('=', "")) }
        }

private fun hasCozeRootTabQuery(route: String): Boolean =
    route.substringAfter('?', "")
        .substringBefore('#')
        .split('&')
        .filter { it.isNotBlank() }
        .any { routeDecode(it.substringBefore('=')) == CozeRootTabQueryKey }

/**
 * Here tab is the destination, while fromTab supplies the path and from_tab_id.
 */
fun cozeRootTabClickEvent(tab: CozeRootTab, fromTab: CozeRootTab): CozeRootTabTrackingEvent =
    CozeRootTabTrackingEvent(
        CozeRootTabEventName,
        mapOf(
            "action" to "click",
            "component" to "menu_button",
            "component_title" to tab.label,
            "path" to fromTab.trackingPath,
            "tab_id" to tab.trackingId,
            "tab_title" to tab.label,
            "from_tab_id" to fromTab.trackingId,
        ),
    )

fun cozeRootTabExposureEvent(
    tab: CozeRootTab,
    routeChangeSource: CozeProductionRouteChangeSource,
): CozeRootTabTrackingEvent =
    CozeRootTabTrackingEvent(
        CozeRootTabEventName,
        mapOf(
            "page_id" to tab.trackingId,
            "entry_source" to routeChangeSource.trackingEntrySource,
        ),
    )

/**
 * Unlike the click event, this one carries no tab ids.
 */
fun cozeRootTabMenuExposureEvent(
    tab: CozeRootTab,
    fromTab: CozeRootTab,
): CozeRootTabTrackingEvent =
    CozeRootTabTrackingEvent(
        CozeRootTabEventName,
        mapOf(
            "action" to "show",
            "component" to "menu_button",
            "component_title" to tab.label,
            "path" to fromTab.trackingPath,
        ),
    )

private val CozeRootTab.trackingId: String
    get() = when (this) {
        CozeRootTab.Conversation -> "conversation"
        CozeRootTab.Calendar -> "calendar"
        CozeRootTab.Extensions -> "extensions"
        CozeRootTab.Drive -> "drive"
        CozeRootTab.More -> "more"
    }

private val CozeRootTab.trackingPath: String
    get() = "/${logicalRoute.trimStart('/')}"

private val CozeProductionRouteChangeSource.trackingEntrySource: String
    get() = when (this) {
        CozeProductionRouteChangeSource.Initial -> "initial"
        // Root-tab switches are reported with the entry source "bottom_bar".
        CozeProductionRouteChangeSource.SwitchRootTab -> "bottom_bar"
        CozeProductionRouteChangeSource.Open -> "route_open"
        CozeProductionRouteChangeSource.Replace -> "route_replace"
        CozeProductionRouteChangeSource.Return -> "return"
    }
