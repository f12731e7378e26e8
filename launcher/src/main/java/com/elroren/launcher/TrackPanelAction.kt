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
        attributes = mapOf(
            "action" to action,
            "component" to component,
            "plugin_id" to pluginId,
            "panel_id" to panelId,
        ),
    )
}
