/*
 * Shows a first-run hint for a create entry, made of a popup tooltip bubble and a full-screen
 * dimming mask with a rounded hole cut around an anchor rectangle. The tooltip places its bubble
 * through a position provider built from whole-pixel gap and edge padding, and tapping the bubble
 * calls onDismiss. The mask sends taps inside the hole to onAnchorClick and all other taps to
 * onDismiss. The hole is tested against the mask canvas's local tap offsets, so anchorBounds must
 * use the mask's own coordinate space, which homeCreateOnboardingAnchorInContainer produces from
 * window-level bounds. A separate modifier dismisses the hint on any pointer down without
 * consuming that pointer.
 */
package com.elroren.feature.home

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

import com.elroren.ui.components.foundation.CozePopup
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import torletor.features_home.generated.resources.Res
import torletor.features_home.generated.resources.home_create_onboarding_illustration

import org.jetbrains.compose.resources.painterResource

/**
 * Default bubble text, used whenever the caller passes null or blank content.
 */
private const val HOME_CREATE_ONBOARDING_CONTENT =
    "点击 + ，创建新项目和对话，还能上传自定义 Agent，来试试吧！"

/**
 * The pointer canvas is this square at the bubble's top end, inset by the end padding below.
 */
private val HomeCreateOnboardingPointerSize = 12.dp
private val HomeCreateOnboardingPointerEndPadding = 6.dp

@Composable
internal fun HomeCreateOnboardingTooltip(
    visible: Boolean,
    content: String?,
    onDismiss: () -> Unit,
) {
    if (!visible) return
    val density = LocalDensity.current
    // Both values are rounded to whole pixels before being handed to the position provider. At
    // density 2.0, 12dp becomes 24px and 16dp becomes 32px.
    val verticalGapPx = with(density) { 12.dp.roundToPx() }
    val edgePaddingPx = with(density) { 16.dp.roundToPx() }
    // Keyed on the pixel values, so the provider is rebuilt only when a density change alters
    // them.
    val positionProvider = remember(verticalGapPx, edgePaddingPx) {
        HomeCreateOnboardingPositionProvider(
            sideOffset = verticalGapPx,
            collisionPadding = edgePaddingPx,
        )
    }
    // The popup takes no focus and ignores back presses and outside clicks. Here it closes only
    // when the caller reacts to onDismiss by passing visible = false.
    CozePopup(
        popupPositionProvider = positionProvider,
        properties = PopupProperties(
            focusable = false,
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
    ) {
        // A whitespace-only string such as "  " also falls back to the default text.
        HomeCreateOnboardingBubble(
            content = content?.takeIf { it.isNotBlank() } ?: HOME_CREATE_ONBOARDING_CONTENT,
            onDismiss = onDismiss,
        )
    }
}

@Composable
internal fun HomeCreateOnboardingBubble(
    content: String,
    onDismiss: () -> Unit,
) {
    // One shape is shared by the shadow, clip and border so their edges line up.
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedLg)
    val colors = CozeTheme.colorScheme
    // The width grows to fill the space but stops at 300dp, and the whole bubble, pointer
    // included, is a single click target.
    Box(
        modifier = Modifier
            .widthIn(max = 300.dp)
            .fillMaxWidth()
            .testTag("home-create-onboarding-bubble")
            .semantics {
                contentDescription = "创建入口引导，点击关闭"
            }
            .cozeClickable(
                role = Role.Button,
                onClick = onDismiss,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The 6dp top padding is half the 12dp pointer size, so the pointer's center sits on the
        // body's top edge and its upper half sticks out above.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp)
                .then(
                    if (shouldDrawHomeCreateOnboardingElevationShadow) {
                        Modifier.shadow(
                            elevation = 16.dp,
                            shape = shape,
                        )
                    } else {
                        Modifier
                    },
                )
                .clip(shape)
                .background(
                    Brush.linearGradient(
                        listOf(colors.ivoryYellow3, colors.ivoryYellow1),
                    ),
                )
                .border(
                    width = 0.5.dp,
                    color = colors.ivoryYellow2,
                    shape = shape,
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                modifier = Modifier.padding(CozeTokens.Spacing.s4),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Decorative, with no description of its own, because the outer semantics already
                // describes the bubble.
                Image(
                    painter = painterResource(Res.drawable.home_create_onboarding_illustration),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                )
                Spacer(modifier = Modifier.width(CozeTokens.Spacing.s3))
                Text(
                    text = content,
                    color = colors.text2,
                    style = CozeTokens.Typography.sm14,
                )
            }
        }
        // Declared after the body box, so the pointer draws on top of the body.
        Canvas(
            modifier = Modifier
                .padding(end = HomeCreateOnboardingPointerEndPadding)
                .align(Alignment.TopEnd)
                .size(HomeCreateOnboardingPointerSize),
        ) {
            // Diamond through the midpoints of each side. For a 24px square, its corners are
            // (12,0), (24,12), (12,24) and (0,12).
            val fill = Path().apply {
                moveTo(size.width / 2f, 0f)
                lineTo(size.width, size.height / 2f)
                lineTo(size.width / 2f, size.height)
                lineTo(0f, size.height / 2f)
                close()
            }
            drawPath(path = fill, color = colors.ivoryYellow1)
            // Open path along the two upper edges only, so no line is drawn across the half of the
            // diamond that overlaps the body. It matches the body border's color and 0.5dp width.
            val stroke = Path().apply {
                moveTo(0f, size.height / 2f)
                lineTo(size.width / 2f, 0f)
                lineTo(size.width, size.height / 2f)
            }
            drawPath(
                path = stroke,
                color = colors.ivoryYellow2,
                style = Stroke(width = 0.5.dp.toPx()),
            )
        }
    }
}

@Composable
fun HomeCreateOnboardingMask(
    visible: Boolean,
    anchorBounds: Rect?,
    onDismiss: () -> Unit,
    onAnchorClick: () -> Unit,
) {
    // Without anchor bounds, nothing is composed at all, so there is no dimming and no tap
    // interception.
    if (!visible || anchorBounds == null) return
    val density = LocalDensity.current
    // Also used as the hole's corner radius, so the rounding equals the padding.
    val holePadding = with(density) { 8.dp.toPx() }
    // holeRect also keys pointerInput, so the tap detector restarts with the new hole whenever the
    // anchor moves.
    val holeRect = remember(anchorBounds, holePadding) {
        homeCreateOnboardingMaskHole(anchorBounds, holePadding)
    }

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .testTag("home-create-onboarding-mask")
            .semantics {
                contentDescription = "创建入口引导遮罩"
            }
            .pointerInput(holeRect, onDismiss, onAnchorClick) {
                detectTapGestures(
                    onTap = { offset ->
                        if (holeRect.contains(offset)) {
                            onAnchorClick()
                        } else {
                            onDismiss()
                        }
                    },
                )
            },
    ) {
        // Even-odd fill leaves the rounded hole around the anchor uncovered.
        val maskPath = Path().apply {
            fillType = PathFillType.EvenOdd
            addRect(Rect(0f, 0f, size.width, size.height))
            addRoundRect(RoundRect(holeRect, CornerRadius(holePadding)))
        }
        // 55% black over everything except the hole.
        drawPath(
            path = maskPath,
            color = Color.Black.copy(alpha = 0.55f),
        )
    }
}

/**
 * Grows the rectangle by padding on every side, without clamping. Anchor (100,200,140,240) with
 * padding 16 gives (84,184,156,256), which may extend past the screen edge.
 */
internal fun homeCreateOnboardingMaskHole(anchorBounds: Rect, padding: Float): Rect {
    return Rect(
        left = anchorBounds.left - padding,
        top = anchorBounds.top - padding,
        right = anchorBounds.right + padding,
        bottom = anchorBounds.bottom + padding,
    )
}

/**
 * Subtracts the container's top-left corner from both corners, which shifts the rectangle without
 * resizing it. Anchor (300,50,340,90) in a container at (0,24) gives (300,26,340,66).
 */
internal fun homeCreateOnboardingAnchorInContainer(
    anchorBounds: Rect,
    containerBounds: Rect,
): Rect {
    return Rect(
        left = anchorBounds.left - containerBounds.left,
        top = anchorBounds.top - containerBounds.top,
        right = anchorBounds.right - containerBounds.left,
        bottom = anchorBounds.bottom - containerBounds.top,
    )
}

internal fun Modifier.dismissHomeCreateOnboardingOnPointerDown(
    enabled: Boolean,
    onDismiss: () -> Unit,
): Modifier {
    // When disabled, returns the receiver unchanged, so no pointer handling is added.
    if (!enabled) return this
    return pointerInput(onDismiss) {
        awaitEachGesture {
            // The Initial pass and requireUnconsumed = false make this see every down before
            // children do, even one already consumed. Since it never consumes, children still get
            // the touch. awaitEachGesture fires once per gesture and waits for all pointers to
            // lift before the next.
            awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            onDismiss()
        }
    }
}
