/*
 * Draws the chat's floating background-process widget inside a constrained box, either as a
 * collapsed button or as an expanded task panel, and keeps it within the box. Position, measured
 * size, side, expansion, dragging and the task list all live in MutableState holders passed in
 * from outside. This class reads them on each composition and writes them back from callbacks. A
 * new measured size goes through onSizeChanged into handleSizeChanged, which moves the widget via
 * chatProcessResizePlacement before storing that size. Drag gestures write position and side
 * directly. A tracking event is reported before the panel is expanded and before a task is marked
 * for termination.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.process.BackgroundProcessTask
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

/**
 * Has no state of its own: every field is a shared holder or a callback, so each invocation works
 * from whatever values the holders contain at that moment.
 */
internal class ChatProcessDialogBoxContent(
    private val inputLiftKey: Int,
    private val previousBoundsState: MutableState<ChatProcessFloatBounds?>,
    private val floatTransformState: MutableState<ChatProcessFloatCoord?>,
    private val floatSizeState: MutableState<ChatProcessFloatSize?>,
    private val expandedState: MutableState<Boolean>,
    private val floatSideState: MutableState<ChatProcessFloatSide>,
    private val onOpenTask: (BackgroundProcessTask) -> Unit,
    private val conversation: ConversationSummary,
    private val onTrackProductEvent: (ChatProductTrackingEvent) -> Unit,
    private val terminateTaskState: MutableState<BackgroundProcessTask?>,
    private val tasksState: MutableState<List<BackgroundProcessTask>>,
    private val draggingState: MutableState<Boolean>,
) {
    /**
     * Must be called with a BoxWithConstraints scope, because the bounds come from its constraints
     * and the widget is aligned TopEnd inside it.
     */
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        with(scope) {
                    val density = LocalDensity.current
                    val initialTop = with(density) { ChatProcessInitialTop.toPx() }
                    val edgePadding = with(density) { ChatProcessEdgePadding.toPx() }
                    // The bounds cover the whole box in pixels, and the bottom limit grows by
                    // inputLiftKey with negative values clamped to zero. For example, a 100px
                    // bottom bound with inputLiftKey -20 stays 100, and with inputLiftKey 40 it
                    // becomes 140.
                    val bounds = ChatProcessFloatBounds(
                        width = constraints.maxWidth.toFloat(),
                        height = constraints.maxHeight.toFloat(),
                        top = with(density) { ChatProcessTopBound.toPx() },
                        bottom = with(density) { ChatProcessBottomBound.toPx() } + inputLiftKey.coerceAtLeast(0)
                    )
                    // Until a position has been stored, the widget sits at x 0, which is flush
                    // with the right edge under TopEnd alignment, and at y initialTop.
                    val coord = floatTransformState.value ?: ChatProcessFloatCoord(0f, initialTop)
                    // The drag callbacks read the position through this holder, so a gesture that
                    // is already running sees the latest coord rather than the one captured when
                    // the gesture began.
                    val coordState = rememberUpdatedState(coord)
                    val size = floatSizeState.value
                    // Re-applies the float's position whenever the available bounds change.
                    LaunchedEffect(bounds, size) {
                        val currentSize = floatSizeState.value
                        // Writes back only on a real change of bounds while a valid size is known.
                        // The first time this happens, the default coord becomes a stored
                        // position.
                        if (previousBoundsState.value != bounds && currentSize != null && currentSize.isValid) {
                            floatTransformState.value = coord
                        }
                        // Recorded on every run, so the next launch compares against these bounds
                        // even when nothing was written back.
                        previousBoundsState.value = bounds
                    }

                    // Used by both branches, so the button and the panel share the same anchored
                    // spot and report size changes through the same handler.
                    val floatingModifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset { IntOffset(coord.x.roundToInt(), coord.y.roundToInt()) }
                        .onSizeChanged(
                            ChatProcessSizeChangedHandler(bounds, coord, edgePadding, floatSideState, floatTransformState, floatSizeState, expandedState)
                        )

                    if (expandedState.value) {
                        val tasks = tasksState.value
                        // Only the drag handle moves the expanded panel, while in the collapsed
                        // branch the whole button takes the drag gesture. The panel is 72% of the
                        // width, capped at 416dp. Its height cap is the box height minus 16dp, but
                        // never below 160dp, so a 150dp box still allows 160dp.
                        ChatProcessExpandedPanel(
                            tasks = tasks,
                            onCollapse = { expandedState.value = false },
                            onTerminateTask = { task ->
                                reportChatProductEventSafely(
                                    event = chatProcessActionEvent(
                                        action = "show",
                                        component = "bg_terminate_confirm_button",
                                        conversation = conversation,
                                        task = task
                                    ),
                                    report = onTrackProductEvent
                                )
                                terminateTaskState.value = task
                            },
                            onOpenTask = onOpenTask,
                            dragHandleModifier = Modifier.chatProcessFloatDragGesture(
                                floatSize = floatSizeState.value ?: ChatProcessFloatSize(0f, 0f),
                                floatBounds = bounds,
                                expanded = expandedState.value,
                                edgePadding = edgePadding,
                                currentTransform = { coordState.value },
                                onDraggingChanged = { draggingState.value = it },
                                onTransformChanged = { floatTransformState.value = it },
                                onSideChanged = { floatSideState.value = it }
                            ),
                            modifier = floatingModifier
                                .fillMaxWidth(.72f)
                                .widthIn(max = 416.dp)
                                .heightIn(max = (scope.maxHeight - 16.dp).coerceAtLeast(160.dp))
                        )
                    } else {
                        val tasks = tasksState.value
                        // runningCount is read from tasksState when the button is clicked, not
                        // from the tasks captured for drawing. In both branches the drag gesture
                        // is given a 0x0 size until the widget has been measured.
                        ChatProcessCollapsedButton(
                            tasks = tasks,
                            side = floatSideState.value,
                            isDragging = draggingState.value,
                            onExpand = {
                                reportChatProductEventSafely(
                                    event = chatProcessActionEvent(
                                        action = "click",
                                        component = "process_detail_button",
                                        conversation = conversation,
                                        runningCount = tasksState.value.size
                                    ),
                                    report = onTrackProductEvent
                                )
                                expandedState.value = true
                            },
                            modifier = floatingModifier.chatProcessFloatDragGesture(
                                floatSize = floatSizeState.value ?: ChatProcessFloatSize(0f, 0f),
                                floatBounds = bounds,
                                expanded = expandedState.value,
                                edgePadding = edgePadding,
                                currentTransform = { coordState.value },
                                onDraggingChanged = { draggingState.value = it },
                                onTransformChanged = { floatTransformState.value = it },
                                onSideChanged = { floatSideState.value = it }
                            )
                        )
                    }
        }
    }

    /**
     * Static so the size-change handler can call it without a content instance; all state arrives
     * as arguments.
     */
    companion object {
        // Called by ChatProcessSizeChangedHandler, which hands the size on boxed.
        @JvmStatic
        @JvmName("handleSizeChanged")
        fun handleSizeChanged(
            bounds: ChatProcessFloatBounds,
            coord: ChatProcessFloatCoord,
            edgePadding: Float,
            sizeState: MutableState<ChatProcessFloatSize?>,
            expandedState: MutableState<Boolean>,
            sideState: MutableState<ChatProcessFloatSide>,
            transformState: MutableState<ChatProcessFloatCoord?>,
            size: IntSize?,
        ) {
            // A null size changes nothing, not even the stored size.
            if (size == null) return
            val newSize = ChatProcessFloatSize(size.width.toFloat(), size.height.toFloat())
            // Placement is recomputed only when the size really changes and both the new size and
            // the bounds are valid. The previous stored size, which may still be null, is passed
            // in before it is replaced.
            if (newSize != sizeState.value && newSize.isValid && bounds.isValid) {
                val placement = chatProcessResizePlacement(
                    coord,
                    sizeState.value,
                    newSize,
                    bounds,
                    expandedState.value,
                    sideState.value,
                    edgePadding
                )
                // The transform and the side come from the same placement result, so both are
                // written together.
                transformState.value = placement.transform
                sideState.value = placement.side
            }
            // Stored even when placement was skipped, for example for an invalid size, so the next
            // call compares against it. This line must stay after the placement call, which needs
            // the previous size.
            sizeState.value = newSize
        }
    }
}
