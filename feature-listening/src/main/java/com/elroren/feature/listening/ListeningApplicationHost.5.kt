package com.elroren.feature.listening

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * 计算浮窗绝对坐标在宿主内可安全展示的边界。
 */
internal fun resolveListeningFloatingBounds(
    containerWidthPx: Float,
    containerHeightPx: Float,
    widgetWidthPx: Float,
    widgetHeightPx: Float,
    topInsetPx: Float,
    bottomInsetPx: Float,
): ListeningFloatingBounds {
    // Negative when the widget is wider than the container; clamping to 0 pins it to the left
    // edge.
    val maxX = (containerWidthPx - widgetWidthPx).coerceAtLeast(0f)
    val maxY = (containerHeightPx - widgetHeightPx).coerceAtLeast(0f)
    // Capping at maxY keeps minY no larger than maxY, which the coerceIn calls here and during
    // drag rely on.
    val minY = topInsetPx.coerceIn(0f, maxY)
    // Clamped into [minY, maxY] so the range is never empty when the insets leave no room;
    // coerceIn throws if min exceeds max. With height 800, widget 48, top 96 and bottom 160, this
    // gives 592, so y runs from 96 to 592.
    val bottomLimit = (containerHeightPx - bottomInsetPx - widgetHeightPx).coerceIn(minY, maxY)
    return ListeningFloatingBounds(
        maxX = maxX,
        minY = minY,
        maxY = bottomLimit,
    )
}

/**
 * Draggable pill that snaps to a side; its position is owned by the caller through placement and
 * onPlacementChange.
 */
@Composable
private fun ListeningFloatingWidget(
    paused: Boolean,
    placement: ListeningFloatingPlacement,
    onPlacementChange: (ListeningFloatingPlacement) -> Unit,
    onClick: () -> Unit,
) {
    // Filling the host makes maxWidth and maxHeight the area the bounds are computed against.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        val widgetWidth = CozeTokens.Spacing.app_u2uoSUM_2(56)
        val widgetHeight = CozeTokens.Spacing.app_u2uoSUM_2(48)
        val widgetWidthPx = with(density) { widgetWidth.toPx() }
        val widgetHeightPx = with(density) { widgetHeight.toPx() }
        val containerWidthPx = with(density) { maxWidth.toPx() }
        val containerHeightPx = with(density) { maxHeight.toPx() }
        val containerBounds = resolveListeningFloatingBounds(
            containerWidthPx = containerWidthPx,
            containerHeightPx = containerHeightPx,
            widgetWidthPx = widgetWidthPx,
            widgetHeightPx = widgetHeightPx,
            topInsetPx = with(density) { CozeTokens.Spacing.app_u2uoSUM_2(96).toPx() },
            bottomInsetPx = with(density) { CozeTokens.Spacing.app_u2uoSUM_2(160).toPx() },
        )
        val snappedOffset = resolveListeningFloatingOffset(
            placement = placement,
            bounds = containerBounds,
        )
        // Keyed on containerBounds so a resize throws away an in-progress drag offset measured
        // against the old bounds.
        var draggingOffset by remember(containerBounds) { mutableStateOf<Offset?>(null) }
        var isDragging by remember(containerBounds) { mutableStateOf(false) }
        // The local drag offset wins while set. After the drag ends it is null, so the widget
        // renders at the caller-owned placement.
        val renderedOffset = draggingOffset ?: snappedOffset
        // While dragging, the side follows the widget's horizontal position.
        val renderedRight = if (isDragging) {
            // The midpoint of the x range decides the side. With maxX 300, x 150 already counts as
            // right.
            renderedOffset.x >= containerBounds.maxX / 2f
        } else {
            placement.attachedRight
        }
        val pillShape = when {
            // The widget is detached from any edge while dragging, so all corners are rounded.
            isDragging -> RoundedCornerShape(CozeTokens.Spacing.app_u2uoSUM_2(12))
            renderedRight -> RoundedCornerShape(
                topStart = CozeTokens.Radius.max,
                topEnd = 0.dp,
                bottomEnd = 0.dp,
                bottomStart = CozeTokens.Radius.max,
            )
            else -> RoundedCornerShape(
                topStart = 0.dp,
                topEnd = CozeTokens.Radius.max,
                bottomEnd = CozeTokens.Radius.max,
                bottomStart = 0.dp,
            )
        }

        // Shadow comes before clip so the shadow is not cut off by the clip.
        val widgetModifier = Modifier
            .offset {
                IntOffset(
                    x = renderedOffset.x.roundToInt(),
                    y = renderedOffset.y.roundToInt(),
                )
            }
            .size(width = widgetWidth, height = widgetHeight)
            .shadow(
                elevation = 12.dp,
                shape = pillShape,
                ambientColor = Color.Black.copy(alpha = 0.18f),
                spotColor = Color.Black.copy(alpha = 0.18f),
            )
            .clip(pillShape)
            .background(CozeTheme.colorScheme.bg1)
            .pointerInput(containerBounds, placement) {
                // Keyed on bounds and placement so the callbacks capture the current
                // snappedOffset. Drag deltas are consumed so parents do not also scroll. A
                // finished drag reports a new placement; a cancelled one only drops the local
                // offset.
                detectDragGestures(
                    onDragStart = {
                        isDragging = true
                        draggingOffset = snappedOffset
                    },
                    onDrag = { change, dragAmount ->
                        change.consume()
                        val current = draggingOffset ?: snappedOffset
                        draggingOffset = Offset(
                            x = (current.x + dragAmount.x).coerceIn(0f, containerBounds.maxX),
                            y = (current.y + dragAmount.y).coerceIn(
                                containerBounds.minY,
                                containerBounds.maxY,
                            ),
                        )
                    },
                    onDragEnd = {
                        val dragged = draggingOffset ?: snappedOffset
                        val nextPlacement = snapListeningFloatingPlacement(
                            bounds = containerBounds,
                            offset = dragged,
                        )
                        isDragging = false
                        draggingOffset = null
                        onPlacementChange(nextPlacement)
                    },
                    onDragCancel = {
                        isDragging = false
                        draggingOffset = null
                    },
                )
            }
            .clickable(onClick = onClick)

        Box(
            modifier = widgetModifier,
            contentAlignment = Alignment.Center,
        ) {
            val iconColor = if (paused) {
                CozeTheme.colorScheme.text3
            } else {
                Color(0xFFFF6B6B)
            }
            Box(
                modifier = Modifier
                    .size(CozeTokens.Spacing.app_u2uoSUM_2(24))
                    .border(CozeTokens.Spacing.app_u2uoSUM_2(5) / 2f, iconColor, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier
                        .size(CozeTokens.Spacing.app_u2uoSUM_2(14))
                        .background(iconColor, CircleShape),
                )
            }
        }
    }
}
