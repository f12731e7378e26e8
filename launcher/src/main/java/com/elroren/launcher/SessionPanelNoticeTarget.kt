/*
 * Holds a panel key and plugin id as one value compared by equality.
 */
package com.elroren.launcher

data class SessionPanelNoticeTarget(
    val panelKey: String,
    val pluginId: String,
)
