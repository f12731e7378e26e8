/*
 * Lays out a chat screen with a top bar, message content and a bottom input bar, and lifts the
 * input bar above the on-screen keyboard. It also tells the content how far to shift its messages.
 * When neither lifting nor overlaying is requested, it falls back to a plain Scaffold. Otherwise
 * the bar is drawn over the Scaffold inside a Box. The bar's measured heights and the occlusion
 * offset from the model's "layout.change" events feed chatInputAvoidanceOffsets, and the resulting
 * lift is either animated or snapped. The last two functions are pure helpers that compute
 * avoidance values from flags.
 */
package com.elroren.feature.chat

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.LayoutChangePayload

/**
 * Length of the lift tween, used only when animateLift is true.
 */
private const val ChatInputAvoidanceAnimationDurationMillis = 200

/**
 * The content lambda gets padding, a message lift or avoidance height, and a third Dp that every
 * branch here passes as 0.dp.
 */
@Composable
fun ChatInputAvoidingScaffold(
    inputAreaModel: InputAreaModel,
    inputExpanded: Boolean,
    imeLayoutInset: Int,
    liftsMessages: Boolean,
    overlayBottomBar: Boolean,
    animateLift: Boolean,
    backgroundColor: Color,
    topBar: @Composable () -> Unit,
    bottomBar: @Composable (Modifier) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (PaddingValues, Dp, Dp) -> Unit,
) {
    // In this mode the bar goes in the Scaffold's own bottom slot and is never measured, so both
    // Dp values given to content are zero.
    if (!liftsMessages && !overlayBottomBar) {
        Scaffold(
            modifier = modifier,
            topBar = topBar,
            bottomBar = { bottomBar(Modifier) },
            backgroundColor = backgroundColor,
            content = { innerPadding ->
                content(innerPadding, 0.dp, 0.dp)
            },
        )
        // Returning here means none of the remembered state below is created in this mode.
        return
    }

    // The bar's height in px while not expanded; 0 means not yet measured, and
    // chatInputAvoidanceOffsets then adds no expansion lift. All three states are keyed to
    // inputAreaModel, so a new model resets them to 0.
    var measuredRestingBottomBarHeight by remember(inputAreaModel) { mutableIntStateOf(0) }
    var measuredBottomBarHeight by remember(inputAreaModel) { mutableIntStateOf(0) }
    // Holds the last occlusion offset reported by the model, already clamped to zero or more.
    var contentOcclusionOffset by remember(inputAreaModel) { mutableIntStateOf(0) }
    val overlayBottomBarLayoutDirection = LocalLayoutDirection.current
    DisposableEffect(inputAreaModel) {
        // The value returned by `on` is called in onDispose to remove the listener when the model
        // changes or this leaves composition.
        val off = inputAreaModel.on("layout.change") { p ->
            if (p is LayoutChangePayload) {
                // Payloads of other types are ignored. A negative offset such as -12.7 truncates
                // to -12 and is then clamped to 0.
                contentOcclusionOffset = p.contentOcclusionOffset.toInt().coerceAtLeast(0)
            }
            null
        }
        onDispose { off() }
    }
    val density = LocalDensity.current
    val offsets = chatInputAvoidanceOffsets(
        inputExpanded = inputExpanded,
        bottomBarHeightPx = measuredBottomBarHeight,
        restingBottomBarHeightPx = measuredRestingBottomBarHeight,
        imeBottomPx = chatImeLayoutInsetPx(imeLayoutInset, density.density),
        navigationBarBottomPx = WindowInsets.navigationBars.getBottom(density),
        contentOcclusionOffsetPx = contentOcclusionOffset,
    )
    val restingBottomBarHeight = with(density) {
        measuredRestingBottomBarHeight.toDp()
    }
    val bottomBarLift = with(density) { offsets.inputLiftPx.toDp() }
    // This is the extra lift messages get beyond the bar, from expansion and occlusion. Only the
    // bar lift is animated, so adding this gap makes messages follow the bar's motion while
    // changes in the gap itself apply at once.
    val messageGap = with(density) {
        (offsets.messageLiftPx - offsets.inputLiftPx).toDp()
    }
    val animatedBottomBarLift by animateDpAsState(
        targetValue = bottomBarLift,
        animationSpec = if (animateLift) {
            tween(
                durationMillis = ChatInputAvoidanceAnimationDurationMillis,
                easing = CubicBezierEasing(0.06f, 0.36f, 0.21f, 0.92f),
            )
        } else {
            // snap moves straight to the new lift with no animation.
            snap()
        },
    )
    val animatedMessageLift = animatedBottomBarLift + messageGap

    if (overlayBottomBar) {
        // The overlaid bar's full height is added to the content's bottom padding, so content can
        // be laid out clear of the bar.
        val overlayBottomBarHeight = with(density) { measuredBottomBarHeight.toDp() }
        // This is the same sum as chatOverlayMessageAvoidancePx, but in Dp and using the animated
        // lift, so the content moves in step with the bar.
        val overlayMessageAvoidanceHeight =
            (if (liftsMessages) animatedBottomBarLift else 0.dp) +
                with(density) {
                    contentOcclusionOffset.coerceAtLeast(0).toDp()
                }
        // The bar is emitted after the Scaffold, so it draws on top of the content.
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = topBar,
                backgroundColor = backgroundColor,
                content = { innerPadding ->
                    content(
                        chatContentPaddingForOverlayBottomBar(
                            innerPadding = innerPadding,
                            overlayBottomBar = true,
                            overlayHeight = overlayBottomBarHeight,
                            layoutDirection = overlayBottomBarLayoutDirection,
                        ),
                        overlayMessageAvoidanceHeight,
                        0.dp,
                    )
                },
            )
            // A new measured height changes state and recomposes, which recomputes the offsets.
            bottomBar(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .onSizeChanged { size ->
                        measuredBottomBarHeight = size.height
                    }
                    .offset {
                        // A negative y moves the bar up by the lift. Without liftsMessages the bar
                        // stays at the bottom.
                        IntOffset(
                            x = 0,
                            y = if (liftsMessages) -animatedBottomBarLift.roundToPx() else 0,
                        )
                    },
            )
        }
    } else {
        // This branch is reached only when liftsMessages is true, because the early return handles
        // the case where both flags are false.
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // The Spacer reserves only the resting bar height in innerPadding. Any growth beyond
            // that is covered by animatedMessageLift instead.
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = topBar,
                bottomBar = { Spacer(Modifier.fillMaxWidth().height(restingBottomBarHeight)) },
                backgroundColor = backgroundColor,
                content = { innerPadding ->
                    content(innerPadding, animatedMessageLift, 0.dp)
                },
            )
            bottomBar(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .onSizeChanged { size ->
                        measuredBottomBarHeight = size.height
                        // The resting height is taken on the first measurement and whenever the
                        // bar is not expanded, so it stays fixed while the bar is expanded. For
                        // example, with a resting height of 200 and an expanded height of 300, the
                        // resting height stays 200 and the expansion lift is 100.
                        if (measuredRestingBottomBarHeight == 0 || !inputExpanded) {
                            measuredRestingBottomBarHeight = size.height
                        }
                    }
                    .offset {
                        // The bar always moves up here, since liftsMessages is known to be true in
                        // this branch.
                        IntOffset(x = 0, y = -animatedBottomBarLift.roundToPx())
                    },
            )
        }
    }
}

// Adds the overlaid bottom bar's height to the bottom padding, keeping the horizontal padding on its sides.
fun chatContentPaddingForOverlayBottomBar(
    innerPadding: PaddingValues,
    overlayBottomBar: Boolean,
    overlayHeight: Dp,
    layoutDirection: LayoutDirection,
): PaddingValues {
    // With no overlay, or a height of zero or less, the padding is returned unchanged.
    if (overlayBottomBar && overlayHeight > 0.dp) {
        // Physical left and right are resolved first and then mapped back to start and end,
        // because in RTL the start side is the right.
        val leftPadding = innerPadding.calculateLeftPadding(layoutDirection)
        val rightPadding = innerPadding.calculateRightPadding(layoutDirection)
        return PaddingValues(
            start = if (layoutDirection == LayoutDirection.Ltr) leftPadding else rightPadding,
            top = innerPadding.calculateTopPadding(),
            end = if (layoutDirection == LayoutDirection.Ltr) rightPadding else leftPadding,
            bottom = innerPadding.calculateBottomPadding() + overlayHeight,
        )
    }
    return innerPadding
}

// The input lifts by the IME height above the navigation bar; messages also lift by the input's
// growth over its resting height and by the content occlusion offset.
fun chatInputAvoidanceOffsets(
    inputExpanded: Boolean,
    bottomBarHeightPx: Int,
    restingBottomBarHeightPx: Int,
    imeBottomPx: Int,
    navigationBarBottomPx: Int,
    contentOcclusionOffsetPx: Int = 0,
): ChatInputAvoidanceOffsets {
    // For example, an IME bottom of 900 over a navigation bar of 100 gives 800. An IME bottom of
    // 50 gives 0, because the keyboard does not clear the navigation bar.
    val imeLiftPx = (imeBottomPx - navigationBarBottomPx).coerceAtLeast(0)
    // Without a measured resting height (0), no expansion lift is applied even when expanded.
    val expansionLiftPx = if (inputExpanded && restingBottomBarHeightPx > 0) {
        (bottomBarHeightPx - restingBottomBarHeightPx).coerceAtLeast(0)
    } else {
        0
    }
    // The input lift is the IME part alone. The second value adds the expansion and the clamped
    // occlusion on top.
    return ChatInputAvoidanceOffsets(
        imeLiftPx,
        expansionLiftPx + imeLiftPx + contentOcclusionOffsetPx.coerceAtLeast(0),
    )
}

/**
 * Chooses which of the two ChatMessageInputAvoidance values receives the offset. When avoidance is
 * disabled, the first value comes from shortMessageBottomAvoidanceHeight. When avoiding from the
 * bottom with a resolved layout, a short list puts the offset in the first value and a longer list
 * puts it in the second. In all other cases both values are zero.
 */
fun chatMessageInputAvoidance(
    inputAvoidanceEnabled: Boolean,
    avoidsInputFromBottom: Boolean,
    layoutResolved: Boolean,
    usesShortList: Boolean,
    inputExpanded: Boolean,
    isAtBottom: Boolean,
    offset: Dp,
): ChatMessageInputAvoidance {
    if (!inputAvoidanceEnabled) {
        return ChatMessageInputAvoidance(
            shortMessageBottomAvoidanceHeight(inputExpanded, isAtBottom, usesShortList),
            0.dp,
        )
    }
    if (avoidsInputFromBottom && layoutResolved) {
        return if (usesShortList) {
            ChatMessageInputAvoidance(offset, 0.dp)
        } else {
            ChatMessageInputAvoidance(0.dp, offset)
        }
    }
    return ChatMessageInputAvoidance(0.dp, 0.dp)
}

/**
 * For example, (true, 800, -5) gives 800 and (false, 800, 40) gives 40. Negative inputs never
 * reduce the sum.
 */
fun chatOverlayMessageAvoidancePx(
    liftsMessages: Boolean,
    inputLiftPx: Int,
    contentOcclusionOffsetPx: Int,
): Int {
    return (if (liftsMessages) inputLiftPx.coerceAtLeast(0) else 0) +
        contentOcclusionOffsetPx.coerceAtLeast(0)
}
