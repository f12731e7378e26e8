/*
 * Constant tag strings for the agent panel sheet and its surface, header, actions and capability
 * grid parts; every value shares the sheet tag as its prefix.
 */
package com.elroren.feature.chat

internal object ChatHeaderAgentPanelSheetTestTags {
    const val Sheet = "chat-header-agent-panel-sheet"
    const val Surface = "chat-header-agent-panel-sheet-surface"
    const val Header = "chat-header-agent-panel-sheet-header"
    const val PrimaryActions = "chat-header-agent-panel-sheet-primary-actions"
    const val CapabilityGrid = "chat-header-agent-panel-sheet-capability-grid"
    /**
     * The grid, its scroll container and its bottom padding each get their own tag.
     */
    const val CapabilityGridScroll = "chat-header-agent-panel-sheet-capability-grid-scroll"
    const val CapabilityGridBottomPadding = "chat-header-agent-panel-sheet-capability-grid-bottom-padding"
}
