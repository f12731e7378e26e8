/*
 * Draws a pill-shaped Compose button whose height, padding, font and icon size come from one of
 * two size presets and whose colors come from one of seven style types. CozButton picks the size
 * spec, gets a color set from cozButtonColors, and watches a remembered interaction source so that
 * pressing swaps in the pressed foreground and background instead of showing a ripple. The
 * optional icon and the caller's content sit in a centered row, and the content receives the
 * current foreground color and a size-matched text style through composition locals.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

/**
 * When disabled, the whole button is drawn at half opacity and clicks are turned off. When
 * iconOnly is set, the padding is even on all sides and content is dropped even if it is passed.
 * The icon is drawn whenever it is non-null.
 */
@Composable
fun CozButton(
    modifier: Modifier = Modifier,
    size: CozButtonSize = CozButtonSize.Default,
    type: CozButtonType = CozButtonType.Brand,
    disabled: Boolean = false,
    iconOnly: Boolean = false,
    icon: ImageVector? = null,
    iconContentDescription: String? = null,
    onClick: () -> Unit = {},
    content: (@Composable () -> Unit)? = null
) {
    // The heights match the padding: Default text buttons are 32dp minus two 6dp vertical
    // paddings, which leaves 20dp for the 20sp line height. Default icon-only buttons are 32dp
    // minus two 8dp paddings, which leaves exactly the 16dp icon. Large gives 46-24=22 and
    // 46-28=18 in the same way.
    val sizeSpec = when (size) {
        CozButtonSize.Default -> CozButtonSizeSpec(
            height = 32.dp,
            horizontalPadding = 12.dp,
            verticalPadding = 6.dp,
            iconOnlyPadding = 8.dp,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            iconSize = 16.dp
        )
        CozButtonSize.Large -> CozButtonSizeSpec(
            height = 46.dp,
            horizontalPadding = 23.dp,
            verticalPadding = 12.dp,
            iconOnlyPadding = 14.dp,
            fontSize = 16.sp,
            lineHeight = 22.sp,
            iconSize = 18.dp
        )
    }
    val colors = cozButtonColors(type = type)
    // The source is remembered so the same instance survives recomposition; a new one on each pass
    // would lose the pressed state.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // The pressed colors apply only while the finger is down, because collectIsPressedAsState
    // recomposes on press and release.
    val currentForeground = if (pressed) colors.pressedForeground else colors.foreground
    val currentBackground = if (pressed) colors.pressedBackground else colors.background

    // Order matters here. Alpha wraps everything, so the background and border fade too. Clipping
    // comes before the background so the fill is rounded. Padding comes after clickable, so the
    // padded area also takes touches. Only the height is fixed, and the width follows the content.
    Box(
        modifier = modifier
            .height(sizeSpec.height)
            .alpha(if (disabled) 0.5f else 1f)
            .clip(CircleShape)
            .background(currentBackground)
            .then(
                if (colors.border == Color.Transparent) {
                    // Types whose border is transparent get no border modifier, rather than a
                    // drawn border that cannot be seen.
                    Modifier
                } else {
                    Modifier.border(0.5.dp, colors.border, CircleShape)
                }
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = !disabled,
                onClick = onClick
            )
            .padding(
                if (iconOnly) {
                    PaddingValues(sizeSpec.iconOnlyPadding)
                } else {
                    PaddingValues(
                        horizontal = sizeSpec.horizontalPadding,
                        vertical = sizeSpec.verticalPadding
                    )
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        // The 4dp gap only appears when both the icon and the content are present.
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = iconContentDescription,
                    modifier = Modifier.size(sizeSpec.iconSize),
                    tint = currentForeground
                )
            }
            // Content is skipped in icon-only mode, so an icon-only button with a null icon
            // renders empty.
            if (!iconOnly && content != null) {
                // Text inside content picks up the foreground color and the preset's font size and
                // line height without the caller passing them.
                CompositionLocalProvider(
                    LocalContentColor provides currentForeground,
                    LocalTextStyle provides TextStyle(
                        color = currentForeground,
                        fontSize = sizeSpec.fontSize,
                        fontWeight = FontWeight.Medium,
                        lineHeight = sizeSpec.lineHeight
                    )
                ) {
                    content()
                }
            }
        }
    }
}

/**
 * The function is composable because it reads the theme's color scheme, and each type maps to
 * fixed theme slots.
 */
@Composable
private fun cozButtonColors(type: CozButtonType): CozButtonColors {
    val colors = CozeTheme.colorScheme
    return when (type) {
        // Black ignores the theme, and its pressed state is the same colors at 80% opacity.
        CozButtonType.Black -> CozButtonColors(
            foreground = Color.White,
            background = Color.Black,
            pressedForeground = Color.White.copy(alpha = 0.8f),
            pressedBackground = Color.Black.copy(alpha = 0.8f)
        )
        CozButtonType.Brand -> CozButtonColors(
            foreground = colors.brand3,
            background = colors.brandPurpleFill1,
            pressedForeground = colors.brand4,
            pressedBackground = colors.brandPurpleFill2
        )
        // Highlight is the only type here that sets a border.
        CozButtonType.Highlight -> CozButtonColors(
            foreground = colors.blue3,
            background = colors.blueLow1,
            pressedForeground = colors.blue3,
            pressedBackground = colors.blueLow2,
            border = colors.border1
        )
        CozButtonType.Default -> CozButtonColors(
            foreground = colors.text1,
            background = colors.bg1,
            pressedForeground = colors.text1,
            pressedBackground = colors.greyFill2
        )
        CozButtonType.Primary -> CozButtonColors(
            foreground = colors.text1,
            background = colors.greyFill2,
            pressedForeground = colors.text1,
            pressedBackground = colors.greyFill3
        )
        CozButtonType.Red -> CozButtonColors(
            foreground = colors.red3,
            background = colors.greyFill2,
            pressedForeground = colors.red3,
            pressedBackground = colors.greyFill3
        )
        // Secondary keeps a transparent fill in both states, so pressing only changes the text
        // color from text1 to text2.
        CozButtonType.Secondary -> CozButtonColors(
            foreground = colors.text1,
            background = Color.Transparent,
            pressedForeground = colors.text2,
            pressedBackground = Color.Transparent
        )
    }
}
