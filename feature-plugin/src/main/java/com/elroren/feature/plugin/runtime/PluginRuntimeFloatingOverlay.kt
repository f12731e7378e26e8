/*
 * Renders a draggable floating card that shows a small preview of the navigation snapshot's
 * foreground surface, with a tap-to-expand layer and a close button. The overlay computes drag
 * bounds from the available space and asks PluginRuntimeFloatingPlacement for a resting position.
 * floatingDragHandle feeds a live drag offset back while the finger moves, and settles the
 * placement when the drag ends. PluginRuntimeNonInteractivePreview either mounts the web content
 * at a full viewport size and shrinks it through a page motion, or falls back to
 * PluginRuntimeScreen. Both paths report viewport sizes through onSurfacePipContextRequested.
 */
package com.elroren.feature.plugin.runtime

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.elroren.plugin.runtime.contract.PluginRuntimeNavigationSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationEntry
import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.web.host.WebSessionId
import com.elroren.web.presentation.LocalEmbeddedWebContainerBinding
import com.elroren.web.presentation.WebContainerPageMotion
import kotlin.math.roundToInt

private val FloatingCardWidth = 104.dp
private val FloatingCardHeight = 180.dp
private val FloatingInitialTop = 200.dp
private val FloatingTopInset = 72.dp
private val FloatingBottomInset = 24.dp
private val FloatingBorderColor = Color.Black.copy(alpha = 0.10f)

@Composable
fun PluginRuntimeFloatingOverlay(
    entry: PluginRuntimePresentationEntry,
    snapshot: PluginRuntimeNavigationSnapshot,
    actions: PluginRuntimeUiActions,
    onExpand: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    supportsScaledSurfacePreview: Boolean = true,
    onSurfacePipContextRequested: suspend (
        surfaceId: String,
        preferredNativeWidth: Double,
        preferredNativeHeight: Double
    ) -> Unit = { _, _, _ -> }
) {
    // The UI model is rebuilt only when a snapshot unequal to the previous one arrives. The same
    // snapshot is still passed unchanged to the preview.
    val uiModel = remember(snapshot) { snapshot.toUiModel() }
    // With no foreground surface the composable emits nothing at all, not even the card frame.
    val foregroundSurface = uiModel.foregroundSurface ?: return
    val density = LocalDensity.current
    // Keyed on attemptId, so a new attempt discards any settled position and starts again at
    // FloatingInitialTop.
    var placement by remember(entry.attemptId) {
        mutableStateOf(
            PluginRuntimeFloatingPlacement(
                verticalOffsetPx = with(density) { FloatingInitialTop.toPx() }
            )
        )
    }
    // Null whenever no drag is in progress, which lets the card fall back to the resting offset
    // derived from placement.
    var dragOffset by remember(entry.attemptId) { mutableStateOf<Offset?>(null) }

    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // Both dimensions shrink to fit small containers. For example, with maxHeight 250dp the
        // height becomes min(180, 250 - 72 - 24) = 154dp.
        val width = minOf(FloatingCardWidth, maxWidth)
        val height = minOf(FloatingCardHeight, maxHeight - FloatingTopInset - FloatingBottomInset)
        // With a 360dp-wide, 800dp-tall container and a 104x180 card, x ranges over 0..256dp and y
        // over 72..596dp, converted to px. Both maxima are coerced so they never fall below the
        // minima, which keeps coerceIn valid.
        val bounds = PluginRuntimeFloatingBounds(
            minX = 0f,
            maxX = with(density) { (maxWidth - width).toPx() }
                .coerceAtLeast(0f),
            minY = with(density) { FloatingTopInset.toPx() },
            maxY = with(density) { (maxHeight - height - FloatingBottomInset).toPx() }
                .coerceAtLeast(with(density) { FloatingTopInset.toPx() })
        )
        // Resting is recomputed against the current bounds on each recomposition. A container
        // resize therefore moves the card without the user dragging it.
        val restingOffset = placement.restingOffset(bounds)
        val currentOffset = dragOffset ?: Offset(restingOffset.x, restingOffset.y)
        // When placement.edge is RIGHT only the start corners are rounded. Otherwise only the end
        // corners are rounded.
        val shape = if (placement.edge == PluginRuntimeFloatingEdge.RIGHT) {
            RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 0.dp,
                bottomEnd = 0.dp,
                bottomStart = 16.dp
            )
        } else {
            RoundedCornerShape(
                topStart = 0.dp,
                topEnd = 16.dp,
                bottomEnd = 16.dp,
                bottomStart = 0.dp
            )
        }

        Box(
            modifier = Modifier
                .offset {
                    // The lambda form of offset reads currentOffset during placement, so drag
                    // movement does not need a new layout size.
                    IntOffset(
                        x = currentOffset.x.roundToInt(),
                        y = currentOffset.y.roundToInt()
                    )
                }
                .width(width)
                .height(height)
                .shadow(
                    elevation = 12.dp,
                    shape = shape,
                    ambientColor = Color.Black.copy(alpha = 0.18f)
                )
                .clip(shape)
                .background(CozeTheme.colorScheme.bgFlow)
                .border(width = 0.25.dp, color = FloatingBorderColor, shape = shape)
                .floatingDragHandle(
                    bounds = bounds,
                    resting = restingOffset,
                    onDragOffset = { dragOffset = it },
                    onSettled = {
                        placement = placement.settle(it, bounds)
                        dragOffset = null
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Children are stacked in order. The full-size clickable Box is drawn after the
            // preview, so it takes taps meant for the preview and turns them into onExpand. The
            // close button comes last, so it sits on top of both.
            PluginRuntimeNonInteractivePreview(
                surface = foregroundSurface,
                snapshot = snapshot,
                actions = actions,
                modifier = Modifier.fillMaxSize(),
                scaledPreview = supportsScaledSurfacePreview,
                onSurfacePipContextRequested = onSurfacePipContextRequested
            )
            // Empty layer whose only job is to catch clicks over the whole card.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(onClick = onExpand)
            )
            PluginRuntimeFloatingControlButton(
                icon = CozeIcons.x,
                contentDescription = "\u5173\u95ed Panel \u6d6e\u7a97",
                onClick = onClose,
                modifier = Modifier.align(if (placement.edge == PluginRuntimeFloatingEdge.RIGHT) Alignment.TopStart else Alignment.TopEnd)
            )
        }
    }
}

@Composable
private fun PluginRuntimeNonInteractivePreview(
    surface: PluginRuntimeSurfaceSnapshot,
    snapshot: PluginRuntimeNavigationSnapshot,
    actions: PluginRuntimeUiActions,
    modifier: Modifier,
    scaledPreview: Boolean,
    onSurfacePipContextRequested: suspend (
        surfaceId: String,
        preferredNativeWidth: Double,
        preferredNativeHeight: Double
    ) -> Unit
) {
    val density = LocalDensity.current
    // Window bounds of the preview box. These stay null until the first layout pass.
    var fullSize by remember { mutableStateOf<Rect?>(null) }
    val previewWidthPx = with(density) { FloatingPreviewViewportWidth.toPx() }
    val previewHeightPx = with(density) { FloatingPreviewViewportHeight.toPx() }
    // The motion is rebuilt whenever fullSize changes, so the clip and logical bounds lambdas
    // always return the bounds captured for that build.
    val previewMotion = remember(scaledPreview, density, fullSize) {
        // Bounds captured at the time the motion is built
        val previewBounds = fullSize
        if (!scaledPreview) {
            WebContainerPageMotion()
        } else {
            // The content is laid out at 390x844dp and scaled by 104/390. This makes the scaled
            // width exactly the 104dp card width, while the height comes out at about 225dp and is
            // clipped by the card.
            WebContainerPageMotion(
                translationY = { with(density) { FloatingPreviewOffsetY.toPx() } },
                scaleX = { FloatingPreviewScale },
                scaleY = { FloatingPreviewScale },
                clipBoundsInWindow = { previewBounds },
                logicalBoundsInWindow = {
                    previewBounds?.let { rect ->
                        Rect(
                            left = rect.left,
                            top = rect.top,
                            right = rect.left + previewWidthPx,
                            bottom = rect.top + previewHeightPx
                        )
                    }
                }
            )
        }
    }
    Box(
        modifier = modifier
            .background(CozeTheme.colorScheme.bg2)
            .onGloballyPositioned { coordinates ->
                fullSize = coordinates.boundsInWindow()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // In scaled mode nothing is composed until the first measured bounds arrive, so the motion
        // never starts with null bounds.
        if (!scaledPreview || fullSize != null) {
            if (scaledPreview) {
                val contentSessionId = surface.contentSessionId
                val binding = LocalEmbeddedWebContainerBinding.current
                // The request runs once per surfaceId. It passes the viewport's dp values
                // (Dp.value), not pixels.
                LaunchedEffect(surface.surfaceId) {
                    onSurfacePipContextRequested(
                        surface.surfaceId,
                        FloatingPreviewViewportWidth.value.toDouble(),
                        FloatingPreviewViewportHeight.value.toDouble()
                    )
                }
                // The web content is mounted only when a session id, a container binding from the
                // composition local and the runtime state all allow it. Otherwise the grey
                // background stays empty.
                if (contentSessionId != null && binding != null && surface.runtimeState.shouldMountContent) {
                    // The unbounded wrapContentSize lets requiredSize exceed the card's
                    // constraints, so the web page lays out at full phone size anchored at the
                    // top-left corner.
                    Box(
                        modifier = Modifier
                            .wrapContentSize(align = Alignment.TopStart, unbounded = true)
                            .requiredSize(
                                width = FloatingPreviewViewportWidth,
                                height = FloatingPreviewViewportHeight
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        binding.Content(
                            sessionId = WebSessionId(contentSessionId),
                            modifier = Modifier.fillMaxSize(),
                            motion = previewMotion,
                            enablePullRefresh = false,
                            enableSurfaceDeactivation = surface.runtimeState.contentVisible
                        )
                    }
                }
            } else {
                PluginRuntimeScreen(
                    snapshot = snapshot,
                    actions = actions,
                    modifier = Modifier.fillMaxSize(),
                    hostMotion = previewMotion,
                    onClientJsInvoke = { surfaceId: String, _: PluginSurfacePresentation, viewportSize: IntSize, bottomInset: Int ->
                        // Convert pixel sizes to density-independent units, falling back to a scale of 1
                        val scale = density.density.toDouble().takeIf { it.isFinite() && it > 0.0 } ?: 1.0
                        onSurfacePipContextRequested(
                            surfaceId,
                            viewportSize.width / scale,
                            (viewportSize.height - bottomInset).coerceAtLeast(0) / scale
                        )
                    }
                )
            }
        }
    }
}

@Composable
private fun PluginRuntimeFloatingControlButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // The 32dp clickable box gives a larger touch target than the 20dp visual circle drawn inside
    // it.
    Box(
        modifier = modifier
            .size(32.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(FloatingBorderColor),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = Modifier.size(16.dp),
                tint = CozeTheme.colorScheme.text1
            )
        }
    }
}

/**
 * pointerInput is keyed on bounds and resting, so the gesture coroutine restarts with fresh values
 * whenever either changes.
 */
private fun Modifier.floatingDragHandle(
    bounds: PluginRuntimeFloatingBounds,
    resting: PluginRuntimeFloatingOffset,
    onDragOffset: (Offset?) -> Unit,
    onSettled: (PluginRuntimeFloatingOffset) -> Unit
): Modifier = pointerInput(bounds, resting) {
    // Kept local to the gesture coroutine so that each onDrag accumulates from the last clamped
    // position, not from compose state.
    var localOffset = Offset(resting.x, resting.y)
    detectDragGestures(
        onDragStart = {
            localOffset = Offset(resting.x, resting.y)
            onDragOffset(localOffset)
        },
        onDragEnd = {
            onSettled(
                PluginRuntimeFloatingOffset(
                    x = localOffset.x,
                    y = localOffset.y
                )
            )
        },
        onDragCancel = {
            onDragOffset(null)
        },
        onDrag = { change, dragAmount ->
            change.consume()
            localOffset = Offset(
                x = (localOffset.x + dragAmount.x).coerceIn(bounds.minX, bounds.maxX),
                y = (localOffset.y + dragAmount.y).coerceIn(bounds.minY, bounds.maxY)
            )
            onDragOffset(localOffset)
        }
    )
}

/**
 * Defined after its use in file order. This works because top-level properties in a file are
 * initialized before any composable in it runs.
 */
private val FloatingPreviewScale = 104f / 390f
private val FloatingPreviewViewportWidth = 390.dp
private val FloatingPreviewViewportHeight = 844.dp
private val FloatingPreviewOffsetY = (-22.533333).dp
