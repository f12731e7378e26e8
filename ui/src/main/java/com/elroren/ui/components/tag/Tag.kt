/*
 * Renders pill-shaped text tags. CozeTag turns a size into height, font size and side padding
 * through tagSizeSpec, and a color and variant pair into three colors through resolveTagColors. It
 * then layers these onto the caller's modifier and draws an optional icon before one line of text.
 * CozeSourceTag is a fixed-style outlined tag that draws nothing for blank text. Colors are read
 * from CozeTheme and MaterialTheme, so they can only be resolved during composition.
 */
package com.elroren.ui.components.tag

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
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
import com.elroren.ui.theme.CozeTokens

/**
 * Sm and Md share a 20dp height and differ only in font size and padding, while Lg is 2dp taller.
 * For example, Md gives a 20dp-tall pill with 8dp on each side.
 */
private fun tagSizeSpec(size: TagSize): TagSizeSpec = when (size) {
    TagSize.Sm -> TagSizeSpec(height = 20.dp, fontSize = CozeTextSize.xs, horizontalPadding = 6.dp)
    TagSize.Md -> TagSizeSpec(height = 20.dp, fontSize = CozeTextSize.sm, horizontalPadding = 8.dp)
    TagSize.Lg -> TagSizeSpec(height = 22.dp, fontSize = CozeTextSize.base, horizontalPadding = 8.dp)
}

/**
 * Must be composable because it reads theme colors. Every Filled entry passes Color.Transparent as
 * its last color, and every Outline entry passes it as its first color. CozeTag skips drawing any
 * color that is exactly transparent.
 */
@Composable
private fun resolveTagColors(color: TagColor, variant: TagVariant): TagColors {
    val scheme = CozeTheme.colorScheme
    val muiOnBackground = MaterialTheme.colors.onBackground

    return when (variant) {
        TagVariant.Filled -> when (color) {
            // Both primary entries take their text color straight from the token palette rather
            // than from the scheme.
            TagColor.PrimaryHighlight -> TagColors(scheme.oatYellowLow, CozeTokens.Palette.LowSaturation.Orange.orange3Dark, Color.Transparent)
            TagColor.Primary -> TagColors(scheme.alphaBlack95, CozeTokens.Palette.LowSaturation.Orange.orange3Dark, Color.Transparent)
            TagColor.Green -> TagColors(scheme.green1, scheme.green3, Color.Transparent)
            TagColor.Purple -> TagColors(scheme.purple1, scheme.purple3, Color.Transparent)
            // The text color here follows MaterialTheme's onBackground, not the Coze scheme.
            TagColor.GreyHighlight -> TagColors(scheme.alphaBlack95, muiOnBackground, Color.Transparent)
            TagColor.Grey -> TagColors(scheme.alphaBlack95, scheme.text5, Color.Transparent)
            TagColor.Red -> TagColors(scheme.red1, scheme.red3, Color.Transparent)
            TagColor.Indigo -> TagColors(scheme.indigo1, scheme.indigo3, Color.Transparent)
            TagColor.Orange -> TagColors(scheme.orange1, scheme.orange3, Color.Transparent)
        }
        TagVariant.Outline -> when (color) {
            TagColor.PrimaryHighlight -> TagColors(Color.Transparent, CozeTokens.Palette.LowSaturation.Orange.orange3Dark, scheme.oatYellowLow)
            TagColor.Primary -> TagColors(Color.Transparent, CozeTokens.Palette.LowSaturation.Orange.orange3Dark, scheme.alphaBlack90)
            TagColor.Green -> TagColors(Color.Transparent, scheme.green3, scheme.green3)
            TagColor.Purple -> TagColors(Color.Transparent, scheme.purple3, scheme.purple3)
            TagColor.GreyHighlight -> TagColors(Color.Transparent, muiOnBackground, scheme.alphaBlack90)
            TagColor.Grey -> TagColors(Color.Transparent, scheme.text5, scheme.alphaBlack90)
            TagColor.Red -> TagColors(Color.Transparent, scheme.red3, scheme.red3)
            TagColor.Indigo -> TagColors(Color.Transparent, scheme.indigo3, scheme.indigo3)
            TagColor.Orange -> TagColors(Color.Transparent, scheme.orange3, scheme.orange3)
        }
    }
}

@Composable
fun CozeTag(
    text: String,
    modifier: Modifier = Modifier,
    variant: TagVariant = TagVariant.Filled,
    size: TagSize = TagSize.Md,
    color: TagColor = TagColor.Primary,
    style: TextStyle = TextStyle.Default,
    height: Dp? = null,
    borderWidth: Dp = 1.dp,
    icon: (@Composable () -> Unit)? = null,
) {
    val sizeSpec = tagSizeSpec(size)
    val colors = resolveTagColors(color, variant)

    // The comparison is exact equality, so only Color.Transparent skips the background. A nearly
    // transparent color still draws a layer.
    val backgroundModifier = if (colors.backgroundColor != Color.Transparent) {
        Modifier.background(colors.backgroundColor, CircleShape)
    } else Modifier

    val borderModifier = if (colors.borderColor != Color.Transparent) {
        Modifier.border(borderWidth, colors.borderColor, CircleShape)
    } else Modifier

    // The order matters. Height is fixed first, the shape is clipped, then the fill and outline
    // are drawn. Padding comes last, so it insets only the content and not the pill. An explicit
    // height overrides the size spec: height = 24.dp with Md gives a 24dp-tall pill that keeps its
    // 8dp padding.
    val mergedModifier = modifier
        .height(height ?: sizeSpec.height)
        .clip(CircleShape)
        .then(backgroundModifier)
        .then(borderModifier)
        // Horizontal padding only
        .padding(horizontal = sizeSpec.horizontalPadding, vertical = 0.dp)

    Box(
        modifier = mergedModifier,
        contentAlignment = Alignment.Center
    ) {
        // The caller's style is merged over the size defaults, so its own font size or weight
        // wins. The final copy always replaces any color in that style with the resolved text
        // color.
        val textStyle = TextStyle(
            fontSize = sizeSpec.fontSize,
            fontWeight = FontWeight.Medium
        ).merge(style).copy(color = colors.textColor)

        androidx.compose.foundation.layout.Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 4dp gap is added only when an icon is present, so icon-less tags have no leading
            // space.
            icon?.let {
                it()
                Spacer(Modifier.width(4.dp)) // Gap between icon and text
            }
            // A single line keeps the text inside the fixed pill height.
            Text(
                text = text,
                maxLines = 1,
                style = textStyle
            )
        }
    }
}

@Composable
fun CozeSourceTag(
    text: String,
    modifier: Modifier = Modifier,
) {
    // Blank or whitespace-only text emits nothing, so no empty outline appears.
    if (text.isBlank()) return

    // No height is set here, so the tag's size comes from the text style plus 2dp vertical and 6dp
    // horizontal padding.
    Surface(
        modifier = modifier,
        shape = CircleShape,
        color = Color.Transparent,
        border = BorderStroke(1.dp, CozeTheme.colorScheme.border2),
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = CozeTheme.colorScheme.text5,
            style = CozeTokens.Typography.xs12,
        )
    }
}
