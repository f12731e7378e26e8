package com.elroren.inputarea

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * The attachment (add) panel. It is visible while `ui.activePanelId` is the add panel
 * or the boolean `ui.attachmentPanelOpen` is set, and animates in/out with
 * AnimatedVisibility.
 *
 * While open, a system Back press and a pointer down outside the input-area bounds
 * both close it via `PanelClose`.
 */
@Composable
fun AttachmentPanel(model: InputAreaModel) {
    val state by model.state.collectAsState()
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Pixel-space slide offsets for the enter/exit transitions.
    val enterSlideOffsetPx = with(density) { 8.dp.roundToPx() }
    // At density 2.0, 8.dp gives 16 px and 6.dp gives 12 px.
    val exitSlideOffsetPx = with(density) { 6.dp.roundToPx() }

    // Height changes run 250 ms on addingCurve, while fade and slide run 160 ms on exitingCurve
    // and finish before the size does.
    val addingCurve = CubicBezierEasing(0.06f, 0.36f, 0.21f, 0.92f)
    val exitingCurve = CubicBezierEasing(0f, 0f, 0.58f, 1f)

    // Must match the open test in closeAddPanel, or Back and outside taps could act on a panel
    // this composable treats as closed.
    val open = state.ui.activePanelId == "input-area.add" || state.ui.attachmentPanelOpen

    // Hides the panel UI at once when an `attachments.add-panel.close` action arrives.
    // The flag is cleared again once the panel has actually closed (`open` flips false),
    // so the next open starts visible.
    var forceClosed by remember(model) { mutableStateOf(false) }

    DisposableEffect(model) {
        val unsubscribe = model.on("action") { payload ->
            val custom = (payload as? ActionPayload)?.action as? InputAreaAction.Custom
            // Payloads that are not ActionPayload, or actions that are not Custom, cast to null
            // and are ignored.
            if (custom?.id == "attachments.add-panel.close") {
                forceClosed = true
            }
            null
        }
        onDispose { unsubscribe() }
    }

    // Keyed on both values so the reset runs once `open` turns false, whichever of the two changes
    // last.
    LaunchedEffect(open, forceClosed) {
        if (!open && forceClosed) {
            forceClosed = false
        }
    }

    // While open, a system Back press closes the panel.
    InputAreaPlatformBackHandler(open && !forceClosed) { scope.launch { closeAddPanel(model) } }
    // While open, a pointer down outside the input-area frame and its interactive bounds
    // closes the panel.
    PlatformOutsidePointerObserver(
        enabled = open && !forceClosed,
        ignoredBounds = listOf(InputAreaPointerBoundsRegistry.frame(model)) +
            InputAreaPointerBoundsRegistry.interactive(model),
        onOutsidePointerDown = { scope.launch { closeAddPanel(model) } },
    )

    // Returning here drops AnimatedVisibility from composition, so a forced close skips the exit
    // animation. The Back and outside-pointer observers above stay composed but are disabled by
    // `!forceClosed`.
    if (forceClosed) return

    // Entry: height expands from the top plus fade + slide.
    val enter =
        expandVertically(
            tween(durationMillis = 250, easing = addingCurve),
            expandFrom = Alignment.Top,
        ) + fadeIn(tween(durationMillis = 160, easing = exitingCurve)) +
            slideInVertically(tween(durationMillis = 160, easing = exitingCurve)) { -enterSlideOffsetPx }
    val exit =
        shrinkVertically(
            tween(durationMillis = 250, easing = addingCurve),
            shrinkTowards = Alignment.Top,
        ) + fadeOut(tween(durationMillis = 160, easing = exitingCurve)) +
            slideOutVertically(tween(durationMillis = 160, easing = exitingCurve)) { -exitSlideOffsetPx }

    AnimatedVisibility(visible = open, enter = enter, exit = exit) {
    }
}

/**
 * Closes the add-panel via PanelClose. Returns whether a close was actually dispatched (the
 * panel was open and the close ran).
 */
suspend fun closeAddPanel(model: InputAreaModel): Boolean {
    val ui = model.state.value.ui
    val open = ui.activePanelId == "input-area.add" || ui.attachmentPanelOpen
    // Back presses and outside taps while already closed return here, so they never dispatch
    // PanelClose.
    if (!open) return false
    model.dispatch(InputAreaAction.PanelClose)
    return true
}
