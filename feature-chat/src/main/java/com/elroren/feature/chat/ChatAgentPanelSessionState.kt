/*
 * Holds one chat's agent-panel session: the chosen panel, recent panel ids and recovery snapshots.
 * The active panel id and which entry list is open are derived from its fields.
 */
package com.elroren.feature.chat

data class ChatAgentPanelSessionState(
    val selection: ChatAgentPanelSelection? = null,
    val recentPanelIds: List<String> = emptyList(),
    val entryListSource: ChatAgentPanelEntrySource? = null,
    val recoverySnapshot: ChatAgentPanelRecoverySnapshot? = null,
    val pendingRestoreSnapshot: ChatAgentPanelRecoverySnapshot? = null
) {
    val activePanelId: String? get() = selection?.entry?.id
    val topBarMoreOpen: Boolean get() = entryListSource == ChatAgentPanelEntrySource.TopBarMore
    val quickListOpen: Boolean get() = entryListSource == ChatAgentPanelEntrySource.EdgeSwipe
}
