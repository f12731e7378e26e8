package com.elroren.ui.components.basicpanel

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs

// Enter/exit transitions for the panel and its scrim.
private fun basicPanelScrimEnterTransition(): EnterTransition = fadeIn(
    animationSpec = tween(
        durationMillis = 200,
        easing = BasicPanelMotion.easing,
    ),
)

private fun basicPanelScrimExitTransition(): ExitTransition = fadeOut(
    animationSpec = tween(
        durationMillis = 200,
        easing = BasicPanelMotion.easing,
    ),
)

private fun basicPanelEnterTransition(): EnterTransition = slideInVertically(
    animationSpec = tween(
        durationMillis = 200,
        easing = BasicPanelMotion.easing,
    ),
) { -it / 2 }

private fun basicPanelExitTransition(): ExitTransition = slideOutVertically(
    animationSpec = tween(
        durationMillis = 200,
        easing = BasicPanelMotion.easing,
    ),
) { -it / 2 }

@Composable
private fun MultiHeightBasicPanel(
    heightsPx: List<Float>,
    velocityThreshold: Float,
    dragEnabled: Boolean,
    dragOnContent: Boolean,
    containerColor: Color,
    elevation: Dp,
    title: String?,
    titleContent: (@Composable () -> Unit)?,
    titleAlignment: BasicPanelTitleAlignment,
    cornerRadius: Dp,
    showScrim: Boolean,
    showClose: Boolean,
    scrimAlpha: Float,
    subtitle: String?,
    isDismissible: Boolean,
    header: (@Composable () -> Unit)?,
    footer: (@Composable () -> Unit)?,
    scrollable: Boolean,
    contentPadding: PaddingValues,
    keepVisible: Boolean,
    contentMinHeight: Dp,
    modifier: Modifier,
    onDismiss: () -> Unit,
    onDismissRequest: (BasicPanelDismissRole) -> Unit,
    canDismiss: (BasicPanelDismissRole) -> Boolean,
    content: @Composable () -> Unit,
) {
    // An empty list would make first() and last() below throw.
    require(heightsPx.isNotEmpty())

    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // Both the selection and the height reset to the first snap point whenever the height list
    // changes.
    var selectedIndex by remember(heightsPx) { mutableIntStateOf(0) }
    var panelHeightPx by remember(heightsPx) { mutableFloatStateOf(heightsPx.first()) }
    var dragDistancePx by remember { mutableFloatStateOf(0f) }
    var dragStartTimeMillis by remember { mutableStateOf(0L) }
    var lastDragTimeMillis by remember { mutableStateOf(0L) }
    var settleJob by remember { mutableStateOf<Job?>(null) }
    val dragModifier = if (dragEnabled) {
        // These keys restart the gesture detector whenever the heights, the selection or the
        // dismiss callback change.
        Modifier.pointerInput(
            heightsPx,
            selectedIndex,
            onDismissRequest,
        ) {
            // Animates the panel to the given snap point and records it as selected.
            fun settleTo(index: Int) {
                // The job is kept so the next drag can cancel it. selectedIndex changes only after
                // the animation finishes, so a cancelled settle leaves the old index.
                settleJob = scope.launch {
                    animate(panelHeightPx, heightsPx[index]) { value, _ -> panelHeightPx = value }
                    selectedIndex = index
                }
            }

            detectVerticalDragGestures(
                onDragStart = {
                    settleJob?.cancel()
                    dragDistancePx = 0f
                    dragStartTimeMillis = 0L
                    lastDragTimeMillis = 0L
                },
                onDragEnd = {
                    val elapsedMillis = (lastDragTimeMillis - dragStartTimeMillis).coerceAtLeast(1L)
                    // Positive velocity means the finger moved down, lowering the panel.
                    val velocityPxPerSecond = dragDistancePx * 1000f / elapsedMillis
                    val targetIndex = when {
                        // A downward flick faster than the threshold drops one snap point; from
                        // index 0 this gives -1, meaning dismiss.
                        velocityPxPerSecond > velocityThreshold -> selectedIndex - 1
                        velocityPxPerSecond < -velocityThreshold -> selectedIndex + 1
                        else -> heightsPx.indices.minBy { abs(heightsPx[it] - panelHeightPx) }
                    }.coerceAtMost(heightsPx.lastIndex)
                    if (targetIndex < 0 && canDismiss(BasicPanelDismissRole.CloseButton)) {
                        // A fling below the lowest snap point dismisses only when allowed;
                        // otherwise it settles back to index 0.
                        onDismissRequest(BasicPanelDismissRole.CloseButton)
                    } else {
                        settleTo(targetIndex.coerceAtLeast(0))
                    }
                },
                onDragCancel = {
                    settleTo(selectedIndex)
                },
            ) { change, dragAmount ->
                change.consume()
                // Zero marks "not started yet", so the first move's previous timestamp becomes the
                // start and its own duration counts. Example: 300 px over 150 ms gives 2000 px/s.
                if (dragStartTimeMillis == 0L) dragStartTimeMillis = change.previousUptimeMillis
                lastDragTimeMillis = change.uptimeMillis
                dragDistancePx += dragAmount
                // Dragging down (positive amount) shrinks the panel, which can stop anywhere
                // between 0 and the tallest snap point.
                panelHeightPx = (panelHeightPx - dragAmount).coerceIn(0f, heightsPx.last())
            }
        }
    } else {
        Modifier
    }

    // The height always applies to the whole surface. dragOnContent moves only the drag handling
    // between the surface and the content area.
    BasicPanelSurface(
        Modifier
            .height(with(density) { panelHeightPx.toDp() })
            .then(if (dragOnContent) Modifier else dragModifier),
        true,
        containerColor = containerColor,
        elevation = elevation,
        title = title,
        titleContent = titleContent,
        titleAlignment = titleAlignment,
        cornerRadius = cornerRadius,
        showScrim = showScrim,
        showClose = showClose,
        scrimAlpha = scrimAlpha,
        subtitle = subtitle,
        isDismissible = isDismissible,
        header = header,
        footer = footer,
        scrollable = scrollable,
        contentPadding = contentPadding,
        keepVisible = keepVisible,
        contentMinHeight = contentMinHeight,
        modifier = modifier,
        onDismiss = onDismiss,
        onDismissRequest = onDismissRequest,
        contentModifier = if (dragOnContent) dragModifier else Modifier,
        content = content,
    )
}

/** Converts a panel height spec into ascending pixel heights, clamped to the visible area. */
fun calculateBasicPanelHeightsPx(
    availableHeightPx: Float,
    topInsetPx: Float,
    height: BasicPanelHeight,
    fixedHeightPx: (Dp) -> Float,
): List<Float> {
    require(availableHeightPx >= 0f)
    require(topInsetPx >= 0f)
    // Only a top-level FullScreen may cover the top inset. Every other spec is limited to the area
    // below it.
    val maxVisibleHeightPx = when (height) {
        BasicPanelHeight.FullScreen -> availableHeightPx
        else -> (availableHeightPx - topInsetPx).coerceAtLeast(0f)
    }
    val values = when (height) {
        is BasicPanelHeight.SnapPoints -> height.values
        else -> listOf(height)
    }
    val result = values.map { candidate ->
        val rawPx = when (candidate) {
            // Inside SnapPoints, FullScreen still gets clamped to the area below the inset.
            // Example: 2000 available, 100 inset gives 1900.
            BasicPanelHeight.FullScreen -> availableHeightPx
            is BasicPanelHeight.Fixed -> fixedHeightPx(candidate.value)
            is BasicPanelHeight.Fraction -> candidate.value * availableHeightPx
            is BasicPanelHeight.MaxFraction -> candidate.value * availableHeightPx
            is BasicPanelHeight.SnapPoints ->
                error("Nested BasicPanel snap points are not supported")
        }
        rawPx.coerceIn(0f, maxVisibleHeightPx)
    }
    // Snap points must be ascending after clamping. Clamping can make neighbours equal, and
    // distinct() keeps one. Example: available 2000, inset 100: 0.95 and 1.0 both clamp to 1900.
    require(result.zipWithNext().all { (start, end) -> start <= end })
    return result.distinct()
}
