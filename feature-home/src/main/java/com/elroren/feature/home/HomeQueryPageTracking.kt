/*
 * Factory functions for query-page action events: long-press actions and query-list fold toggles.
 */
package com.elroren.feature.home

internal fun homeLongPressActionEvent(
    action: String,
    title: String,
): HomeQueryPageActionEvent =
    HomeQueryPageActionEvent(
        action = action,
        component = "longpress_button",
        componentTitle = title,
    )

/**
 * expanded=true gives the action unfold and false gives fold; no component title is set.
 */
internal fun homeQueryListToggleEvent(expanded: Boolean): HomeQueryPageActionEvent =
    HomeQueryPageActionEvent(
        action = if (expanded) "unfold" else "fold",
        component = "query_list_button",
    )
