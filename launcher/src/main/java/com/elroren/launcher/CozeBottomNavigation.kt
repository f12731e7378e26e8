/*
 * Draws a floating, pill-shaped bottom tab bar with a glass background, a thin border, a layered
 * drop shadow and a highlight that slides between equal-width tab slots. CozeBottomNavigation
 * keeps its own highlighted tab. A tap moves the highlight at once and reports the tab through
 * onSelect. Later changes to activeTab are matched against the pending tap before the highlight
 * follows them. CozeBottomNavigationItems turns the highlighted tab's index into an animated
 * horizontal offset, and each item cross-fades an outline icon and a filled icon. The plain
 * functions at the end compute the colors, accessibility strings and offset outside composition.
 */
package com.elroren.launcher

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.cozeDropShadow
import com.elroren.ui.components.foundation.CozeDropShadow
import com.elroren.ui.components.insets.CozeBottomNavigationLayout
import com.elroren.ui.components.insets.CozeMobileBottomNavigationHeight
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.mobileCalendarFilled
import com.elroren.ui.icons.mobileCloudFilled
import com.elroren.ui.icons.mobilePlugin
import com.elroren.ui.icons.mobilePluginFilled
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Item height is 8dp less than the container, which equals the 4dp padding on each side in
 * CozeBottomNavigationItems, so the indicator fits the padded area exactly.
 */
internal val BottomNavigationContainerHeight: Dp = CozeMobileBottomNavigationHeight
internal val BottomNavigationItemHeight: Dp = BottomNavigationContainerHeight - 8.dp
/**
 * A corner radius of half the height gives fully rounded ends. A 64dp container, for example, gets
 * 32dp corners.
 */
private val BottomNavigationShape = RoundedCornerShape(BottomNavigationContainerHeight / 2)
private val BottomNavigationItemShape = RoundedCornerShape(BottomNavigationItemHeight / 2)
/**
 * Replaces the theme border color's alpha outright in cozeBottomNavigationBorderColor.
 */
private const val BottomNavigationBorderAlpha = 0.16f
/**
 * Two stacked shadows, one wide and soft and one tight. The negative spread shrinks each shadow
 * before blurring, so it shows mostly below the pill rather than around its sides.
 */
private val BottomNavigationGlassShadows =
    listOf(
        CozeDropShadow(
            offsetY = 6.dp,
            blurRadius = 24.dp,
            spreadRadius = (-6).dp,
            color = Color.Black.copy(alpha = 0.09f),
        ),
        CozeDropShadow(
            offsetY = 1.dp,
            blurRadius = 3.dp,
            spreadRadius = (-2).dp,
            color = Color.Black.copy(alpha = 0.04f),
        ),
    )
/**
 * Symmetric ease-in-out control points, so the indicator speeds up and slows down evenly over the
 * 250ms slide.
 */
private val BottomNavigationIndicatorEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)
private const val BottomNavigationIndicatorAnimationMillis = 250

@Composable
internal fun CozeBottomNavigation(
    activeTab: CozeRootTab,
    tabs: List<CozeRootTab>,
    layout: CozeBottomNavigationLayout,
    glassState: CozeBottomNavigationGlassState,
    modifier: Modifier = Modifier,
    onSelect: (CozeRootTab) -> Unit,
) {
    // 底部导航自己持有的高亮副本，点击时先行更新，之后再与 activeTab 对齐。
    var visualTab by remember { mutableStateOf(activeTab) }
    // The tab tapped most recently whose change activeTab has not yet reported, or null when no
    // tap is pending.
    var latestRequestedTab by remember { mutableStateOf<CozeRootTab?>(null) }
    // Runs on first composition and again on each activeTab change. Trace: the highlight is on A
    // and the user taps B, so pending and the highlight both become B. If the parent first reports
    // C, the change is ignored and B stays lit. When B arrives, pending is cleared. Until
    // activeTab equals the pending tab, every change is ignored.
    LaunchedEffect(activeTab) {
        val requestedTab = latestRequestedTab
        // 仍在等待另一个点击目标时，忽略这次 activeTab 变化。
        if (requestedTab != null && requestedTab != activeTab) {
            return@LaunchedEffect
        }
        // Pending is cleared only on a match. With nothing pending, any external change moves the
        // highlight directly.
        if (requestedTab == activeTab) {
            latestRequestedTab = null
        }
        visualTab = activeTab
    }
    // The full-width backdrop area, of height layout.backdropHeight, carries the touch shield, so
    // presses anywhere in it, not just on the pill, are consumed.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .cozeBottomNavigationTouchShield()
                .height(layout.backdropHeight),
        contentAlignment = Alignment.TopStart,
    ) {
        // The pill sits at the bottom, above layout.bottomInset, and is capped at
        // CozeBottomNavigationMaxWidth. The shadow comes before the clip so the clip does not cut
        // the shadow off.
        Box(
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(
                        start = CozeTokens.Spacing.s4,
                        end = CozeTokens.Spacing.s4,
                        bottom = layout.bottomInset,
                    )
                    .widthIn(max = CozeBottomNavigationMaxWidth)
                    .fillMaxWidth()
                    .height(BottomNavigationContainerHeight)
                    .cozeDropShadow(BottomNavigationShape, BottomNavigationGlassShadows)
                    .clip(BottomNavigationShape),
            contentAlignment = Alignment.TopStart,
        ) {
            // Children paint in order: glass, then border, then items. Each later layer draws over
            // the earlier ones.
            CozeBottomNavigationGlassBackground(
                state = glassState,
                modifier = Modifier.matchParentSize(),
            )
            Box(
                modifier =
                    Modifier
                        .matchParentSize()
                        .border(
                            width = 1.dp,
                            color = cozeBottomNavigationBorderColor(CozeTheme.colorScheme.border2),
                            shape = BottomNavigationShape,
                        ),
            )
            // Pending and the highlight are set before the caller's onSelect. This lets the
            // highlight move in the same frame as the tap, even if activeTab changes later or
            // never.
            CozeBottomNavigationItems(
                visualTab = visualTab,
                tabs = tabs,
                onSelect = { tab ->
                    latestRequestedTab = tab
                    visualTab = tab
                    onSelect(tab)
                },
            )
        }
    }
}

@Composable
private fun CozeBottomNavigationItems(
    visualTab: CozeRootTab,
    tabs: List<CozeRootTab>,
    onSelect: (CozeRootTab) -> Unit,
) {
    // maxWidth is measured inside the 4dp padding, so the indicator slot width matches the
    // weighted items in the Row below.
    BoxWithConstraints(modifier = Modifier.fillMaxSize().padding(4.dp)) {
        val itemWidth = maxWidth / tabs.size
        val density = LocalDensity.current
        val itemWidthPx = with(density) { itemWidth.toPx() }
        // indexOf gives -1 when visualTab is not in tabs. That is coerced to 0, so the indicator
        // rests on the first slot while no item is marked selected.
        val activeIndex = tabs.indexOf(visualTab).coerceAtLeast(0)
        // Example: with 300px of width and 5 tabs, itemWidthPx is 60. The third tab (index 2)
        // gives a target of 120px.
        val targetTranslationX =
            cozeBottomNavigationIndicatorTranslationX(
                itemWidthPx = itemWidthPx,
                activeIndex = activeIndex,
                total = tabs.size,
            )
        // When the target changes mid-animation, the tween restarts from the current value, so a
        // quick second tap redirects the slide smoothly.
        val translationX by
            animateFloatAsState(
                targetValue = targetTranslationX,
                animationSpec =
                    tween(
                        durationMillis = BottomNavigationIndicatorAnimationMillis,
                        easing = BottomNavigationIndicatorEasing,
                    ),
                label = "bottom_navigation_active_indicator_translation_x",
            )
        // The indicator is declared before the Row so it paints beneath the icons. It starts at
        // the left edge and is only shifted, never resized.
        Box(
            modifier =
                Modifier
                    .width(itemWidth)
                    .height(BottomNavigationItemHeight)
                    // 动画位移在图层阶段读取。
                    .graphicsLayer { this.translationX = translationX }
                    .clip(BottomNavigationItemShape)
                    .background(cozeBottomNavigationActiveIndicatorColor()),
        )
        // Each item has weight 1f, so every item is maxWidth / tabs.size wide, the same as the
        // indicator slot.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            tabs.forEachIndexed { index, tab ->
                CozeBottomNavigationItem(
                    tab = tab,
                    selected = tab == visualTab,
                    index = index,
                    total = tabs.size,
                    onClick = {
                        if (shouldHandleCozeBottomNavigationSelection(tab, visualTab)) {
                            onSelect(tab)
                        }
                    },
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/**
 * Reads the theme here so the pure overload below stays free of composition.
 */
@Composable
private fun cozeBottomNavigationActiveIndicatorColor(): Color =
    cozeBottomNavigationActiveIndicatorColor(
        isDark = CozeTheme.isDark,
        lightColor = CozeTheme.colorScheme.alphaBlack95,
        darkColor = CozeTheme.colorScheme.alphaBlack90,
    )

/**
 * The key is Unit, so the handler is never restarted. Each gesture is consumed from its first down
 * until every pointer is up. Working in the Final pass means handlers that run in the Initial and
 * Main passes, such as the tab items, still receive the events first.
 */
private fun Modifier.cozeBottomNavigationTouchShield(): Modifier =
    pointerInput(Unit) {
        awaitEachGesture {
            // 在 Final 阶段消费整个手势的触点，直到所有触点抬起。
            awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Final).consume()
            var event = awaitPointerEvent(pass = PointerEventPass.Final)
            while (true) {
                event.changes.forEach { change -> change.consume() }
                // Leaves the loop once no pointer is pressed. awaitEachGesture then waits for the
                // next first down.
                if (event.changes.none { change -> change.pressed }) {
                    break
                }
                event = awaitPointerEvent(pass = PointerEventPass.Final)
            }
        }
    }

@Composable
private fun CozeBottomNavigationItem(
    tab: CozeRootTab,
    selected: Boolean,
    index: Int,
    total: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both colors are the same token, so selection is shown by the icon swap and the indicator,
    // not by text or tint changes.
    val selectedColor = CozeTheme.colorScheme.text1
    val unselectedColor = CozeTheme.colorScheme.text1
    // Remembered across recompositions. With indication null there is no ripple; the sliding
    // indicator is the only press feedback.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier =
            modifier
                .height(BottomNavigationItemHeight)
                .selectable(
                    selected = selected,
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.Tab,
                    onClick = { onClick() },
                )
                .semantics {
                    // Example: the second of five tabs reads as its label followed by "第 2 项，共 5
                    // 项".
                    contentDescription = cozeBottomNavigationItemContentDescription(tab, index, total)
                    stateDescription = cozeBottomNavigationItemStateDescription(selected)
                }
                .padding(vertical = 2.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(modifier = Modifier.size(CozeBottomNavigationIconSize), contentAlignment = Alignment.Center) {
            CozeBottomNavigationIcon(
                tab = tab,
                selected = selected,
                selectedTint = selectedColor,
                unselectedTint = unselectedColor,
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // maxLines = 1 keeps long labels from growing the item beyond BottomNavigationItemHeight.
        Text(
            text = tab.label,
            color = if (selected) selectedColor else unselectedColor,
            maxLines = 1,
            style = CozeTokens.Typography.cssPx(fontSize = 12, lineHeight = 16),
        )
    }
}

@Composable
private fun CozeBottomNavigationIcon(
    tab: CozeRootTab,
    selected: Boolean,
    selectedTint: Color,
    unselectedTint: Color,
) {
    // 未选中和选中资源同一帧同时渲染，颜色保持不变，只切换透明度。
    Box(modifier = Modifier.size(CozeBottomNavigationIconSize), contentAlignment = Alignment.TopStart) {
        // Alpha 0 still takes part in layout, and both icons fill the same box, so switching
        // selection never shifts the layout.
        Icon(
            imageVector = tab.bottomNavigationIcon(selected = false),
            contentDescription = null,
            modifier = Modifier.fillMaxSize().alpha(if (selected) 0f else 1f),
            tint = unselectedTint,
        )
        Icon(
            imageVector = tab.bottomNavigationIcon(selected = true),
            contentDescription = null,
            modifier = Modifier.fillMaxSize().alpha(if (selected) 1f else 0f),
            tint = selectedTint,
        )
    }
}

/**
 * The when is exhaustive without an else, so each CozeRootTab value must appear in both branches
 * for this to compile.
 */
internal fun CozeRootTab.bottomNavigationIcon(
    selected: Boolean,
): ImageVector =
    if (selected) {
        when (this) {
            CozeRootTab.Conversation -> CozeIcons.mobileMessageFilled
            CozeRootTab.Calendar -> CozeIcons.mobileCalendarFilled
            CozeRootTab.Extensions -> CozeIcons.mobilePluginFilled
            CozeRootTab.Drive -> CozeIcons.mobileCloudFilled
            CozeRootTab.More -> CozeIcons.mobileUserFilled
        }
    } else {
        when (this) {
            CozeRootTab.Conversation -> CozeIcons.messageCircle
            CozeRootTab.Calendar -> CozeIcons.calendar
            CozeRootTab.Extensions -> CozeIcons.mobilePlugin
            CozeRootTab.Drive -> CozeIcons.cloud
            CozeRootTab.More -> CozeIcons.userRound
        }
    }

/**
 * The dark theme uses darkColor; any other case uses lightColor.
 */
internal fun cozeBottomNavigationActiveIndicatorColor(
    isDark: Boolean,
    lightColor: Color,
    darkColor: Color,
): Color = if (isDark) darkColor else lightColor

/**
 * Returns false only when the target is already highlighted, so repeat taps never reach onSelect.
 */
internal fun shouldHandleCozeBottomNavigationSelection(
    targetTab: CozeRootTab,
    visualTab: CozeRootTab,
): Boolean = targetTab != visualTab

/**
 * index is zero-based and shown one-based; total is the full tab count.
 */
internal fun cozeBottomNavigationItemContentDescription(
    tab: CozeRootTab,
    index: Int,
    total: Int,
): String = "${tab.label}，第 ${index + 1} 项，共 $total 项"

internal fun cozeBottomNavigationItemStateDescription(
    selected: Boolean,
): String = if (selected) "已选中" else "未选中"

/**
 * Converts a slot index into a pixel offset from the left edge.
 */
internal fun cozeBottomNavigationIndicatorTranslationX(
    itemWidthPx: Float,
    activeIndex: Int,
    total: Int,
): Float {
    // Returns 0 for NaN, infinite or non-positive widths, or when there are no tabs, so the
    // indicator stays at the start instead of taking an unusable offset.
    if (itemWidthPx.isNaN() || itemWidthPx.isInfinite() || itemWidthPx <= 0f || total <= 0) {
        return 0f
    }
    // Out-of-range indices are clamped. With 5 tabs of 60px, index 7 becomes 4, giving 240, and
    // index -1 becomes 0, giving 0.
    val safeActiveIndex = activeIndex.coerceIn(minimumValue = 0, maximumValue = total - 1)
    return itemWidthPx * safeActiveIndex
}

/**
 * The alpha is set, not multiplied. A border color at 0.5 alpha becomes 0.16, not 0.08.
 */
internal fun cozeBottomNavigationBorderColor(borderColor: Color): Color =
    borderColor.copy(alpha = BottomNavigationBorderAlpha)
