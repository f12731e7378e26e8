/*
 * Records a draft's state at one moment as plain counts and flags; as a data class, two snapshots
 * are equal when every field matches.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class ChatAgentPanelDraftSnapshot(
    val hasContent: Boolean,
    val leadingSegmentCount: Int,
    val bodySegmentCount: Int,
    val attachmentCount: Int,
    val focused: Boolean,
    val expanded: Boolean,
    val attachmentPanelOpen: Boolean,
    val activeInputPanelId: String?,
)
