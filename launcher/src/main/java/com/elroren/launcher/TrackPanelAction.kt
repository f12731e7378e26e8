/*
 * Sends a space_plugin_panel_action event through the runtime tracker with the action and the
 * optional component, plugin and panel ids.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun trackPanelAction(
    runtime: CozeRuntimeDepend,
    action: String,
    component: String?,
    pluginId: String?,
    panelId: String?,
) {
    runtime.tracker.track(
        event = "space_plugin_panel_action",
        properties = mapOf(
            "action" to action,
            "component" to component.orEmpty(),
            "plugin_id" to pluginId.orEmpty(),
            "panel_id" to panelId.orEmpty(),
        ),
    )
}
