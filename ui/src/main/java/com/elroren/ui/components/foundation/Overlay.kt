/*
 * Shows a full-screen overlay that fades in and out: a tinted scrim that can dismiss on tap, with
 * the caller's content centered above it. While visible, it enables an interaction gate under the
 * "overlay" owner and sends platform back presses to onDismiss.
 */
package com.elroren.ui.components.foundation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex

import com.elroren.ui.theme.CozeEasing

@Composable
fun CozeOverlay(
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    scrimColor: Color = Color.Black.copy(alpha = 0.4f),
    dismissOnOverlayClick: Boolean = true,
    animationDuration: Int = 200,
    content: @Composable () -> Unit,
) {
    val easing = CozeEasing.standard
    // Both effects follow visible, so they turn off as soon as the exit fade starts, not when it
    // ends.
    CozeInteractionGateEffect(owner = "overlay", active = visible)
    CozePlatformBackHandler(enabled = visible, onBack = onDismiss)

    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(durationMillis = animationDuration, easing = easing)),
        exit = fadeOut(animationSpec = tween(durationMillis = animationDuration, easing = easing)),
    ) {
        // The caller's modifier goes on this outer box, not on the content.
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // This is remembered inside the animated content, so a new source is created each time
            // the overlay enters again.
            val scrimInteractionSource = remember { MutableInteractionSource() }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(scrimColor)
                    .cozeClickable(
                        onClick = {
                            if (dismissOnOverlayClick) {
                                // When dismissOnOverlayClick is false, the scrim still takes
                                // clicks but does nothing.
                                onDismiss()
                            }
                        },
                        interactionSource = scrimInteractionSource,
                    ),
            )

            // zIndex(1f) draws the content layer above the scrim.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(1f),
                contentAlignment = Alignment.Center,
            ) {
                content()
            }
        }
    }
}
