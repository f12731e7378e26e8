/*
 * Describes one entry in the chat header's panel menu. An entry carries either a built-in action
 * or a plugin identity, along with ordering, permission and capability requirements, an
 * unavailability reason, a runtime source and a notice-dot flag.
 */
package com.elroren.feature.chat

/**
 * Only id, title and iconKey lack defaults, so built-in entries can leave out every plugin field.
 */
data class ChatHeaderPanelEntry(
    val id: String,
    val title: String,
    val iconKey: String,
    val enabled: Boolean = true,
    val builtinAction: ChatHeaderMenuAction? = null,
    val pluginId: String? = null,
    val pluginTitle: String? = null,
    val pluginManifestName: String? = null,
    val pluginOriginType: String? = null,
    val panelId: String? = null,
    val isPanelEntry: Boolean = true,
    val serverStableOrder: Int? = null,
    val requiredPermissionKeys: Set<String> = emptySet(),
    val requiredClientCapabilityKeys: Set<String> = emptySet(),
    val unavailableReason: ChatAgentPanelUnavailableReason? = null,
    val runtimeSource: ChatHeaderPanelRuntimeSource = ChatHeaderPanelRuntimeSource.Production,
    val showNoticeDot: Boolean = false,
)
