/*
 * Shows a floating, animated preview of one reaction above an anchor rectangle.
 * ReactionPreviewPortal keeps its own copy of the incoming state. When the caller passes null, the
 * last preview stays composed while AnimatedVisibility plays the exit, and only then is it
 * removed. A custom PopupPositionProvider centres the popup horizontally over the anchor and
 * places it above, clamped to the window edges. Inside, a fixed-size rounded card draws the
 * reaction with ReactionIcon.
 */
package com.elroren.inputarea

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupPositionProvider

import com.elroren.ui.components.foundation.CozePopup
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.delay

private var quickReplySegmentId = 0

private val ReactionPanelEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

/**
 * Shared by every enter and exit tween of the preview below.
 */
private val ReactionPreviewEasing = CubicBezierEasing(0f, 0f, 0.58f, 1f)

@Composable
internal fun ReactionPreviewPortal(state: ReactionPreviewState?) {
    // The state actually drawn. It lags behind the state parameter on hide so the exit animation
    // still has content to animate.
    var displayedState by remember { mutableStateOf(state) }
    var isVisible by remember { mutableStateOf(state != null) }

    // Keyed on state, so a new value restarts this coroutine and cancels a pending delay. If a new
    // preview arrives during the exit, displayedState is not cleared after it.
    LaunchedEffect(state) {
        if (state != null) {
            displayedState = state
            isVisible = true
        } else {
            isVisible = false
            // Keep the last preview on screen until the exit animation has finished.
            delay(160L)
            displayedState = null
        }
    }

    // Once displayedState is cleared, nothing is composed, so the popup itself leaves the
    // composition.
    val previewState = displayedState ?: return
    val density = LocalDensity.current
    // Recreated only when the anchor or density changes. The anchorBounds argument is not used;
    // the position comes from previewState.anchor.
    val positionProvider =
        remember(previewState.anchor, density) {
            object : PopupPositionProvider {
                override fun calculatePosition(
                    anchorBounds: IntRect,
                    windowSize: IntSize,
                    layoutDirection: LayoutDirection,
                    popupContentSize: IntSize,
                ): IntOffset {
                    val edgeGap = with(density) { ReactionPanelDimensions.previewEdgeGap.roundToPx() }
                    val gap = with(density) { ReactionPanelDimensions.previewGap.roundToPx() }
                    val anchorCenterX = (previewState.anchor.left + previewState.anchor.right) / 2f
                    // Centres on the anchor, then clamps to stay edgeGap from both sides. For
                    // example, with an anchor spanning 100 to 140, a popup width of 80, an edgeGap
                    // of 8 and a window width of 400, this gives 120 - 40 = 80, inside [8, 312].
                    // coerceAtLeast keeps the upper bound from dropping below edgeGap, so coerceIn
                    // never receives an empty range when the popup is wider than the window.
                    val originX =
                        (anchorCenterX - popupContentSize.width / 2f)
                            .toInt()
                            .coerceIn(
                                edgeGap,
                                (windowSize.width - popupContentSize.width - edgeGap).coerceAtLeast(edgeGap),
                            )
                    // Sits gap pixels above the anchor's top. It is clamped so it never goes
                    // closer than edgeGap to the window top; it is never flipped below the anchor.
                    val originY =
                        (previewState.anchor.top.toInt() - popupContentSize.height - gap)
                            .coerceAtLeast(edgeGap)

                    return IntOffset(originX, originY)
                }
            }
        }

    CozePopup(
        popupPositionProvider = positionProvider,
    ) {
        // Enter and exit mirror each other at 160 ms, which matches the delay in the
        // LaunchedEffect. Change them together or the exit gets cut short.
        AnimatedVisibility(
            visible = isVisible,
            enter =
                fadeIn(
                    animationSpec = tween(160, easing = ReactionPreviewEasing),
                    initialAlpha = 0f,
                ) +
                    scaleIn(
                        animationSpec = tween(160, easing = ReactionPreviewEasing),
                        initialScale = 0.92f,
                    ) +
                    slideInVertically(
                        animationSpec =
                            tween(
                                160,
                                easing = ReactionPreviewEasing,
                            ),
                        initialOffsetY = { with(density) { ReactionPanelDimensions.previewSlideOffset.roundToPx() } },
                    ),
            exit =
                fadeOut(
                    animationSpec = tween(160, easing = ReactionPreviewEasing),
                    targetAlpha = 0f,
                ) +
                    scaleOut(
                        animationSpec = tween(160, easing = ReactionPreviewEasing),
                        targetScale = 0.92f,
                    ) +
                    slideOutVertically(
                        animationSpec =
                            tween(
                                160,
                                easing = ReactionPreviewEasing,
                            ),
                        targetOffsetY = { with(density) { ReactionPanelDimensions.previewSlideOffset.roundToPx() } },
                    ),
        ) {
            val previewItem = previewState.item
            val shape = RoundedCornerShape(ReactionPanelDimensions.previewCornerRadius)

            Box(
                modifier =
                    Modifier
                        .size(
                            width = ReactionPanelDimensions.previewWidth,
                            height = ReactionPanelDimensions.previewHeight,
                        ).shadow(
                            elevation = ReactionPanelDimensions.previewShadowElevation,
                            shape = shape,
                        ).background(
                            color = CozeTokens.Palette.Base.background,
                            shape = shape,
                        ).border(
                            width = ReactionPanelDimensions.previewBorderWidth,
                            color = CozeTheme.colorScheme.alphaBlack90,
                            shape = shape,
                        ).padding(ReactionPanelDimensions.previewPadding),
                contentAlignment = Alignment.Center,
            ) {
                // ReactionConfigItem entries get a larger text size than other item types.
                ReactionIcon(
                    item = previewItem,
                    animate = previewState.animated,
                    modifier =
                        Modifier.fillMaxSize(),
                    textSize = if (previewItem is ReactionConfigItem) 56.sp else 27.5.sp,
                )
            }
        }
    }
}
