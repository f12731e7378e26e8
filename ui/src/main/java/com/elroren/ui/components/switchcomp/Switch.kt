/*
 * Draws a two-size toggle switch: a rounded track box whose clickable area flips the value, with a
 * circular thumb that slides between two x offsets. When `checked` is non-null the caller owns the
 * value; otherwise remembered state seeded from `initialChecked` is used and updated on each
 * toggle. `cozeSwitchVisualStyle` maps checked, enabled and dark-theme flags plus optional color
 * overrides to track color, thumb color and alpha. The thumb offset and both colors animate toward
 * those targets over 200 ms with the same easing.
 */
package com.elroren.ui.components.switchcomp

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeEasing
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun CozeSwitch(
    checked: Boolean? = null,
    initialChecked: Boolean = false,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    enabled: Boolean = true,
    uncheckedTrackColor: Color? = null,
    checkedTrackColor: Color? = null,
    size: CozeSwitchSize = CozeSwitchSize.Default,
    contentDescription: String? = null,
    stateDescription: String? = null,
    modifier: Modifier = Modifier,
    checkedThumbColor: Color? = null,
) {
    // Internal state is used only when the caller does not control `checked`.
    val innerChecked = remember { mutableStateOf(initialChecked) }
    // Because of `remember`, `initialChecked` is read only on first composition; later changes to
    // it have no effect.
    val checkedState = checked ?: innerChecked.value

    val isDark = CozeTheme.isDark
    val iosEnter = CozeEasing.iosEnter
    val animDuration = 200
    val thumbAnimSpec = tween<Dp>(animDuration, easing = iosEnter)
    val isSmall = size == CozeSwitchSize.Small

    // Default geometry: a 22 thumb at y 2 in a 26-high track leaves 2 below, and at x 26 it ends
    // at 48, 2 short of the 50 width; Small gives the same 1 margin (15 thumb, 17 high, x 14
    // ending at 29 of 30).
    val w = if (isSmall) 30.dp else 50.dp
    val h = if (isSmall) 17.dp else 26.dp
    val thumbSize = if (isSmall) 15.dp else 22.dp
    val thumbPosOff = if (isSmall) 1.dp else 2.dp
    val thumbPosOn = if (isSmall) 14.dp else 26.dp
    // 22 exceeds half of either track height, so the track ends render as full semicircles.
    val radius = 22.dp

    val visual = cozeSwitchVisualStyle(
        checked = checkedState,
        enabled = enabled,
        dark = isDark,
        uncheckedTrackColor = uncheckedTrackColor,
        checkedTrackColor = checkedTrackColor,
        checkedThumbColor = checkedThumbColor,
    )

    // Each new target restarts the tween from the current animated value, so rapid toggles reverse
    // mid-slide.
    val thumbOffset by animateDpAsState(
        targetValue = if (checkedState) thumbPosOn else thumbPosOff,
        animationSpec = thumbAnimSpec,
        label = "switchThumbOffset",
    )
    val trackColor by animateColorAsState(
        targetValue = visual.trackColor,
        animationSpec = tween(animDuration, easing = iosEnter),
        label = "switchTrackColor",
    )
    val thumbColor by animateColorAsState(
        targetValue = visual.thumbColor,
        animationSpec = tween(animDuration, easing = iosEnter),
        label = "switchThumbColor",
    )

    val trackShape = RoundedCornerShape(radius)

    Box(
        modifier = modifier
            .width(w)
            .height(h)
            .alpha(visual.alpha)
            .clip(trackShape)
            .background(trackColor)
            .toggleable(
                value = checkedState,
                enabled = enabled,
                role = Role.Switch,
                onValueChange = {
                    if (checked == null) {
                        // In controlled mode nothing changes locally; the switch moves only once
                        // the caller passes back a new `checked`.
                        innerChecked.value = it
                    }
                    onCheckedChange?.invoke(it)
                },
            )
            .semantics(mergeDescendants = false) {
                // Each label is set only when supplied, leaving the toggleable semantics otherwise
                // unchanged.
                if (contentDescription != null) this.contentDescription = contentDescription
                if (stateDescription != null) this.stateDescription = stateDescription
            },
    ) {
        Box(
            modifier = Modifier
                .offset(x = thumbOffset, y = thumbPosOff)
                .size(thumbSize)
                .shadow(elevation = 1.dp, shape = CircleShape, clip = false)
                .background(thumbColor, CircleShape),
        )
    }
}

fun cozeSwitchVisualStyle(
    checked: Boolean,
    enabled: Boolean,
    dark: Boolean,
    uncheckedTrackColor: Color? = null,
    checkedTrackColor: Color? = null,
    checkedThumbColor: Color? = null,
): CozeSwitchVisualStyle {
    // Branch order makes a checked override win over the dark-theme token, while
    // `uncheckedTrackColor` is consulted only when unchecked.
    val trackColor = when {
        checked && checkedTrackColor != null -> checkedTrackColor
        checked && dark -> CozeTokens.Palette.Chromatic.Green.green3
        checked -> CozeTokens.Labels.primary
        uncheckedTrackColor != null -> uncheckedTrackColor
        dark -> CozeTokens.Palette.Base.inputDark
        else -> CozeTokens.Palette.Base.input
    }
    return CozeSwitchVisualStyle(
        trackColor = trackColor,
        thumbColor = checkedThumbColor?.takeIf { checked } ?: CozeTokens.Palette.Base.background,
        alpha = when {
            // Disabled alpha: 0.2 in dark theme whatever the value, else 0.1 when checked and 0.3
            // when unchecked.
            enabled -> 1f
            dark -> 0.2f
            checked -> 0.1f
            else -> 0.3f
        },
    )
}
