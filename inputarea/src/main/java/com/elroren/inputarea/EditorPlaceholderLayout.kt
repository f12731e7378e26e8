/*
 * Draws a placeholder and an editor in the same space, with the editor shifted vertically so its
 * empty caret center sits on the placeholder's line center. Both children take their natural size,
 * and the layout is as large as the bigger child, clamped to the incoming constraints.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Stacks placeholder and editor, shifting the editor down so that its empty caret center lines up
 * with the placeholder's line center.
 */
@Composable
internal fun EditorPlaceholderLayout(
    emptyCaretCenterPx: Float?,
    placeholderLineCenterPx: Float?,
    placeholder: @Composable () -> Unit,
    editor: @Composable () -> Unit,
) {
    // Keying remember on both centers gives a new policy whenever either changes, which makes the
    // layout measure again with the new offset.
    val measurePolicy =
        remember(
            emptyCaretCenterPx,
            placeholderLineCenterPx,
        ) {
            MeasurePolicy { measurables, constraints ->
                val contentConstraints = constraints.copy(minWidth = 0, minHeight = 0)
                // Index 0 is the placeholder and index 1 is the editor, matching the order of the
                // Boxes in the Layout content below.
                val placeholderPlaceable = measurables[0].measure(contentConstraints)
                val editorPlaceable = measurables[1].measure(contentConstraints)

                // For example, a line center of 20px, a caret center of 12px and a density of 2
                // give 20 - 12 + 2 = 10, so the editor moves 10px down. A negative result moves it
                // up.
                val centerDeltaPx =
                    if (
                        placeholderPlaceable.height > 0 &&
                        emptyCaretCenterPx != null &&
                        placeholderLineCenterPx != null
                    ) {
                        (placeholderLineCenterPx - emptyCaretCenterPx + 1.dp.toPx()).roundToInt()
                    } else {
                        // An empty placeholder or a missing center leaves the editor at the top.
                        0
                    }

                val contentWidth = max(placeholderPlaceable.width, editorPlaceable.width)
                // The editor's height includes the shift, so a downward-moved editor still fits
                // inside the layout.
                val contentHeight =
                    max(
                        placeholderPlaceable.height,
                        editorPlaceable.height + centerDeltaPx,
                    )
                layout(
                    width = constraints.constrainWidth(contentWidth),
                    height = constraints.constrainHeight(contentHeight),
                ) {
                    placeholderPlaceable.placeRelative(0, 0)
                    editorPlaceable.placeRelative(0, centerDeltaPx)
                }
            }
        }

    Layout(
        content = {
            Box(contentAlignment = Alignment.TopStart) { placeholder() }
            Box { editor() }
        },
        measurePolicy = measurePolicy,
    )
}
