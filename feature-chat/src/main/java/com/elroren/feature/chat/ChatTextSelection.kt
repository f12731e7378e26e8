/*
 * Renders chat text in a selection mode. Starting from a touch point in window coordinates, it
 * picks an initial text fragment and highlights it while skipping excluded ranges. Two draggable
 * handles then adjust the selection's boundaries. The flow starts in ChatSelectableTextContent,
 * which waits for both the text layout and its window origin before choosing the fragment. Handle
 * drags are turned into text offsets and clamped by chatTextSelectionBoundaryOffset. A popover's
 * actions then receive the text built by selectedChatText. Selection state lives only in
 * ChatSelectableTextContent; the handles just report offsets back, and the popover is hidden while
 * a handle is being dragged.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitDragOrCancellation
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Tracks a selection handle drag from the first down event until the pointer is released,
 * reporting the text offset under the dragged position and the drag state around it.
 */
private suspend fun AwaitPointerEventScope.dragSelection(
    layoutResult: TextLayoutResult,
    currentAnchor: State<Offset>,
    currentOnDragStateChange: State<(Boolean) -> Unit>,
    currentOnDragTo: State<(Int) -> Unit>,
) {
    val down = awaitFirstDown(requireUnconsumed = false)
    down.consume()
    var dragPosition = currentAnchor.value
    currentOnDragStateChange.value(true)
    try {
        do {
            val event = awaitPointerEvent()
            val change = event.changes.firstOrNull { it.id == down.id } ?: break
            if (!change.pressed) break
            val delta = change.positionChange()
            change.consume()
            dragPosition += delta
            currentOnDragTo.value(layoutResult.getOffsetForPosition(dragPosition))
        } while (true)
    } finally {
        currentOnDragStateChange.value(false)
    }
}

// How far outside a line's bounds a touch may land and still pick a fragment of that line.
private const val ChatTextSelectionLineTolerancePx = 18f

private val ChatTextSelectionHandleColor = Color(0xFF0D9488)

/**
 * With a null anchor, only the given content is shown and no selection UI is built. With an
 * anchor, the model's annotated text is rendered in place of that content. Selection state then
 * comes from the model: the highlight skips model.excludedRanges, while copied text uses
 * copyExcludedRanges.
 */
@Composable
fun ChatSelectableTextContent(
    modelFactory: @Composable () -> ChatTextSelectionModel,
    initialAnchorInWindow: Offset?,
    color: Color,
    onCopySelectedText: (String) -> Unit,
    onSelectionUnavailable: () -> Unit,
    content: @Composable () -> Unit
) {
    if (initialAnchorInWindow == null) {
        content()
        return
    }

    val model = modelFactory()
    // The selection and the initialized flag are keyed on the model and anchor, so a new anchor
    // starts a fresh selection. The layout and origin are not keyed this way, so they survive that
    // change.
    var selection by remember(model, initialAnchorInWindow) { mutableStateOf(TextRange.Zero) }
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    var originInWindow by remember { mutableStateOf<Offset?>(null) }
    var hasInitializedSelection by remember(model, initialAnchorInWindow) { mutableStateOf(false) }
    var isSelectionInteracting by remember { mutableStateOf(false) }
    // The effect below reads this wrapper, so a new callback is used without restarting the
    // effect.
    val currentOnSelectionUnavailable by rememberUpdatedState(onSelectionUnavailable)

    // The effect reruns whenever the layout or the origin changes. Both are set from callbacks on
    // the Text below, so it effectively waits until both exist.
    LaunchedEffect(model, initialAnchorInWindow, layoutResult, originInWindow) {
        // Once the first fragment is chosen, later layout or position changes must not overwrite a
        // selection the user has since dragged.
        if (hasInitializedSelection) {
            return@LaunchedEffect
        }
        val currentLayoutResult = layoutResult ?: return@LaunchedEffect
        val currentOrigin = originInWindow ?: return@LaunchedEffect
        if (model.text.isEmpty()) {
            currentOnSelectionUnavailable()
            return@LaunchedEffect
        }

        // Converts the window-space anchor into text-local coordinates. For example, an anchor of
        // (120, 340) with a text origin of (16, 300) gives (104, 40).
        val localPosition = initialAnchorInWindow - currentOrigin
        val initialSelection = chatTextFragmentRangeAtPosition(model, currentLayoutResult, localPosition)
        // A null range means the touch fell outside the text box or too far from the nearest line.
        // In that case the caller is told selection is unavailable instead of showing an empty
        // highlight.
        if (initialSelection == null) {
            currentOnSelectionUnavailable()
            return@LaunchedEffect
        }

        selection = initialSelection
        hasInitializedSelection = true
    }

    val handleColor = ChatTextSelectionHandleColor
    val highlightColor = handleColor.copy(alpha = 0.3f)
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = model.annotatedText,
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates ->
                    originInWindow = coordinates.positionInWindow()
                }
                .drawBehind {
                    val currentLayoutResult = layoutResult ?: return@drawBehind
                    if (hasInitializedSelection && !selection.collapsed && model.text.isNotEmpty()) {
                        // The highlight is drawn as separate pieces around excluded ranges, so
                        // excluded spans inside the selection stay unhighlighted.
                        chatTextSelectionVisibleRanges(selection, model.excludedRanges).forEach { range ->
                            drawPath(
                                path = currentLayoutResult.getPathForRange(range.start, range.end),
                                color = highlightColor
                            )
                        }
                    }
                },
            color = color,
            onTextLayout = { result ->
                layoutResult = result
            },
            style = chatTextSelectionLayoutStyle(color)
        )

        // Copies the state into a local value so the null check below can smart-cast it.
        val currentLayoutResult = layoutResult
        if (hasInitializedSelection && currentLayoutResult != null && !selection.collapsed && model.text.isNotEmpty()) {
            // The start handle is capped at selection.end - 1, so it cannot cross or meet the end.
            // For example, with selection (5, 12), dragging to offset 20 clamps the start to 11.
            ChatSelectionHandle(
                text = "文本选区起点",
                rect = currentLayoutResult.getCursorRect(selection.start),
                color = handleColor,
                onDragTo = { targetOffset ->
                    val adjustedStart = chatTextSelectionBoundaryOffset(
                        offset = targetOffset,
                        excludedRanges = model.excludedRanges,
                        boundary = ChatTextSelectionBoundary.Start,
                        min = 0,
                        max = (selection.end - 1).coerceAtLeast(0)
                    )
                    selection = TextRange(adjustedStart, selection.end)
                },
                onDragStateChange = { isSelectionInteracting = it },
                layoutResult = currentLayoutResult
            )
            // The end handle's floor is selection.start + 1, capped at the text length. For
            // example, with selection (5, 12), dragging back to offset 2 clamps the end to 6.
            ChatSelectionHandle(
                text = "文本选区终点",
                rect = currentLayoutResult.getCursorRect(selection.end),
                color = handleColor,
                onDragTo = { targetOffset ->
                    val adjustedEnd = chatTextSelectionBoundaryOffset(
                        offset = targetOffset,
                        excludedRanges = model.excludedRanges,
                        boundary = ChatTextSelectionBoundary.End,
                        min = (selection.start + 1).coerceAtMost(model.text.length),
                        max = model.text.length
                    )
                    selection = TextRange(selection.start, adjustedEnd)
                },
                onDragStateChange = { isSelectionInteracting = it },
                layoutResult = currentLayoutResult
            )

            // Both handles set the same flag, so dragging either one hides the popover until the
            // drag ends.
            if (!isSelectionInteracting) {
                ChatSelectionPopover(
                    anchor = chatTextSelectionPopoverAnchor(currentLayoutResult, selection),
                    containerSize = currentLayoutResult.size,
                    actions = chatTextSelectionActions(onCopySelectedText),
                    selectedText = selectedChatText(
                        text = model.text,
                        start = selection.start,
                        end = selection.end,
                        excludedRanges = model.copyExcludedRanges,
                        layoutOnlyExcludedRanges = model.layoutOnlyExcludedRanges,
                        preservedWhitespaceRanges = model.preservedWhitespaceRanges
                    )
                )
            }
        }
    }
}

/**
 * Builds a selection model from the raw text, remembered per text value, and delegates all
 * selection behavior to ChatSelectableTextContent.
 */
@Composable
fun ChatSelectableMarkdownText(
    text: String,
    initialAnchorInWindow: Offset?,
    color: Color,
    onCopySelectedText: (String) -> Unit,
    actions: List<ChatTextSelectionAction>? = emptyList(),
    onSelectionUnavailable: () -> Unit,
    content: @Composable () -> Unit
) {
    ChatSelectableTextContent(
        modelFactory = {
            remember(text) { chatMessageTextSelectionModel(text, emptyList()) }
        },
        initialAnchorInWindow = initialAnchorInWindow,
        color = color,
        onCopySelectedText = onCopySelectedText,
        onSelectionUnavailable = onSelectionUnavailable,
        content = content
    )
}

/**
 * Returns null when the text is empty, there are no lines, or the position lies outside the layout
 * box. It also returns null when the position is more than the tolerance above, below or beside
 * the line that holds the nearest offset. Otherwise it returns the fragment around that offset.
 * For example, with a line spanning y 40 to 64 and the default tolerance of 18, touches from y 22
 * to 82 are accepted vertically.
 */
fun chatTextFragmentRangeAtPosition(
    model: ChatTextSelectionModel,
    layoutResult: TextLayoutResult,
    position: Offset,
    lineTolerancePx: Float = ChatTextSelectionLineTolerancePx
): TextRange? {
    if (model.text.isNotEmpty() && layoutResult.lineCount > 0) {
        if (!position.isInside(layoutResult.size)) {
            return null
        }
        // getOffsetForPosition always yields the nearest offset, even in blank space. The
        // line-bound checks below reject touches well to the right of a short line.
        val offset = layoutResult.getOffsetForPosition(position)
        val line = layoutResult.getLineForOffset(offset)
        if (!(position.y < layoutResult.getLineTop(line) - lineTolerancePx) &&
            !(position.y > layoutResult.getLineBottom(line) + lineTolerancePx)
        ) {
            val lineLeft = layoutResult.getLineLeft(line)
            val lineRight = layoutResult.getLineRight(line)
            if (!(position.x < lineLeft - lineTolerancePx) && !(position.x > lineRight + lineTolerancePx)) {
                return chatTextFragmentRange(model, offset)
            }
        }
    }
    return null
}

/**
 * Both edges count as inside, so a touch exactly on the right or bottom border is still accepted.
 */
private fun Offset.isInside(size: IntSize): Boolean {
    return x in 0f..size.width.toFloat() && y in 0f..size.height.toFloat()
}

/**
 * Draws one selection handle and turns drags on it into text offsets. The 44dp touch box is larger
 * than the 22dp drawn knob. The box is centered horizontally on the cursor, and its top sits at
 * the cursor's bottom edge.
 */
@Composable
private fun ChatSelectionHandle(
    text: String,
    rect: Rect,
    color: Color,
    onDragTo: (Int) -> Unit,
    onDragStateChange: (Boolean) -> Unit,
    layoutResult: TextLayoutResult
) {
    val handleSize = 44.dp
    val visibleHandleSize = 22.dp
    val density = LocalDensity.current
    val handleSizePx = with(density) { handleSize.toPx() }
    val visibleHandleSizePx = with(density) { visibleHandleSize.toPx() }
    // The handle is placed at the cursor's bottom, but drags start from the line's vertical center
    // in currentAnchor. Mapping from mid-line keeps getOffsetForPosition on the cursor's own line.
    val anchor = Offset(rect.left, rect.bottom)
    // These wrappers are needed because pointerInput restarts only when layoutResult changes. The
    // running gesture loop must still see the latest cursor rect and callbacks.
    val currentAnchor by rememberUpdatedState(Offset(rect.left, rect.center.y))
    val currentOnDragTo by rememberUpdatedState(onDragTo)
    val currentOnDragStateChange by rememberUpdatedState(onDragStateChange)

    Box(
        modifier = Modifier
            .offset {
                IntOffset(
                    x = (anchor.x - handleSizePx / 2f).roundToInt(),
                    y = anchor.y.roundToInt()
                )
            }
            .size(handleSize)
            .disableCozePageBackGesture()
            .zIndex(2f)
            .semantics {
                contentDescription = text
            }
            .pointerInput(layoutResult) {
                awaitEachGesture {
                    // requireUnconsumed = false lets a drag start even if another handler already
                    // consumed the down event.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    // Track the dragged boundary in text coordinates, starting mid-line at the cursor.
                    var dragPosition = currentAnchor
                    val dragPointerId = down.id
                    currentOnDragStateChange(true)
                    // Consuming the down, and each drag below, marks the events as used so
                    // handlers that check consumption do not also react.
                    down.consume()
                    try {
                        while (true) {
                            // A null result means the pointer was released or the gesture was
                            // cancelled, which ends the drag.
                            val drag = awaitDragOrCancellation(dragPointerId) ?: break
                            if (drag.positionChanged()) {
                                dragPosition += drag.positionChange()
                                drag.consume()
                                val nearestOffset = layoutResult.getOffsetForPosition(dragPosition)
                                currentOnDragTo(nearestOffset)
                            }
                        }
                    } finally {
                        // Runs even when the coroutine is cancelled, so the popover is never left
                        // hidden after an interrupted drag.
                        currentOnDragStateChange(false)
                    }
                }
            }
    ) {
        Canvas(
            modifier = Modifier.size(handleSize)
        ) {
            val centerX = size.width / 2f
            // With the 22dp knob, the radius is 11dp. The 2dp stem then runs from the top to 11dp,
            // and the circle, centered at 16.5dp, spans 5.5dp to 27.5dp, overlapping the stem.
            val radius = visibleHandleSizePx / 2f

            drawRect(
                color = color,
                topLeft = Offset(centerX - 1.dp.toPx(), 0f),
                size = androidx.compose.ui.geometry.Size(2.dp.toPx(), radius)
            )
            drawCircle(
                color = color,
                radius = radius,
                center = Offset(centerX, radius * 1.5f)
            )
        }
    }
}

/**
 * Shows the selection's action buttons as a floating row. Its position is recomputed inside the
 * offset lambda from the measured popover size.
 */
@Composable
private fun ChatSelectionPopover(
    anchor: ChatTextSelectionPopoverAnchor,
    containerSize: IntSize,
    actions: List<ChatTextSelectionAction>,
    selectedText: String
) {
    val density = LocalDensity.current
    val spacing = CozeTokens.Spacing
    val margin = with(density) { spacing.s2.roundToPx() }
    val gap = with(density) { spacing.s2.roundToPx() }
    // The size starts at zero, so the first placement treats the popup as a point. The
    // onSizeChanged update then moves it to its real fitted position.
    var popoverSize by remember { mutableStateOf(IntSize.Zero) }
    Surface(
        modifier = Modifier
            .offset {
                chatTextSelectionPopupPosition(
                    anchor = anchor,
                    containerSize = containerSize,
                    popupSize = popoverSize,
                    margin = margin,
                    gap = gap
                )
            }
            .onSizeChanged { size -> popoverSize = size }
            .zIndex(3f),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = CozeTheme.colorScheme.greyFill1,
        elevation = 8.dp
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            actions.forEach { action ->
                Text(
                    text = action.label,
                    modifier = Modifier
                        .clickable {
                            // Blank selections never reach an action's callback.
                            if (selectedText.isNotBlank()) {
                                action.onSelectedText(selectedText)
                            }
                        }
                        .padding(
                            horizontal = CozeTokens.Spacing.s4,
                            vertical = CozeTokens.Spacing.s2
                        ),
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium)
                )
            }
        }
    }
}

/**
 * Clamps the popup inside the container with a margin. It prefers to sit above the selection, gap
 * pixels over the first line, and otherwise goes below the last line. For example, take a 300x200
 * container, a 100x40 popup, margin and gap of 8, a top center of (50, 30) and a bottomY of 60.
 * Then left 0 becomes 8, aboveTop is -18, so the popup drops to belowTop 68, and the result is (8,
 * 68).
 */
fun chatTextSelectionPopupPosition(
    anchor: ChatTextSelectionPopoverAnchor,
    containerSize: IntSize,
    popupSize: IntSize,
    margin: Int,
    gap: Int
): IntOffset {
    // coerceAtLeast(margin) keeps the clamp range valid when the popup is wider than the
    // container. For example, a 300-wide popup gives a maxX of -8, raised to 8, so left becomes 8.
    val maxX = (containerSize.width - popupSize.width - margin).coerceAtLeast(margin)
    val left = (anchor.topCenter.x - popupSize.width / 2).coerceIn(margin, maxX)
    val aboveTop = anchor.topCenter.y - gap - popupSize.height
    val belowTop = anchor.bottomY + gap
    // Prefer showing the popup above the selection; fall back below when it would overflow the top.
    val preferredTop = if (aboveTop >= margin) aboveTop else belowTop
    // If the preferred top would push the popup past the container bottom, it is pulled up to fit.
    // The margin still wins when the popup is taller than the container.
    val maxY = (containerSize.height - popupSize.height - margin).coerceAtLeast(margin)
    return IntOffset(
        x = left,
        y = preferredTop.coerceIn(margin, maxY)
    )
}

/**
 * Returns a single action whose label is a fixed string and whose callback is onCopySelectedText.
 */
fun chatTextSelectionActions(
    onCopySelectedText: (String) -> Unit
): List<ChatTextSelectionAction> {
    return buildList {
        add(
            ChatTextSelectionAction(
                label = "复制",
                onSelectedText = onCopySelectedText
            )
        )
    }
}

/**
 * Clamps a dragged offset into [min, max] and moves it out of any excluded range it lands strictly
 * inside. Offsets exactly at a range's start or end are left alone. Only the first range found to
 * contain the offset is considered.
 */
fun chatTextSelectionBoundaryOffset(
    offset: Int,
    excludedRanges: List<TextRange>,
    boundary: ChatTextSelectionBoundary,
    min: Int,
    max: Int
): Int {
    // Normalizes the bounds so coerceIn cannot receive a lower bound above its upper bound. For
    // example, min 10 and max 5 both become 5.
    val lower = min.coerceAtMost(max)
    val upper = max.coerceAtLeast(lower)
    val clamped = offset.coerceIn(lower, upper)
    val range = excludedRanges.firstOrNull { clamped > it.start && clamped < it.end } ?: return clamped
    // A boundary that falls inside an excluded range snaps to the side that keeps the range out of the selection.
    val preferred = when (boundary) {
        ChatTextSelectionBoundary.Start -> range.end
        ChatTextSelectionBoundary.End -> range.start
    }
    val fallback = when (boundary) {
        ChatTextSelectionBoundary.Start -> range.start
        ChatTextSelectionBoundary.End -> range.end
    }
    // The preferred side is used only if it lies within the bounds; otherwise the opposite side,
    // clamped, is used. For example, take an End boundary with excluded range [4, 8), min 7 and
    // max 20. Offset 6 clamps to 7, which is inside the range. The preferred 4 is below 7, so the
    // result is 8.
    return preferred.takeIf { it in lower..upper } ?: fallback.coerceIn(lower, upper)
}

/**
 * Builds the copied text for the selection, leaving out excluded ranges. The start and end may
 * arrive in either order and are clamped to the text. For example, "ab[img]cd" with an excluded
 * range [2, 7) and a selection of (9, 0) yields "abcd".
 */
fun selectedChatText(
    text: String,
    start: Int,
    end: Int,
    excludedRanges: List<TextRange> = emptyList(),
    layoutOnlyExcludedRanges: List<TextRange> = emptyList(),
    preservedWhitespaceRanges: List<TextRange> = emptyList()
): String {
    val rangeStart = min(start, end).coerceIn(0, text.length)
    val rangeEnd = max(start, end).coerceIn(rangeStart, text.length)
    if (rangeStart == rangeEnd) {
        return ""
    }
    val builder = StringBuilder()
    var cursor = rangeStart
    var collapseWhitespace = false
    excludedRanges
        .filter { it.end > rangeStart && it.start < rangeEnd }
        .sortedBy { it.start }
        .forEach { range ->
            val excludedStart = range.start.coerceIn(rangeStart, rangeEnd)
            val excludedEnd = range.end.coerceIn(excludedStart, rangeEnd)
            if (excludedStart > cursor) {
                builder.append(text.substring(cursor, excludedStart))
            }
            // Whitespace collapsing is enabled only by a non-empty removal that is not wholly
            // inside a layout-only range.
            if (excludedEnd > excludedStart &&
                layoutOnlyExcludedRanges.none { excludedStart >= it.start && excludedEnd <= it.end }
            ) {
                collapseWhitespace = true
            }
            cursor = max(cursor, excludedEnd)
        }
    if (cursor < rangeEnd) {
        builder.append(text.substring(cursor, rangeEnd))
    }
    var result = builder.toString()
    // Removing excluded content can leave long runs of spaces behind.
    if (collapseWhitespace) {
        // Runs of three or more spaces or tabs shrink to two spaces; newlines are not touched.
        result = Regex("[ \\t]{3,}").replace(result, "  ")
    }
    // Trimming is skipped only when the whole selection lies inside a single preserved-whitespace
    // range.
    val preserveWhitespace = preservedWhitespaceRanges.any { rangeStart >= it.start && rangeEnd <= it.end }
    return if (preserveWhitespace) result else result.trim()
}

/**
 * Splits a selection into the pieces that fall outside the excluded ranges, in text order. The
 * walk matches the one in selectedChatText. For example, selection (0, 9) with an excluded range
 * [2, 7) gives [(0, 2), (7, 9)]. A collapsed selection gives an empty list.
 */
fun chatTextSelectionVisibleRanges(
    selection: TextRange,
    excludedRanges: List<TextRange>
): List<TextRange> {
    // Using min and max lets a reversed selection produce the same pieces.
    val selectionMin = selection.min
    val selectionMax = selection.max
    if (selectionMin >= selectionMax) {
        return emptyList()
    }
    val result = ArrayList<TextRange>()
    var cursor = selectionMin
    excludedRanges
        .filter { it.end > selectionMin && it.start < selectionMax }
        .sortedBy { it.start }
        .forEach { range ->
            val excludedStart = range.start.coerceIn(selectionMin, selectionMax)
            val excludedEnd = range.end.coerceIn(excludedStart, selectionMax)
            if (excludedStart > cursor) {
                result.add(TextRange(cursor, excludedStart))
            }
            cursor = max(cursor, excludedEnd)
        }
    if (cursor < selectionMax) {
        result.add(TextRange(cursor, selectionMax))
    }
    return result
}

/**
 * Finds where the popover should point. The x is the midpoint of the selected part of the first
 * line, the y is that line's top, and bottomY is the bottom of the line holding the last selected
 * character.
 */
private fun chatTextSelectionPopoverAnchor(
    layoutResult: TextLayoutResult,
    selection: TextRange
): ChatTextSelectionPopoverAnchor {
    val startLine = layoutResult.getLineForOffset(selection.start)
    // Using end - 1 means a selection that ends exactly at the start of the next line is measured
    // by the line of its last character. coerceAtLeast keeps a collapsed selection on its start
    // line.
    val endLine = layoutResult.getLineForOffset((selection.end - 1).coerceAtLeast(selection.start))
    // visibleEnd = true leaves trailing whitespace out, so the midpoint follows the visible glyphs
    // of the first line.
    val firstVisibleRight = layoutResult.getLineEnd(startLine, visibleEnd = true)
    val firstLineStartEdge = layoutResult.getCursorRect(selection.start).left
    val firstLineEndEdge = layoutResult.getCursorRect(firstVisibleRight.coerceAtMost(selection.end)).left
    // Taking the min and max of the two cursor edges keeps the span ordered whatever the text
    // direction.
    val firstLineLeft = minOf(firstLineStartEdge, firstLineEndEdge)
    // If the span has no width, for example when the selection starts right at the visible end of
    // a line, the line's right edge is used instead.
    val firstLineRight = maxOf(firstLineStartEdge, firstLineEndEdge).takeIf { it > firstLineLeft } ?: layoutResult.getLineRight(startLine)

    return ChatTextSelectionPopoverAnchor(
        topCenter = IntOffset(
            x = (firstLineLeft + (firstLineRight - firstLineLeft) / 2f).roundToInt(),
            y = layoutResult.getLineTop(startLine).roundToInt()
        ),
        bottomY = layoutResult.getLineBottom(endLine).roundToInt()
    )
}

/**
 * Builds the selectable text's style from the base typography with the given color, zero letter
 * spacing and ChatMarkdownStyle's session body size, line height and line-height style.
 */
private fun chatTextSelectionLayoutStyle(color: Color): TextStyle = CozeTokens.Typography.base16.copy(
    color = color,
    fontSize = ChatMarkdownStyle.sessionBodyFontSize,
    letterSpacing = 0.sp,
    lineHeight = ChatMarkdownStyle.sessionBodyLineHeight,
    lineHeightStyle = ChatMarkdownStyle.lineHeightStyle
)
