package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.elroren.ui.components.foundation.CozePopup
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.delay
import kotlin.math.hypot

const val ChatA2uiTruncatedTooltipLongPressDelayMillis = 500L
const val ChatA2uiTruncatedTooltipVisibleMillis = 1600L
val ChatA2uiTruncatedTooltipMaxWidth = 280.dp

@Composable
fun ChatA2uiTruncatedTooltipText(
    text: String,
    color: Color,
    style: TextStyle,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    fontWeight: FontWeight? = null,
) {
    // These states reset when the text or line limit changes. The anchor bounds below are kept.
    var isTruncated by remember(text, maxLines) { mutableStateOf(false) }
    var showTooltip by remember(text, maxLines) { mutableStateOf(false) }
    var pauseCloseOnRelease by remember(text, maxLines) { mutableStateOf(false) }
    var releaseDismissToken by remember(text, maxLines) { mutableStateOf(0) }
    var anchorBounds by remember { mutableStateOf<ChatA2uiTooltipAnchorBounds?>(null) }

    // Bumping the token restarts the auto-hide countdown.
    LaunchedEffect(showTooltip, pauseCloseOnRelease, releaseDismissToken) {
        // While paused no timer runs, so the tooltip stays open indefinitely until the pause is
        // cleared.
        if (showTooltip && !pauseCloseOnRelease) {
            delay(ChatA2uiTruncatedTooltipVisibleMillis)
            showTooltip = false
        }
    }

    Box(
        modifier = modifier
            .onGloballyPositioned { coordinates ->
                val position = coordinates.positionInWindow()
                anchorBounds = ChatA2uiTooltipAnchorBounds(
                    left = position.x.toInt(),
                    top = position.y.toInt(),
                    right = (position.x + coordinates.size.width).toInt(),
                    bottom = (position.y + coordinates.size.height).toInt(),
                )
            }
            .pointerInput(isTruncated) {
                awaitEachGesture {
                    // Observe on the Initial pass without requiring unconsumed input, so the press
                    // is seen before any child handler and even if a child consumes it.
                    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                    if (showTooltip) {
                        // A new press on an open tooltip stops the auto-hide countdown until the
                        // finger lifts.
                        pauseCloseOnRelease = true
                    }
                    // Non-null when the press was released or moved beyond touch slop before the long-press delay.
                    val pressedBeforeLongPress = withTimeoutOrNull(ChatA2uiTruncatedTooltipLongPressDelayMillis) {
                        while (true) {
                            val event = awaitPointerEvent(PointerEventPass.Initial)
                            // A pointer that drops out of the event counts as released.
                            val change = event.changes.firstOrNull { it.id == down.id } ?: return@withTimeoutOrNull true
                            val moveDistance = hypot(
                                (change.position.x - down.position.x).toDouble(),
                                (change.position.y - down.position.y).toDouble(),
                            ).toFloat()
                            if (!change.pressed || moveDistance > viewConfiguration.touchSlop) {
                                return@withTimeoutOrNull true
                            }
                        }
                    }

                    // A tap, a drag, or a press on text that fits shows nothing. An open tooltip
                    // instead gets a fresh full countdown from this release.
                    if (pressedBeforeLongPress != null || !isTruncated) {
                        if (showTooltip) {
                            pauseCloseOnRelease = false
                            releaseDismissToken += 1
                        }
                        return@awaitEachGesture
                    }

                    // The countdown is held while the finger is still down. The release below
                    // starts it, so the tooltip stays at least 1600 ms after lifting.
                    showTooltip = true
                    pauseCloseOnRelease = true
                    releaseDismissToken += 1
                    // Consume the rest of the long press until the pointer is released.
                    while (true) {
                        val event = awaitPointerEvent(PointerEventPass.Initial)
                        val change = event.changes.firstOrNull { it.id == down.id }
                        // Consuming on the Initial pass makes handlers further down see the long
                        // press as already handled.
                        change?.consume()
                        if (change == null || !change.pressed) {
                            pauseCloseOnRelease = false
                            if (showTooltip) {
                                releaseDismissToken += 1
                            }
                            break
                        }
                    }
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = text,
            color = color,
            style = style,
            fontWeight = fontWeight,
            maxLines = maxLines,
            overflow = overflow,
            onTextLayout = { result ->
                isTruncated = result.hasVisualOverflow
                if (!result.hasVisualOverflow) {
                    // If the text fits again, any open tooltip closes and the pause is dropped.
                    showTooltip = false
                    pauseCloseOnRelease = false
                }
            },
        )
    }
    // Both flags are checked, so a leftover showTooltip never shows a popup for text that fits.
    if (showTooltip && isTruncated) {
        ChatA2uiTruncatedTooltipPopup(
            text = text,
            anchorBounds = anchorBounds,
        )
    }
}

fun chatA2uiTruncatedTooltipPosition(
    anchor: ChatA2uiTooltipAnchorBounds,
    windowSize: IntSize,
    popupSize: IntSize,
    margin: Int,
    gap: Int,
): IntOffset {
    // Flooring at margin keeps the coerceIn range non-empty, which would otherwise throw. Example:
    // window 1080, popup 300, margin 16 gives maxX 764. A 1200-wide popup gives -136, raised to
    // 16.
    val maxX = (windowSize.width - popupSize.width - margin).coerceAtLeast(margin)
    // Example: anchor 100..400 with popup 300 gives centeredX 100.
    val centeredX = ((anchor.left + anchor.right) / 2) - (popupSize.width / 2)
    val x = centeredX.coerceIn(margin, maxX)
    // Above the anchor is preferred. If it would cross the top margin, the popup goes below the
    // anchor, clamped inside the window.
    val preferredY = anchor.top - popupSize.height - gap
    val y = if (preferredY >= margin) {
        preferredY
    } else {
        (anchor.bottom + gap).coerceIn(margin, (windowSize.height - popupSize.height - margin).coerceAtLeast(margin))
    }
    return IntOffset(x = x, y = y)
}

@Composable
private fun ChatA2uiTruncatedTooltipPopup(
    text: String,
    anchorBounds: ChatA2uiTooltipAnchorBounds?,
) {
    // No popup is shown until the anchor has been positioned at least once.
    val bounds = anchorBounds ?: return
    val positionProvider = remember(bounds) { ChatA2uiTruncatedTooltipPositionProvider(bounds) }

    CozePopup(
        popupPositionProvider = positionProvider,
        properties = PopupProperties(
            focusable = false,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        ),
    ) {
        Surface(
            modifier = Modifier
                .shadow(
                    elevation = 8.dp,
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                )
                .background(
                    color = CozeTheme.colorScheme.alphaBlack80,
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                )
                .widthIn(max = ChatA2uiTruncatedTooltipMaxWidth),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color = CozeTheme.colorScheme.alphaBlack80,
        ) {
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
                color = CozeTokens.Palette.Base.primaryForeground,
                style = CozeTokens.Typography.xs12,
            )
        }
    }
}
