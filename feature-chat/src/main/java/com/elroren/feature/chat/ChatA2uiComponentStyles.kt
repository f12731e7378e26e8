/*
 * Turns the string variants and flags on A2UI chat presentation objects into theme colors, corner
 * radii, tag styles and content alignment. Info cards, alerts and banners take two steps: a plain
 * function picks a set of enum color tokens from the variant, and a @Composable a2uiColor overload
 * turns each token into a CozeTheme color. Token choice can therefore be checked without
 * composition, while the final colors follow the active theme. Variants that match no branch fall
 * back to a default, such as the Info tone, neutral tips, the Primary tag or text1 tint.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.tag.TagColor
import com.elroren.ui.components.tag.TagSize
import com.elroren.ui.components.tag.TagVariant
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Strings are matched exactly and are case-sensitive, so "warning" or "Error" both fall to Info;
 * cards expect "alert" where tips expect "warning".
 */
internal fun ChatA2uiInfoCardPresentation.a2uiInfoCardTone(): ChatA2uiInfoCardTone = when (variant) {
    "success" -> ChatA2uiInfoCardTone.Success
    "miss" -> ChatA2uiInfoCardTone.Miss
    "alert" -> ChatA2uiInfoCardTone.Alert
    "error" -> ChatA2uiInfoCardTone.Error
    "loading" -> ChatA2uiInfoCardTone.Loading
    else -> ChatA2uiInfoCardTone.Info
}

/**
 * The tone is worked out again from the variant on every call. Loading has no palette of its own
 * and shares Info's blue tokens, so a card with variant "loading" looks the same as "info".
 */
internal fun ChatA2uiInfoCardPresentation.a2uiInfoCardStyleTokens(): ChatA2uiInfoCardStyleTokens = when (a2uiInfoCardTone()) {
    ChatA2uiInfoCardTone.Error -> ChatA2uiInfoCardStyleTokens(
        header = ChatA2uiInfoCardColorToken.RedLow1,
        border = ChatA2uiInfoCardColorToken.RedLow2,
        marker = ChatA2uiInfoCardColorToken.Red3,
    )
    ChatA2uiInfoCardTone.Alert -> ChatA2uiInfoCardStyleTokens(
        header = ChatA2uiInfoCardColorToken.YellowLow1,
        border = ChatA2uiInfoCardColorToken.YellowLow2,
        marker = ChatA2uiInfoCardColorToken.Yellow3,
    )
    ChatA2uiInfoCardTone.Success -> ChatA2uiInfoCardStyleTokens(
        header = ChatA2uiInfoCardColorToken.GreenLow1,
        border = ChatA2uiInfoCardColorToken.GreenLow2,
        marker = ChatA2uiInfoCardColorToken.GreenLow3,
    )
    ChatA2uiInfoCardTone.Miss -> ChatA2uiInfoCardStyleTokens(
        header = ChatA2uiInfoCardColorToken.GreyFill1,
        border = ChatA2uiInfoCardColorToken.Border2,
        marker = ChatA2uiInfoCardColorToken.Text4,
    )
    ChatA2uiInfoCardTone.Loading,
    ChatA2uiInfoCardTone.Info -> ChatA2uiInfoCardStyleTokens(
        header = ChatA2uiInfoCardColorToken.BlueLow1,
        border = ChatA2uiInfoCardColorToken.BlueLow2,
        marker = ChatA2uiInfoCardColorToken.Blue3,
    )
}

/**
 * Branch order decides the result. isNone beats every flag, ghost is checked before outline-full,
 * and iconOnly only tells "tiny" apart. For example, an iconOnly button with size "large" gets
 * roundedMd, not roundedLg, because the iconOnly branch comes first.
 */
internal fun ChatA2uiButtonPresentation.a2uiButtonRadius(): Dp = when {
    isNone -> 0.dp
    isGhost -> CozeTokens.Radius.roundedSm
    isOutlineFull -> CozeTokens.Radius.roundedLg
    iconOnly -> if (size == "tiny") CozeTokens.Radius.roundedSm else CozeTokens.Radius.roundedMd
    size == "large" -> CozeTokens.Radius.roundedLg
    size == "tiny" -> CozeTokens.Radius.roundedSm
    else -> CozeTokens.Radius.roundedMd
}

/**
 * The when has no else branch, so adding a ChatA2uiInfoCardColorToken entry fails to compile until
 * it is mapped here. The tips overload below is chosen by the token's enum type.
 */
@Composable
private fun a2uiColor(token: ChatA2uiInfoCardColorToken): Color = when (token) {
    ChatA2uiInfoCardColorToken.RedLow1 -> CozeTheme.colorScheme.redLow1
    ChatA2uiInfoCardColorToken.RedLow2 -> CozeTheme.colorScheme.redLow2
    ChatA2uiInfoCardColorToken.Red3 -> CozeTheme.colorScheme.red3
    ChatA2uiInfoCardColorToken.YellowLow1 -> CozeTheme.colorScheme.yellowLow1
    ChatA2uiInfoCardColorToken.YellowLow2 -> CozeTheme.colorScheme.yellowLow2
    ChatA2uiInfoCardColorToken.Yellow3 -> CozeTheme.colorScheme.yellow3
    ChatA2uiInfoCardColorToken.GreenLow1 -> CozeTheme.colorScheme.greenLow1
    ChatA2uiInfoCardColorToken.GreenLow2 -> CozeTheme.colorScheme.greenLow2
    ChatA2uiInfoCardColorToken.GreenLow3 -> CozeTheme.colorScheme.greenLow3
    ChatA2uiInfoCardColorToken.BlueLow1 -> CozeTheme.colorScheme.blueLow1
    ChatA2uiInfoCardColorToken.BlueLow2 -> CozeTheme.colorScheme.blueLow2
    ChatA2uiInfoCardColorToken.Blue3 -> CozeTheme.colorScheme.blue3
    ChatA2uiInfoCardColorToken.GreyFill1 -> CozeTheme.colorScheme.greyFill1
    ChatA2uiInfoCardColorToken.Border2 -> CozeTheme.colorScheme.border2
    ChatA2uiInfoCardColorToken.Text4 -> CozeTheme.colorScheme.text4
}

/**
 * This is also exhaustive over ChatA2uiTipsColorToken, so a new tips token needs a branch here.
 */
@Composable
private fun a2uiColor(token: ChatA2uiTipsColorToken): Color = when (token) {
    ChatA2uiTipsColorToken.AlphaBlack95 -> CozeTheme.colorScheme.alphaBlack95
    ChatA2uiTipsColorToken.Text1 -> CozeTheme.colorScheme.text1
    ChatA2uiTipsColorToken.YellowLow1 -> CozeTheme.colorScheme.yellowLow1
    ChatA2uiTipsColorToken.Yellow3 -> CozeTheme.colorScheme.yellow3
    ChatA2uiTipsColorToken.GreenLow1 -> CozeTheme.colorScheme.greenLow1
    ChatA2uiTipsColorToken.Green3 -> CozeTheme.colorScheme.green3
    ChatA2uiTipsColorToken.RedLow1 -> CozeTheme.colorScheme.redLow1
    ChatA2uiTipsColorToken.Red3 -> CozeTheme.colorScheme.red3
}

/**
 * Alerts and banners share this mapping. "warning" gives a yellow background with yellow3 text,
 * while "info", an empty string or any unknown value gives an AlphaBlack95 background with text1
 * content.
 */
private fun String.a2uiTipsStyleTokens(): ChatA2uiTipsStyleTokens = when (this) {
    "success" -> ChatA2uiTipsStyleTokens(
        background = ChatA2uiTipsColorToken.GreenLow1,
        content = ChatA2uiTipsColorToken.Green3,
    )
    "error" -> ChatA2uiTipsStyleTokens(
        background = ChatA2uiTipsColorToken.RedLow1,
        content = ChatA2uiTipsColorToken.Red3,
    )
    "warning" -> ChatA2uiTipsStyleTokens(
        background = ChatA2uiTipsColorToken.YellowLow1,
        content = ChatA2uiTipsColorToken.Yellow3,
    )
    else -> ChatA2uiTipsStyleTokens(
        background = ChatA2uiTipsColorToken.AlphaBlack95,
        content = ChatA2uiTipsColorToken.Text1,
    )
}

/**
 * "text-5" is read from the static CozeTokens palette instead of colorScheme. "foreground" and
 * unknown variants both give text1.
 */
@Composable
internal fun ChatA2uiIconPresentation.a2uiIconTint(): Color = when (variant) {
    "success" -> CozeTheme.colorScheme.green3
    "text-1" -> CozeTheme.colorScheme.text1
    "text-2" -> CozeTheme.colorScheme.text2
    "text-3" -> CozeTheme.colorScheme.text3
    "text-5" -> CozeTokens.CozeSpace.Text.text5
    "info" -> CozeTheme.colorScheme.blue3
    "link" -> CozeTheme.colorScheme.brand3
    "error" -> CozeTheme.colorScheme.red3
    "warning" -> CozeTheme.colorScheme.yellow3
    "foreground" -> CozeTheme.colorScheme.text1
    else -> CozeTheme.colorScheme.text1
}

/**
 * Alerts use the same variant table as banners, so their colors stay in step.
 */
internal fun ChatA2uiAlertPresentation.a2uiAlertStyleTokens(): ChatA2uiTipsStyleTokens =
    variant.a2uiTipsStyleTokens()

internal fun ChatA2uiBannerPresentation.a2uiBannerStyleTokens(): ChatA2uiTipsStyleTokens =
    variant.a2uiTipsStyleTokens()

@Composable
internal fun ChatA2uiAlertPresentation.a2uiAlertBackgroundColor(): Color =
    a2uiColor(a2uiAlertStyleTokens().background)

@Composable
internal fun ChatA2uiAlertPresentation.a2uiAlertTextColor(): Color =
    a2uiColor(a2uiAlertStyleTokens().content)

@Composable
internal fun ChatA2uiBannerPresentation.a2uiBannerBackgroundColor(): Color =
    a2uiColor(a2uiBannerStyleTokens().background)

@Composable
internal fun ChatA2uiBannerPresentation.a2uiBannerTextColor(): Color =
    a2uiColor(a2uiBannerStyleTokens().content)

/**
 * Every banner variant uses blue3 for the action text.
 */
@Composable
internal fun ChatA2uiBannerPresentation.a2uiBannerActionTextColor(): Color =
    CozeTheme.colorScheme.blue3

/**
 * The icon is always CozeIcons.info, whatever the banner variant.
 */
internal fun ChatA2uiBannerPresentation.a2uiBannerVariantIcon(): ImageVector = CozeIcons.info

@Composable
internal fun ChatA2uiInfoCardPresentation.a2uiInfoCardBackgroundColor(): Color =
    a2uiColor(a2uiInfoCardStyleTokens().header)

@Composable
internal fun ChatA2uiInfoCardPresentation.a2uiInfoCardBorderColor(): Color =
    a2uiColor(a2uiInfoCardStyleTokens().border)

@Composable
internal fun ChatA2uiInfoCardPresentation.a2uiInfoCardMarkerColor(): Color =
    a2uiColor(a2uiInfoCardStyleTokens().marker)

/**
 * This returns the same token as a2uiInfoCardMarkerColor for every tone, so a Success card gives
 * greenLow3.
 */
@Composable
internal fun ChatA2uiInfoCardPresentation.a2uiInfoCardSuccessMarkerColor(): Color =
    a2uiColor(a2uiInfoCardStyleTokens().marker)

/**
 * A new shape is built on each call from the radius rules in a2uiButtonRadius.
 */
@Composable
internal fun ChatA2uiButtonPresentation.a2uiButtonShape(): RoundedCornerShape =
    RoundedCornerShape(a2uiButtonRadius())

/**
 * Outline-full and ghost buttons align their content to the start. All other buttons center it.
 */
internal fun ChatA2uiButtonPresentation.a2uiButtonContentAlignment(): Alignment =
    if (isOutlineFull || isGhost) Alignment.CenterStart else Alignment.Center

/**
 * "outline" maps to Grey here, and a2uiBadgeTagVariant also turns it into the Outline variant.
 * Unknown variants get Primary.
 */
internal fun ChatA2uiBadgePresentation.a2uiBadgeTagColor(): TagColor = when (variant) {
    "secondary",
    "outline",
    "muted",
    -> TagColor.Grey
    "destructive" -> TagColor.Red
    "warning",
    "highlight",
    -> TagColor.PrimaryHighlight
    else -> TagColor.Primary
}

/**
 * Only the exact string "outline" gives an outlined tag. Every other value is filled.
 */
internal fun ChatA2uiBadgePresentation.a2uiBadgeTagVariant(): TagVariant = if (variant == "outline") {
    TagVariant.Outline
} else {
    TagVariant.Filled
}

/**
 * The five named sizes collapse into three. "md", null-like or unknown strings give Md.
 */
internal fun ChatA2uiBadgePresentation.a2uiBadgeTagSize(): TagSize = when (size) {
    "xs", "sm" -> TagSize.Sm
    "lg", "xl" -> TagSize.Lg
    else -> TagSize.Md
}

/**
 * There is a single role, and it reads the static palette, so destructive text ignores the active
 * color scheme.
 */
internal fun chatA2uiButtonColor(role: ChatA2uiButtonColorRole): Color = when (role) {
    ChatA2uiButtonColorRole.DestructiveContent -> CozeTokens.Palette.Base.primaryForeground
}

/**
 * isOutlineFull is not checked here, so an outline-full button's border still depends on its
 * variant string. Only "outline" gets a 1dp alphaBlack90 stroke. Any unlisted variant, for example
 * "link", gets a 1dp border2 stroke.
 */
@Composable
internal fun ChatA2uiButtonPresentation.a2uiButtonBorder(): BorderStroke? = when {
    isNone -> null
    variant == "destructive" -> null
    variant == "default" || variant == "primary" -> null
    variant == "secondary" -> null
    variant == "ghost" || variant == "borderless" -> null
    variant == "outline" -> BorderStroke(1.dp, CozeTheme.colorScheme.alphaBlack90)
    else -> BorderStroke(1.dp, CozeTheme.colorScheme.border2)
}

/**
 * isOutlineFull comes before the variant checks, so an outline-full "destructive" button has a bg1
 * background, not the error color. Unknown variants use MaterialTheme's background.
 */
@Composable
internal fun ChatA2uiButtonPresentation.a2uiButtonBackgroundColor(): Color = when {
    isNone -> Color.Transparent
    isOutlineFull -> CozeTheme.colorScheme.bg1
    variant == "destructive" -> MaterialTheme.colors.error
    variant == "default" || variant == "primary" -> MaterialTheme.colors.primary
    variant == "secondary" -> CozeTheme.colorScheme.alphaBlack95
    variant == "ghost" || variant == "borderless" -> Color.Transparent
    else -> MaterialTheme.colors.background
}

/**
 * Only the variant is read, so isNone and isOutlineFull buttons still get the variant's content
 * color. Unknown variants use onBackground, to match the background fallback above.
 */
@Composable
internal fun ChatA2uiButtonPresentation.a2uiButtonContentColor(): Color = when (variant) {
    "destructive" -> chatA2uiButtonColor(ChatA2uiButtonColorRole.DestructiveContent)
    "secondary" -> MaterialTheme.colors.onSecondary
    "default", "primary" -> MaterialTheme.colors.onPrimary
    else -> MaterialTheme.colors.onBackground
}
