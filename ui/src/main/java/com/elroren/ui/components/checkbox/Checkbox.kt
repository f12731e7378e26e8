/*
 * Draws a Compose checkbox that is either controlled, when the caller passes checked, or
 * uncontrolled, keeping its own remembered value seeded from defaultChecked. The checked and
 * indeterminate flags collapse into one CheckboxState. That state picks the colours and alpha
 * through cozeCheckboxVisualStyle and decides which mark, if any, is drawn inside the box. Box
 * size depends on both size and variant, and the shape comes from the variant unless one is
 * passed. The mark scales in and out over 200 ms depending on whether the state is Unchecked.
 */
package com.elroren.ui.components.checkbox

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeEasing
import com.elroren.ui.theme.CozeTheme

@Composable
fun CozeCheckbox(
    checked: Boolean? = null,
    defaultChecked: Boolean = false,
    indeterminate: Boolean = false,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    enabled: Boolean = true,
    interactive: Boolean = true,
    variant: CheckboxVariant = CheckboxVariant.Round,
    size: CheckboxSize = CheckboxSize.Default,
    shape: Shape? = null,
    modifier: Modifier = Modifier
) {
    // Seeded from defaultChecked only on first composition, because remember has no key, so later
    // changes to defaultChecked are ignored.
    var uncontrolledChecked by remember { mutableStateOf(defaultChecked) }
    // A non-null checked always wins, so in controlled mode the local value is never read and the
    // box changes only when the caller passes a new value.
    val resolvedChecked = checked ?: uncontrolledChecked
    // Indeterminate is tested first and overrides checked, so indeterminate = true with checked =
    // true still shows the dash.
    val state = when {
        indeterminate -> CheckboxState.Indeterminate
        resolvedChecked -> CheckboxState.Checked
        else -> CheckboxState.Unchecked
    }
    val colors = CozeTheme.colorScheme
    val visualStyle = cozeCheckboxVisualStyle(
        state = state,
        enabled = enabled,
        primaryColor = MaterialTheme.colors.primary,
        onPrimaryColor = MaterialTheme.colors.onPrimary,
        inactiveBorderColor = colors.alphaBlack90,
        disabledBackgroundColor = colors.alphaBlack95
    )
    val boxSize = checkboxSize(size, variant)
    // Icon size follows size only, not variant, so Square Large is a 22.dp box holding a 14.dp
    // check.
    val iconSize = when (size) {
        CheckboxSize.Small -> 10.dp
        CheckboxSize.Default -> 12.dp
        CheckboxSize.Large -> 14.dp
    }
    // An explicit shape replaces the variant's shape but not its box size, which checkboxSize
    // still takes from the variant.
    val resolvedShape = shape ?: when (variant) {
        CheckboxVariant.Round -> CircleShape
        CheckboxVariant.Square -> RoundedCornerShape(4.dp)
    }
    // The target is 0 for Unchecked and 1 for Checked or Indeterminate, so switching directly
    // between Checked and Indeterminate keeps it at 1 and the new mark appears without animating.
    val iconScale by animateFloatAsState(
        targetValue = if (state == CheckboxState.Unchecked) 0f else 1f,
        animationSpec = tween(
            durationMillis = 200,
            easing = CozeEasing.iosEnter
        ),
        label = "checkboxIconScale"
    )
    // Alpha comes first, so it dims the border, fill and mark together; clipping keeps the border
    // and background inside resolvedShape.
    val baseModifier = modifier
        .size(boxSize)
        .alpha(visualStyle.alpha)
        .clip(resolvedShape)
        .border(1.5.dp, visualStyle.borderColor, resolvedShape)
        .background(visualStyle.backgroundColor, resolvedShape)
    // When disabled or not interactive, no click handler is attached, so the box never toggles and
    // onCheckedChange is never called.
    val interactionModifier = if (enabled && interactive) {
        val interactionSource = remember { MutableInteractionSource() }
        // resolvedChecked is a key so the lambda is rebuilt each time the value changes; otherwise
        // it would keep toggling from a stale value.
        val toggle = remember<() -> Unit>(resolvedChecked, checked, onCheckedChange) {
            {
                // Toggling while indeterminate flips the underlying value, not the dash: with
                // indeterminate set and checked false, next is true and the dash stays.
                val next = !resolvedChecked
                // Only uncontrolled mode writes local state, so in controlled mode the caller must
                // pass next back through checked.
                if (checked == null) uncontrolledChecked = next
                onCheckedChange?.invoke(next)
            }
        }
        // indication = null turns off any visual press feedback.
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = toggle
        )
    } else {
        Modifier
    }
    Box(
        modifier = baseModifier.then(interactionModifier),
        contentAlignment = Alignment.Center
    ) {
        when (state) {
            CheckboxState.Checked -> Icon(
                imageVector = CozeIcons.check,
                contentDescription = null,
                modifier = Modifier
                    .size(iconSize)
                    .scale(iconScale),
                tint = visualStyle.markColor
            )
            // The dash canvas is a fixed 10.dp at every size, and it takes the same scale
            // animation as the check.
            CheckboxState.Indeterminate -> Canvas(
                modifier = Modifier
                    .size(10.dp)
                    .scale(iconScale),
                onDraw = remember<DrawScope.() -> Unit>(visualStyle) {
                    {
                        // With the 10.dp canvas, y is 5.dp, so the 2.dp round-capped line runs
                        // across the vertical middle.
                        val y = this.size.height / 2f
                        drawLine(
                            color = visualStyle.markColor,
                            start = Offset(0f, y),
                            end = Offset(this.size.width, y),
                            strokeWidth = 2.dp.toPx(),
                            cap = StrokeCap.Round
                        )
                    }
                }
            )
            // Nothing is drawn inside, so the border alone shows the box.
            CheckboxState.Unchecked -> Unit
        }
    }
}

/**
 * Small is 16.dp for both variants, while Default and Large make Square 2.dp smaller than Round.
 */
private fun checkboxSize(size: CheckboxSize, variant: CheckboxVariant): Dp =
    when (size) {
        CheckboxSize.Small -> 16.dp
        CheckboxSize.Default -> if (variant == CheckboxVariant.Square) 18.dp else 20.dp
        CheckboxSize.Large -> if (variant == CheckboxVariant.Square) 22.dp else 24.dp
    }

/**
 * Active means Checked or Indeterminate. Disabled and Checked gives a primary border and fill at
 * alpha 0.34, disabled and Unchecked gives the inactive border and disabled fill at full alpha,
 * and enabled and Unchecked has a transparent fill. The mark is always onPrimaryColor.
 */
fun cozeCheckboxVisualStyle(
    state: CheckboxState,
    enabled: Boolean,
    primaryColor: Color,
    onPrimaryColor: Color,
    inactiveBorderColor: Color,
    disabledBackgroundColor: Color
): CozeCheckboxVisualStyle {
    val active = state != CheckboxState.Unchecked
    return CozeCheckboxVisualStyle(
        if (active) primaryColor else inactiveBorderColor,
        if (active) primaryColor else if (!enabled) disabledBackgroundColor else Color.Transparent,
        onPrimaryColor,
        // Only a disabled, non-empty checkbox is dimmed
        if (enabled || !active) 1f else 0.34f
    )
}
