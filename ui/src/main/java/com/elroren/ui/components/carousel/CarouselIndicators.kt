/*
 * Draws a row of small rounded dots for a paged carousel, one per page, with the selected dot
 * drawn wider, and reports taps as a new index. The selected index comes from the caller's
 * currentIndex when it is given, or else from internal state seeded by initialIndex. It is clamped
 * into range on every recomposition. Each dot animates its width with a spring and its color with
 * a tween, using the constants in CarouselIndicatorMotion. A tap updates the internal state only
 * when currentIndex is null, then calls onIndexChange.
 */
package com.elroren.ui.components.carousel

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeEasing
import com.elroren.ui.theme.CozeTheme

/**
 * Carousel indicators（圆点指示器）。
 *
 * 这是一个轻量的“分页点”组件，
 * 用于展示当前页码并支持点击跳转。
 *
 * 交互与状态：
 * - 选中点：更宽（16dp）；未选中点：更窄（6dp）；颜色随选中状态与深色模式变化。
 * - 宽度/颜色带动画过渡，提升连贯性与层级感。
 * - 支持受控（传入 [currentIndex]）与非受控（内部维护 index）。
 *
 * 无障碍：
 * - 组件本身不做语义朗读；若需要辅助功能描述，可在外层为整个指示器区域提供
 *   `Modifier.semantics`/`contentDescription`，例如“Page 2 of 5”。
 *
 * @param count 指示点总数（<= 0 时不渲染）。
 * @param modifier 组件外部 modifier。
 * @param currentIndex 当前选中 index；不为 null 时走受控模式。
 * @param initialIndex 非受控模式下的初始 index。
 * @param onIndexChange index 变化回调（点击触发）。
 */
@Composable
fun CarouselIndicators(
    count: Int,
    modifier: Modifier = Modifier,
    currentIndex: Int? = null,
    initialIndex: Int = 0,
    onIndexChange: ((Int) -> Unit)? = null,
) {
    // With no pages nothing is composed, which also keeps count - 1 non-negative for the clamps
    // below.
    if (count <= 0) return

    // remember has no keys, so initialIndex is read only on first composition and later changes to
    // it are ignored.
    val internalIndex = remember {
        mutableIntStateOf(initialIndex.coerceIn(0, (count - 1).coerceAtLeast(0)))
    }
    // A non-null currentIndex overrides internal state; for example, count 5 with currentIndex 7
    // selects 4, and -2 selects 0.
    val selectedIndex = (currentIndex ?: internalIndex.intValue).coerceIn(
        0,
        (count - 1).coerceAtLeast(0),
    )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        repeat(count) { index ->
            val isSelected = index == selectedIndex

            // The selected dot springs from 6dp to 16dp while the previously selected one springs
            // back.
            val width by animateDpAsState(
                targetValue = if (isSelected) 16.dp else 6.dp,
                animationSpec = spring(
                    dampingRatio = CarouselIndicatorMotion.widthDampingRatio,
                    stiffness = CarouselIndicatorMotion.widthStiffness,
                ),
                label = "indicator_width_$index",
            )

            val colors = CozeTheme.colorScheme
            // In dark theme every dot targets alphaBlack50, so selection is then shown only by
            // width.
            val colorTarget = when {
                CozeTheme.isDark -> colors.alphaBlack50
                isSelected -> colors.alphaBlack90
                else -> colors.alphaBlack95
            }

            val color by animateColorAsState(
                targetValue = colorTarget,
                animationSpec = tween(
                    durationMillis = CarouselIndicatorMotion.colorDurationMillis,
                    easing = CozeEasing.standard,
                ),
                label = "indicator_color_$index",
            )

            val shape = RoundedCornerShape(3.dp)
            // Remembered per dot so each dot keeps its own interaction state; indication is null,
            // so a tap shows no ripple.
            val interactionSource = remember { MutableInteractionSource() }

            val indicatorModifier = Modifier
                .width(width)
                .height(6.dp)
                .clip(shape)
                .background(color, shape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = remember(index, selectedIndex, count, currentIndex, onIndexChange) {
                        {
                            // Tapping the already selected dot does nothing; in controlled mode
                            // the dot moves only after the caller passes a new currentIndex.
                            if (index != selectedIndex) {
                                val next = index.coerceIn(0, count - 1)
                                if (currentIndex == null) {
                                    internalIndex.intValue = next
                                }
                                onIndexChange?.invoke(next)
                            }
                        }
                    },
                )

            Box(modifier = indicatorModifier)
        }
    }
}
