package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import com.elroren.domain.device.ComputerPlayerData
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.theme.CozeTokens
import kotlin.math.roundToInt

@Composable
private fun ComputerPlayerContent(
    icons: DeviceIcons,
    data: ComputerPlayerData,
    fallbackTitle: String,
    onFeedback: (DeviceFeedbackKind, String) -> Unit
) {
    val readClipboardText = rememberComputerClipboardTextReader()
    val density = LocalDensity.current
    // These three states are keyed on vncUrl, so a new URL drops the old controller, resets to
    // Viewport mode and restores the default toolbar position.
    val vncController = remember(data.vncUrl) {
        mutableStateOf<ComputerVncController?>(null)
    }
    val viewportInteractionMode = remember(data.vncUrl) {
        mutableStateOf(ComputerViewportInteractionMode.Viewport)
    }
    // Pixel offsets are computed with the density from the first composition under this URL and
    // are not recomputed if density changes later.
    val toolbarState = remember(data.vncUrl) {
        mutableStateOf(
            ComputerPlayerToolbarState(
                offsetX = with(density) { CozeTokens.Spacing.app(10).toPx() },
                offsetY = with(density) { CozeTokens.Spacing.app(10).toPx() },
                anchorOffsetX = with(density) { CozeTokens.Spacing.s4.toPx() },
                anchorOffsetY = with(density) { CozeTokens.Spacing.app(160).toPx() }
            )
        )
    }
    // The reducer is given the full player size each time it changes, along with the toolbar's own
    // measured size.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pageMeaningfulContent(PageMeaningfulContentType.CONTENT)
            .background(Color.Black)
            .onSizeChanged { size ->
                toolbarState.value = toolbarState.value.reduce(
                    ComputerPlayerToolbarAction.ViewportMeasured(
                        widthPx = size.width.toFloat(),
                        heightPx = size.height.toFloat()
                    )
                ).state
            },
        contentAlignment = Alignment.TopStart
    ) {
        when (data.viewportPresentation()) {
            ComputerPlayerViewportPresentation.VncOnly -> ComputerVncWebView(
                url = data.vncUrl,
                modifier = Modifier.fillMaxSize(),
                showZoomControls = true,
                interactionMode = viewportInteractionMode.value.viewportGestureMode,
                onBridgeController = { controller ->
                    vncController.value = controller
                },
                onLoadError = {
                    onFeedback(DeviceFeedbackKind.Error, "Failed to load VNC resource.")
                }
            )
            ComputerPlayerViewportPresentation.ConnectionState -> ComputerConnectionState(
                icons = icons,
                data = data,
                fallbackTitle = fallbackTitle,
                modifier = Modifier.align(Alignment.Center)
            )
        }
        // On toggle, the new mode is stored first, then pushed to the bridge if one exists, and
        // the feedback then reads the stored value. With no controller, the WebView picks the mode
        // up through interactionMode on recomposition.
        FloatingToolbar(
            state = toolbarState.value,
            interactionMode = viewportInteractionMode.value,
            onToggleViewportMode = {
                val nextMode = toggleViewportInteractionMode(viewportInteractionMode.value)
                viewportInteractionMode.value = nextMode
                vncController.value?.setInteractionMode(nextMode)
                onFeedback(viewportInteractionMode.value.feedbackKind(), viewportInteractionMode.value.feedbackText())
            },
            onScreenshot = {
                val controller = vncController.value
                if (controller == null) {
                    // The controller stays null until ComputerVncWebView reports its bridge
                    // through onBridgeController.
                    onFeedback(DeviceFeedbackKind.Error, "Device is not ready yet.")
                } else {
                    onFeedback(DeviceFeedbackKind.Info, "Saving device screen.")
                    // The Info message is shown right away, and the outcome arrives later through
                    // this callback.
                    controller.requestScreenshotDataUrl { result ->
                        when (result) {
                            is ComputerScreenshotResult.Saved -> {
                                onFeedback(
                                    DeviceFeedbackKind.Success,
                                    "Device screen saved. You can share it now."
                                )
                            }

                            is ComputerScreenshotResult.Failed -> {
                                // A blank failure reason falls back to a generic message.
                                onFeedback(
                                    DeviceFeedbackKind.Error,
                                    result.reason.ifBlank { "Failed to save device screen." }
                                )
                            }
                        }
                    }
                }
            },
            onClipboard = {
                val controller = vncController.value
                if (controller == null) {
                    onFeedback(DeviceFeedbackKind.Error, "Device is not ready yet.")
                } else {
                    onFeedback(DeviceFeedbackKind.Info, "Loading desktop clipboard.")
                    // The local clipboard is read at tap time and imported in the same call, so
                    // the result is available immediately.
                    val clipboardText = readClipboardText()
                    when (val result = controller.importClipboardText(clipboardText)) {
                        is ComputerClipboardImportResult.Imported -> {
                            onFeedback(
                                DeviceFeedbackKind.Success,
                                "Device clipboard loaded."
                            )
                        }

                        is ComputerClipboardImportResult.Rejected -> {
                            onFeedback(DeviceFeedbackKind.Error, result.reason)
                        }
                    }
                }
            },
            onClose = {
                toolbarState.value = toolbarState.value.reduce(ComputerPlayerToolbarAction.Collapse).state
                vncController.value?.clearFocus()
            },
            onExpand = {
                toolbarState.value = toolbarState.value.reduce(ComputerPlayerToolbarAction.Expand).state
            },
            modifier = Modifier
                .offset {
                    // Read inside the offset lambda, so moving the toolbar only re-places it and
                    // does not recompose. A collapsed toolbar sits at the anchor offsets and an
                    // expanded one at the dragged offsets.
                    val toolbar = toolbarState.value
                    if (toolbar.collapsed) {
                        IntOffset(
                            toolbar.anchorOffsetX.roundToInt(),
                            toolbar.anchorOffsetY.roundToInt()
                        )
                    } else {
                        IntOffset(
                            toolbar.offsetX.roundToInt(),
                            toolbar.offsetY.roundToInt()
                        )
                    }
                }
                .onSizeChanged { size ->
                    toolbarState.value = toolbarState.value.reduce(
                        ComputerPlayerToolbarAction.ToolbarMeasured(
                            widthPx = size.width.toFloat(),
                            heightPx = size.height.toFloat()
                        )
                    ).state
                }
                .pointerInput(toolbarState.value.collapsed) {
                    // The detector restarts whenever collapsed flips, because that is the
                    // pointerInput key. Every drag delta and every drag end or cancel goes through
                    // the reducer, and each change is consumed so other pointer handlers see it as
                    // handled.
                    detectDragGestures(
                        onDragEnd = {
                            toolbarState.value = toolbarState.value.reduce(
                                ComputerPlayerToolbarAction.DragStopped
                            ).state
                        },
                        onDragCancel = {
                            toolbarState.value = toolbarState.value.reduce(
                                ComputerPlayerToolbarAction.DragStopped
                            ).state
                        },
                        onDrag = { change, dragAmount ->
                            change.consume()
                            toolbarState.value = toolbarState.value.reduce(
                                ComputerPlayerToolbarAction.DragBy(
                                    dx = dragAmount.x,
                                    dy = dragAmount.y
                                )
                            ).state
                        }
                    )
                }
        )
    }
}
