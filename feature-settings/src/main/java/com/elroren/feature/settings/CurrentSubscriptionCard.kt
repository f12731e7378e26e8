/*
 * Builds the current-subscription card for settings. Plain functions turn a SubscriptionDetail, or
 * a summary plus a level, into a SubscriptionCurrentCardPresentation with title, subtitle, credit
 * texts, progress and a background key. CurrentSubscriptionCard then draws that presentation
 * through the reusable SubscriptionLevelIdentityCard. The integer level is the one input that
 * picks the background key, and that key then selects the drawable, the fallback gradient and
 * whether dark text for a light background is used. Credit amounts arrive as strings and are
 * parsed leniently, so absent or malformed values fall back to zero or to the formatted raw text
 * instead of failing.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

import torletor.features_settings.generated.resources.Res
import torletor.features_settings.generated.resources.source_han_serif_cn_subscription
import torletor.features_settings.generated.resources.subscription_card_1
import torletor.features_settings.generated.resources.subscription_card_2
import torletor.features_settings.generated.resources.subscription_card_3
import torletor.features_settings.generated.resources.subscription_card_4
import torletor.features_settings.generated.resources.subscription_card_5
import torletor.features_settings.generated.resources.subscription_card_enterprise_basic
import torletor.features_settings.generated.resources.subscription_card_enterprise_pro
import torletor.features_settings.generated.resources.subscription_card_team_advanced
import torletor.features_settings.generated.resources.subscription_card_team_pro
import torletor.features_settings.generated.resources.subscription_card_team_ultra

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

import kotlin.math.roundToInt

/**
 * Used only by the subtitle rule: at this level, a blank renewal text gives an empty subtitle
 * instead of falling through to the status text.
 */
private const val V1_PRO_SUBSCRIPTION_LEVEL = 100

/**
 * At this level the subtitle is always the upgrade prompt, unless the loading-without-summary
 * branch, which is checked first, applies.
 */
private const val FREE_SUBSCRIPTION_LEVEL = 0

/**
 * Only personal accounts whose level is in this set may open the header; a null level is never a
 * member, so it yields false.
 */
private val PersonalSubscriptionEntryLevels = setOf(0, 112, 114, 116, 118)

private val CurrentSubscriptionCardHeight = 73.dp

private val CurrentSubscriptionCardCornerRadius = 12.dp

/**
 * Set as the card's contentDescription, so accessibility services read this fixed label whatever
 * plan title is shown.
 */
const val SubscriptionCardSemanticsLabel = "套餐订阅"

/**
 * The when has no else branch, so these three branches cover every SubscriptionCardAccountKind
 * value: personal depends on the level, team on the root flag, and enterprise never opens.
 */
fun canOpenSettingsSubscriptionHeader(
    currentLevel: Int?,
    accountKind: SubscriptionCardAccountKind,
    isRootUser: Boolean,
): Boolean = when (accountKind) {
    // Example: level 112 gives true, while level 100 or a null level gives false.
    SubscriptionCardAccountKind.Personal -> currentLevel in PersonalSubscriptionEntryLevels
    SubscriptionCardAccountKind.CozeTeam -> isRootUser
    SubscriptionCardAccountKind.Enterprise -> false
}

/**
 * The detail's level wins; the summary's level is used only when the detail is null, and the
 * result is null when both are absent.
 */
fun settingsSubscriptionCardCurrentLevel(
    subscriptionDetail: SubscriptionDetail?,
    subscriptionSummary: SubscriptionSummary?,
): Int? = subscriptionDetail?.currentLevel ?: subscriptionSummary?.level

fun settingsSubscriptionCardSeatText(subscriptionDetail: SubscriptionDetail?): String {
    // The detail's own bound seat count takes priority; the Team tab's count is read only when it
    // is null, so a top-level 0 is kept and the tab is not consulted.
    val seatCount = subscriptionDetail?.currentBindSeatCount
        ?: subscriptionDetail?.currentByTab?.get(SubscriptionVersionTab.Team)?.bindSeatCount
    // A missing, zero or negative count shows the label without a number; for example, 5 gives the
    // number followed by the label.
    return if (seatCount != null && seatCount > 0) {
        "$seatCount 席位"
    } else {
        "席位"
    }
}

/**
 * Adapts the full presentation into the identity card with fixed height, corner radius and
 * typography, and chooses the trailing content: an upgrade button or the credit capsule.
 */
@Composable
fun CurrentSubscriptionCard(
    presentation: SubscriptionCurrentCardPresentation,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    onOpenPointsUsage: () -> Unit,
    showUpgradeAction: Boolean = false,
) {
    // Resolved once here and handed to the capsule; it is non-null only when creditIconKey is
    // CreditStarIcon.
    val creditIcon = subscriptionCommerceIcon(presentation.creditIconKey)
    // The arguments are positional, so their order must match the parameter order of the
    // SubscriptionLevelIdentityPresentation constructor.
    SubscriptionLevelIdentityCard(
        presentation = SubscriptionLevelIdentityPresentation(
            presentation.title,
            presentation.subtitle,
            presentation.backgroundKey,
            presentation.vipIconKey,
            presentation.fontFamilyKey,
            presentation.fallbackBrushColors,
            presentation.lightBackground,
        ),
        height = CurrentSubscriptionCardHeight,
        cornerRadius = CurrentSubscriptionCardCornerRadius,
        titleStyle = CozeTokens.Typography.base16,
        subtitleStyle = CozeTokens.Typography.sm14,
        horizontalPadding = CozeTokens.Spacing.s4,
        verticalPadding = CozeTokens.Spacing.s2,
        titleIconSize = 20.dp,
        subtitleTopSpacing = 0.dp,
        modifier = modifier
            .testTag("current-subscription-card")
            .semantics {
                contentDescription = SubscriptionCardSemanticsLabel
                // The Button role is added only when a click handler exists, so a static card is
                // not announced as a button.
                if (onClick != null) {
                    role = Role.Button
                }
            }
            .then(
                if (onClick != null) {
                    // indication = null draws no press feedback, and the remembered interaction
                    // source survives recomposition.
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = onClick,
                    )
                } else {
                    // An empty Modifier leaves the chain unchanged when the card is not clickable.
                    Modifier
                },
            ),
        trailingContent = {
            Spacer(Modifier.size(CozeTokens.Spacing.s1))
            if (showUpgradeAction) {
                // The upgrade button gets the same, possibly null, callback as the card itself.
                CurrentSubscriptionUpgradeButton(onClick)
            } else {
                // Otherwise the credit capsule is shown, and its own callback opens points usage.
                CurrentSubscriptionCreditCapsule(
                    presentation = presentation,
                    creditIcon = creditIcon,
                    onOpenPointsUsage = onOpenPointsUsage,
                )
            }
        },
    )
}

/**
 * Draws a rounded card in layers: a gradient fill, an optional image resolved from the background
 * key on top, and then a row with the title column and optional trailing content.
 */
@Composable
fun SubscriptionLevelIdentityCard(
    presentation: SubscriptionLevelIdentityPresentation,
    modifier: Modifier = Modifier,
    height: Dp,
    cornerRadius: Dp,
    horizontalPadding: Dp = CozeTokens.Spacing.s4,
    verticalPadding: Dp = CozeTokens.Spacing.s2,
    titleIconSize: Dp = 20.dp,
    subtitleTopSpacing: Dp = CozeTokens.Spacing.s2,
    titleStyle: TextStyle = CozeTokens.Typography.sm14,
    subtitleStyle: TextStyle = CozeTokens.Typography.xs12,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    val backgroundResId = subscriptionCurrentBackgroundResource(presentation.backgroundKey)
    val vipIcon = subscriptionCommerceIcon(presentation.vipIconKey)
    val titleFontFamily = subscriptionTitleFontFamily(presentation.fontFamilyKey)
    // lightBackground switches title, subtitle and icon colours together between the settings text
    // colours and white.
    val titleColor = if (presentation.lightBackground) {
        SettingsPrimaryText
    } else {
        Color.White
    }
    val subtitleColor = if (presentation.lightBackground) {
        SettingsTertiaryText
    } else {
        // On dark backgrounds the subtitle is white at 60% opacity, so it ranks below the title.
        Color.White.copy(alpha = 0.6f)
    }
    val vipIconTint = if (presentation.lightBackground) {
        SettingsPrimaryText
    } else {
        Color.White
    }

    // The surface is transparent; the visible fill comes from the clipped Box inside it.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(height),
        shape = RoundedCornerShape(cornerRadius),
        color = Color.Transparent,
    ) {
        // The gradient is drawn first and clipped to the same radius, so it is what shows for keys
        // that have no drawable.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(cornerRadius))
                .background(
                    brush = Brush.linearGradient(presentation.fallbackBrushColors),
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // When present, the image covers the gradient; Crop fills the card's bounds at the
            // cost of trimming its edges.
            if (backgroundResId != null) {
                Image(
                    painter = painterResource(backgroundResId),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                modifier = Modifier.fillMaxSize().padding(
                    horizontal = horizontalPadding,
                    vertical = verticalPadding,
                ),
            ) {
                // weight(1f) gives the text column all the width the trailing content leaves free.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.weight(1f),
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    ) {
                        // weight(1f, fill = false) lets a long title shrink and ellipsize so the
                        // VIP icon stays visible, while a short title keeps its natural width and
                        // the icon sits right after it.
                        Text(
                            text = presentation.title,
                            color = titleColor,
                            style = titleStyle.copy(
                                fontWeight = CozeTokens.Weight.semibold,
                                fontFamily = titleFontFamily,
                            ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f, fill = false),
                        )
                        // Non-null only when vipIconKey is VipIcon; every other key draws no icon.
                        if (vipIcon != null) {
                            Icon(
                                imageVector = vipIcon,
                                contentDescription = null,
                                modifier = Modifier.size(titleIconSize),
                                tint = vipIconTint,
                            )
                        }
                    }
                    // A blank subtitle is left out entirely, so the centred column holds just the
                    // title; for example, level 100 with a blank renewal text produces an empty
                    // subtitle.
                    if (presentation.subtitle.isNotBlank()) {
                        Text(
                            text = presentation.subtitle,
                            color = subtitleColor,
                            style = subtitleStyle,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.padding(top = subtitleTopSpacing),
                        )
                    }
                }
                // Trailing content is placed last in the row, after the weighted column, so it
                // keeps its natural width.
                trailingContent?.invoke()
            }
        }
    }
}

/**
 * Convenience overload that pulls the summary, level, balance and top-up flag out of a detail,
 * with no loading or error state.
 */
fun subscriptionCurrentCardPresentation(
    detail: SubscriptionDetail,
): SubscriptionCurrentCardPresentation = subscriptionCurrentCardPresentation(
    summary = detail.summary,
    currentLevel = detail.currentLevel,
    creditBalance = detail.creditBalance,
    supportsCreditTopUp = detail.currentPlanSupportsBuyExtra,
)

/**
 * Builds the presentation. The subtitle branches are checked top to bottom, so their order decides
 * which message wins when several conditions hold.
 */
fun subscriptionCurrentCardPresentation(
    summary: SubscriptionSummary?,
    currentLevel: Int,
    creditBalance: CreditBalanceSummary?,
    supportsCreditTopUp: Boolean,
    isLoading: Boolean = false,
    errorText: String? = null,
): SubscriptionCurrentCardPresentation = SubscriptionCurrentCardPresentation(
    title = when {
        // The loading text appears only when no summary exists yet; while loading with a summary,
        // the real plan name is shown, and a blank name falls back to a fixed text.
        isLoading && summary == null -> "套餐加载中"
        else -> summary?.planName.orEmpty().ifBlank { "免费版" }
    },
    subtitle = when {
        isLoading && summary == null -> "正在读取套餐状态"
        // Checked before the error branch, so a free level with an error still shows the upgrade
        // prompt.
        currentLevel == FREE_SUBSCRIPTION_LEVEL -> "升级套餐获得更多权益"
        // A non-blank error shows the fallback text only when no summary arrived; with a summary,
        // its texts are used instead.
        errorText.isNullOrBlank().not() && summary == null -> "暂无订阅计划"
        // Level 100 with a blank or missing renewal text gives an empty subtitle, which hides the
        // subtitle row.
        currentLevel == V1_PRO_SUBSCRIPTION_LEVEL && summary?.renewalText.isNullOrBlank() -> ""
        else -> summary?.renewalText?.takeIf { it.isNotBlank() }
            ?: summary?.statusText.orEmpty().ifBlank { "暂无订阅计划" }
    },
    currentLevel = currentLevel,
    creditBalanceText = subscriptionCurrentCardCreditText(creditBalance),
    pointsText = subscriptionCurrentCardPointsText(creditBalance),
    pointsProgress = subscriptionCurrentCardPointsProgress(creditBalance),
    supportsCreditTopUp = supportsCreditTopUp,
    backgroundKey = subscriptionCurrentCardBackgroundKey(currentLevel),
    fallbackBrushColors = subscriptionCurrentCardFallbackBrushColors(
        subscriptionCurrentCardBackgroundKey(currentLevel),
    ),
    lightBackground = subscriptionCurrentCardBackgroundKey(currentLevel) ==
        SubscriptionCommerceAssetKey.PersonalFreeCard,
)

/**
 * Maps a level to a card key; every unlisted level, 0 included, becomes PersonalFreeCard. Example:
 * 118 gives PersonalUltraCard, which leads to subscription_card_5 and its dark gradient, while 999
 * gives the free card with a light background.
 */
fun subscriptionCurrentCardBackgroundKey(currentLevel: Int): SubscriptionCommerceAssetKey = when (currentLevel) {
    100 -> SubscriptionCommerceAssetKey.PersonalProCard
    110 -> SubscriptionCommerceAssetKey.PersonalProCard
    112 -> SubscriptionCommerceAssetKey.PersonalPlusCard
    114 -> SubscriptionCommerceAssetKey.PersonalAdvancedCard
    116 -> SubscriptionCommerceAssetKey.PersonalProCard
    118 -> SubscriptionCommerceAssetKey.PersonalUltraCard
    10 -> SubscriptionCommerceAssetKey.PersonalAdvancedCard
    15 -> SubscriptionCommerceAssetKey.PersonalPlusCard
    20 -> SubscriptionCommerceAssetKey.PersonalProCard
    120 -> SubscriptionCommerceAssetKey.EnterpriseBasicCard
    125 -> SubscriptionCommerceAssetKey.EnterpriseBasicCard
    130 -> SubscriptionCommerceAssetKey.EnterpriseBasicCard
    135 -> SubscriptionCommerceAssetKey.EnterpriseProCard
    2200 -> SubscriptionCommerceAssetKey.TeamAdvancedCard
    2300 -> SubscriptionCommerceAssetKey.TeamProCard
    2400 -> SubscriptionCommerceAssetKey.TeamUltraCard
    else -> SubscriptionCommerceAssetKey.PersonalFreeCard
}

/**
 * Prefers a non-blank totalRemain, then totalBalance; if formatting yields blank text, "0" is
 * shown.
 */
private fun subscriptionCurrentCardCreditText(creditBalance: CreditBalanceSummary?): String =
    formatCommerceBalanceForDisplay(
        creditBalance?.totalRemain?.takeIf(String::isNotBlank) ?: creditBalance?.totalBalance.orEmpty(),
    ).ifBlank { "0" }

fun subscriptionCurrentCardPointsText(creditBalance: CreditBalanceSummary?): String {
    // An absent or unparsable amount counts as 0.0, so a missing remain always reads as exhausted.
    val remain = toCommerceDouble(creditBalance?.totalRemain) ?: 0.0
    val balance = toCommerceDouble(creditBalance?.totalBalance) ?: 0.0
    if (remain <= 0.0) return "已耗尽"
    // With no usable total, the percentage is not computed and the formatted remaining amount is
    // shown instead.
    if (balance <= 0.0) return formatCommerceBalanceForDisplay(creditBalance?.totalRemain.orEmpty()) + " 积分"
    // Example: remain 30 and balance 120 give 25, shown as a percent; remain 150 and balance 100
    // give 150, since nothing caps it here.
    val percent = ((remain / balance) * 100.0).roundToInt()
    return when {
        // A small positive remainder that rounds to zero, such as 1 out of 1000, shows the amount
        // instead of 0%.
        percent == 0 -> formatCommerceBalanceForDisplay(creditBalance?.totalRemain.orEmpty()) + " 积分"
        else -> "剩余 $percent%"
    }
}

/**
 * Gives the remaining fraction for a progress bar: 30 of 120 gives 0.25, 150 of 100 is clamped to
 * 1.0, and any absent or unparsable value returns 0.
 */
fun subscriptionCurrentCardPointsProgress(creditBalance: CreditBalanceSummary?): Float {
    val remain = toCommerceDouble(creditBalance?.totalRemain) ?: return 0f
    val balance = toCommerceDouble(creditBalance?.totalBalance) ?: return 0f
    // Parsing can yield NaN or infinity from such literals, so non-finite values and a zero or
    // negative balance give 0 instead of an undefined ratio.
    return if (remain.isFinite() && balance.isFinite() && balance > 0.0) {
        (remain / balance).coerceIn(0.0, 1.0).toFloat()
    } else {
        0f
    }
}

/**
 * Removes commas before parsing, so "1,234.5" becomes 1234.5; null, blank or non-numeric input
 * returns null.
 */
private fun toCommerceDouble(value: String?): Double? =
    value
        ?.replace(",", "")
        ?.trim()
        ?.toDoubleOrNull()

/**
 * Two-colour gradient per card key, painted under the image; keys with no branch, such as the icon
 * keys, get the last pair.
 */
internal fun subscriptionCurrentCardFallbackBrushColors(
    backgroundKey: SubscriptionCommerceAssetKey,
): List<Color> = when (backgroundKey) {
    SubscriptionCommerceAssetKey.PersonalFreeCard -> listOf(
        Color(0xFFF5F6F8),
        Color(0xFFE7EAEE),
    )
    SubscriptionCommerceAssetKey.PersonalAdvancedCard -> listOf(
        Color(0xFF171C24),
        Color(0xFF496173),
    )
    SubscriptionCommerceAssetKey.PersonalPlusCard -> listOf(
        Color(0xFF161B24),
        Color(0xFF5E5A72),
    )
    SubscriptionCommerceAssetKey.PersonalProCard -> listOf(
        Color(0xFF15100D),
        Color(0xFF8B5A32),
    )
    SubscriptionCommerceAssetKey.PersonalUltraCard -> listOf(
        Color(0xFF11131A),
        Color(0xFF6B6888),
    )
    SubscriptionCommerceAssetKey.EnterpriseBasicCard -> listOf(
        Color(0xFF15232C),
        Color(0xFF426B7A),
    )
    SubscriptionCommerceAssetKey.EnterpriseProCard -> listOf(
        Color(0xFF19130D),
        Color(0xFF7A5030),
    )
    SubscriptionCommerceAssetKey.TeamAdvancedCard -> listOf(
        Color(0xFF18212A),
        Color(0xFF466A7C),
    )
    SubscriptionCommerceAssetKey.TeamProCard -> listOf(
        Color(0xFF15100D),
        Color(0xFF7A5030),
    )
    SubscriptionCommerceAssetKey.TeamUltraCard -> listOf(
        Color(0xFF181827),
        Color(0xFF67557F),
    )
    else -> listOf(
        Color(0xFF17130F),
        Color(0xFF5F4634),
    )
}

/**
 * Keys outside the ten card keys resolve to null, and the identity card then shows only the
 * gradient.
 */
private fun subscriptionCurrentBackgroundResource(
    backgroundKey: SubscriptionCommerceAssetKey,
): DrawableResource? = when (backgroundKey) {
    SubscriptionCommerceAssetKey.PersonalFreeCard -> Res.drawable.subscription_card_1
    SubscriptionCommerceAssetKey.PersonalAdvancedCard -> Res.drawable.subscription_card_2
    SubscriptionCommerceAssetKey.PersonalPlusCard -> Res.drawable.subscription_card_3
    SubscriptionCommerceAssetKey.PersonalProCard -> Res.drawable.subscription_card_4
    SubscriptionCommerceAssetKey.PersonalUltraCard -> Res.drawable.subscription_card_5
    SubscriptionCommerceAssetKey.EnterpriseBasicCard -> Res.drawable.subscription_card_enterprise_basic
    SubscriptionCommerceAssetKey.EnterpriseProCard -> Res.drawable.subscription_card_enterprise_pro
    SubscriptionCommerceAssetKey.TeamAdvancedCard -> Res.drawable.subscription_card_team_advanced
    SubscriptionCommerceAssetKey.TeamProCard -> Res.drawable.subscription_card_team_pro
    SubscriptionCommerceAssetKey.TeamUltraCard -> Res.drawable.subscription_card_team_ultra
    else -> null
}

/**
 * Only VipIcon and CreditStarIcon map to vectors; any other key returns null, and the callers then
 * draw no icon.
 */
private fun subscriptionCommerceIcon(
    iconKey: SubscriptionCommerceAssetKey,
): ImageVector? = when (iconKey) {
    SubscriptionCommerceAssetKey.VipIcon -> CozeIcons.commerceVip
    SubscriptionCommerceAssetKey.CreditStarIcon -> CozeIcons.commerceStar
    else -> null
}

/**
 * Composable because loading a font from resources has to run inside composition; any key other
 * than the serif one uses the default font family.
 */
@Composable
fun subscriptionTitleFontFamily(fontFamilyKey: String): FontFamily = if (fontFamilyKey == "source-han-serif") {
    FontFamily(Font(Res.font.source_han_serif_cn_subscription))
} else {
    FontFamily.Default
}
