/*
 * Derives team-seat purchase display values and input checks from enterprise and subscription
 * details. Seat counts flow from teamSeatAvailable into teamSeatCountText and
 * teamSeatPurchaseLaunchInfo, which share the same non-negative and used-not-above-total checks
 * and return null when any check fails. A seat limit passes through finiteTeamSeatLimit before
 * normalizeTeamSeatCountInput clamps a request or teamSeatCountInputError picks a message. The
 * remaining functions format fen prices and second-based expirations and decide whether the entry
 * is shown.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionRenewCycle
import com.elroren.domain.enterprise.EnterpriseDetail

const val DEFAULT_TEAM_SEAT_PURCHASE_COUNT: Int = 1
const val TEAM_SEAT_LIMIT_REACHED_MESSAGE: String = "席位已到达上限"
const val TEAM_SEAT_ENTRY_UNAVAILABLE_MESSAGE: String = "席位信息暂不可用，请稍后重试"

private const val FEN_PER_YUAN: Long = 100
private const val MILLIS_PER_SECOND: Long = 1_000

fun teamSeatPurchaseSubscriptionId(detail: SubscriptionDetail?): String = detail.teamSeatSubscriptionId()

/**
 * Returns the remaining seats, e.g. a total of 10 and 3 used gives 7; it is null when either count
 * is missing or negative, or when used exceeds total.
 */
fun teamSeatAvailable(enterpriseDetail: EnterpriseDetail?): Long? {
    val detail = enterpriseDetail ?: return null
    val total = detail.seatTotalNumber?.takeIf { it >= 0 } ?: return null
    val used = detail.peopleTotalNumber?.takeIf { it >= 0 } ?: return null
    if (used > total) return null
    return total - used
}

fun teamSeatCountText(enterpriseDetail: EnterpriseDetail?): String? {
    val detail = enterpriseDetail ?: return null
    val total = detail.seatTotalNumber?.takeIf { it >= 0 } ?: return null
    val available = teamSeatAvailable(detail) ?: return null
    return "${formatTeamSeatCount(available)}/${formatTeamSeatCount(total)}"
}

fun teamSeatPurchaseLaunchInfo(
    planName: String,
    detail: SubscriptionDetail?,
    enterpriseDetail: EnterpriseDetail?,
): TeamSeatPurchaseLaunchInfo? {
    // Each required piece returns null early, so the caller gets either a complete launch info or
    // nothing.
    val normalizedPlanName = planName.trim().ifEmpty { return null }
    val subscriptionId = teamSeatPurchaseSubscriptionId(detail).ifBlank { return null }
    val detailValue = enterpriseDetail ?: return null
    val total = detailValue.seatTotalNumber?.takeIf { it >= 0 } ?: return null
    val available = teamSeatAvailable(detailValue) ?: return null

    // Without a renewal record, the cycle text falls back to the monthly label and both renewal
    // flags are false.
    return TeamSeatPurchaseLaunchInfo(
        seatAvailable = available,
        seatTotal = total,
        planName = normalizedPlanName,
        subscriptionId = subscriptionId,
        renewalCycleText = if (detail?.teamSeatRenewal?.renewCycle == SubscriptionRenewCycle.Year) "连续包年" else "连续包月",
        canEnableAutoRenew = detail?.teamSeatRenewal?.canEnableAutoRenew == true,
        hasAutoRenewAgreement = detail?.teamSeatRenewal?.canReuseAgreement == true,
    )
}

fun sanitizeTeamSeatCountInput(value: String): String =
    value.filter { it in '0'..'9' }

fun normalizeTeamSeatCountInput(
    rawValue: String,
    seatLimit: Long?,
): Int {
    // Unparsable or below-one input becomes 1; e.g. "7" with a limit of 5 gives 5, while a zero or
    // unlimited limit leaves the request unclamped.
    val requested = rawValue.toIntOrNull()?.takeIf { it >= 1 } ?: 1
    val finiteLimit = finiteTeamSeatLimit(seatLimit)
    return if (finiteLimit != null && finiteLimit > 0) {
        minOf(requested, finiteLimit)
    } else {
        requested
    }
}

fun teamSeatCountInputError(
    rawValue: String,
    seatLimit: Long?,
): String? {
    val finiteLimit = finiteTeamSeatLimit(seatLimit)
    // A zero limit is reported before the input itself is checked, so even empty input shows the
    // limit message.
    if (finiteLimit == 0) return TEAM_SEAT_LIMIT_REACHED_MESSAGE
    if (rawValue.isEmpty()) return "请输入增购席位数"
    val number = rawValue.toIntOrNull() ?: return "请输入有效的席位数"
    if (number < 1) return "增购席位数不能小于 1"
    if (finiteLimit != null && number > finiteLimit) return "最多可增购 $finiteLimit 个席位"
    return null
}

// A limit of -1 (or no limit at all) yields null; non-positive limits yield 0.
fun finiteTeamSeatLimit(seatLimit: Long?): Int? =
    when {
        seatLimit == null || seatLimit == -1L -> null
        seatLimit <= 0 -> 0
        else -> minOf(seatLimit, Int.MAX_VALUE.toLong()).toInt()
    }

fun formatTeamSeatFen(value: String?): String {
    // Missing, unparsable or negative amounts show a placeholder instead of a price.
    val fen = value?.toLongOrNull()?.takeIf { it >= 0 } ?: return "¥--"
    val yuan = fen / FEN_PER_YUAN
    var cents = fen % FEN_PER_YUAN
    if (cents < 0L) cents = -cents
    // Trailing zeros are dropped: 1200 gives ¥12, 1250 gives ¥12.5, and 1205 gives ¥12.05.
    return when {
        cents == 0L -> "¥$yuan"
        cents % 10L == 0L -> "¥$yuan.${cents / 10L}"
        else -> "¥$yuan.${cents.toString().padStart(2, '0')}"
    }
}

fun formatTeamSeatExpiration(expireAtSeconds: Long): String {
    // The upper bound keeps the seconds-to-milliseconds multiplication from overflowing Long, and
    // non-positive times show a placeholder.
    if (expireAtSeconds <= 0 || expireAtSeconds > Long.MAX_VALUE / MILLIS_PER_SECOND) return "--"
    return formatSettingsUtc8DateSlash(expireAtSeconds * MILLIS_PER_SECOND)
}

// Groups digits in threes separated by commas, clamping negatives to 0.
internal fun formatTeamSeatCount(value: Long): String =
    value.coerceAtLeast(0L)
        .toString()
        .reversed()
        .chunked(3)
        .joinToString(",")
        .reversed()

/**
 * All three flags must hold for the entry to show.
 */
fun shouldShowTeamSeatEntry(
    isEnterprise: Boolean,
    isCozeTeam: Boolean,
    isRootUser: Boolean,
): Boolean = isEnterprise && isCozeTeam && isRootUser
