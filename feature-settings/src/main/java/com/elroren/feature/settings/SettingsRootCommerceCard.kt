/*
 * Builds and draws the subscription and points card at the top of the settings screen.
 * settingsRootCommerceCardPresentation folds feature flags, subscription summary and detail,
 * credit balance, loading flags and an error message into one
 * SettingsRootCommerceCardPresentation. Where both exist, it prefers values nested in the detail
 * over the standalone ones. SettingsRootCommerceCard renders only from that presentation: a header
 * with the plan name and action chips, an optional status line, a points row with a progress bar,
 * and management and skill order rows. Every tap except the skill order row first reports a
 * SettingsRootClickEvent through onTrackCommerceClick and then runs the navigation callback, so
 * tracking always precedes navigation.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlin.math.roundToInt

/**
 * Shown wherever the plan name or point balance is missing or hidden. The points text also passes
 * it through formatCommerceBalanceForDisplay, while the accessibility strings spell out the same
 * two dashes literally.
 */
internal const val SettingsRootCommercePlaceholder = "--"

/**
 * A pure mapping from raw commerce state to what the card shows; it keeps no state, so it can be
 * recomputed whenever any input changes. The points fields fill in only when showPointsUsage or
 * showCommerceEntries is set, but the points row is clickable only with showPointsUsage. For
 * example, with entries on and usage off, the balance shows but the row stays inert.
 */
fun settingsRootCommerceCardPresentation(
    commerce: SettingsCommercePresentation,
    summary: SubscriptionSummary?,
    detail: SubscriptionDetail?,
    creditBalance: CreditBalanceSummary?,
    subscriptionLoading: Boolean,
    creditBalanceLoading: Boolean,
    subscriptionErrorText: String?,
): SettingsRootCommerceCardPresentation {
    // When the card is disabled, this returns early with visible and loading both false. The card
    // composable then draws nothing, and every other field keeps its constructor default.
    if (!commerce.showSubscriptionCard) {
        return SettingsRootCommerceCardPresentation(visible = false, loading = false)
    }
    // Values nested in the detail win over the standalone summary and balance. The standalone ones
    // are used only when the detail, or its field, is null.
    val resolvedSummary = detail?.summary ?: summary
    val resolvedCreditBalance = detail?.creditBalance ?: creditBalance
    val creditBalanceVisible = commerce.showPointsUsage || commerce.showCommerceEntries
    // Loading is true if either source is still loading. The renewal line takes the first
    // non-blank of the error text, the renewal text and the status text, so a subscription error
    // replaces the renewal date; if all three are null or blank, it is null and the line is not
    // drawn. The seat text and seatActionEnabled both need a seat count above zero: 3 gives "3 席位"
    // and an enabled chip, while 0 or null gives no chip. managementActionEnabled needs a summary
    // or a detail.
    return SettingsRootCommerceCardPresentation(
        visible = true,
        loading = subscriptionLoading || creditBalanceLoading,
        showPointsBalance = creditBalanceVisible,
        planNameText = resolvedSummary?.planName?.takeIf { it.isNotBlank() } ?: SettingsRootCommercePlaceholder,
        renewalText = subscriptionErrorText?.takeIf { it.isNotBlank() }
            ?: resolvedSummary?.renewalText?.takeIf { it.isNotBlank() }
            ?: resolvedSummary?.statusText?.takeIf { it.isNotBlank() },
        remainingPointsText = if (creditBalanceVisible) {
            // Remaining points fall back from totalRemain to totalBalance and then to the
            // placeholder, as worked out in settingsRootCommercePointsText.
            settingsRootCommercePointsText(resolvedCreditBalance)
        } else {
            SettingsRootCommercePlaceholder
        },
        remainingPercent = if (creditBalanceVisible) settingsRootCommerceRemainingPercent(resolvedCreditBalance) else null,
        seatText = detail
            ?.currentBindSeatCount
            ?.takeIf { it > 0 }
            ?.let { "$it 席位" },
        seatActionEnabled = detail?.currentBindSeatCount?.let { it > 0 } ?: false,
        upgradeActionEnabled = shouldShowSettingsUpgradeAction(resolvedSummary, detail),
        managementActionEnabled = resolvedSummary != null || detail != null,
        pointsActionEnabled = creditBalanceVisible && commerce.showPointsUsage,
    )
}

@Composable
private fun SettingsRootCommerceProgress(
    remainingPercent: Int?,
) {
    // A null percent draws an empty bar, yet the spoken description says "--" rather than 0%,
    // because the description reads the original nullable value. Clamping keeps the fraction
    // passed to fillMaxWidth between 0 and 1.
    val safePercent = (remainingPercent ?: 0).coerceIn(0, 100)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(6.dp)
            .testTag("settings-root-commerce-card-progress")
            .semantics {
                contentDescription = remainingPercent?.let { "积分余量 $it%" } ?: "积分余量 --"
            }
            .background(
                color = SettingsSubtleBackground,
                shape = RoundedCornerShape(999.dp),
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The inner fill is laid from the start edge by TopStart alignment; a safePercent of 25
        // fills a fraction of 0.25 of the track width.
        Box(
            modifier = Modifier
                .fillMaxWidth(safePercent / 100f)
                .height(6.dp)
                .background(
                    color = SettingsPrimaryText,
                    shape = RoundedCornerShape(999.dp),
                ),
        )
    }
}

/**
 * The header row holds an empty 32 dp circle, then the plan name, which takes the remaining width
 * and ellipsizes, then up to two chips. Both chips report their own action and open subscription
 * detail, the same destination as the card itself.
 */
@Composable
private fun SettingsRootCommerceCardHeader(
    presentation: SettingsRootCommerceCardPresentation,
    onTrackCommerceClick: (SettingsRootClickEvent) -> Unit,
    onOpenSubscriptionDetail: () -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // Drawn with empty content, so only the tinted circle shows.
        Surface(
            modifier = Modifier.size(32.dp),
            shape = CircleShape,
            color = SettingsSubtleBackground,
            content = {},
        )
        Text(
            text = presentation.planNameText,
            modifier = Modifier.weight(1f),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(
                fontWeight = CozeTokens.Weight.semibold,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The chip exists only when seatText is non-null. seatActionEnabled comes from the same
        // seat count check, so any chip that is shown is also enabled.
        presentation.seatText?.let { seatText ->
            SettingsRootCommerceActionChip(
                text = seatText,
                tag = "settings-root-commerce-card-seat",
                description = "管理席位，$seatText",
                enabled = presentation.seatActionEnabled,
                onClick = {
                    onTrackCommerceClick(settingsCommerceClickEvent(SettingsRootCommerceAction.Seat))
                    onOpenSubscriptionDetail()
                },
            )
        }
        // The upgrade chip is shown only when shouldShowSettingsUpgradeAction allowed it, and it
        // is then always enabled.
        if (presentation.upgradeActionEnabled) {
            SettingsRootCommerceActionChip(
                text = "升级",
                tag = "settings-root-commerce-card-upgrade",
                description = "升级套餐",
                enabled = true,
                onClick = {
                    onTrackCommerceClick(settingsCommerceClickEvent(SettingsRootCommerceAction.Upgrade))
                    onOpenSubscriptionDetail()
                },
            )
        }
    }
}

/**
 * This row is always a button, tracked as Management, and it opens subscription detail. The card
 * draws it only when managementActionEnabled is true.
 */
@Composable
private fun SettingsRootCommerceManagementRow(
    onTrackCommerceClick: (SettingsRootClickEvent) -> Unit,
    onOpenSubscriptionDetail: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("settings-root-commerce-card-management")
            .semantics {
                role = Role.Button
                contentDescription = "套餐管理与购买记录"
            }
            .cozeClickable(
                onClick = {
                    onTrackCommerceClick(settingsCommerceClickEvent(SettingsRootCommerceAction.Management))
                    onOpenSubscriptionDetail()
                },
                color = SettingsPressedBackground,
                role = Role.Button,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = "套餐管理与购买记录",
            modifier = Modifier.weight(1f),
            color = SettingsSecondaryText,
            style = CozeTokens.Typography.sm14,
        )
        Icon(
            imageVector = CozeIcons.chevronRight,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = SettingsMutedText,
        )
    }
}

@Composable
private fun SettingsRootCommercePointsRow(
    presentation: SettingsRootCommerceCardPresentation,
    onTrackCommerceClick: (SettingsRootClickEvent) -> Unit,
    onOpenPointsUsage: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("settings-root-commerce-card-points")
            .semantics {
                // The role is set only when the row is actionable. cozeClickable gets the same
                // enabled flag and a null role otherwise, so a disabled row is read as plain text
                // carrying the balance description.
                if (presentation.pointsActionEnabled) {
                    role = Role.Button
                }
                contentDescription = settingsRootCommercePointsActionDescription(presentation)
            }
            .cozeClickable(
                enabled = presentation.pointsActionEnabled,
                onClick = {
                    onTrackCommerceClick(settingsCommerceClickEvent(SettingsRootCommerceAction.Points))
                    onOpenPointsUsage()
                },
                color = SettingsPressedBackground,
                role = if (presentation.pointsActionEnabled) Role.Button else null,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        Icon(
            imageVector = CozeIcons.commerceStar,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = SettingsPrimaryText,
        )
        Text(
            text = "积分剩余",
            modifier = Modifier.weight(1f),
            color = SettingsSecondaryText,
            style = CozeTokens.Typography.sm14,
        )
        // The formatted remainingPointsText stays on one line and ellipsizes. The chevron after it
        // is drawn even when the row is not clickable.
        Text(
            text = presentation.remainingPointsText,
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.sm14.copy(
                fontWeight = CozeTokens.Weight.medium,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Icon(
            imageVector = CozeIcons.chevronRight,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = SettingsMutedText,
        )
    }
}

/**
 * This row calls onOpenSkillOrder directly and sends no tracking event, unlike the other actions
 * on this card. It also sets no test tag.
 */
@Composable
private fun SettingsRootSkillOrderRow(
    onOpenSkillOrder: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics {
                role = Role.Button
                contentDescription = "技能购买记录"
            }
            .cozeClickable(
                onClick = onOpenSkillOrder,
                color = SettingsPressedBackground,
                role = Role.Button,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = "技能购买记录",
            modifier = Modifier.weight(1f),
            color = SettingsSecondaryText,
            style = CozeTokens.Typography.sm14,
        )
        Icon(
            imageVector = CozeIcons.chevronRight,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = SettingsMutedText,
        )
    }
}

/**
 * Prefers totalRemain, then totalBalance, skipping null or blank strings; if both are missing, the
 * placeholder itself goes to formatCommerceBalanceForDisplay. The chosen raw string is passed
 * unparsed, commas included.
 */
private fun settingsRootCommercePointsText(
    creditBalance: CreditBalanceSummary?,
): String {
    val rawValue = creditBalance
        ?.totalRemain
        ?.takeIf { it.isNotBlank() }
        ?: creditBalance?.totalBalance?.takeIf { it.isNotBlank() }
        ?: SettingsRootCommercePlaceholder
    return formatCommerceBalanceForDisplay(rawValue)
}

/**
 * Returns remaining points as a whole percent of the total, or null when the total is missing,
 * unparseable or not above zero; the bar shows null as empty and the description as "--". Example:
 * a total of "1,000" and a remain of "250" give 250 / 1000 * 100 = 25. A missing remain falls back
 * to the total, giving 100. The result is rounded, so 333 of 1000 gives 33, and clamped, so a
 * remain above the total gives 100 and a negative one gives 0.
 */
private fun settingsRootCommerceRemainingPercent(
    creditBalance: CreditBalanceSummary?,
): Int? {
    val total = settingsRootCommerceNumber(creditBalance?.totalBalance) ?: return null
    // This guards the division below, because a zero total makes 0 / 0 NaN, and roundToInt throws
    // on NaN.
    if (total <= 0.0) return null
    val remain = settingsRootCommerceNumber(creditBalance?.totalRemain)
        ?: settingsRootCommerceNumber(creditBalance?.totalBalance)
        ?: return null
    return ((remain / total) * 100.0).roundToInt().coerceIn(0, 100)
}

@Composable
private fun SettingsRootCommerceActionChip(
    text: String,
    tag: String,
    description: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .testTag(tag)
            .semantics {
                // A disabled chip loses its button role and click handling, and its text switches
                // to the tertiary color. It keeps its content description.
                if (enabled) {
                    role = Role.Button
                }
                contentDescription = description
            }
            .cozeClickable(
                enabled = enabled,
                onClick = onClick,
                color = SettingsPressedBackground,
                role = if (enabled) Role.Button else null,
            ),
        shape = RoundedCornerShape(999.dp),
        color = SettingsSubtleBackground,
        content = {
            Text(
                text = text,
                modifier = Modifier.padding(
                    horizontal = CozeTokens.Spacing.s2,
                    vertical = CozeTokens.Spacing.s1,
                ),
                color = if (enabled) SettingsPrimaryText else SettingsTertiaryText,
                style = CozeTokens.Typography.xs12.copy(
                    fontWeight = CozeTokens.Weight.medium,
                ),
                maxLines = 1,
            )
        },
    )
}

/**
 * Parses a balance string by deleting every comma and then trimming: " 1,234.5 " gives 1234.5.
 * Null, blank or non-numeric input such as "abc" gives null. Only commas are removed, so a value
 * grouped with spaces, like "1 234", also parses to null.
 */
private fun settingsRootCommerceNumber(
    rawValue: String?,
): Double? = rawValue
    ?.replace(",", "")
    ?.trim()
    ?.takeIf { it.isNotBlank() }
    ?.toDoubleOrNull()

/**
 * Draws nothing when not visible. The whole card is clickable, and tracked as Card, only when
 * managementActionEnabled is true. The chips and rows inside carry their own clickables and report
 * their own actions.
 */
@Composable
fun SettingsRootCommerceCard(
    presentation: SettingsRootCommerceCardPresentation,
    onTrackCommerceClick: (SettingsRootClickEvent) -> Unit,
    onOpenSubscriptionDetail: () -> Unit,
    onOpenSkillOrder: () -> Unit,
    onOpenPointsUsage: () -> Unit,
) {
    if (!presentation.visible) return
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("settings-root-commerce-card")
            .semantics {
                if (presentation.managementActionEnabled) {
                    role = Role.Button
                }
                contentDescription = settingsRootCommerceCardDescription(presentation)
            }
            .cozeClickable(
                enabled = presentation.managementActionEnabled,
                onClick = {
                    onTrackCommerceClick(settingsCommerceClickEvent(SettingsRootCommerceAction.Card))
                    onOpenSubscriptionDetail()
                },
                color = SettingsPressedBackground,
                role = if (presentation.managementActionEnabled) Role.Button else null,
            ),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            SettingsRootCommerceCardHeader(
                presentation = presentation,
                onTrackCommerceClick = onTrackCommerceClick,
                onOpenSubscriptionDetail = onOpenSubscriptionDetail,
            )

            // Drawn only when the text is non-null; the presentation builder already turns blank
            // candidates into null.
            presentation.renewalText?.let { renewalText ->
                Text(
                    text = renewalText,
                    color = SettingsMutedText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            Divider(
                color = SettingsBorderColor,
                thickness = 0.5.dp,
            )

            // The points row and progress bar appear together, driven by showPointsBalance.
            // Whether the row can be tapped is decided separately by pointsActionEnabled.
            if (presentation.showPointsBalance) {
                SettingsRootCommercePointsRow(
                    presentation = presentation,
                    onTrackCommerceClick = onTrackCommerceClick,
                    onOpenPointsUsage = onOpenPointsUsage,
                )
                SettingsRootCommerceProgress(
                    remainingPercent = presentation.remainingPercent,
                )
            }

            // The management and skill order rows appear only when some subscription data exists.
            // This is the same flag that makes the whole card clickable.
            if (presentation.managementActionEnabled) {
                SettingsRootCommerceManagementRow(
                    onTrackCommerceClick = onTrackCommerceClick,
                    onOpenSubscriptionDetail = onOpenSubscriptionDetail,
                )
                Divider(
                    color = SettingsBorderColor,
                    thickness = 0.5.dp,
                )
                SettingsRootSkillOrderRow(
                    onOpenSkillOrder = onOpenSkillOrder,
                )
            }
        }
    }
}

/**
 * Joins the parts with a full-width comma: the card label, the plan and any renewal text always
 * come first. The two points parts are added only with showPointsBalance, and the percent part
 * falls back to "--" just as the progress bar's own description does.
 */
private fun settingsRootCommerceCardDescription(
    presentation: SettingsRootCommerceCardPresentation,
): String = buildList {
    add("商业化卡片")
    add("套餐 ${presentation.planNameText}")
    presentation.renewalText?.takeIf { it.isNotBlank() }?.let { add(it) }
    if (presentation.showPointsBalance) {
        add("积分剩余 ${presentation.remainingPointsText}")
        add(presentation.remainingPercent?.let { "积分余量 $it%" } ?: "积分余量 --")
    }
}.joinToString("，")

/**
 * The usage prefix is added only when the row can be tapped, matching the role the row sets.
 * Otherwise the description reads out the balance alone.
 */
private fun settingsRootCommercePointsActionDescription(
    presentation: SettingsRootCommerceCardPresentation,
): String = if (presentation.pointsActionEnabled) {
    "查看积分用量，积分剩余 ${presentation.remainingPointsText}"
} else {
    "积分剩余 ${presentation.remainingPointsText}"
}
