package com.elroren.feature.plugin.runtime

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.plugin.runtime.contract.PluginPageHistoryEntrySnapshot
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.web.presentation.WebContainerPageMotion

@Composable
private fun PluginRuntimePageBackGesture(
    surfaceWidth: Float,
    gestureTopInset: Dp,
    onDragStart: () -> Unit,
    onDrag: (Float) -> Unit,
    onFinish: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .width(24.dp)
            .fillMaxHeight()
            .padding(top = gestureTopInset)
            .disableCozePageBackGesture()
            .pointerInput(surfaceWidth) {
                awaitEachGesture {
                    // Accepts a down that a child has already consumed, so the edge strip still
                    // sees it.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    val pointerId = down.id
                    val startX = down.position.x
                    val startY = down.position.y
                    var totalDragX = 0f
                    var totalDragY = 0f
                    var completed = false

                    // Tracking starts only for a down within 24dp of the left edge, but the
                    // release counts as a back gesture only if the down was within 20dp and
                    // vertical drift stayed under 32dp.
                    if (startX <= 24.dp.toPx()) {
                        onDragStart()
                        while (true) {
                            val event = awaitPointerEvent()
                            val nextChange = event.changes.firstOrNull { it.id == pointerId }
                                ?: break
                            totalDragX += nextChange.position.x - nextChange.previousPosition.x
                            totalDragY += nextChange.position.y - nextChange.previousPosition.y
                            // Consuming each move keeps other pointer handlers from acting on the
                            // same drag.
                            nextChange.consume()
                            // Passes the total horizontal offset since the down, not the delta for
                            // this event.
                            onDrag(totalDragX)
                            if (!nextChange.pressed) {
                                completed = true
                                break
                            }
                        }
                    }

                    if (completed) {
                        onFinish(startX <= 20.dp.toPx() && kotlin.math.abs(totalDragY) < 32.dp.toPx())
                    }
                }
            },
    )
}

@Composable
private fun PluginRuntimeSurfaceCloseButton(onClick: () -> Unit) {
    BasicText(
        text = "关闭",
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        style = CozeTokens.Typography.mini13.copy(
            color = CozeTheme.colorScheme.text2,
            lineHeight = 18.sp,
        ),
    )
}

fun resolvePluginRuntimePageLayerPosition(
    entries: List<PluginPageHistoryEntrySnapshot>,
    cursor: Int,
    surfaceId: String,
): PluginRuntimePageLayerPosition {
    return when {
        // ACTIVE is checked first. PREVIOUS and NEXT are the nearest entries on each side whose
        // surface differs from the one at the cursor.
        entries.getOrNull(cursor)?.surfaceId == surfaceId -> PluginRuntimePageLayerPosition.ACTIVE
        findAdjacentPluginRuntimeSurfaceId(entries, cursor, -1) == surfaceId -> {
            PluginRuntimePageLayerPosition.PREVIOUS
        }
        findAdjacentPluginRuntimeSurfaceId(entries, cursor, 1) == surfaceId -> {
            PluginRuntimePageLayerPosition.NEXT
        }
        // A surfaceId not found gives -1, which is below any cursor of 0 or more, so it resolves
        // to BEFORE.
        entries.indexOfFirst { it.surfaceId == surfaceId } < cursor -> {
            PluginRuntimePageLayerPosition.BEFORE
        }
        else -> PluginRuntimePageLayerPosition.AFTER
    }
}

private fun PluginRuntimePageLayerPosition.offset(surfaceWidth: Float): Float {
    return when (this) {
        // Pages behind are parked 30% of the width to the left, for example -324 for a width of
        // 1080.
        PluginRuntimePageLayerPosition.BEFORE -> -surfaceWidth * 0.3f
        PluginRuntimePageLayerPosition.PREVIOUS -> -surfaceWidth * 0.3f
        PluginRuntimePageLayerPosition.ACTIVE -> 0f
        PluginRuntimePageLayerPosition.NEXT -> surfaceWidth
        PluginRuntimePageLayerPosition.AFTER -> surfaceWidth
    }
}

private val PluginRuntimePageLayerPosition.visible: Boolean
    get() = this == PluginRuntimePageLayerPosition.PREVIOUS ||
        this == PluginRuntimePageLayerPosition.ACTIVE ||
        this == PluginRuntimePageLayerPosition.NEXT

/**
 * NEXT and AFTER share the top layer, so a page entering from the right draws over ACTIVE.
 */
private val PluginRuntimePageLayerPosition.zIndex: Float
    get() = when (this) {
        PluginRuntimePageLayerPosition.BEFORE -> 0f
        PluginRuntimePageLayerPosition.PREVIOUS -> 1f
        PluginRuntimePageLayerPosition.ACTIVE -> 2f
        PluginRuntimePageLayerPosition.NEXT -> 3f
        PluginRuntimePageLayerPosition.AFTER -> 3f
    }

// Walks from the cursor in the given direction, skipping entries that belong to the current surface.
private fun findAdjacentPluginRuntimeSurfaceId(
    entries: List<PluginPageHistoryEntrySnapshot>,
    cursor: Int,
    direction: Int,
): String? {
    val currentSurfaceId = entries.getOrNull(cursor)?.surfaceId
    // Starts one step away from the cursor. An out-of-range cursor makes currentSurfaceId null, so
    // the first in-range entry is returned.
    var index = cursor + direction
    while (index in entries.indices) {
        val surfaceId = entries[index].surfaceId
        if (surfaceId != currentSurfaceId) return surfaceId
        index += direction
    }
    return null
}

private fun Modifier.pluginRuntimeMotion(
    motion: WebContainerPageMotion,
    hideWhenInvisible: Boolean = true,
): Modifier = graphicsLayer {
    applyPluginRuntimeMotion(motion, hideWhenInvisible, this)
}
