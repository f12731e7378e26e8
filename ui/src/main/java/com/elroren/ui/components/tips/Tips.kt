/*
 * Renders a rounded, tinted banner row with a leading icon, a message and an optional trailing
 * action or close button. Tips takes its padding and font size from tipsSizeSpec, its colors from
 * resolveTipsColors and a fallback icon from defaultIcon, each chosen by the size or variant enum.
 * Dismissal state is a remembered flag inside Tips, so a closed banner stays hidden while that
 * composition position lives, and no parameter brings it back.
 */
package com.elroren.ui.components.tips

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeRadius
import com.elroren.ui.theme.CozeTextSize
import com.elroren.ui.theme.CozeTheme

/**
 * Maps each size to vertical padding and font size; for example, Large gives 10.dp of padding
 * above and below with CozeTextSize.base text, while horizontal padding stays at 12.dp in Tips for
 * every size.
 */
private fun tipsSizeSpec(size: TipsSize): TipsSizeSpec = when (size) {
    TipsSize.Standard -> TipsSizeSpec(8.dp, CozeTextSize.sm)
    TipsSize.Large -> TipsSizeSpec(10.dp, CozeTextSize.base)
    TipsSize.ExtraLarge -> TipsSizeSpec(12.dp, CozeTextSize.lg)
}

@Composable
public fun Tips(
    message: String,
    modifier: Modifier = Modifier,
    variant: TipsVariant = TipsVariant.Default,
    size: TipsSize = TipsSize.Standard,
    closable: Boolean = false,
    onClose: (() -> Unit)? = null,
    action: TipsAction? = null,
    singleLine: Boolean = false,
    icon: ImageVector? = null,
    onClick: (() -> Unit)? = null,
) {
    // Only the close button sets this flag to false, and once it is false Tips emits nothing.
    var visible by remember { mutableStateOf(true) }
    if (!visible) return

    val sizeConfig = tipsSizeSpec(size)
    val colors = resolveTipsColors(variant)
    // A caller-supplied icon wins; otherwise the variant's default is used.
    val displayIcon = icon ?: defaultIcon(variant)
    val shape = RoundedCornerShape(CozeRadius.md)

    // Clip comes before background and clickable so the fill and the click ripple both follow the
    // rounded shape, and padding comes after clickable so the whole padded area responds to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colors.backgroundColor, shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 12.dp, vertical = sizeConfig.verticalPadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = displayIcon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colors.iconColor,
        )

        // The weight lets the message take whatever width the icon and trailing items leave; in
        // single-line mode the text is capped to one line and basicMarquee scrolls it instead of
        // wrapping.
        val textModifier = if (singleLine) Modifier.weight(1f).basicMarquee() else Modifier.weight(1f)
        Text(
            text = message,
            modifier = textModifier,
            style = TextStyle(
                fontSize = sizeConfig.fontSize,
                fontWeight = FontWeight.Normal,
                color = colors.textColor,
            ),
            maxLines = if (singleLine) 1 else Int.MAX_VALUE,
        )

        // Action area
        if (action != null || closable) {
            // An action and the close button never appear together: when an action is given,
            // closable is ignored and onClose can never fire.
            when (action) {
                is TipsAction.Button -> {
                    Text(
                        text = action.text,
                        style = TextStyle(
                            fontSize = CozeTextSize.xs,
                            fontWeight = FontWeight.Medium,
                            color = colors.textColor,
                        ),
                        modifier = Modifier.clickable(onClick = action.onClick),
                        maxLines = 1,
                    )
                }
                is TipsAction.Arrow -> {
                    // The arrow has no click handler of its own, so taps on it fall to the row's
                    // onClick when one is set.
                    Icon(
                        imageVector = CozeIcons.chevronRight,
                        contentDescription = "Arrow",
                        modifier = Modifier.size(16.dp),
                        tint = colors.textColor,
                    )
                }
                null -> { /* No action */ }
            }

            // Close button (only when no custom action)
            if (closable && action == null) {
                // Clears the local flag first and then calls onClose; the banner disappears on the
                // next recomposition.
                IconButton(
                    onClick = {
                        visible = false
                        onClose?.invoke()
                    },
                    modifier = Modifier.size(24.dp),
                ) {
                    Icon(
                        imageVector = CozeIcons.x,
                        contentDescription = "Close",
                        modifier = Modifier.size(16.dp),
                        tint = colors.textColor,
                    )
                }
            }
        }
    }
}

/**
 * Each variant yields three colors from the theme's color scheme, and in every variant the second
 * and third use the same shade.
 */
@Composable
private fun resolveTipsColors(variant: TipsVariant): TipsColors {
    val cs = CozeTheme.colorScheme
    return when (variant) {
        TipsVariant.Default -> TipsColors(
            cs.blue1,
            cs.blue3,
            cs.blue3,
        )
        TipsVariant.Alert -> TipsColors(
            cs.oatYellowLow,
            cs.yellow3,
            cs.yellow3,
        )
        TipsVariant.Positive -> TipsColors(
            cs.green1,
            cs.green3,
            cs.green3,
        )
        TipsVariant.Negative -> TipsColors(
            cs.red1,
            cs.red3,
            cs.red3,
        )
    }
}

/**
 * Fallback icon per variant, used only when Tips receives no icon.
 */
@Composable
private fun defaultIcon(variant: TipsVariant): ImageVector = when (variant) {
    TipsVariant.Default -> CozeIcons.info
    TipsVariant.Alert -> CozeIcons.triangleAlert
    TipsVariant.Positive -> CozeIcons.circleCheck
    TipsVariant.Negative -> CozeIcons.circleX
}
