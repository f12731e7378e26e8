/*
 * Decides which commerce sections the settings page shows, turns commerce data into display text,
 * and draws the notice, renewal credit and next subscription banners. Pure functions map flags,
 * subscription details, balances and time windows to booleans, strings or presentation objects, so
 * the composables only render. Renewal credit banners get per-account, per-credit keys from
 * renewalCreditAccountId, renewalCreditPresentation and renewalCreditHideScope, and
 * shouldShowRenewalCreditBanner hides them after one day. Notice visibility and the time of its
 * next change are computed from the same start-inclusive, end-exclusive windows.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.NextSubscriptionSummary
import com.elroren.domain.commerce.RenewalCreditInfo
import com.elroren.domain.commerce.RenewalCreditStatus
import com.elroren.domain.commerce.SettingsCommerceNotice
import com.elroren.domain.commerce.SettingsCommerceNoticeAction
import com.elroren.domain.commerce.SettingsCommerceNoticeItem
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

data class SettingsCommercePresentation(
    val loadCommerceData: Boolean,
    val showSubscriptionCard: Boolean,
    val showCommerceNotices: Boolean,
    val showCommerceEntries: Boolean,
    val showVersionSwitch: Boolean,
    val showPointsUsage: Boolean,
    val showRedeemCode: Boolean,
)

/**
 * Background work needs all four conditions: page active, host active, app in foreground and
 * network available.
 */
internal fun shouldRunSettingsBackgroundWork(
    pageActive: Boolean,
    state: SettingsRecoveryState,
): Boolean = pageActive && state.isHostActive && state.isForeground && state.isNetworkAvailable

/**
 * showEntry adds one more gate. With its default of true, polling follows
 * shouldRunSettingsBackgroundWork alone.
 */
internal fun shouldPollSettingsInsiteNotifications(
    pageActive: Boolean,
    state: SettingsRecoveryState,
    showEntry: Boolean = true,
): Boolean = showEntry && shouldRunSettingsBackgroundWork(pageActive, state)

internal fun shouldShowVersionSwitch(enterpriseState: EnterpriseState): Boolean =
    enterpriseState.hasEnterprise

/**
 * The arguments are positional in field order. Loading, the subscription card and notices are
 * always on. Entries, points usage and redeem code follow the credit-total check, the
 * credit-consumption check and showRedeemCodeEntry, and the version switch follows hasEnterprise.
 */
internal fun settingsCommercePresentation(
    hasEnterprise: Boolean,
    featureAccessState: SettingsFeatureAccessState = SettingsFeatureAccessState(),
    showRedeemCodeEntry: Boolean = false,
): SettingsCommercePresentation = SettingsCommercePresentation(
    true,
    true,
    true,
    featureAccessState.shouldShowCreditTotal(),
    hasEnterprise,
    featureAccessState.shouldShowCreditConsumption(),
    showRedeemCodeEntry,
)

/**
 * A null level never qualifies and a null list counts as empty, so level 2 with no list gives
 * false.
 */
internal fun shouldShowSettingsUpgradeAction(
    canOpenSubscription: Boolean,
    userLevel: Int?,
    enableUpgradeLevels: List<Int>?,
): Boolean = canOpenSubscription && userLevel != null && userLevel in enableUpgradeLevels.orEmpty()

internal fun shouldShowSettingsUpgradeAction(
    summary: SubscriptionSummary?,
    detail: SubscriptionDetail?,
): Boolean {
    val enableUpgradeLevels = detail?.enableUpgradeLevels
    // An upgrade list on the detail decides alone, so levels [1, 2] with currentLevel 3 give false
    // even if a summary allows upgrades. Without such a list, either summary's canUpgrade is
    // enough.
    if (detail != null && enableUpgradeLevels != null) {
        return detail.currentLevel in enableUpgradeLevels
    }
    return summary?.canUpgrade == true || detail?.summary?.canUpgrade == true
}

@Composable
internal fun CommerceNoticeBanner(
    notice: SettingsCommerceNoticeItem,
    onActionClick: (() -> Unit)?,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = CozeTokens.Palette.Chromatic.Orange.orange1,
        border = BorderStroke(0.5.dp, CozeTokens.Palette.Chromatic.Orange.orange2),
        elevation = 1.dp,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = CozeIcons.circleAlert,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = CozeTokens.Palette.Chromatic.Orange.orange3,
            )
            Text(
                text = notice.content,
                modifier = Modifier.weight(1f),
                color = CozeTokens.Palette.Chromatic.Orange.orange3,
                style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The link exists only for non-empty buttonText, as in
            // resolveSettingsCommerceNoticeClickAction. A null handler leaves the link visible but
            // disabled.
            if (notice.buttonText.isNotEmpty()) {
                Row(
                    modifier = Modifier.cozeClickable(
                        enabled = onActionClick != null,
                        color = SettingsPressedBackground,
                        onClick = { onActionClick?.invoke() },
                    ),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = notice.buttonText,
                        color = CozeTokens.Palette.Chromatic.Orange.orange3,
                        style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                        maxLines = 1,
                    )
                    Icon(
                        imageVector = CozeIcons.arrowUpRight,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = CozeTokens.Palette.Chromatic.Orange.orange3,
                    )
                }
            }
        }
    }
}

/**
 * Returns null for an Unknown or missing status and for unusable fields, so no banner is built.
 */
internal fun renewalCreditPresentation(info: RenewalCreditInfo?): RenewalCreditPresentation? {
    return when (info?.status) {
        RenewalCreditStatus.Pending -> {
            // An arrival time of zero, below zero or above
            // SettingsMaxRenewalCreditTimestampSeconds yields null, which also keeps the
            // millisecond conversion below in range.
            val arrivalTimeSeconds = info.arrivalTimeSeconds?.takeIf {
                it in 1..SettingsMaxRenewalCreditTimestampSeconds
            } ?: return null
            // Keeps only the formatted text before its first space, with hyphens turned into dots.
            // The list text later keeps only what follows the first dot.
            val dateText = formatSettingsUtc8DateTime(arrivalTimeSeconds * 1_000L)
                .substringBefore(" ")
                .replace("-", ".")
            // The identity carries the arrival time, so a pending credit with a new time gets
            // fresh hide keys.
            RenewalCreditPresentation(
                bannerText = "积分将于 $dateText 到账，请注意查收",
                listTrailingText = "预计 ${dateText.substringAfter(".")} 到账",
                cacheIdentity = "pending:$arrivalTimeSeconds",
            )
        }

        RenewalCreditStatus.Credited -> {
            // A missing, zero or negative amount yields null. Credited identities with no arrival
            // time all share the none key.
            val amount = info.creditAmount?.takeIf { it > 0L } ?: return null
            RenewalCreditPresentation(
                bannerText = "本月积分${withThousandsSeparators(amount)}已到账",
                listTrailingText = "已到账",
                cacheIdentity = "credited:${info.arrivalTimeSeconds ?: "none"}",
                detailTarget = RenewalCreditDetailTarget.LatestSubscriptionCredit,
            )
        }

        RenewalCreditStatus.Unknown,
        null,
            -> null
    }
}

/**
 * A blank account or no presentation gives null, and shouldShowRenewalCreditBanner shows nothing
 * without a scope.
 */
internal fun renewalCreditHideScope(
    accountId: String,
    presentation: RenewalCreditPresentation?,
): RenewalCreditHideScope? {
    if (accountId.isBlank() || presentation == null) return null
    // The length prefix keeps keys distinct when ids contain colons. Account a:b with identity c
    // gives 3:a:b:c, while account a with identity b:c gives 1:a:b:c.
    val baseKey = "settings_renewal_credit:${accountId.length}:$accountId:${presentation.cacheIdentity}"
    return RenewalCreditHideScope(
        hiddenKey = "$baseKey:hidden",
        firstDisplayedAtKey = "$baseKey:first_displayed_at",
    )
}

/**
 * A blank user gives an empty id and so no hide scope. User u1 gives personal:u1, or
 * organization:o9:u1 when the organization is o9.
 */
internal fun renewalCreditAccountId(userId: String, organizationId: String): String = when {
    userId.isBlank() -> ""
    organizationId.isBlank() -> "personal:$userId"
    else -> "organization:$organizationId:$userId"
}

internal fun nextSubscriptionBannerText(
    nextSubscription: NextSubscriptionSummary?,
    isEnterprise: Boolean,
): String? {
    if (!isEnterprise || nextSubscription == null || nextSubscription.planName.isBlank()) return null
    // An auto-renewing plan shows its cycle label, or the month label when no cycle is set. Any
    // other plan shows the single-month wording.
    val renewText = if (nextSubscription.isAutoRenew) {
        "连续包${nextSubscription.renewCycle?.label ?: "月"}"
    } else {
        "单月购买"
    }
    return "待生效套餐【${nextSubscription.planName}-$renewText】，将在当前套餐到期/不续费后顺延生效"
}

internal fun creditBalanceText(
    creditBalance: CreditBalanceSummary?,
    loading: Boolean,
    personalUsageText: String?,
    personalUsageLoading: Boolean,
    usePersonalUsage: Boolean,
): String? {
    // In personal-usage mode only the personal flags count, and a null personalUsageText passes
    // through unchanged.
    if (usePersonalUsage) {
        return when {
            personalUsageLoading -> "加载中"
            else -> personalUsageText
        }
    }
    return when {
        loading -> "加载中"
        // A non-blank totalRemain wins, then a non-blank totalBalance, and a null creditBalance
        // ends at null.
        !creditBalance?.totalRemain.isNullOrBlank() -> creditBalance?.totalRemain
        else -> creditBalance?.totalBalance?.takeIf(String::isNotBlank)
    }
}

/**
 * A missing start means from zero and a missing end means no end. A notice with empty content is
 * never shown.
 */
internal fun visibleSettingsCommerceNotices(
    notice: SettingsCommerceNotice?,
    nowMillis: Long,
): List<SettingsCommerceNoticeItem> = notice?.notices.orEmpty().filter { item ->
    val startMillis = item.startAtSeconds?.toSettingsCommerceNoticeMillis() ?: 0L
    val endMillis = item.endAtSeconds?.toSettingsCommerceNoticeMillis() ?: Long.MAX_VALUE
    // The start is inclusive and the end exclusive. For a window of 100 s to 200 s, 100_000 ms
    // shows the notice and 200_000 ms does not, and an end at or before the start never shows.
    item.content.isNotEmpty() && nowMillis in startMillis until endMillis
}

/**
 * Finds the earliest time after which visibleSettingsCommerceNotices could change, or null when no
 * notice has such a time.
 */
internal fun nextSettingsCommerceNoticeBoundaryMillis(
    notice: SettingsCommerceNotice?,
    nowMillis: Long,
): Long? = notice?.notices.orEmpty().mapNotNull { item ->
    if (item.content.isEmpty()) return@mapNotNull null
    val startMillis = item.startAtSeconds?.toSettingsCommerceNoticeMillis() ?: 0L
    val endMillis = item.endAtSeconds?.toSettingsCommerceNoticeMillis() ?: Long.MAX_VALUE
    when {
        // A future explicit start counts only if it comes before the end, since an empty window
        // never becomes visible.
        item.startAtSeconds != null && nowMillis < startMillis && startMillis < endMillis -> startMillis
        // A visible notice gives its explicit end, and one without an end never expires. At
        // 150_000 ms, notices for 200 to 300 s and 100 to 180 s give 200_000 and 180_000, so the
        // result is 180_000.
        nowMillis in startMillis until endMillis && item.endAtSeconds != null -> endMillis
        else -> null
    }
}.minOrNull()

internal fun resolveSettingsCommerceNoticeClickAction(
    notice: SettingsCommerceNoticeItem,
): SettingsCommerceNoticeClickAction? {
    // Empty button text means no action whatever the action type, matching the banner, which then
    // draws no link.
    if (notice.buttonText.isEmpty()) return null
    return when (val action = notice.action) {
        SettingsCommerceNoticeAction.None -> null
        is SettingsCommerceNoticeAction.InternalRoute -> {
            SettingsCommerceNoticeClickAction.InternalRoute(action.url)
        }

        is SettingsCommerceNoticeAction.WebView -> {
            SettingsCommerceNoticeClickAction.WebView(action.url)
        }
    }
}

// Seconds to milliseconds, clamped so the multiplication cannot overflow.
private fun Long.toSettingsCommerceNoticeMillis(): Long = when {
    // Long.MAX_VALUE / 1_000 is 9_223_372_036_854_775. Larger second counts saturate at
    // Long.MAX_VALUE, which the notice windows treat like no end.
    this > Long.MAX_VALUE / 1_000L -> Long.MAX_VALUE
    this < Long.MIN_VALUE / 1_000L -> Long.MIN_VALUE
    else -> this * 1_000L
}

/**
 * Whole values drop the fraction, so 3.0 gives 3. Other values trim trailing zeros and then a bare
 * dot from toString.
 */
internal fun formatSettingsNumber(value: Double): String =
    if (value % 1.0 == 0.0) value.toLong().toString() else value.toString().trimEnd('0').trimEnd('.')

/**
 * Groups digits from the right by reversing, chunking by three and reversing back: 1234567 becomes
 * 7654321, then 765,432,1, then 1,234,567.
 */
private fun withThousandsSeparators(value: Long): String = value.toString()
    .reversed()
    .chunked(3)
    .joinToString(",")
    .reversed()

/**
 * The details link appears only when onOpenDetails is given. Unlike the notice banner, a missing
 * handler means no link at all.
 */
@Composable
internal fun RenewalCreditBanner(
    presentation: RenewalCreditPresentation,
    onOpenDetails: (() -> Unit)?,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = CozeTheme.colorScheme.outline,
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = CozeTokens.Spacing.s3,
                vertical = CozeTokens.Spacing.app(10),
            ),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = CozeIcons.commerceStar,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = CozeTheme.colorScheme.text1,
            )
            Text(
                text = presentation.bannerText,
                modifier = Modifier.weight(1f),
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            if (onOpenDetails != null) {
                Row(
                    modifier = Modifier.cozeClickable(
                        color = SettingsPressedBackground,
                        onClick = onOpenDetails,
                    ),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "详情",
                        color = CozeTheme.colorScheme.text1.copy(alpha = 0.65f),
                        style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                        maxLines = 1,
                    )
                    Icon(
                        imageVector = CozeIcons.arrowUpRight,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = CozeTheme.colorScheme.text1.copy(alpha = 0.65f),
                    )
                }
            }
        }
    }
}

/**
 * Shows the text from nextSubscriptionBannerText in a muted box, clipped at three lines.
 */
@Composable
internal fun NextSubscriptionBanner(text: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = SettingsSubtleBackground,
    ) {
        Row(
            modifier = Modifier.padding(
                start = CozeTokens.Spacing.s3,
                top = CozeTokens.Spacing.s2,
                end = CozeTokens.Spacing.s2,
                bottom = CozeTokens.Spacing.s2,
            ),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = SettingsMutedText,
                style = CozeTokens.Typography.xs12,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Requires a scope and a banner that is not hidden. A first display time of zero or less means the
 * banner has never been shown, so it still counts as fresh.
 */
internal fun shouldShowRenewalCreditBanner(
    scope: RenewalCreditHideScope?,
    hidden: Boolean,
    firstDisplayedAtMillis: Long,
    nowMillis: Long,
): Boolean = scope != null && !hidden && (
    firstDisplayedAtMillis <= 0L ||
        nowMillis - firstDisplayedAtMillis <= SettingsRenewalCreditVisibilityMillis
    )

/**
 * This is 86_400_000 ms, one day. A banner first shown at 1_000 still shows at 86_401_000, where
 * the gap equals this limit, and hides one millisecond later.
 */
private const val SettingsRenewalCreditVisibilityMillis = 24L * 60L * 60L * 1000L

internal const val SettingsRenewalCreditInactiveStoreKey = "settings_renewal_credit_inactive"
internal const val SettingsInsiteNotificationPollMillis = 20_000L
internal const val SettingsCommerceNoticeMaxRefreshDelayMillis = Int.MAX_VALUE.toLong()
/**
 * Arrival times in seconds above this value make the pending presentation null.
 */
private const val SettingsMaxRenewalCreditTimestampSeconds = 253_402_300_799L
