/*
 * Callbacks the listening-entry plugin reads on demand for agent and session data and red-dot
 * visibility, plus its shown and open events.
 */
package com.elroren.inputarea

data class ListeningEntryInputAreaPluginOptions(
    val getAgentId: () -> String?,
    val getAgentName: () -> String?,
    val getAgentAvatarUrl: () -> String? = { null },
    val getSessionId: () -> String?,
    val isRedDotVisible: () -> Boolean,
    val onShown: () -> Unit = {},
    val onOpen: (ListeningEntryContext) -> Unit,
)
