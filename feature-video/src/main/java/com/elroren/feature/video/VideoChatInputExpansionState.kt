/*
 * Pairs two Dp offsets with callbacks for expanded and add-panel changes; it is private to this
 * file.
 */
package com.elroren.feature.video

import androidx.compose.ui.unit.Dp

private data class VideoChatInputExpansionState(
    val emptyStateAvoidanceOffset: Dp,
    val preemptiveImeBottomPadding: Dp,
    val onExpandedChanged: (Boolean) -> Unit,
    val onAddPanelOpenChanged: (Boolean) -> Unit,
)
