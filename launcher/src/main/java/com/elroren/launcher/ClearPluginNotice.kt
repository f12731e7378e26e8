package com.elroren.launcher

/**
 * 清除插件通知
 */
private suspend fun clearPluginNotice(store: SessionPanelNoticeStore, owner: SessionPanelNoticeOwner, pluginId: String) =
    store.clearPlugin(owner, pluginId)
