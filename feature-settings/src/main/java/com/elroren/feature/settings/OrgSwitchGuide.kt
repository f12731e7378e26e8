/*
 * Shows a first-use guide for the organization switch on the settings screen: a dimmed full-screen
 * mask with a rounded cut-out over the anchor, plus a tooltip bubble placed next to it. The
 * overlay turns the anchor rectangle into a mask hole, works out the tooltip position against the
 * screen bounds, then draws the mask and the bubble. Taps inside the hole go to onAnchorClick, and
 * taps elsewhere, taps on the bubble and back presses all go to onDismiss. The internal helpers
 * convert anchor bounds into container coordinates and decide whether the guide should appear.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.foundation.CozeInteractionGateEffect
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlin.math.roundToInt

/**
 * Also passed as the tooltip size to the placement math, so the bubble's real width and the
 * computed position stay in step.
 */
private val OrgSwitchGuideTooltipWidth = 268.dp

/**
 * Used for the same two purposes as the width. If the bubble were sized differently, the
 * below/above choice would be made for the wrong height.
 */
private val OrgSwitchGuideTooltipHeight = 52.dp

private val OrgSwitchGuideTooltipGap = 12.dp

/**
 * Minimum margin kept between the tooltip and every viewport edge.
 */
private val OrgSwitchGuideViewportPadding = 16.dp

private val OrgSwitchGuideHoleRadius = 12.dp

// Places the tooltip below the anchor when it fits, otherwise above it.
fun orgSwitchGuideTooltipPlacement(
    anchor: Rect,
    tooltipSize: Size,
    viewport: Rect,
    gapPx: Float,
    edgePaddingPx: Float,
): OrgSwitchGuideTooltipPlacement {
    val minLeft = viewport.left + edgePaddingPx
    // coerceAtLeast keeps maxLeft from falling below minLeft when the viewport is narrower than
    // the tooltip plus padding. Without it, coerceIn on the next line would throw; with it, the
    // tooltip is pinned at minLeft.
    val maxLeft = (viewport.right - edgePaddingPx - tooltipSize.width).coerceAtLeast(minLeft)
    // Centers the tooltip on the anchor, then clamps it. Example with a 400-wide viewport, 16
    // padding and a 268-wide tooltip: minLeft 16, maxLeft 116. An anchor centered at 140 gives 140
    // - 134 = 6, which is clamped to 16.
    val left = (anchor.center.x - tooltipSize.width / 2f).coerceIn(minLeft, maxLeft)

    val belowTop = anchor.bottom + gapPx
    // Example with an 800-high viewport, a gap of 12, a height of 52 and an anchor bottom of 240:
    // belowTop is 252, and 252 + 52 = 304 is at most 784, so it fits below. With an anchor bottom
    // of 760, 772 + 52 = 824 does not fit.
    val fitsBelow = belowTop + tooltipSize.height <= viewport.bottom - edgePaddingPx
    val minTop = viewport.top + edgePaddingPx
    // The above position is only clamped to the top padding, so a very tall tooltip or an anchor
    // near the top can overlap the anchor.
    val top = if (fitsBelow) belowTop else (anchor.top - gapPx - tooltipSize.height).coerceAtLeast(minTop)
    return OrgSwitchGuideTooltipPlacement(
        offset = Offset(left, top),
        aboveAnchor = !fitsBelow,
    )
}

private fun Rect.hasPositiveArea(): Boolean = right - left > 0f && bottom - top > 0f

@Composable
fun OrgSwitchGuideOverlay(
    visible: Boolean,
    anchorBounds: Rect?,
    editionName: String,
    onDismiss: () -> Unit,
    onAnchorClick: () -> Unit,
) {
    // A missing anchor, or one with zero or negative width or height, renders nothing. In that
    // case the interaction gate and back handler below are not registered either.
    if (!visible || anchorBounds == null || anchorBounds.hasPositiveArea().not()) return

    // Registered only while the overlay is in composition, under a fixed owner key.
    CozeInteractionGateEffect(owner = "organization-switch-guide", active = true)
    // System back dismisses the guide instead of leaving the screen.
    CozePlatformBackHandler(enabled = true, onBack = onDismiss)

    val density = LocalDensity.current
    val holeRadiusPx = with(density) { OrgSwitchGuideHoleRadius.toPx() }
    val tooltipWidthPx = with(density) { OrgSwitchGuideTooltipWidth.toPx() }
    val tooltipHeightPx = with(density) { OrgSwitchGuideTooltipHeight.toPx() }
    val tooltipGapPx = with(density) { OrgSwitchGuideTooltipGap.toPx() }
    val viewportPaddingPx = with(density) { OrgSwitchGuideViewportPadding.toPx() }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // The viewport is this box's own constraint area, starting at 0,0. anchorBounds must be in
        // the same local coordinates, which orgSwitchGuideAnchorInContainer can produce.
        val viewportBounds = with(density) {
            Rect(
                left = 0f,
                top = 0f,
                right = maxWidth.toPx(),
                bottom = maxHeight.toPx(),
            )
        }
        val hole = remember(anchorBounds) { orgSwitchGuideMaskHole(anchorBounds) }
        // Positioned against the hole rather than the raw anchor. The two are the same rectangle,
        // because orgSwitchGuideMaskHole returns its input unchanged.
        val placement = remember(anchorBounds, viewportBounds) {
            orgSwitchGuideTooltipPlacement(
                anchor = hole,
                tooltipSize = Size(tooltipWidthPx, tooltipHeightPx),
                viewport = viewportBounds,
                gapPx = tooltipGapPx,
                edgePaddingPx = viewportPaddingPx,
            )
        }
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .testTag("settings_org_switch_guide_mask")
                .semantics {
                    contentDescription = "\u5207\u6362\u7248\u672c\u5f15\u5bfc\u906e\u7f69"
                }
                .pointerInput(hole, onDismiss, onAnchorClick) {
                    // The hole test uses the square-cornered rectangle, so taps in the rounded-off
                    // corners still count as anchor clicks. The keys restart gesture detection
                    // when the hole or either callback changes.
                    detectTapGestures { offset ->
                        if (hole.contains(offset)) {
                            onAnchorClick()
                        } else {
                            onDismiss()
                        }
                    }
                },
        ) {
            // Even-odd fill leaves the anchor area uncovered by the dim layer.
            val panel = Path().apply {
                fillType = PathFillType.EvenOdd
                addRect(Rect(left = 0f, top = 0f, right = size.width, bottom = size.height))
                addRoundRect(RoundRect(hole, CornerRadius(holeRadiusPx)))
            }
            // Thirty percent black dims everything except the cut-out.
            drawPath(path = panel, color = Color.Black.copy(alpha = 0.30f))
        }

        // Composed after the Canvas, so it sits on top and takes taps on the bubble before the
        // mask does.
        OrgSwitchGuideBubble(
            editionName = editionName,
            aboveAnchor = placement.aboveAnchor,
            onDismiss = onDismiss,
            modifier = Modifier.offset {
                // Offset is applied in the layout phase, converting the float pixel position to
                // whole pixels.
                IntOffset(
                    x = placement.offset.x.roundToInt(),
                    y = placement.offset.y.roundToInt(),
                )
            },
        )
    }
}

@Composable
fun OrgSwitchGuideBubble(
    editionName: String,
    aboveAnchor: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = CozeTheme.colorScheme
    val bubbleShape = RoundedCornerShape(10.dp)
    val spacing = CozeTokens.Spacing
    val typography = CozeTokens.Typography
    // The whole bubble, text included, is one button that calls onDismiss.
    Box(
        modifier = modifier
            .width(OrgSwitchGuideTooltipWidth)
            .height(OrgSwitchGuideTooltipHeight)
            .testTag("settings_org_switch_guide_tooltip")
            .semantics {
                contentDescription = "\u5207\u6362\u7248\u672c\u5f15\u5bfc\uff0c\u70b9\u51fb\u5173\u95ed"
            }
            .cozeClickable(role = Role.Button, onClick = onDismiss),
        contentAlignment = Alignment.TopStart,
    ) {
        // Inner layer carrying the shadow, gradient fill and border. The outer Box stays unclipped
        // so the arrow can stick out past its edges.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .shadow(elevation = 16.dp, shape = bubbleShape)
                .clip(bubbleShape)
                .background(
                    brush = Brush.linearGradient(
                        listOf(colorScheme.ivoryYellow1, colorScheme.ivoryYellow3),
                    ),
                )
                .border(0.5.dp, colorScheme.ivoryYellow2, bubbleShape),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = spacing.s4),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Interpolates editionName into a single-line message.
                Text(
                    text = "点击可将版本切换至$editionName",
                    color = colorScheme.text2,
                    maxLines = 1,
                    style = typography.sm14,
                )
                Text(
                    text = "我知道了",
                    modifier = Modifier.padding(start = spacing.s3),
                    color = colorScheme.text1,
                    maxLines = 1,
                    style = typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
        // Rotated square acting as the arrow pointing at the anchor.
        Box(
            modifier = Modifier
                .align(if (aboveAnchor) Alignment.BottomCenter else Alignment.TopCenter)
                .offset(y = if (aboveAnchor) 6.dp else (-6).dp)
                .size(12.dp)
                .rotate(45f)
                .background(if (aboveAnchor) colorScheme.ivoryYellow3 else colorScheme.ivoryYellow1)
                .border(0.5.dp, colorScheme.ivoryYellow2),
        )
    }
}

/**
 * Shifts window-space anchor bounds into a container's local space by subtracting the container's
 * top-left corner. For example, an anchor at left 120, top 300 in a container at 0, 80 becomes
 * 120, 220.
 */
internal fun orgSwitchGuideAnchorInContainer(
    anchorBounds: Rect,
    containerBounds: Rect,
): Rect =
    Rect(
        left = anchorBounds.left - containerBounds.left,
        top = anchorBounds.top - containerBounds.top,
        right = anchorBounds.right - containerBounds.left,
        bottom = anchorBounds.bottom - containerBounds.top,
    )

/**
 * Every condition must hold: the guide was requested, the layout has settled, both rectangles
 * exist with positive area, and the anchor passes the half-visible check. A null rectangle makes
 * the ?. comparison false, and passing that check lets the call use both rectangles as non-null.
 */
internal fun shouldShowSettledOrgSwitchGuide(
    requested: Boolean,
    settled: Boolean,
    anchorBounds: Rect?,
    viewportBounds: Rect?,
): Boolean = requested && settled &&
    anchorBounds?.hasPositiveArea() == true &&
    viewportBounds?.hasPositiveArea() == true &&
    isOrganizationSwitchAtLeastHalfVisible(
        itemTop = anchorBounds.top,
        itemBottom = anchorBounds.bottom,
        viewportTop = viewportBounds.top,
        viewportBottom = viewportBounds.bottom,
    )

/**
 * Returns the anchor unchanged, so the cut-out matches the anchor exactly with no padding.
 */
internal fun orgSwitchGuideMaskHole(
    anchorBounds: Rect,
): Rect = anchorBounds
