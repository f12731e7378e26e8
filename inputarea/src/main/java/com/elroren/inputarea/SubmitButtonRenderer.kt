/*
 * Renders a round submit button for the input area from the model's collected state and the
 * controller's submitting flag. The state becomes a submit context, which decides whether the
 * button shows at all, whether it is disabled, and which reason a tap on a disabled button
 * reports. While the controller is submitting, the arrow icon becomes a spinning loader and taps
 * do nothing. Otherwise a tap launches submitInputArea in the composition's coroutine scope.
 */
package com.elroren.inputarea

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.layout

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.launch

@Composable
fun SubmitButtonRenderer(
    model: InputAreaModel,
    controller: SubmitController,
) {
    val state by model.state.collectAsState()
    val context = getSubmitStateContext(state)
    // A single-line input without body segments gets no button, so nothing below is composed.
    if (context.isSingleLine && !context.hasBodySegments) return
    val disabled = controller.submitting || isSubmitDisabled(context)
    // The reason is dropped while submitting, so a tap during submission shows no toast.
    val disabledReason = if (controller.submitting) null else getSubmitDisabledReason(context)
    // A disabled button stays tappable only when there is a reason to report. Disabled with a
    // reason gives true, and disabled with a null reason gives false.
    val clickable = !disabled || disabledReason != null
    val scope = rememberCoroutineScope()

    val rotation = if (controller.submitting) {
        // The infinite transition is created only while submitting. It turns from 0 to 360 degrees
        // every 1000 ms and then restarts.
        val transition = rememberInfiniteTransition(label = "submit-loading")
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(1000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "submit-loading-rotation"
        ).value
    } else {
        0f
    }

    val onClick: () -> Unit = {
        when {
            disabled && disabledReason != null -> InputAreaToast.error(disabledReason)
            disabled -> Unit
            else -> scope.launch { submitInputArea(controller, model) }
        }
    }

    val modifier = Modifier
        // Reports a width narrower by the spacing offset so the button overlaps its neighbour
        .layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)
            // If the inner measure gives 64 px and the offset rounds to 8 px, the reported width
            // is 56 px; maxOf keeps it from going below zero.
            val offset = CozeTokens.Spacing.app(4).roundToPx()
            layout(maxOf(placeable.width - offset, 0), placeable.height) {
                placeable.placeRelative(0, 0)
            }
        }
        .size(CozeTokens.Spacing.app(32))
        .clip(CircleShape)
        .background(
            MaterialTheme.colors.primary.copy(alpha = if (disabled) 0.5f else 1f),
            CircleShape
        )
        .cozeClickable(enabled = clickable, onClick = onClick)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = if (controller.submitting) CozeIcons.loaderCircle else CozeIcons.arrowUp,
            contentDescription = "发送",
            modifier = Modifier.size(SubmitButtonIconSize)
                .rotate(rotation),
            tint = if (CozeTheme.isDark) {
                CozeTokens.Palette.Legacy.fgLessDark
            } else {
                CozeTokens.Palette.Legacy.fgLess
            }
        )
    }
}
