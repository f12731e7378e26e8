/*
 * Draws draggable start and end handles and a floating copy button for a selection of rendered
 * chat text, each inside its own Popup. ChatRenderedSelectionControls reads the selection's start
 * and end and records its own window position. It then places a handle at each visible cursor.
 * While no drag is active, it also shows a copy popover over the first visible selected line. Each
 * handle maps touch positions into the controls' window space and passes them to selection.drag.
 * It sets selection.dragging for the length of the gesture, and that flag hides the popover until
 * the drag ends.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlin.math.roundToInt

@Composable
private fun ChatRenderedSelectionHandle(
    rect: Rect,
    isStart: Boolean,
    selection: ChatRenderedSelection,
    parentOffset: Offset,
    coordinates: LayoutCoordinates,
) {
    val density = LocalDensity.current
    // The 44dp size is both the handle's width and the height of the touch area added above the
    // cursor for the start handle or below it for the end handle.
    val size = 44.dp
    val lollipopRadius = with(density) { 5.dp.toPx() }
    // The start handle sits above the cursor, the end handle starts at the cursor top.
    val handleTopLeft = Offset(
        rect.left - with(density) { size.toPx() / 2f },
        if (isStart) rect.top - with(density) { size.toPx() } else rect.top,
    )
    // The offset is taken relative to the controls' window position, and it is recomputed only
    // when the handle's top-left or that parent offset changes.
    val position = remember(handleTopLeft, parentOffset) {
        ChatSelectionPopupPosition(handleTopLeft - parentOffset)
    }
    // Filled once the popup box is laid out; while it is null or detached, a new gesture returns
    // early and a running drag stops.
    val handleCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
    // The pointerInput block is keyed only on selection and isStart, so these updated states let a
    // running drag read the latest cursor rect and parent coordinates without restarting the
    // gesture.
    val currentRect = rememberUpdatedState(rect)
    val currentCoordinates = rememberUpdatedState(coordinates)
    Popup(
        popupPositionProvider = position,
        properties = PopupProperties(focusable = false, dismissOnClickOutside = false, clippingEnabled = false),
    ) {
        // The height is the touch area plus the cursor height: with 44dp equal to 88px and a 40px
        // cursor, the box is 128px tall.
        Box(
            Modifier
                .size(size, with(density) { (size.toPx() + (rect.bottom - rect.top)).toDp() })
                .onGloballyPositioned { handleCoordinates.value = it }
                .semantics {
                    contentDescription = if (isStart) "文本选区起点" else "文本选区终点"
                }
                .pointerInput(selection, isStart) {
                    awaitEachGesture {
                        // Accepting an already consumed down lets the handle win over the text
                        // underneath, and consuming it keeps other handlers from reacting to the
                        // same press.
                        val down = awaitFirstDown(requireUnconsumed = false)
                        down.consume()
                        val selectedRect = currentRect.value
                        // The knob reference is the cursor's left edge at its vertical middle, the
                        // point that dragging moves.
                        val knob = Offset(selectedRect.left, selectedRect.center.y)
                        val sourceCoordinates = handleCoordinates.value
                        if (sourceCoordinates == null || !sourceCoordinates.isAttached) return@awaitEachGesture
                        // Pointer positions are mapped into the parent's window space, so they
                        // stay comparable while the popup itself moves under the finger.
                        val initialPointer = selectionPositionInWindow(
                            sourceCoordinates,
                            down.position,
                            currentCoordinates.value,
                        )
                        // Distance between the touch point and the cursor, kept while dragging.
                        val grabOffset = initialPointer - knob
                        // The dragging flag hides the copy popover while the handle moves.
                        selection.dragging = true
                        try {
                            while (true) {
                                val event = awaitPointerEvent()
                                val change = event.changes.firstOrNull { it.id == down.id }
                                // The drag ends when the tracked pointer is lifted or no longer
                                // appears in the event.
                                if (change == null || !change.pressed) break
                                change.consume()
                                val activeCoordinates = handleCoordinates.value
                                if (activeCoordinates == null || !activeCoordinates.isAttached) break
                                val pointer = selectionPositionInWindow(
                                    activeCoordinates,
                                    change.position,
                                    currentCoordinates.value,
                                )
                                // Subtracting grabOffset keeps the cursor from jumping to the
                                // finger: if the touch landed 30px below the knob, each pointer
                                // position is moved up 30px before it is passed to drag.
                                selection.drag(pointer - grabOffset, isStart)
                            }
                        } finally {
                            // Runs on normal lift and also when the gesture coroutine is
                            // cancelled, so dragging is never left set.
                            selection.dragging = false
                        }
                    }
                },
        ) {
            val expanded = with(density) { size.toPx() }
            val stemRadius = lollipopRadius
            // For the start handle, the drawing is pushed down so that the knob ends right where
            // the cursor begins: with 88px size and a 10px knob diameter, the offset is 78px, the
            // knob spans 78 to 88, and the stem spans 88 to 88 plus the cursor height.
            val offset = if (isStart) expanded - stemRadius * 2f else 0f
            val expandedHeight = with(density) { ((rect.bottom - rect.top) + stemRadius * 2f).toDp() }
            Spacer(
                Modifier
                    .offset(y = with(density) { offset.toDp() })
                    .size(size, expandedHeight)
                    .drawWithCache {
                        // The start knob sits at the top of the spacer above the stem, and the end
                        // knob sits below the stem, one radius past the cursor height.
                        val knobCenter = Offset(this.size.width / 2f, if (isStart) stemRadius else (rect.bottom - rect.top) + stemRadius)
                        val stemStart = if (isStart) stemRadius * 2f else 0f
                        val path = Path().apply {
                            addOval(
                                Rect(
                                    knobCenter.x - stemRadius,
                                    knobCenter.y - stemRadius,
                                    knobCenter.x + stemRadius,
                                    knobCenter.y + stemRadius,
                                ),
                            )
                            // The stem is 2dp wide, centred on the knob's x, which is the cursor's
                            // left edge, and exactly as tall as the cursor.
                            addRect(
                                Rect(
                                    knobCenter.x - 1.dp.toPx(),
                                    stemStart,
                                    knobCenter.x + 1.dp.toPx(),
                                    stemStart + rect.bottom - rect.top,
                                ),
                            )
                        }
                        onDrawBehind {
                            drawPath(path, ChatSelectionColor)
                        }
                    },
            )
        }
    }
}

@Composable
fun ChatRenderedSelectionControls(
    selection: ChatRenderedSelection,
    onCopy: (String) -> Unit,
) {
    // Read so the controls recompose after a layout change.
    @Suppress("UNUSED_VARIABLE")
    val layoutRevision = selection.layoutRevision
    // Both states are null on the first composition, so no handle or popover appears until the Box
    // has been laid out once.
    val parentOffsetState = remember { mutableStateOf<Offset?>(null) }
    val parentCoordinatesState = remember { mutableStateOf<LayoutCoordinates?>(null) }
    // Without both endpoints and their nodes, nothing is composed.
    val start = selection.start ?: return
    val end = selection.end ?: return
    val startNode = selection.nodes[start.key] ?: return
    val endNode = selection.nodes[end.key] ?: return
    val startRect = startNode.cursor(start.offset, false)
    val endRect = endNode.cursor(end.offset, true)
    Box(
        Modifier.onGloballyPositioned {
            parentCoordinatesState.value = it
            parentOffsetState.value = it.positionInWindow()
        },
    ) {
        val coordinates = parentCoordinatesState.value
        val offset = parentOffsetState.value
        if (coordinates != null && offset != null) {
            // Rect.overlaps uses strict comparisons, so the cursor rect is inflated by 1px to keep
            // a cursor lying exactly on the visible edge counted as visible.
            if (startNode.visibleBounds.overlaps(startRect.inflate(1f))) {
                ChatRenderedSelectionHandle(startRect, true, selection, offset, coordinates)
            }
            if (endNode.visibleBounds.overlaps(endRect.inflate(1f))) {
                ChatRenderedSelectionHandle(endRect, false, selection, offset, coordinates)
            }
            if (!selection.dragging) {
                // Walks the nodes in orderedNodes order and takes the first selected line rect,
                // moved by the node origin, that overlaps the node's visible bounds; nodes with no
                // range or no visible line are skipped.
                val firstNode = selection.orderedNodes().firstNotNullOfOrNull { node ->
                    selection.range(node)?.let { range ->
                        chatSelectionLineRects(node.layout, range)
                            .asSequence()
                            .map { line -> line.translate(node.origin) }
                            .firstOrNull { it.overlaps(node.visibleBounds) }
                    }
                }
                if (firstNode != null) {
                    ChatRenderedCopyPopover(firstNode, offset) {
                        // The text is read when tapped, so it reflects the selection at that
                        // moment.
                        onCopy(selection.copiedText())
                    }
                }
            }
        }
    }
}

@Composable
private fun ChatRenderedCopyPopover(rect: Rect, parentOffset: Offset, onCopy: () -> Unit) {
    val density = LocalDensity.current
    val tokens = CozeTokens.Spacing
    // Margins are rounded to whole pixels because the position calculation works in IntOffset.
    val horizontalMarginPx = with(density) { tokens.app(8).roundToPx() }
    val verticalGapPx = with(density) { tokens.app(10).roundToPx() }
    // Set inside calculatePosition to record which side the popup landed on; it starts as true.
    val abovePopup = remember { mutableStateOf(true) }
    val popupColor = CozeTheme.colorScheme.bgFlow
    val position = remember(rect, parentOffset, horizontalMarginPx, verticalGapPx) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                // Shifts the line rect by the difference between the anchor's window position and
                // the parent offset recorded during layout.
                val globalRect = rect.translate(
                    Offset(anchorBounds.left.toFloat(), anchorBounds.top.toFloat()) - parentOffset,
                )
                val laidOut = chatTextSelectionPopupPosition(
                    ChatTextSelectionPopoverAnchor(
                        IntOffset(
                            globalRect.center.x.roundToInt(),
                            globalRect.top.roundToInt(),
                        ),
                        globalRect.bottom.roundToInt(),
                    ),
                    windowSize,
                    popupContentSize,
                    horizontalMarginPx,
                    verticalGapPx,
                )
                // The popup counts as above only if its bottom is at or above the line top;
                // writing this state during positioning recomposes the arrow onto the matching
                // side.
                abovePopup.value = laidOut.y + popupContentSize.height <= globalRect.top
                return laidOut
            }
        }
    }
    Popup(
        popupPositionProvider = position,
        properties = PopupProperties(focusable = false, dismissOnClickOutside = false),
    ) {
        // The vertical padding leaves room for the arrow tip that sticks out of the card.
        Box(Modifier.padding(vertical = tokens.app(6))) {
            Box(
                Modifier
                    .align(if (abovePopup.value) Alignment.BottomCenter else Alignment.TopCenter)
                    .offset(y = if (abovePopup.value) tokens.app(6) else -tokens.app(6))
                    .size(tokens.app(12))
                    .rotate(45f)
                    .background(popupColor, RoundedCornerShape(tokens.app(2))),
            )
            Surface(
                shape = RoundedCornerShape(tokens.app(16)),
                color = popupColor,
                elevation = tokens.app(8),
            ) {
                // The whole 88 by 72 area is the tap target for copying.
                Column(
                    Modifier
                        .size(tokens.app(88), tokens.app(72))
                        .clickable(onClick = onCopy),
                    verticalArrangement = Arrangement.spacedBy(tokens.app(6), Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(CozeIcons.copy, null, Modifier.size(tokens.app(20)), CozeTheme.colorScheme.text1)
                    Text(
                        "复制",
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                    )
                }
            }
        }
    }
}

// Maps a position local to [coordinates] into the window space of [parent].
private fun selectionPositionInWindow(
    coordinates: LayoutCoordinates,
    local: Offset,
    parent: LayoutCoordinates,
): Offset = parent.localToWindow(parent.screenToLocal(coordinates.localToScreen(local)))
