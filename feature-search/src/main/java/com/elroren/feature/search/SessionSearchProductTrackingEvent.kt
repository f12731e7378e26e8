/*
 * An analytics event with a default name, string properties and optional extra info.
 */
package com.elroren.feature.search

data class SessionSearchProductTrackingEvent(
    val name: String = "coze_search_action",
    val properties: Map<String, String>,
    val fromExtraInfo: Map<String, String> = emptyMap()
)
