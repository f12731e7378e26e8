/*
 * Renders the home campaign's content and controls in Compose. It draws markdown-like text blocks,
 * an action button that is either full-width or a fixed width, with an optional corner badge, and
 * a round close button pinned to the top-end corner of a Box. HomeCampaignMarkdown turns the
 * output of parseHomeCampaignMarkdown into one Text per block, styled by heading level and by
 * per-range inline styles. HomeCampaignButton maps the domain CampaignButtonVariant onto the
 * shared button variants and takes the badge colors and border from the same variant, so the
 * button and its badge stay matched. campaignBackgroundUrl reduces a background string to a usable
 * address or null.
 */
package com.elroren.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.elroren.domain.commerce.CampaignButton
import com.elroren.domain.commerce.CampaignButtonVariant
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.commerce.campaignMaterialColor
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/** 按内容 block 保留换行、段落和下发的行内样式。 */
@Composable
internal fun HomeCampaignMarkdown(
    content: String,
    modifier: Modifier = Modifier,
) {
    // Blocks are stacked with a fixed 4-unit gap; content that parses to no blocks gives an empty
    // Column.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
        horizontalAlignment = Alignment.Start,
    ) {
        // index feeds the per-block test tag, so tags follow block order: for example, the third
        // block gets ContentBlock(2).
        parseHomeCampaignMarkdown(content).forEachIndexed { index, block ->
            val baseTextStyle: TextStyle = when (block.headingLevel) {
                1 -> CozeTokens.Typography.lg18Medium.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Serif,
                    lineHeight = 30.sp,
                )
                2 -> CozeTokens.Typography.base16Medium.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Serif,
                    lineHeight = 28.sp,
                )
                3 -> CozeTokens.Typography.sm14.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Serif,
                    lineHeight = 24.sp,
                )
                else -> CozeTokens.Typography.xs12.copy(lineHeight = 16.sp)
            }
            // Colors are resolved once per style, in the same order as inlineStyles, so
            // inlineColors[styleIndex] below pairs each style with its own color. An unrecognized
            // color becomes Unspecified, so the block's base color shows through for that span.
            val inlineColors = block.inlineStyles.map { style ->
                campaignMaterialColor(style.color) ?: Color.Unspecified
            }
            val text = buildAnnotatedString {
                append(block.text)
                block.inlineStyles.forEachIndexed { styleIndex, style ->
                    // 超出正文范围的样式直接忽略
                    if (style.range.first >= 0 && style.range.last < length) {
                        // The bounds check above compares against the builder's length after
                        // block.text was appended. The inclusive range becomes Compose's exclusive
                        // end: range 2..5 styles characters 2 through 5 with end 6. Fields the
                        // style leaves unset map to null or Unspecified, so they keep the block's
                        // base style.
                        addStyle(
                            style = SpanStyle(
                                color = inlineColors[styleIndex],
                                fontSize = style.fontSizeSp?.sp ?: TextUnit.Unspecified,
                                fontWeight = when (style.fontWeight) {
                                    HomeCampaignInlineWeight.Normal -> FontWeight.Normal
                                    HomeCampaignInlineWeight.Medium -> FontWeight.Medium
                                    HomeCampaignInlineWeight.SemiBold -> FontWeight.SemiBold
                                    null -> null
                                },
                                fontFamily = if (style.serif) FontFamily.Serif else null,
                                textDecoration = if (style.underline) TextDecoration.Underline else null,
                            ),
                            start = style.range.first,
                            end = style.range.last + 1,
                        )
                    }
                }
            }
            // Body blocks use the lighter text3 color and headings use text1; inline span colors
            // still override this inside their ranges.
            val textColor = if (block.headingLevel == null) {
                CozeTokens.Palette.Text.text3
            } else {
                CozeTokens.Palette.Text.text1
            }
            Text(
                text = text,
                modifier = Modifier.testTag(HomeCampaignTestTags.ContentBlock(index)),
                style = baseTextStyle,
                color = textColor,
            )
        }
    }
}

/**
 * Draws the campaign button with its badge laid over the top-end corner of a wrapping Box. When
 * width is given, the Box and the button both take that exact width; otherwise both fill the
 * available width, so the badge lines up with the button's own right edge. tag is applied to the
 * button itself, while the badge carries a fixed tag.
 */
@Composable
internal fun HomeCampaignButton(
    button: CampaignButton,
    tag: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: @Composable (() -> Unit)? = null,
    width: Dp? = null,
) {
    Box(
        modifier = if (width != null) modifier.width(width) else modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Shape and size are fixed here; only the variant and the optional leading icon come from
        // the caller.
        CozeButton(
            onClick = onClick,
            modifier = (if (width != null) Modifier.width(width) else Modifier.fillMaxWidth())
                .testTag(tag),
            variant = button.variant.toButtonVariant(),
            size = ButtonSize.Large,
            shape = RoundedCornerShape(CozeTokens.Spacing.app(10)),
            leadingIcon = icon,
        ) {
            CozeButtonText(button.text)
        }

        // Null, empty or whitespace-only badge text shows no badge; for example, "  " is dropped.
        button.badgeText?.takeIf(String::isNotBlank)?.let { badgeText ->
            // 按钮右上角的文字标签。
            Text(
                text = badgeText,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .then(badgeBorder(button.variant))
                    .background(
                        color = badgeBackgroundColor(button.variant),
                        shape = RoundedCornerShape(
                            bottomStart = CozeTokens.Spacing.app(10),
                        ),
                    )
                    .padding(
                        horizontal = CozeTokens.Spacing.app(6),
                        vertical = CozeTokens.Spacing.app(3),
                    )
                    .testTag("home-campaign-button-badge"),
                color = badgeTextColor(button.variant),
                fontSize = 8.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 12.sp,
            )
        }
    }
}

/**
 * The when has no else branch, so the compiler forces an entry here, and in the two functions
 * below, for any newly added variant.
 */
@Composable
private fun badgeBackgroundColor(
    variant: CampaignButtonVariant,
): Color = when (variant) {
    CampaignButtonVariant.Primary,
    CampaignButtonVariant.Commerce -> CozeTokens.Palette.LowSaturation.Orange.orange3Dark
    CampaignButtonVariant.Secondary,
    CampaignButtonVariant.Outline -> CozeTheme.colorScheme.input
    CampaignButtonVariant.Ghost -> Color.Transparent
    CampaignButtonVariant.Destructive -> CozeTheme.colorScheme.popover
}

/**
 * Outline pairs orange text with the input-colored background, the reverse of Primary and
 * Commerce, which put white text on orange.
 */
@Composable
private fun badgeTextColor(
    variant: CampaignButtonVariant,
): Color = when (variant) {
    CampaignButtonVariant.Primary,
    CampaignButtonVariant.Commerce -> Color.White
    CampaignButtonVariant.Outline -> CozeTokens.Palette.LowSaturation.Orange.orange3Dark
    CampaignButtonVariant.Secondary,
    CampaignButtonVariant.Ghost,
    CampaignButtonVariant.Destructive -> CozeTheme.colorScheme.text1
}

/**
 * Only Secondary and Outline get a 1-unit border3 outline. It uses the same bottom-start-rounded
 * shape as the badge background so the two edges line up. Other variants return the bare Modifier,
 * which leaves the chain unchanged when passed to then.
 */
@Composable
private fun badgeBorder(
    variant: CampaignButtonVariant,
): Modifier = if (
    variant == CampaignButtonVariant.Secondary || variant == CampaignButtonVariant.Outline
) {
    Modifier.border(
        width = CozeTokens.Spacing.app(1),
        color = CozeTheme.colorScheme.border3,
        shape = RoundedCornerShape(
            bottomStart = CozeTokens.Spacing.app(10),
        ),
    )
} else {
    Modifier
}

/**
 * Commerce is drawn as a Primary button; every other variant maps to the ButtonVariant of the same
 * name.
 */
private fun CampaignButtonVariant.toButtonVariant(): ButtonVariant = when (this) {
    CampaignButtonVariant.Primary,
    CampaignButtonVariant.Commerce -> ButtonVariant.Primary
    CampaignButtonVariant.Secondary -> ButtonVariant.Secondary
    CampaignButtonVariant.Outline -> ButtonVariant.Outline
    CampaignButtonVariant.Ghost -> ButtonVariant.Ghost
    CampaignButtonVariant.Destructive -> ButtonVariant.Destructive
}

/**
 * The BoxScope receiver provides align(TopEnd), so this must be called inside a Box. It places a
 * 24-unit round button inset 12 units from that Box's top-end corner.
 */
@Composable
internal fun BoxScope.CampaignCloseButton(
    style: CampaignCloseButtonStyle,
    onClose: () -> Unit,
) {
    // HomeDefault uses a smaller icon (14 against 18), a darker 60% black backdrop and a soft
    // shadow; FeatureUpdate has no shadow.
    val iconSize = when (style) {
        CampaignCloseButtonStyle.HomeDefault -> CozeTokens.Spacing.app(14)
        CampaignCloseButtonStyle.FeatureUpdate -> CozeTokens.Spacing.app(18)
    }
    val backgroundAlpha = when (style) {
        CampaignCloseButtonStyle.HomeDefault -> CozeTheme.colorScheme.alphaBlack60
        CampaignCloseButtonStyle.FeatureUpdate -> CozeTheme.colorScheme.alphaBlack50
    }
    val closeShadow = if (style == CampaignCloseButtonStyle.HomeDefault) {
        Modifier.shadow(
            elevation = CozeTokens.Spacing.app(2),
            shape = CircleShape,
            ambientColor = Color.Black.copy(alpha = 0.12f),
            spotColor = Color.Black.copy(alpha = 0.12f),
        )
    } else {
        Modifier
    }
    // The shadow comes before clip so it is drawn around the circle rather than cut off by it; the
    // click handler comes after clip, so the touch area follows the circle.
    Box(
        modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(CozeTokens.Spacing.app(12))
            .size(CozeTokens.Spacing.app(24))
            .then(closeShadow)
            .clip(CircleShape)
            .background(backgroundAlpha)
            .cozeClickable(
                role = Role.Button,
                onClick = onClose,
            )
            .testTag("home-campaign-close")
            .semantics {
                // The icon's own description is null, so this label on the Box is what
                // accessibility services read.
                contentDescription = "关闭"
                role = Role.Button
            },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = CozeIcons.x,
            contentDescription = null,
            modifier = Modifier.size(iconSize),
            tint = Color.White,
        )
    }
}

/**
 * Returns the address inside a background value, or null when there is no usable one; null or
 * blank input gives null.
 */
internal fun campaignBackgroundUrl(background: String?): String? {
    val value = background?.trim()?.takeIf(String::isNotEmpty) ?: return null
    // CSS 形式 url(...) 取出其中的地址
    if (value.startsWith("url(", ignoreCase = true) && value.endsWith(")")) {
        return value.substring("url(".length, value.length - 1).trim().trim('\'', '"')
    }
    // Bare values are kept only with an http, https or data scheme, compared case-insensitively;
    // anything else, such as a color like "#FFF", gives null.
    return value.takeIf {
        it.startsWith("http://", ignoreCase = true) ||
            it.startsWith("https://", ignoreCase = true) ||
            it.startsWith("data:", ignoreCase = true)
    }
}
