/*
 * Draws a popup menu next to a trigger composable, with its open state held inside or controlled
 * by the caller. CozeMenu works out the open flag and feeds it into a MutableTransitionState, so
 * the popup stays composed until its exit animation ends. It places the popup with
 * CozeMenuPositionProvider, using offsets and collision padding in pixels, and draws the rows with
 * CozeMenuContent. A back-request callback, passed directly or through
 * CozeMenuBackRequestProvider, switches back presses from the popup's own dismissal to a platform
 * back handler.
 */
package com.elroren.ui.components.menu

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.foundation.CozePopup
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeEasing
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Defaults to null, so a CozeMenu outside any CozeMenuBackRequestProvider has no back callback and
 * lets the popup dismiss itself on back press.
 */
private val LocalCozeMenuBackRequest = compositionLocalOf<(() -> Unit)?> { null }

/**
 * Placements grouped by the side of the anchor the menu sits on; CozeMenu checks membership in the
 * left and right sets to decide which offset is measured away from the anchor.
 */
internal val CozeMenuTopPlacements = setOf(
    CozeMenuPlacement.Top,
    CozeMenuPlacement.TopStart,
    CozeMenuPlacement.TopEnd,
)

internal val CozeMenuBottomPlacements = setOf(
    CozeMenuPlacement.Bottom,
    CozeMenuPlacement.BottomStart,
    CozeMenuPlacement.BottomEnd,
)

internal val CozeMenuLeftPlacements = setOf(
    CozeMenuPlacement.Left,
    CozeMenuPlacement.LeftStart,
    CozeMenuPlacement.LeftEnd,
)

internal val CozeMenuRightPlacements = setOf(
    CozeMenuPlacement.Right,
    CozeMenuPlacement.RightStart,
    CozeMenuPlacement.RightEnd,
)

/**
 * Compose implementation of the Coze menu component.
 */
@Composable
private fun CozeMenuContent(
    items: List<MenuItem>,
    onItemClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    iconSize: Dp = 20.dp,
    showDivider: Boolean = true,
    fillItemWidth: Boolean = false,
    itemHeight: Dp = 52.dp,
    itemSpacing: Dp = 0.dp,
    itemContentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    labelFontSize: androidx.compose.ui.unit.TextUnit = 16.sp,
    labelFontWeight: FontWeight? = null,
    cornerRadius: Dp = CozeTokens.Radius.roundedLg,
) {
    // Read once per composition; every row, divider and the panel background take their colours
    // from this scheme.
    val colors = CozeTheme.colorScheme

    // The shadow comes before the clip in the chain, so it is drawn outside the rounded clip; the
    // panel width is held between 120dp and 260dp.
    Box(
        modifier = modifier
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(cornerRadius),
            )
            .clip(RoundedCornerShape(cornerRadius))
            .background(colors.popover)
            .widthIn(min = 120.dp, max = 260.dp),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each item is wrapped in its own Box so a divider can be laid over the row's bottom
            // edge without adding height.
            items.forEachIndexed { index, item ->
                Box {
                    // Disabled items get no click handling; a click passes only the item's key
                    // upward. Without fillItemWidth each row sizes itself within the same
                    // 120–260dp bounds, so rows can differ in width.
                    Row(
                        modifier = Modifier
                            .testTag(CozeMenuTestTags.item(item.key))
                            .then(if (fillItemWidth) Modifier.fillMaxWidth() else Modifier.widthIn(min = 120.dp, max = 260.dp))
                            .heightIn(min = itemHeight)
                            .cozeClickable(
                                enabled = !item.disabled,
                                color = colors.alphaBlack90,
                                onClick = { onItemClick(item.key) },
                            )
                            .padding(itemContentPadding),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The leading icon slot is a fixed 24dp box no matter what iconSize is;
                        // iconSize only sizes the trailing check mark.
                        item.icon?.let { icon ->
                            Box(
                                modifier = Modifier.size(24.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                icon()
                            }
                        }
                        // A custom labelContent replaces the text entirely, so the disabled and
                        // contentColor colouring below applies only to the default label.
                        if (item.labelContent != null) {
                            item.labelContent.invoke()
                        } else {
                            Text(
                                text = item.label,
                                color = if (item.disabled) colors.text4 else {
                                    // Colour precedence is disabled first (text4), then the item's
                                    // contentColor, then text1.
                                    item.contentColor ?: colors.text1
                                },
                                fontSize = labelFontSize,
                                fontWeight = labelFontWeight,
                                lineHeight = 24.sp,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1,
                            )
                        }
                        // The check mark is tinted text1 even when the item is disabled.
                        if (item.checked) {
                            Icon(
                                imageVector = CozeIcons.check,
                                contentDescription = null,
                                modifier = Modifier.size(iconSize),
                                tint = colors.text1,
                            )
                        }
                    }
                    // Dividers go between items only: three items give two dividers, and a single
                    // item gives none.
                    if (showDivider && index < items.lastIndex) {
                        Divider(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .height(0.5.dp),
                            color = colors.alphaBlack90,
                        )
                    }
                }
                // Spacing is used only when dividers are off; with itemSpacing 4dp and three items
                // it adds 8dp in total, none after the last row.
                if (!showDivider && itemSpacing > 0.dp && index < items.lastIndex) {
                    Spacer(modifier = Modifier.height(itemSpacing))
                }
            }
        }
    }
}

/**
 * Works controlled when open is non-null, since open then decides visibility and the internal
 * expanded flag is ignored, or uncontrolled when open is null. setExpanded is told of every change
 * in both modes. trigger gets the current open state and a lambda that toggles it. onBackRequest
 * defaults to the nearest CozeMenuBackRequestProvider value.
 */
@Composable
fun CozeMenu(
    items: List<MenuItem>,
    onItemClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    /** Applied to the menu panel shown in the popup. */
    menuModifier: Modifier = Modifier,
    iconSize: Dp = 20.dp,
    open: Boolean? = null,
    setExpanded: ((Boolean) -> Unit)? = null,
    showDivider: Boolean = true,
    fillItemWidth: Boolean = false,
    placement: CozeMenuPlacement = CozeMenuPlacement.BottomStart,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    padding: CozeMenuCollisionPadding = CozeMenuCollisionPadding(),
    itemHeight: Dp = 52.dp,
    itemSpacing: Dp = 0.dp,
    itemContentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    labelFontSize: androidx.compose.ui.unit.TextUnit = 16.sp,
    labelFontWeight: FontWeight? = null,
    cornerRadius: Dp = CozeTokens.Radius.roundedLg,
    onBackRequest: (() -> Unit)? = LocalCozeMenuBackRequest.current,
    trigger: @Composable (Boolean, () -> Unit) -> Unit,
) {
    val density = LocalDensity.current
    var expanded by remember { mutableStateOf(false) }
    val isOpen = open ?: expanded
    // A back callback means the popup must not dismiss itself on back, and the platform back
    // handler takes over instead.
    val backPolicy = resolveCozeMenuBackPolicy(onBackRequest != null)
    val visibleState = remember { MutableTransitionState(false) }
    // Set on every recomposition, so the animation target always follows isOpen, while
    // currentState lags behind until the enter or exit animation settles.
    visibleState.targetState = isOpen

    // In controlled mode this only reports the new value; if the caller does not update open, the
    // menu stays as it is.
    val setOpen: (Boolean) -> Unit = { value ->
        if (open == null) expanded = value
        setExpanded?.invoke(value)
    }

    Box(modifier = modifier) {
        trigger(isOpen) { setOpen(!isOpen) }

        val offsetXPx = with(density) { offsetX.roundToPx() }
        val offsetYPx = with(density) { offsetY.roundToPx() }
        // Remembered per density and padding, so the Dp to pixel conversion and the resulting
        // padding object change only when those inputs do, keeping the position provider's
        // remember key stable.
        val collisionPaddingPx = remember(density, padding) {
            CozeMenuCollisionPaddingPx(
                left = with(density) { padding.left.roundToPx() },
                top = with(density) { padding.top.roundToPx() },
                right = with(density) { padding.right.roundToPx() },
                bottom = with(density) { padding.bottom.roundToPx() },
            )
        }

        // The popup stays composed while either state is true, so after isOpen turns false the
        // exit animation can still play; once both are false the popup leaves composition.
        if (visibleState.currentState || visibleState.targetState) {
            // Rebuilt only when the placement or a pixel value changes. For example, placement
            // Right with offsetX 8dp and offsetY 4dp at density 2 gives sideOffset 16px and
            // alignOffset 8px.
            val positionProvider = remember(placement, offsetXPx, offsetYPx, collisionPaddingPx) {
                val sideways = placement in CozeMenuLeftPlacements || placement in CozeMenuRightPlacements
                CozeMenuPositionProvider(
                    placement = placement,
                    // Menus above or below their anchor take x as the offset along it and y as the
                    // distance from it; menus to the left or right take the reverse.
                    sideOffset = if (sideways) offsetXPx else offsetYPx,
                    alignOffset = if (sideways) offsetYPx else offsetXPx,
                    padding = collisionPaddingPx,
                )
            }

            // A click outside, or a back press when the policy allows it, goes through
            // setOpen(false), so the controlled and uncontrolled paths close the same way.
            CozePopup(
                popupPositionProvider = positionProvider,
                onDismissRequest = { setOpen(false) },
                properties = PopupProperties(
                    focusable = true,
                    dismissOnBackPress = backPolicy.dismissPopupOnBackPress,
                    dismissOnClickOutside = true,
                ),
            ) {
                // The panel grows from scale 0 around the placement's origin with an overdamped
                // spring while fading in over 200ms; exit reverses both.
                AnimatedVisibility(
                    visibleState = visibleState,
                    enter = scaleIn(
                        animationSpec = spring(dampingRatio = 1.24f, stiffness = 800f),
                        initialScale = 0f,
                        transformOrigin = cozeMenuTransformOrigin(placement),
                    ) + fadeIn(animationSpec = tween(durationMillis = 200, easing = CozeEasing.linear)),
                    exit = scaleOut(
                        animationSpec = spring(dampingRatio = 1.24f, stiffness = 800f),
                        targetScale = 0f,
                        transformOrigin = cozeMenuTransformOrigin(placement),
                    ) + fadeOut(animationSpec = tween(durationMillis = 200, easing = CozeEasing.linear)),
                ) {

                    // Choosing an item closes the menu first and only then forwards the key.
                    CozeMenuContent(
                        items = items,
                        onItemClick = { key ->
                            setOpen(false)
                            onItemClick(key)
                        },
                        modifier = menuModifier,
                        iconSize = iconSize,
                        showDivider = showDivider,
                        fillItemWidth = fillItemWidth,
                        itemHeight = itemHeight,
                        itemSpacing = itemSpacing,
                        itemContentPadding = itemContentPadding,
                        labelFontSize = labelFontSize,
                        labelFontWeight = labelFontWeight,
                        cornerRadius = cornerRadius,
                    )
                }
            }
        }
    }

    // Active only while the menu is open and a back callback exists. It only calls that callback
    // and does not close the menu itself, so the callback decides what happens.
    CozePlatformBackHandler(
        enabled = isOpen && backPolicy.handlesBackRequest,
        onBack = { onBackRequest?.invoke() },
    )
}

/**
 * Makes onBackRequest the default back callback for every CozeMenu inside content; passing null
 * restores the popup's own back dismissal.
 */
@Composable
fun CozeMenuBackRequestProvider(
    onBackRequest: (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(LocalCozeMenuBackRequest provides onBackRequest, content = content)
}

/**
 * Exactly one of the two flags is true: with a custom request the popup ignores back presses and
 * the back handler is enabled, and without one the reverse holds.
 */
fun resolveCozeMenuBackPolicy(hasCustomBackRequest: Boolean): CozeMenuBackPolicy = CozeMenuBackPolicy(
    dismissPopupOnBackPress = !hasCustomBackRequest,
    handlesBackRequest = hasCustomBackRequest,
)

/**
 * Origins are fractions of the menu's size, with (0, 0) at its top-left, and they put the origin
 * on the edge nearest the anchor. BottomStart grows from the top-left corner, and Left grows from
 * the middle of the right edge.
 */
private fun cozeMenuTransformOrigin(placement: CozeMenuPlacement): TransformOrigin = when (placement) {
    CozeMenuPlacement.TopStart -> TransformOrigin(0f, 1f)
    CozeMenuPlacement.Top -> TransformOrigin(0.5f, 1f)
    CozeMenuPlacement.TopEnd -> TransformOrigin(1f, 1f)
    CozeMenuPlacement.BottomStart -> TransformOrigin(0f, 0f)
    CozeMenuPlacement.Bottom -> TransformOrigin(0.5f, 0f)
    CozeMenuPlacement.BottomEnd -> TransformOrigin(1f, 0f)
    CozeMenuPlacement.LeftStart -> TransformOrigin(1f, 0f)
    CozeMenuPlacement.Left -> TransformOrigin(1f, 0.5f)
    CozeMenuPlacement.LeftEnd -> TransformOrigin(1f, 1f)
    CozeMenuPlacement.RightStart -> TransformOrigin(0f, 0f)
    CozeMenuPlacement.Right -> TransformOrigin(0f, 0.5f)
    CozeMenuPlacement.RightEnd -> TransformOrigin(0f, 1f)
}
