package com.elroren.feature.skill

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Constraints

// Lays out the rich text content at full width, clipping it to collapsedHeightPx while collapsed,
// and reports the content's measured size through onHeightChanged.
@Composable
private fun DetailRichTextViewport(
    collapsed: Boolean,
    collapsedHeightPx: Int,
    onHeightChanged: (Int) -> Unit,
    content: @Composable () -> Unit
) {
    // The child is measured with unbounded height, so it can be taller than this layout.
    // clipToBounds hides the overflow, and onSizeChanged still reports the full content height
    // while collapsed.
    Layout(
        modifier = Modifier
            .fillMaxWidth()
            .clipToBounds(),
        content = {
            Box(
                modifier = Modifier.onSizeChanged { size ->
                    onHeightChanged(size.height)
                },
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }
    ) { measurables, constraints ->
        val contentPlaceable = measurables.single().measure(
            constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity)
        )
        // Content 900px tall with collapsedHeightPx 300 shows 300px, while 200px content shows all
        // 200px.
        val visibleHeight = if (collapsed) {
            minOf(contentPlaceable.height, collapsedHeightPx)
        } else {
            contentPlaceable.height
        }
        layout(
            width = contentPlaceable.width.coerceIn(constraints.minWidth, constraints.maxWidth),
            height = visibleHeight.coerceIn(constraints.minHeight, constraints.maxHeight)
        ) {
            // Placing at the top means collapsing cuts off only the bottom.
            contentPlaceable.placeRelative(0, 0)
        }
    }
}
