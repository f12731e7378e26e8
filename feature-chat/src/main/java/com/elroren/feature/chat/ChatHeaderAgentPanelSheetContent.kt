/*
 * Lays out the agent panel sheet's capability grid and caps its height based on the width its
 * BoxWithConstraints parent provides. Workspace-child mode uses a fixed cap, 76dp items, larger
 * labels and no selected state; otherwise the cap scales with cell width. The grid and a bottom
 * spacer scroll together inside the capped column.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Scrollable capability grid with a capped height, followed by the bottom padding.
private class ChatHeaderAgentPanelSheetContent(
    private val isWorkspaceChild: Boolean,
    private val gridItems: List<ChatHeaderAgentSheetGridItem>,
    private val bottomContentPadding: Dp,
) {
    /**
     * Defined as an extension on BoxWithConstraintsScope so maxWidth is readable; it must be
     * invoked inside a BoxWithConstraints.
     */
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        val availableWidth = maxWidth
        // 36dp is taken off for the grid's horizontal margins, and the rest is split into four
        // columns: for example, 396dp width gives a 360dp grid and 90dp cells.
        val gridWidth = availableWidth - 36.dp
        val cellWidth = gridWidth / 4
        val capabilityContentHeight = if (isWorkspaceChild) {
            // Fixed cap for workspace children, independent of screen width.
            302.dp
        } else {
            // Three and a half cell widths plus 36dp, for example 90 × 3.5 + 36 = 351dp.
            cellWidth * 3.5f + 36.dp
        }

        // heightIn precedes verticalScroll, so the viewport is capped and taller content scrolls;
        // shorter content just shrinks.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = capabilityContentHeight)
                .verticalScroll(rememberScrollState())
                .testTag("chat-header-agent-panel-sheet-capability-grid-scroll"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null itemHeight leaves item height to the grid's own default.
            ChatHeaderAgentCapabilityGrid(
                items = gridItems,
                itemHeight = if (isWorkspaceChild) 76.dp else null,
                labelFontSize = if (isWorkspaceChild) 16.sp else 14.sp,
                labelLineHeight = if (isWorkspaceChild) 24.sp else 18.sp,
                showSelectedState = !isWorkspaceChild,
            )
            // The spacer sits inside the scrolled column, so the bottom padding scrolls with the
            // grid and counts toward the height cap.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomContentPadding)
                    .testTag("chat-header-agent-panel-sheet-capability-grid-bottom-padding"),
            )
        }
    }
}
