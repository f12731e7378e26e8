/*
 * Geometry for a floating panel that is dragged, snapped to the left or right edge, resized, and
 * kept on screen when its container changes. Offsets put x = 0 at the right edge, with negative
 * values moving left, and measure y from the top. The settled range is the resting area. Drags may
 * go past it into the wider overflow range, and chatProcessFinishDrag then picks the nearer side
 * and pulls the panel back through the collapsed or expanded placement. Resize and bounds-change
 * handling reuse the same settled range to keep the vertical position within it.
 */
package com.elroren.feature.chat

import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.ranges.coerceIn

/**
 * Divisor for halving a width or height in center calculations.
 */
private const val ProcessFloatHalf = 2f
/**
 * Share of the panel width a drag may go past the settled range; a 100-wide panel can overshoot by
 * 30.
 */
private const val ProcessFloatHorizontalOverflowRatio = 0.30f
/**
 * Share of the panel height a drag may go past the settled range; a 50-high panel can overshoot by
 * 10.
 */
private const val ProcessFloatVerticalOverflowRatio = 0.20f

/**
 * Compares straight-line distance to the slop strictly: deltas 3 and 4 give 5, which does not
 * cross a slop of 5.
 */
internal fun chatProcessDragCrossesTouchSlop(
    deltaX: Float,
    deltaY: Float,
    touchSlop: Float
): Boolean = hypot(deltaX, deltaY) > touchSlop

internal fun chatProcessSettledRange(
    size: ChatProcessFloatSize,
    bounds: ChatProcessFloatBounds
): ChatProcessFloatRange {
    // How far the panel can shift left from the right edge: a 100-wide panel in bounds 400 wide
    // gives -300. A panel at least as wide as the bounds gets 0, which pins it right.
    val minX = min(0f, size.width - bounds.width)
    // max keeps maxY at or above minY even when the panel is taller than the free space, so the
    // callers' coerceIn never receives an inverted range.
    val maxY = max(
        bounds.top,
        bounds.height - size.height - bounds.bottom
    )
    return ChatProcessFloatRange(
        minX = minX,
        maxX = 0f,
        minY = bounds.top,
        maxY = maxY
    )
}

internal fun chatProcessOverflowRange(
    size: ChatProcessFloatSize,
    bounds: ChatProcessFloatBounds
): ChatProcessFloatRange {
    val settledRange = chatProcessSettledRange(size, bounds)
    // Overflow scales with panel size, so a 100 x 50 panel may move 30 horizontally and 10
    // vertically beyond each settled edge.
    val overflowX = size.width * ProcessFloatHorizontalOverflowRatio
    val overflowY = size.height * ProcessFloatVerticalOverflowRatio
    return ChatProcessFloatRange(
        minX = settledRange.minX - overflowX,
        maxX = settledRange.maxX + overflowX,
        minY = settledRange.minY - overflowY,
        maxY = settledRange.maxY + overflowY
    )
}

internal fun chatProcessDragTransform(
    current: ChatProcessFloatCoord,
    deltaX: Float,
    deltaY: Float,
    size: ChatProcessFloatSize,
    bounds: ChatProcessFloatBounds
): ChatProcessFloatCoord {
    // Zero or negative sizes, or invalid bounds, leave the position untouched instead of building
    // a range from them.
    if (!size.isValid || !bounds.isValid) return current
    val range = chatProcessOverflowRange(size, bounds)
    return ChatProcessFloatCoord(
        x = (current.x + deltaX).coerceIn(range.minX, range.maxX),
        y = (current.y + deltaY).coerceIn(range.minY, range.maxY)
    )
}

internal fun chatProcessNearestSide(
    transform: ChatProcessFloatCoord,
    size: ChatProcessFloatSize,
    bounds: ChatProcessFloatBounds
): ChatProcessFloatSide {
    // Turns the right-edge-based offset into the panel center: bounds 400, width 100 and x -160
    // give 190, left of the middle at 200, so Left; an exact tie also gives Left.
    val centerX = bounds.width - size.width / ProcessFloatHalf + transform.x
    val middleX = bounds.width / ProcessFloatHalf
    return if (centerX > middleX) ChatProcessFloatSide.Right else ChatProcessFloatSide.Left
}

internal fun chatProcessCollapsedPlacement(
    side: ChatProcessFloatSide,
    size: ChatProcessFloatSize,
    bounds: ChatProcessFloatBounds,
    sourceY: Float
): ChatProcessFloatPlacement {
    val settledRange = chatProcessSettledRange(size, bounds)
    return ChatProcessFloatPlacement(
        transform = ChatProcessFloatCoord(
            x = when (side) {
                // Collapsed panels sit flush against the chosen edge; only y is clamped into the
                // resting area.
                ChatProcessFloatSide.Left -> settledRange.minX
                ChatProcessFloatSide.Right -> settledRange.maxX
            },
            y = sourceY.coerceIn(settledRange.minY, settledRange.maxY)
        ),
        side = side
    )
}

internal fun chatProcessExpandedPlacement(
    side: ChatProcessFloatSide,
    size: ChatProcessFloatSize,
    bounds: ChatProcessFloatBounds,
    sourceY: Float,
    edgePadding: Float
): ChatProcessFloatPlacement {
    val settledRange = chatProcessSettledRange(size, bounds)
    val targetX = when (side) {
        // Padding moves the panel inward from the edge. The clamp below keeps it in range when the
        // settled width is smaller than the padding: minX 0 with padding 16 stays 0.
        ChatProcessFloatSide.Left -> settledRange.minX + edgePadding
        ChatProcessFloatSide.Right -> settledRange.maxX - edgePadding
    }
    return ChatProcessFloatPlacement(
        transform = ChatProcessFloatCoord(
            x = targetX.coerceIn(settledRange.minX, settledRange.maxX),
            y = sourceY.coerceIn(settledRange.minY, settledRange.maxY)
        ),
        side = side
    )
}

internal fun chatProcessFinishDrag(
    transform: ChatProcessFloatCoord,
    size: ChatProcessFloatSize,
    bounds: ChatProcessFloatBounds,
    expanded: Boolean,
    edgePadding: Float
): ChatProcessFloatPlacement {
    // The side comes from the drag's final position, which may lie in the overflow range; both
    // placements pull it back into the settled range.
    val side = chatProcessNearestSide(transform, size, bounds)
    return if (expanded) {
        chatProcessExpandedPlacement(
            side = side,
            size = size,
            bounds = bounds,
            sourceY = transform.y,
            edgePadding = edgePadding
        )
    } else {
        chatProcessCollapsedPlacement(
            side = side,
            size = size,
            bounds = bounds,
            sourceY = transform.y
        )
    }
}

internal fun chatProcessResizePlacement(
    previousTransform: ChatProcessFloatCoord,
    previousSize: ChatProcessFloatSize?,
    nextSize: ChatProcessFloatSize,
    bounds: ChatProcessFloatBounds,
    expanded: Boolean,
    side: ChatProcessFloatSide,
    edgePadding: Float
): ChatProcessFloatPlacement {
    // Without a usable previous size, the old and new heights count as equal, so y carries over
    // unchanged.
    val previousHeight = if (previousSize != null && previousSize.isValid) previousSize.height else nextSize.height
    // Keeps the vertical center fixed: y 200, old height 40 and new height 120 give 200 + 20 - 60
    // = 160 before clamping.
    val sourceY = previousTransform.y + previousHeight / ProcessFloatHalf - nextSize.height / ProcessFloatHalf
    return if (expanded) {
        chatProcessExpandedPlacement(
            side = side,
            size = nextSize,
            bounds = bounds,
            sourceY = sourceY,
            edgePadding = edgePadding
        )
    } else {
        chatProcessCollapsedPlacement(
            side = side,
            size = nextSize,
            bounds = bounds,
            sourceY = sourceY
        )
    }
}

// Keeps the relative vertical position within the settled range when the bounds change.
internal fun chatProcessBoundsChangedTransform(
    transform: ChatProcessFloatCoord,
    size: ChatProcessFloatSize,
    previousBounds: ChatProcessFloatBounds,
    nextBounds: ChatProcessFloatBounds
): ChatProcessFloatCoord {
    if (!size.isValid || !previousBounds.isValid || !nextBounds.isValid) return transform

    val nextRange = chatProcessSettledRange(size, nextBounds)
    // A position still inside the new resting area is kept as is.
    if (transform.y in nextRange.minY..nextRange.maxY) return transform

    val previousRange = chatProcessSettledRange(size, previousBounds)
    val previousHeightRange = previousRange.maxY - previousRange.minY
    // Progress is the fraction through the old range, clamped to 0..1; an old range of zero height
    // uses the middle.
    val progress = if (previousHeightRange > 0f) {
        ((transform.y - previousRange.minY) / previousHeightRange).coerceIn(0f, 1f)
    } else {
        0.5f
    }
    val nextHeightRange = nextRange.maxY - nextRange.minY
    // Maps progress into the new range: an old range of 100..500 with y 400 gives 0.75, and a new
    // range of 100..300 then gives 250.
    return transform.copy(
        y = (nextRange.minY + progress * nextHeightRange).coerceIn(nextRange.minY, nextRange.maxY)
    )
}
