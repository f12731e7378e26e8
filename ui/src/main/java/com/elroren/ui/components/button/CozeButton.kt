/*
 * Draws the design system's button as a clickable Row whose look comes from two lookups:
 * buttonSizeSpec turns a size into dimensions and type sizes, and buttonVariantColors turns a
 * variant into theme colours. CozeButton tracks press state through its own interaction source and
 * switches to the pressed colours and alpha while the button is held. It also publishes the
 * content colour and a text style through composition locals. CozeButtonText reads that text
 * style, so it takes the button's font and colour only when it is composed inside a CozeButton's
 * content.
 */
package com.elroren.ui.components.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

/** The text style a CozeButton gives its CozeButtonText: the size's font, the variant's colour. */
private val LocalCozeButtonTextStyle = staticCompositionLocalOf { TextStyle.Default }

/**
 * A plain lookup that reads no theme, so it can run outside composition. The arguments are
 * positional, so what each number means follows SizeSpec's parameter order.
 */
internal fun buttonSizeSpec(size: ButtonSize): SizeSpec = when (size) {
    ButtonSize.Large -> SizeSpec(40.dp, 16.dp, 12.dp, 40.dp, 14.sp, 20.sp, 6.dp, 16.dp)
    ButtonSize.Default -> SizeSpec(36.dp, 16.dp, 12.dp, 36.dp, 14.sp, 20.sp, 6.dp, 16.dp)
    ButtonSize.Small -> SizeSpec(32.dp, 12.dp, 10.dp, 32.dp, 13.sp, 18.sp, 4.dp, 14.dp)
    ButtonSize.Compact -> SizeSpec(28.dp, 10.dp, 8.dp, 28.dp, 12.sp, 16.sp, 4.dp, 14.dp)
    ButtonSize.Tiny -> SizeSpec(24.dp, 8.dp, 6.dp, 24.dp, 12.sp, 16.sp, 4.dp, 12.dp)
}

/**
 * Composable because it reads the CozeTheme and Material colour schemes from the current
 * composition, so the result follows whichever theme encloses the button at call time.
 */
@Composable
internal fun buttonVariantColors(variant: ButtonVariant): VariantColors {
    val scheme = CozeTheme.colorScheme
    val material = MaterialTheme.colors
    return when (variant) {
        ButtonVariant.Primary -> VariantColors(material.primary, material.onPrimary, material.primary, material.onPrimary, 0.8f, Color.Transparent)
        ButtonVariant.Secondary -> VariantColors(material.secondary, material.onSecondary, scheme.bg3, material.onSecondary, 1f, Color.Transparent)
        ButtonVariant.Outline -> VariantColors(Color.Transparent, scheme.text1, scheme.bg2, scheme.text1, 1f, scheme.border2)
        ButtonVariant.FlatOutline -> VariantColors(scheme.bg1, scheme.text1, scheme.bg2, scheme.text1, 1f, scheme.border1)
        ButtonVariant.Ghost -> VariantColors(Color.Transparent, scheme.text1, scheme.bg2, scheme.text1, 1f, Color.Transparent)
        ButtonVariant.Destructive -> VariantColors(material.error, material.onError, material.error, material.onError, 0.8f, Color.Transparent)
    }
}

/**
 * The design system's button: [variant] picks the colours, [size] the height, padding and font.
 * [leadingIcon] sits before the content at the size's icon size. While [loading] it shows a spinner in place of [content] and takes no clicks; disabled buttons
 * are drawn at half opacity. [shape] defaults to the size's rounded rectangle.
 */
@Composable
fun CozeButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    variant: ButtonVariant = ButtonVariant.Primary,
    size: ButtonSize = ButtonSize.Default,
    shape: Shape? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    contentPadding: PaddingValues? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    content: @Composable RowScope.() -> Unit,
) {
    val spec = buttonSizeSpec(size)
    val colors = buttonVariantColors(variant)
    // Remembered so the same source survives recomposition; a fresh one on each pass would drop
    // the pressed state that drives the colours and alpha.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // Without an explicit shape, the corner radius is a quarter of the size's height, so a 36dp
    // height gives 9dp corners.
    val resolvedShape = shape ?: RoundedCornerShape(spec.height / 4)
    val container = if (pressed) colors.pressedContainerColor else colors.containerColor
    val contentColor = if (pressed) colors.pressedContentColor else colors.contentColor
    // Modifier order matters here. Clip, background and border all use the same shape, and
    // clickable comes before padding, so the padded area also takes touches. Padding comes last,
    // so it insets only the children. Alpha is pressedAlpha while enabled and held, 1 while
    // enabled and idle, and 0.5 whenever disabled, even if pressed.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = spec.height)
            .alpha(if (enabled) (if (pressed) colors.pressedAlpha else 1f) else 0.5f)
            .clip(resolvedShape)
            .background(container, resolvedShape)
            .border(BorderStroke(1.dp, colors.borderColor), resolvedShape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled && !loading,
                role = Role.Button,
                onClick = onClick,
            )
            .padding(
                contentPadding ?: PaddingValues(
                    horizontal = if (leadingIcon != null) spec.horizontalPaddingWithIcon else spec.horizontalPadding,
                ),
            ),
        horizontalArrangement = Arrangement.spacedBy(spec.gap, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // LocalContentColor lets icons in leadingIcon or content pick up the variant's colour.
        // LocalCozeButtonTextStyle carries the size's font and the same colour to CozeButtonText.
        // Both switch to the pressed values while the button is held.
        CompositionLocalProvider(
            LocalContentColor provides contentColor,
            LocalCozeButtonTextStyle provides TextStyle(
                color = contentColor,
                fontSize = spec.fontSize,
                lineHeight = spec.lineHeight,
                fontWeight = FontWeight.Medium,
            ),
        ) {
            // While loading, the spinner replaces both the icon and the content, so a row without
            // a fixed width may change size. Clicks are already blocked by the clickable's enabled
            // flag.
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(spec.iconSize),
                    color = contentColor,
                    strokeWidth = 2.dp,
                )
            } else {
                // The icon is boxed at the size's icon size and centred. The Row's spacedBy gap
                // separates it from the content.
                if (leadingIcon != null) {
                    Box(modifier = Modifier.size(spec.iconSize), contentAlignment = Alignment.Center) {
                        leadingIcon()
                    }
                }
                content()
            }
        }
    }
}

/** A button's label, in the style of the enclosing CozeButton (or [style] when given). */
@Composable
fun CozeButtonText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    style: TextStyle? = null,
) {
    // An explicit style replaces the button's style entirely rather than merging with it. Outside
    // any CozeButton the local falls back to TextStyle.Default. Text past maxLines is ellipsised.
    Text(
        text = text,
        modifier = modifier,
        style = style ?: LocalCozeButtonTextStyle.current,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}
