/*
 * Suspending wrapper that passes owner and plugin id unchanged to store.clearPlugin.
 */
package com.elroren.launcher

suspend fun clearSessionPanelPlugin(
    store: SessionPanelNoticeStore,
    owner: SessionPanelNoticeOwner,
    pluginId: String,
) {
    store.clearPlugin(owner, pluginId)
}
