/*
 * Draws an 80dp circular button that grows and swaps its fill, content and label while isHover is
 * true, then returns to its idle look when it turns false. The caller owns the hover state, and
 * this composable only reads isHover on each recomposition. From that value it drives one scale
 * animation and picks the colors, content and text.
 */
package com.elroren.voice.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Hover-only morphing button.
 *
 * Idle: muted-colored circle showing [idleContent] and [label].
 * Hover (`isHover = true`): bg change + scale-up animation, content switches to
 * [hoverContent] (defaults to [idleContent]), label switches to [hoverLabel] when given.
 *
 * @param variant picks the hover fill: `red` or `primary`. When null, the hovered
 *   button uses the bg1 fill.
 */
@Composable
fun HoveredButton(
    isHover: Boolean,
    label: String,
    modifier: Modifier = Modifier,
    hoverLabel: String? = null,
    idleContent: (@Composable () -> Unit)? = null,
    hoverContent: (@Composable () -> Unit)? = idleContent,
    variant: HoverVariant? = null,
) {
    // Animates from 1.0 to 1.25 over 200 ms whenever isHover flips, so the 80dp circle is drawn
    // about 100dp wide while its layout size stays the same.
    val scale by animateFloatAsState(
        targetValue = if (isHover) 1.25f else 1f,
        animationSpec = tween(200),
        label = "voice-hover-scale",
    )
    val cs = CozeTheme.colorScheme
    // Idle always uses the muted foreground, whatever the variant; only a hovered button lets the
    // variant choose red3 or cozMgPrimary, and a null variant falls to bg1.
    val bgColor: Color = when {
        !isHover -> CozeTokens.Palette.Base.mutedForeground
        variant == HoverVariant.red -> cs.red3
        variant == HoverVariant.primary -> cs.cozMgPrimary
        else -> cs.bg1
    }
    // Scale is applied before size and background, so the circle fill, content and label all grow
    // together.
    Column(
        modifier = modifier
            .scale(scale)
            .size(80.dp)
            .background(bgColor, CircleShape),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The content box exists only when idleContent is non-null; since hoverContent defaults to
        // idleContent, passing only hoverContent shows no content.
        if (idleContent != null) {
            Box(contentAlignment = Alignment.Center) {
                if (isHover) {
                    // A null hoverContent leaves the box empty while hovered.
                    hoverContent?.invoke()
                } else {
                    idleContent()
                }
            }
        }
        // Hovering switches to hoverLabel only when it is non-null, and the text color changes
        // from white to text1.
        Text(
            text = if (isHover && hoverLabel != null) hoverLabel else label,
            style = CozeTokens.Typography.cssPx(14, 20, CozeTokens.Weight.medium),
            color = if (isHover) cs.text1 else Color.White,
            textAlign = TextAlign.Center,
        )
    }
}
