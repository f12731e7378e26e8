/*
 * Finds which markdown link a touch falls on in laid-out chat text, and turns a tap on it into an
 * openLink call. Links are string annotations tagged with MarkdownUrlAnnotation. A hit is first
 * looked up from the character under the finger on its own line. Failing that, it falls back to
 * the closest character or placeholder box of any link within the hit slop. The tap modifier
 * resolves the hit at press time on the Initial pass and opens the link only after a release that
 * is not cancelled, while withPressedMarkdownLinkStyle recolors and underlines a hit's range for
 * pressed feedback.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

internal const val MarkdownUrlAnnotation = "URL"
internal val ChatMarkdownLinkHitSlop = 6.dp

internal fun AnnotatedString.markdownUrlAt(offset: Int): String? =
    markdownLinkAt(offset)?.url

internal fun AnnotatedString.markdownLinkAt(offset: Int): ChatMarkdownLinkHit? {
    // Clamping to 0..length keeps the zero-width query valid for offsets past the end of the text;
    // when URL annotations overlap, the first one returned wins.
    val safeOffset = offset.coerceIn(0, length)
    return getStringAnnotations(MarkdownUrlAnnotation, safeOffset, safeOffset)
        .firstOrNull()
        ?.let { annotation ->
            ChatMarkdownLinkHit(
                url = annotation.item,
                range = TextRange(annotation.start, annotation.end),
            )
        }
}

internal fun TextLayoutResult.markdownLinkAt(
    position: Offset,
    hitSlopPx: Float,
): ChatMarkdownLinkHit? {
    val text = layoutInput.text
    // A direct hit counts only when the point lies inside the line's real bounds, so taps in the
    // blank space after a short line fall through to the slop search below.
    if (lineCount > 0) {
        val line = getLineForVerticalPosition(position.y)
        val lineBounds = Rect(
            left = getLineLeft(line),
            top = getLineTop(line),
            right = getLineRight(line),
            bottom = getLineBottom(line),
        )
        if (lineBounds.contains(position)) {
            val lineStart = getLineStart(line)
            // visibleEnd = true leaves out trailing whitespace, and the offset is then clamped to
            // lineEnd - 1 so it names a visible character; a line with no visible characters skips
            // the lookup.
            val lineEnd = getLineEnd(line, visibleEnd = true)
            if (lineEnd > lineStart) {
                val offset = getOffsetForPosition(position).coerceIn(lineStart, lineEnd - 1)
                text.markdownLinkAt(offset)?.let { return it }
            }
        }
    }

    // Otherwise pick the nearest link box (placeholder or character) within the hit slop.
    val fallbackTargets = text.getStringAnnotations(MarkdownUrlAnnotation, 0, text.length)
        .flatMap { annotation ->
            val hit = ChatMarkdownLinkHit(
                url = annotation.item,
                range = TextRange(annotation.start, annotation.end),
            )
            // Placeholders overlapping the link range use their laid-out rect, with
            // placeholderRects indexed like layoutInput.placeholders; missing or null rects are
            // dropped by getOrNull and mapNotNull.
            val placeholderTargets = layoutInput.placeholders
                .withIndex()
                .filter { (_, placeholder) ->
                    placeholder.start < annotation.end && placeholder.end > annotation.start
                }
                .mapNotNull { (index, _) ->
                    placeholderRects.getOrNull(index)?.let { bounds ->
                        ChatMarkdownLinkTouchTarget(
                            hit = hit,
                            bounds = bounds,
                        )
                    }
                }
            // Characters covered by a placeholder are skipped so that only the placeholder rect
            // stands for them; every other link character adds its own bounding box, so the work
            // grows with total link length.
            val characterTargets = (annotation.start until annotation.end)
                .filter { characterIndex ->
                    layoutInput.placeholders.none { placeholder ->
                        characterIndex in placeholder.start until placeholder.end
                    }
                }
                .map { characterIndex ->
                    ChatMarkdownLinkTouchTarget(
                        hit = hit,
                        bounds = getBoundingBox(characterIndex),
                    )
                }

            (placeholderTargets + characterTargets)
        }
    return closestChatMarkdownLinkTouchTarget(
        position = position,
        targets = fallbackTargets,
        hitSlopPx = hitSlopPx,
    )
}

internal fun Modifier.chatMarkdownLinkTapHandler(
    layoutResult: TextLayoutResult?,
    openLink: ((String) -> Unit)?,
): Modifier {
    // Returns the receiver unchanged when there is no callback, no layout or no URL annotation, so
    // plain messages get no pointer handler.
    if (openLink == null || layoutResult == null) return this
    val text = layoutResult.layoutInput.text
    if (!text.hasMarkdownUrl()) return this
    return composed {
        val updatedOnOpenLink = rememberUpdatedState(openLink)
        val hitSlopPx = with(LocalDensity.current) { ChatMarkdownLinkHitSlop.toPx() }
        // The handler is rebuilt when the layout or the density-derived slop changes;
        // rememberUpdatedState lets a new openLink lambda take effect without restarting the
        // gesture.
        val pointerInputHandler = remember(layoutResult, hitSlopPx, updatedOnOpenLink) {
            PointerInputEventHandler {
                awaitEachGesture {
                    // The down is left unconsumed, so other gesture handling still receives it.
                    val down = awaitFirstDown(pass = PointerEventPass.Initial)
                    val hit = layoutResult.markdownLinkAt(down.position, hitSlopPx)
                        ?: return@awaitEachGesture
                    // A cancelled gesture returns null and opens nothing; the link opened is the
                    // one found at press, not at release.
                    val up = waitForUpOrCancellation(PointerEventPass.Initial)
                        ?: return@awaitEachGesture
                    // Consuming the up marks it as handled for handlers that check consumption
                    // later.
                    up.consume()
                    updatedOnOpenLink.value(hit.url)
                }
            }
        }

        pointerInput(layoutResult, text, pointerInputHandler)
    }
}

internal fun closestChatMarkdownLinkTouchTarget(
    position: Offset,
    targets: List<ChatMarkdownLinkTouchTarget>,
    hitSlopPx: Float,
): ChatMarkdownLinkHit? {
    // Example: with a slop of 6px, a box spanning x 10..20 and a tap at x=24, the tap is inside
    // the expanded box 4..26 at a squared distance of 16; any box that contains the tap has
    // distance 0 and wins, and ties keep the earlier target.
    return targets
        .asSequence()
        .filter { target -> target.bounds.expandedBy(hitSlopPx).contains(position) }
        .minByOrNull { target -> target.bounds.distanceSquaredTo(position) }
        ?.hit
}

internal fun AnnotatedString.withPressedMarkdownLinkStyle(
    hit: ChatMarkdownLinkHit?,
    pressedColor: Color,
): AnnotatedString {
    // With no pressed hit, the original string is returned as is.
    if (hit == null) return this
    return buildAnnotatedString {
        append(this@withPressedMarkdownLinkStyle)
        addStyle(
            style = SpanStyle(
                color = pressedColor,
                textDecoration = TextDecoration.Underline,
            ),
            start = hit.range.start.coerceIn(0, length),
            end = hit.range.end.coerceIn(0, length),
        )
    }
}

private fun Rect.expandedBy(value: Float): Rect {
    return Rect(
        left = left - value,
        top = top - value,
        right = right + value,
        bottom = bottom + value,
    )
}

private fun Rect.distanceSquaredTo(position: Offset): Float {
    // On each axis the gap to the nearest edge is zero when the point is inside; for the rect
    // 0..10 by 0..10 and the point (13,14) this gives dx=3, dy=4 and a result of 25, and squaring
    // keeps the ordering without a square root.
    val dx = when {
        position.x < left -> left - position.x
        position.x > right -> position.x - right
        else -> 0f
    }
    val dy = when {
        position.y < top -> top - position.y
        position.y > bottom -> position.y - bottom
        else -> 0f
    }
    return dx * dx + dy * dy
}

private fun AnnotatedString.hasMarkdownUrl(): Boolean =
    getStringAnnotations(MarkdownUrlAnnotation, 0, length).isNotEmpty()
