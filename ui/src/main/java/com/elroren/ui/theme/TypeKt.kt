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
        fontSize = CozeTextSize.Xl5,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.Xl5,
    ),
    // h2 → xl-4
    h2 = TextStyle(
        fontSize = CozeTextSize.Xl4,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.Xl4,
    ),
    // h3 → xl-3
    h3 = TextStyle(
        fontSize = CozeTextSize.Xl3,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.Xl3,
    ),
    // h4 → xl-2
    h4 = TextStyle(
        fontSize = CozeTextSize.Xl2,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.Xl2,
    ),
    // h5 → xl
    h5 = TextStyle(
        fontSize = CozeTextSize.Xl,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.Xl,
    ),
    // h6 → lg
    h6 = TextStyle(
        fontSize = CozeTextSize.Lg,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.Lg,
    ),
    // subtitle1 → xl
    subtitle1 = TextStyle(
        fontSize = CozeTextSize.Xl,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.Xl,
    ),
    // subtitle2 → base
    subtitle2 = TextStyle(
        fontSize = CozeTextSize.Base,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.Base,
    ),
    // body1 → base（主要正文）
    body1 = TextStyle(
        fontSize = CozeTextSize.Base,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.Base,
    ),
    // body2 → sm（次要正文）
    body2 = TextStyle(
        fontSize = CozeTextSize.Sm,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.Sm,
    ),
    // button → sm medium
    button = TextStyle(
        fontSize = CozeTextSize.Sm,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.Sm,
    ),
    // caption → xs（时间戳、标签等辅助信息）
    caption = TextStyle(
        fontSize = CozeTextSize.Xs,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.Xs,
    ),
    // overline → sm medium
    overline = TextStyle(
        fontSize = CozeTextSize.Sm,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        lineHeight = CozeLineHeight.Sm,
    ),
)
