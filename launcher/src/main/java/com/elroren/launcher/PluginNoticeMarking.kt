/*
 * Records through the notice store that a plugin was added for an owner.
 */
package com.elroren.launcher

suspend fun markPluginNoticeAdded(
    noticeStore: SessionPanelNoticeStore,
    owner: SessionPanelNoticeOwner,
    pluginId: String,
) {
    noticeStore.markPluginAdded(owner, pluginId)
}
