package com.elroren.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * Coze Typography —— 对应 CSS rem × 16sp 基础字号
 *
 * TextUnit.sp 天然响应系统字体缩放，无需额外转换。
 * FontFamily 使用系统默认，如需自定义字体在此替换。
 */
val Typography = Typography(
    // h1 → xl-5
    h1 = TextStyle(
        fontSize = CozeTextSize.xl5,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.xl5,
    ),
    // h2 → xl-4
    h2 = TextStyle(
        fontSize = CozeTextSize.xl4,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.xl4,
    ),
    // h3 → xl-3
    h3 = TextStyle(
        fontSize = CozeTextSize.xl3,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.xl3,
    ),
    // h4 → xl-2
    h4 = TextStyle(
        fontSize = CozeTextSize.xl2,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.xl2,
    ),
    // h5 → xl
    h5 = TextStyle(
        fontSize = CozeTextSize.xl,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.xl,
    ),
    // h6 → lg
    h6 = TextStyle(
        fontSize = CozeTextSize.lg,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.lg,
    ),
    // subtitle1 → xl
    subtitle1 = TextStyle(
        fontSize = CozeTextSize.xl,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.xl,
    ),
    // subtitle2 → base
    subtitle2 = TextStyle(
        fontSize = CozeTextSize.base,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.base,
    ),
    // body1 → base（主要正文）
    body1 = TextStyle(
        fontSize = CozeTextSize.base,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.base,
    ),
    // body2 → sm（次要正文）
    body2 = TextStyle(
        fontSize = CozeTextSize.sm,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.sm,
    ),
    // button → sm medium
    button = TextStyle(
        fontSize = CozeTextSize.sm,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.sm,
    ),
    // caption → xs（时间戳、标签等辅助信息）
    caption = TextStyle(
        fontSize = CozeTextSize.xs,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.xs,
    ),
    // overline → sm medium
    overline = TextStyle(
        fontSize = CozeTextSize.sm,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.sm,
    ),
)
