/*
 * Describes one query-page action and turns it into a tracking property map.
 */
package com.elroren.feature.home

data class HomeQueryPageActionEvent(
    val action: String,
    val component: String,
    val componentTitle: String? = null,
) {
    /**
     * A new map is built on each call; component_title is left out when it is null, and path is
     * always /home.
     */
    fun properties(): Map<String, String> =
        buildMap {
            put("action", action)
            put("component", component)
            if (componentTitle != null) {
                put("component_title", componentTitle)
            }
            put("path", "/home")
        }
}
