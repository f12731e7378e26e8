/*
 * Flags that decide whether the collaboration panel opens and which of its entries are shown.
 */
package com.elroren.feature.chat

internal data class ProjectCollaborationPresentation(
    val canOpenPanel: Boolean,
    val showMemberManagement: Boolean,
    val showAgentManagement: Boolean,
    val showShareEntry: Boolean,
)
