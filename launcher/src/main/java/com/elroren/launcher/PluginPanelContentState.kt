package com.elroren.launcher

/**
 * Error carries no detail, so the cause is not kept here.
 */
private sealed interface PluginPanelContentState {
    data object Loading : PluginPanelContentState
    data class Document(
        val value: CozePluginPanelRuntimeDocument,
    ) : PluginPanelContentState
    data object Error : PluginPanelContentState
}
