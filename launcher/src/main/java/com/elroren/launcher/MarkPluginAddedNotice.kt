package com.elroren.launcher

/**
 * 标记添加的插件
 */
private suspend fun markPluginAddedNotice(store: SessionPanelNoticeStore, owner: SessionPanelNoticeOwner, pluginId: String) = store.markPluginAdded(owner, pluginId)
