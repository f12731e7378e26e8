/*
 * Turns toolbar actions into a new state, clamping the offset to bounds built from the viewport
 * size, toolbar size and paddings. Size changes and drags clamp the offset, while drag stop,
 * collapse and expand snap x to one side. Each positioning step first calls bounds(), which
 * returns null until both sizes are positive; the offset is then left unchanged. Collapsing widens
 * the horizontal range, so toggling the flag re-settles x.
 */
package com.elroren.feature.device

import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * Size actions store the new size even when bounds are still unknown, so a later measurement can
 * settle using both sizes.
 */
internal fun ComputerPlayerToolbarState.reduce(
    action: ComputerPlayerToolbarAction,
): ComputerPlayerToolbarReduction = when (action) {
    is ComputerPlayerToolbarAction.ViewportChanged ->
        ComputerPlayerToolbarReduction(state = copy(viewportSize = action.size).settled())

    is ComputerPlayerToolbarAction.ToolbarChanged ->
        ComputerPlayerToolbarReduction(state = copy(toolbarSize = action.size).settled())

    is ComputerPlayerToolbarAction.DragBy ->
        ComputerPlayerToolbarReduction(state = draggedBy(action.x, action.y))

    // Ending a drag chooses a side from where the toolbar was released.
    ComputerPlayerToolbarAction.DragStopped ->
        ComputerPlayerToolbarReduction(state = settledToNearestSide())

    // Collapsing an already collapsed toolbar returns this unchanged and does not request a
    // keyboard dismissal.
    ComputerPlayerToolbarAction.Collapse -> {
        val nextState = if (collapsed) {
            this
        } else {
            copy(collapsed = true).settledToSide(side)
        }
        // The receiver's collapsed value is read here, so the dismissal is requested only when the
        // toolbar was expanded before this action.
        ComputerPlayerToolbarReduction(
            state = nextState,
            dismissKeyboardBridge = !collapsed,
        )
    }

    ComputerPlayerToolbarAction.Expand -> {
        ComputerPlayerToolbarReduction(
            state = if (collapsed) {
                copy(collapsed = false).settledToSide(side)
            } else {
                this
            },
        )
    }
}

/**
 * Drags are ignored until both sizes are known; the side does not change until the drag stops.
 */
private fun ComputerPlayerToolbarState.draggedBy(x: Float, y: Float): ComputerPlayerToolbarState {
    val bounds = bounds() ?: return this
    return copy(
        offset = ComputerPlayerToolbarOffset(
            x = (offset.x + x).coerceIn(bounds.minX, bounds.maxX),
            y = (offset.y + y).coerceIn(bounds.minY, bounds.maxY),
        ),
    )
}

private fun ComputerPlayerToolbarState.settled(): ComputerPlayerToolbarState {
    val bounds = bounds() ?: return this
    // Before the first positioning, y starts at initialTop; after that, the current y is kept and
    // clamped to the new bounds.
    val initialTop = if (positioned) offset.y else initialTop
    return copy(
        offset = ComputerPlayerToolbarOffset(
            x = bounds.xFor(side),
            y = initialTop.coerceIn(bounds.minY, bounds.maxY),
        ),
        positioned = true,
    )
}

private fun ComputerPlayerToolbarState.settledToNearestSide(): ComputerPlayerToolbarState {
    val bounds = bounds() ?: return this
    // Compares the toolbar's centre with the viewport's centre; with x 300, width 200 and viewport
    // 1000, the centre 400 is at most 500, so Left wins, as does an exact tie.
    val nearestSide = if (offset.x + toolbarSize.width / 2f <= viewportSize.width / 2f) {
        ComputerPlayerToolbarSide.Left
    } else {
        ComputerPlayerToolbarSide.Right
    }
    return copy(
        offset = offset.copy(x = bounds.xFor(nearestSide)),
        side = nearestSide,
        positioned = true,
    )
}

private fun ComputerPlayerToolbarState.settledToSide(
    side: ComputerPlayerToolbarSide,
): ComputerPlayerToolbarState {
    // Without bounds, only the side is recorded and positioned keeps its old value.
    val bounds = bounds() ?: return copy(side = side)
    return copy(
        offset = ComputerPlayerToolbarOffset(
            x = bounds.xFor(side),
            y = offset.y.coerceIn(bounds.minY, bounds.maxY),
        ),
        side = side,
        positioned = true,
    )
}

private fun ComputerPlayerToolbarState.bounds(): ComputerPlayerToolbarBounds? {
    if (
        viewportSize.width <= 0f ||
        viewportSize.height <= 0f ||
        toolbarSize.width <= 0f ||
        toolbarSize.height <= 0f
    ) {
        return null
    }
    // Collapsed example: viewport 1000, toolbar 200, overflow 30 gives x from -30 to 830.
    val horizontalBounds = if (collapsed) {
        // A collapsed toolbar may hang past either viewport edge by up to the overflow.
        val overflow = collapsedHorizontalOverflow.coerceIn(0f, toolbarSize.width)
        (-overflow) to (viewportSize.width - toolbarSize.width + overflow)
    } else {
        axisBounds(
            containerSize = viewportSize.width,
            contentSize = toolbarSize.width,
            padding = expandedHorizontalPadding,
        )
    }
    val verticalBounds = axisBounds(
        containerSize = viewportSize.height,
        contentSize = toolbarSize.height,
        padding = verticalPadding,
    )
    return ComputerPlayerToolbarBounds(
        minX = horizontalBounds.first,
        maxX = horizontalBounds.second,
        minY = verticalBounds.first,
        maxY = verticalBounds.second,
    )
}

/**
 * With a container of 1000, content of 200 and padding of 50, this returns 50 to 750; a padding of
 * 500 is clamped to 400, giving 400 to 400, which centres the content.
 */
private fun axisBounds(
    containerSize: Float,
    contentSize: Float,
    padding: Float,
): Pair<Float, Float> {
    // Content larger than the container leaves 0 available, pinning the position at 0.
    val available = (containerSize - contentSize).coerceAtLeast(0f)
    val clampedPadding = padding.coerceIn(0f, available / 2f)
    return clampedPadding to (available - clampedPadding)
}
