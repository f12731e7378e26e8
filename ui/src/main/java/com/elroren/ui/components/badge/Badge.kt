package com.elroren.ui.components.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTextSize
import com.elroren.ui.theme.CozeTheme

/**
 * 根据 [variant] 和 [color] 解析实际使用的颜色。
 */
@Composable
private fun resolveBadgeColors(color: BadgeColor, variant: BadgeVariant): BadgeColors {
    val cs = CozeTheme.colorScheme
    val error = MaterialTheme.colors.error
    return when (variant) {
        BadgeVariant.Primary -> when (color) {
            // Red takes the Material error color rather than a CozeTheme color.
            BadgeColor.Red -> BadgeColors(backgroundColor = error, textColor = Color.White)
            BadgeColor.Primary -> BadgeColors(backgroundColor = cs.baseHighlight, textColor = Color.White)
            BadgeColor.Green -> BadgeColors(backgroundColor = cs.green3, textColor = Color.White)
            BadgeColor.Info -> BadgeColors(backgroundColor = cs.blue3, textColor = Color.White)
        }
        BadgeVariant.Secondary -> when (color) {
            // Secondary uses the same background for every color, and only the text color changes.
            BadgeColor.Red -> BadgeColors(backgroundColor = cs.alphaBlack5, textColor = error)
            BadgeColor.Primary -> BadgeColors(backgroundColor = cs.alphaBlack5, textColor = cs.baseHighlight)
            BadgeColor.Green -> BadgeColors(backgroundColor = cs.alphaBlack5, textColor = cs.green3)
            BadgeColor.Info -> BadgeColors(backgroundColor = cs.alphaBlack5, textColor = cs.blue3)
        }
    }
}

/**
 * 徽标组件：用于标记用户、动作、状态等
 *
 * 支持两种使用方式：
 * 1. **独立使用**：作为行内元素展示（如标签）
 * 2. **包裹使用**：包裹在图标或按钮外，通过 [offsetX]/[offsetY] 偏移到右上角
 *
 * @param modifier 根 Modifier
 * @param variant 徽标样式变体
 * @param color 徽标颜色
 * @param count 数字（传 null 则不显示数字）
 * @param maxCount 最大显示数字；超过时显示 "maxCount+"
 * @param dot 是否显示为圆点；dot 为 true 时忽略 count
 * @param showZero count == 0 时是否显示；默认不显示
 * @param offsetX 水平偏移（正值向右），默认 0
 * @param offsetY 垂直偏移（正值向下），默认 0
 * @param content 可选的被包裹内容；非空时进入包裹模式
 */
@Composable
fun CozeBadge(
    modifier: Modifier = Modifier,
    variant: BadgeVariant = BadgeVariant.Primary,
    color: BadgeColor = BadgeColor.Red,
    count: Int? = null,
    maxCount: Int = 99,
    dot: Boolean = false,
    showZero: Boolean = false,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    content: (@Composable () -> Unit)? = null,
) {
    // === 颜色解析 ===
    // 将 variant + color 组合映射到实际的 backgroundColor / textColor
    val colors = resolveBadgeColors(color, variant)

    // === 显示条件 ===
    // dot 模式：始终显示（用作提示红点）
    // 数字模式：count 为 null 不显示；count <= 0 且未开启 showZero 则不显示
    val show = dot || (count != null && (count > 0 || showZero))

    if (content != null) {
        // === 包裹模式 ===
        // 双重 Box 布局：
        //   外层 Box 用 contentAlignment=TopStart，让 content 左对齐
        //   内层 Box 用 align(TopEnd) + offset()，将徽标定位到 content 的右上角
        //   非 dot 模式下，count 为 null 或 <= 0 且 showZero 为 false 时不显示徽标
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // Content is drawn before the badge, so the badge sits on top of it.
            content()
            if (show) {
                // TopEnd is the outer Box's top-right corner. The offset shifts where the badge is
                // placed without changing the Box's size.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = offsetX, y = offsetY),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Here the caller's modifier stays on the outer Box, not on the badge.
                    BadgeContent(colors = colors, dot = dot, count = count, maxCount = maxCount)
                }
            }
        }
    } else {
        // === 独立模式 ===
        // 不显示任何内容时整个组件不渲染（归零等场景）。
        if (show) {
            BadgeContent(
                colors = colors, dot = dot, count = count,
                maxCount = maxCount, modifier = modifier,
            )
        }
    }
}

@Composable
private fun BadgeContent(
    colors: BadgeColors,
    dot: Boolean,
    count: Int?,
    maxCount: Int,
    modifier: Modifier = Modifier,
) {
    // Dot mode ignores count and maxCount and draws a fixed 10dp circle with no text.
    if (dot) {
        Box(
            modifier = modifier
                .size(10.dp)
                .clip(CircleShape)
                .background(colors.backgroundColor),
        )
    } else {
        // count 为 null 时显示空字符串
        val text = when {
            count == null -> ""
            // For example, count 150 with maxCount 99 shows "99+". With showZero on, a negative
            // count is shown as is, e.g. "-3".
            count > maxCount -> "$maxCount+"
            else -> count.toString()
        }
        // Height and minimum width are both 20dp, so CircleShape makes one digit a circle and
        // longer text a pill. Padding comes after background, so it spaces the text inside the
        // colored area.
        Box(
            modifier = modifier
                .height(20.dp)
                .defaultMinSize(minWidth = 20.dp)
                .clip(CircleShape)
                .background(colors.backgroundColor)
                .padding(horizontal = 6.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = text,
                maxLines = 1,
                style = TextStyle(
                    color = colors.textColor,
                    fontSize = CozeTextSize.xs,
                    fontWeight = FontWeight.Medium,
                ),
            )
        }
    }
}
