/*
 * Renders a single-row select trigger: a rounded, optionally bordered box holding an optional
 * circular leading slot, a one-line label that is cut off with an ellipsis, and a trailing chevron
 * or clear icon. CozeSelect works out its filled, thumbnail and clear flags from its parameters.
 * It asks selectColors for a SelectColors triple keyed on selected and highlighted, then applies
 * those colors to the row background, the border, the label and the icon. Taps on the row go to
 * onClick, while the clear icon has its own clickable that calls onClear. Sizes and paddings come
 * from the private token constants at the end of the file.
 */
package com.elroren.ui.components.select

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Coze UI 下拉选择触发器组件。
 *
 * 展示已选内容或占位文本，并在已填充时通过 `leadingContent` 插入左侧缩略图。
 * 组件不负责承载 dropdown 弹层，仅负责触发器交互。
 *
 * - 默认态显示下拉箭头，选中后显示 chart2 淡色背景与描边；
 * - `clearable` 只在已选且已填充时生效，点击时触发 `onClear`，不会触发外层 `onClick`；
 * - `highlighted` 用于加深背景。
 *
 * 文本在 `text` 非空时显示 `text`，否则显示 `placeholder`。
 *
 * @param text text 已选内容，非空时显示并隐藏占位
 * @param placeholder placeholder 占位文本，默认空
 * @param filled filled 显式覆盖，默认按 text 是否为空推断
 * @param selected selected 选中态，默认 false
 * @param clearable clearable 是否显示清除按钮，默认 false
 * @param disabled disabled 是否禁用，默认 false
 * @param highlighted highlighted 高亮变体，默认 false
 * @param leadingContent leadingContent 左侧实体内容
 * @param onClick onClick 点击入口，空值或禁用时不触发
 * @param onClear onClear 在 selected、clearable 且已填充时点击触发
 * @param modifier modifier 外部 Modifier
 */
@Composable
fun CozeSelect(
    modifier: Modifier = Modifier,
    text: String? = null,
    placeholder: String? = null,
    filled: Boolean? = null,
    selected: Boolean = false,
    clearable: Boolean = false,
    disabled: Boolean = false,
    highlighted: Boolean = false,
    leadingContent: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    onClear: (() -> Unit)? = null,
) {
    // An empty string counts as no text, so passing "" shows the placeholder instead.
    val hasText = !text.isNullOrEmpty()
    // An explicit filled value wins over the text check; for example, filled = true with text null
    // still allows the thumbnail and the clear icon.
    val resolvedFilled = filled ?: hasText
    val showThumbnail = resolvedFilled && leadingContent != null
    // All three flags must hold; if any one is false, the chevron is shown instead of the clear
    // icon.
    val showClear = clearable && resolvedFilled && selected
    val colors = selectColors(selected = selected, highlighted = highlighted)
    // Remembered so the same source survives recomposition; with indication = null below, no
    // ripple is drawn on press.
    val interactionSource = remember { MutableInteractionSource() }
    val selectShape = RoundedCornerShape(CozeTokens.Radius.roundedMd)

    Row(
        modifier = modifier
            .alpha(if (disabled) DisabledAlpha else 1f)
            .defaultMinSize(minHeight = SelectHeight)
            .clip(selectShape)
            .background(colors.backgroundColor, selectShape)
            .run {
                // Only the selected colors carry a non-transparent border, so unselected rows skip
                // the border modifier entirely.
                if (colors.borderColor != Color.Transparent) {
                    border(
                        width = BorderWidth,
                        color = colors.borderColor,
                        shape = selectShape,
                    )
                } else {
                    this
                }
            }
            .then(
                if (!disabled && onClick != null) {
                    // When disabled or when onClick is null, the row gets no clickable; the
                    // disabled state only shows through the alpha above.
                    Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick,
                    )
                } else {
                    Modifier
                },
            )
            .padding(
                start = if (showThumbnail) AvatarStartPadding else HorizontalPadding,
                top = VerticalPadding,
                end = HorizontalPadding,
                bottom = VerticalPadding,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The thumbnail needs the resolved filled flag as well as leadingContent; when it shows,
        // the row's start padding above also switches to AvatarStartPadding.
        if (showThumbnail) {
            Box(
                modifier = Modifier
                    .size(AvatarSize)
                    .clip(CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // showThumbnail already checked leadingContent for null, so the safe call here
                // always runs it.
                leadingContent?.invoke()
            }
            Spacer(modifier = Modifier.width(ContentGap))
        }

        // weight(1f) gives the label all remaining width, so the trailing icon stays at the end
        // and long text ends in an ellipsis on one line.
        Text(
            text = if (hasText) text.orEmpty() else placeholder.orEmpty(),
            modifier = Modifier.weight(1f),
            color = colors.contentColor,
            style = CozeTokens.Typography.sm14,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        Spacer(modifier = Modifier.width(ContentGap))

        if (showClear) {
            // Remembered inside the branch, so it is dropped and created again each time showClear
            // toggles.
            val clearInteractionSource = remember { MutableInteractionSource() }
            // The icon's own clickable takes the tap, so the row's onClick does not fire; enabled
            // = !disabled blocks clearing while disabled.
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "清除选择",
                modifier = Modifier
                    .size(IconSize)
                    .clickable(
                        interactionSource = clearInteractionSource,
                        indication = null,
                        enabled = !disabled,
                        onClick = {
                            onClear?.invoke()
                        },
                    ),
                tint = colors.contentColor,
            )
        } else {
            // The chevron is decorative, so it has no content description.
            Icon(
                imageVector = CozeIcons.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(IconSize),
                tint = colors.contentColor,
            )
        }
    }
}

@Composable
private fun selectColors(
    selected: Boolean,
    highlighted: Boolean,
): SelectColors {
    val colorScheme = CozeTheme.colorScheme
    // Selected uses chart2 at 0.1 background alpha, or 0.15 when highlighted, with a 0.4 alpha
    // border and plain chart2 for text and icon.
    return if (selected) {
        SelectColors(
            backgroundColor = colorScheme.chart2.copy(alpha = if (highlighted) 0.15f else 0.1f),
            borderColor = colorScheme.chart2.copy(alpha = 0.4f),
            contentColor = colorScheme.chart2,
        )
    } else {
        // Unselected uses alphaBlack90 when highlighted and alphaBlack95 otherwise, with a
        // transparent border so the row draws none.
        SelectColors(
            backgroundColor = if (highlighted) {
                colorScheme.alphaBlack90
            } else {
                colorScheme.alphaBlack95
            },
            borderColor = Color.Transparent,
            contentColor = colorScheme.text1,
        )
    }
}

/**
 * Applied to the whole row, including the thumbnail and icons, when disabled is true.
 */
private const val DisabledAlpha: Float = 0.5f

private val SelectHeight = CozeTokens.Spacing.s8
private val HorizontalPadding = CozeTokens.Spacing.s3

/**
 * Used instead of HorizontalPadding only at the start edge when a thumbnail leads.
 */
private val AvatarStartPadding = CozeTokens.Spacing.app(6)

private val VerticalPadding = CozeTokens.Spacing.app(6)

private val ContentGap = CozeTokens.Spacing.app(6)

private val AvatarSize = CozeTokens.Spacing.s5
private val IconSize = CozeTokens.Spacing.s4

private val BorderWidth = 1.dp
