/*
 * Two composables draw a plus icon that rotates to 45 degrees while the add panel is open, and
 * toggle that panel on click by dispatching PanelClose or PanelOpen("input-area.add") to the input
 * area model inside a coroutine. AddPanelTrigger takes its open and enabled flags from the caller,
 * emits a click event before dispatching, and hosts a plugin slot. AddAttachmentTile reads both
 * flags from the model's state flow and only dispatches.
 */
package com.elroren.inputarea

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.launch

/**
 * Event name that AddPanelTrigger emits together with a payload holding the open flag at click
 * time.
 */
const val AddPanelTriggerClickEvent = "add-panel-trigger.click"

@Composable
fun AddPanelTrigger(isOpen: Boolean, enabled: Boolean) {
    val model = currentInputAreaModel()
    val scope = rememberCoroutineScope()
    val size = CozeTokens.Spacing.app(24)
    // Rotation runs over 200 ms on a curve that starts fast and slows into the target, from 0 to
    // 45 degrees and back.
    val rotation by animateFloatAsState(
        targetValue = if (isOpen) 45f else 0f,
        animationSpec = tween(
            durationMillis = 200,
            easing = CubicBezierEasing(0f, 0f, 0.2f, 1f),
        ),
        label = "add-panel-trigger-rotation",
    )

    Box(
        modifier = Modifier.size(size),
        contentAlignment = Alignment.TopStart,
    ) {
        Icon(
            imageVector = CozeIcons.circlePlus,
            contentDescription = "添加",
            modifier = Modifier
                .matchParentSize()
                .rotate(rotation)
                .cozeClickable(enabled = enabled) {
                    // Emit comes before dispatch in one coroutine, so the click event goes out
                    // before the panel action is dispatched.
                    scope.launch {
                        model.emit(AddPanelTriggerClickEvent, AddPanelTriggerClickPayload(isOpen))
                        // The action is chosen from the caller's isOpen, not from the model's
                        // state.
                        model.dispatch(
                            if (isOpen) InputAreaAction.PanelClose
                            else InputAreaAction.PanelOpen("input-area.add")
                        )
                    }
                },
            tint = CozeTheme.colorScheme.text1,
        )
        // Plugin content for this position sits in the top-right corner of the same 24-unit box,
        // over the icon.
        RendererSlot(InputAreaPluginPosition.AddPanelTriggerAfter, modifier = Modifier.align(Alignment.TopEnd))
    }
}

@Composable
fun AddAttachmentTile(modifier: Modifier = Modifier) {
    val model = currentInputAreaModel()
    // Collecting the state flow recomposes the tile on each change, so opened, enabled and the
    // rotation target follow the model.
    val state by model.state.collectAsState()
    val scope = rememberCoroutineScope()
    val opened = state.addPanelOpen
    val enabled = !state.disabled
    val rotation by animateFloatAsState(
        targetValue = if (opened) 45f else 0f,
        animationSpec = tween(
            durationMillis = 200,
            easing = CubicBezierEasing(0f, 0f, 0.2f, 1f),
        ),
        label = "add-attachment-tile-rotation",
    )
    Box(
        modifier = modifier
            .size(CozeTokens.Spacing.app(64))
            .alpha(if (enabled) 1f else 0.5f)
            .clip(RoundedCornerShape(CozeTokens.Spacing.app(8)))
            .background(CozeTheme.colorScheme.alphaBlack95)
            .clickable(enabled = enabled) {
                // No click event is emitted here; the tile only dispatches the panel action.
                scope.launch {
                    model.dispatch(
                        if (opened) InputAreaAction.PanelClose
                        else InputAreaAction.PanelOpen("input-area.add")
                    )
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = CozeIcons.circlePlus,
            contentDescription = "添加附件",
            modifier = Modifier
                .size(CozeTokens.Spacing.app(20))
                .rotate(rotation),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}
