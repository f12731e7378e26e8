/*
 * Draws a translucent panel clipped to a shape, tinted with a theme color and alpha chosen per
 * variant and by dark mode. ComposerFlowGlassSurface resolves the fill, using explicit arguments
 * over the variant lookups, then clips, fills and optionally borders a Box holding the content.
 * ComposerFlowGlassBackground reuses it inside a BoxScope, sized to the parent so it sits behind
 * siblings.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme

@Composable
fun composerFlowGlassColor(variant: ComposerFlowGlassVariant): Color =
    when (variant) {
        ComposerFlowGlassVariant.Floating -> CozeTheme.colorScheme.bgFlow
        ComposerFlowGlassVariant.Highlight -> CozeTheme.colorScheme.baseHighlight
        ComposerFlowGlassVariant.Input -> CozeTheme.colorScheme.bgFlow
        ComposerFlowGlassVariant.Keyboard -> CozeTheme.colorScheme.bg3
    }

fun composerFlowGlassAlpha(
    variant: ComposerFlowGlassVariant,
    isDark: Boolean,
): Float =
    when (variant) {
        // Floating is more see-through in dark mode: 0.75 versus 0.9 in light.
        ComposerFlowGlassVariant.Floating -> if (isDark) 0.75f else 0.9f
        ComposerFlowGlassVariant.Highlight -> 1f
        // Input shows at 0.6 in dark mode but is fully opaque in light.
        ComposerFlowGlassVariant.Input -> if (isDark) 0.6f else 1f
        ComposerFlowGlassVariant.Keyboard -> 1f
    }

@Composable
fun ComposerFlowGlassSurface(
    variant: ComposerFlowGlassVariant,
    shape: Shape,
    modifier: Modifier = Modifier,
    showBorder: Boolean = variant != ComposerFlowGlassVariant.Keyboard,
    color: Color? = null,
    alpha: Float? = null,
    alignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.() -> Unit = {},
) {
    // The chosen alpha replaces the color's own alpha even when a color is passed; for example,
    // Input in dark mode without arguments yields bgFlow at 0.6.
    val resolvedColor =
        (color ?: composerFlowGlassColor(variant)).copy(
            alpha = alpha ?: composerFlowGlassAlpha(variant, isDark = CozeTheme.isDark),
        )
    Box(
        modifier =
            modifier
                .clip(shape)
                .background(resolvedColor, shape)
                .then(
                    if (showBorder) {
                        // By default only the Keyboard variant omits this 1dp border.
                        Modifier.border(1.dp, CozeTheme.colorScheme.alphaBlack90, shape)
                    } else {
                        Modifier
                    },
                ),
        contentAlignment = alignment,
        content = content,
    )
}

@Composable
fun BoxScope.ComposerFlowGlassBackground(
    variant: ComposerFlowGlassVariant,
    shape: Shape,
    showBorder: Boolean = variant != ComposerFlowGlassVariant.Keyboard,
    color: Color? = null,
    alpha: Float? = null,
) {
    ComposerFlowGlassSurface(
        variant = variant,
        shape = shape,
        modifier = Modifier.matchParentSize(),
        showBorder = showBorder,
        color = color,
        alpha = alpha,
    )
}
