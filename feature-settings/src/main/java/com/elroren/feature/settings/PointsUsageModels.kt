/*
 * Collects the shared settings for the points usage screens: page and polling constants,
 * launch-parameter defaults, analytics event building, top-up and balance-check decisions, balance
 * formatting and theme colours. Balance text passes through one chain: commas are stripped, the
 * text is parsed to a Double, rounded to a fixed number of fraction digits, expanded out of
 * exponent notation, trimmed of a trailing zero, optionally grouped in thousands, and optionally
 * given the unit suffix. The top-up decision is made by the domain policy, and this file only
 * copies its flags into a presentation object. The colour getters are composable, so they can only
 * be read during composition.
 */
package com.elroren.feature.settings

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.commerce.CreditBalanceBizType
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckTarget
import com.elroren.domain.commerce.CreditBalanceSource
import com.elroren.domain.commerce.PointsTopUpPolicy
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.pointsTopUpPolicy
import com.elroren.ui.theme.CozeTheme
import kotlinx.datetime.TimeZone
import kotlin.math.round

internal const val PointsUsagePageSize = 20
internal val PointsUsageBalanceCheckTarget = CreditBalanceCheckTarget(CreditBalanceBizType.CozeSpace)
internal const val PointsUsageTimeZonePollMillis = 1_000L
internal val DefaultPointsUsageTimeZoneProvider: () -> TimeZone = { TimeZone.currentSystemDefault() }

internal val creditSourceTabs: List<PointsTabItem> =
    listOf(
        PointsTabItem("Subscription", CreditBalanceSource.Subscription.label),
        PointsTabItem("Purchased", "充值积分"),
        PointsTabItem("Activity", CreditBalanceSource.Activity.label),
    )

internal val PointsUsageLaunchParams.initialPageTab: PointsPageTab
    get() = if (initialUsageTab) PointsPageTab.Usage else PointsPageTab.Detail

/**
 * Returns an enum name, which creditBalanceSourceFromKey turns back into a source; with no initial
 * source it falls back to Subscription.
 */
internal val PointsUsageLaunchParams.initialDetailSourceKey: String
    get() = (initialDetailSource ?: CreditBalanceSource.Subscription).name

/**
 * A blank or whitespace-only from value falls back to the settings page entrance.
 */
internal val PointsUsageLaunchParams.attribution: PointsUsageAttribution
    get() = PointsUsageAttribution(from.ifBlank { PointsSubscriptionFrom.SettingsPage.value })

/**
 * fromEntrance defaults to the attribution's entrance, and subscriptionId and orderId default to
 * empty strings, so callers only pass them when they have them.
 */
internal fun pointsSubscriptionActionEvent(
    action: String,
    subscriptionType: String,
    component: String,
    componentTitle: String,
    attribution: PointsUsageAttribution,
    subscriptionId: String = "",
    fromEntrance: String = attribution.fromEntrance,
    orderId: String = "",
): PointsSubscriptionActionEvent =
    PointsSubscriptionActionEvent(
        action = action,
        subscriptionType = subscriptionType,
        subscriptionId = subscriptionId,
        component = component,
        componentTitle = componentTitle,
        fromEntrance = fromEntrance,
        orderId = orderId,
    )

/**
 * The name must match exactly, case included; an unknown key falls back to Subscription instead of
 * throwing.
 */
internal fun creditBalanceSourceFromKey(key: String): CreditBalanceSource =
    CreditBalanceSource.entries.find { it.name == key } ?: CreditBalanceSource.Subscription

private fun PointsTopUpPolicy.toPresentation(): PointsTopUpPresentation =
    PointsTopUpPresentation(
        canBuyPoints = canBuyPoints,
        showUpgradePrompt = showUpgradePrompt,
        canRequestTopUpSkus = canRequestTopUpSkus,
        canCreateCreditOrder = canCreateCreditOrder,
        canNavigateToUpgrade = canNavigateToUpgrade,
    )

internal fun pointsTopUpPresentation(
    isRootUser: Boolean,
    detail: SubscriptionDetail?,
    balanceCheck: CreditBalanceCheckResult?,
): PointsTopUpPresentation =
    pointsTopUpPolicy(
        isRootUser = isRootUser,
        detail = detail,
        balanceCheck = balanceCheck,
    ).toPresentation()

/**
 * All five conditions must hold. A null detail, or null enableUpgradeLevels, makes the comparison
 * with true false, so no check is requested until the subscription detail has loaded.
 */
internal fun shouldRequestPointsBalanceCheck(
    userInfoResolved: Boolean,
    isRootUser: Boolean,
    detail: SubscriptionDetail?,
    isPersonalAccount: Boolean,
    isPointsDetailVisible: Boolean,
): Boolean =
    userInfoResolved &&
        isPersonalAccount &&
        isPointsDetailVisible &&
        isRootUser &&
        detail?.enableUpgradeLevels?.contains(detail.currentLevel) == true

/**
 * True only for a non-personal account with a non-blank enterprise id whose user is root or admin.
 */
internal fun EnterpriseAccountState.canUseEnterpriseUsageAttribution(isRootUser: Boolean): Boolean =
    !isPersonal && enterpriseId.isNotBlank() && (isRootUser || isAdmin)

internal fun formatCommerceBalanceForDisplay(value: String): String =
    formatDisplayBalance(value, useGrouping = true)

internal fun formatDisplayBalance(
    value: String,
    maxFractionDigits: Int = 2,
    useGrouping: Boolean = false,
    trimTrailingZeros: Boolean = true,
): String {
    // Commas are removed so already grouped text parses again, e.g. "1,234.50" becomes 1234.5 and
    // is shown as "1,234.5"; text that still fails to parse is returned unchanged.
    val numericValue = value.replace(",", "").trim().toDoubleOrNull() ?: return value
    return formatDisplayBalance(numericValue, maxFractionDigits, useGrouping, trimTrailingZeros)
}

internal fun formatDisplayBalance(
    value: Double,
    maxFractionDigits: Int = 2,
    useGrouping: Boolean = false,
    trimTrailingZeros: Boolean = true,
    withUnit: Boolean = false,
): String {
    // The scale is 10 raised to maxFractionDigits, so 2 gives 100.0; zero or a negative value
    // leaves the range empty and the scale at 1.0.
    val scale = (1..maxFractionDigits).fold(1.0) { current, _ -> current * 10.0 }
    // kotlin.math.round rounds to the nearest integer, with ties going to the even one. For
    // example, 12.3456 × 100 = 1234.56, which rounds to 1235, giving 12.35.
    val rounded = (round(value * scale) / scale).toPlainDecimalString()
    // "12.0" becomes "12". Otherwise, a string that has a decimal point and ends in zero loses
    // exactly one zero, while an integer such as "100" keeps its zeros because it has no point.
    val trimmedTrailingZero = if (!trimTrailingZeros) rounded else rounded.removeSuffix(".0").let { formatted ->
        if (formatted.endsWith("0") && formatted.contains(".")) formatted.dropLast(1) else formatted
    }
    val grouped = if (useGrouping) {
        trimmedTrailingZero.withThousandsSeparators()
    } else {
        trimmedTrailingZero
    }
    // withUnit appends the points unit, e.g. "12.5 积分".
    return if (withUnit) "$grouped 积分" else grouped
}

/**
 * Double.toString on the JVM switches to E notation for magnitudes of at least 1e7 or below 1e-3,
 * and this expands that notation into plain digits.
 */
private fun Double.toPlainDecimalString(): String {
    val raw = toString()
    val sign = if (raw.startsWith("-")) "-" else ""
    val unsigned = raw.removePrefix("-").removePrefix("+")
    val exponentIndex = unsigned.indexOfFirst { it == 'e' || it == 'E' }
    if (exponentIndex < 0) return raw
    val mantissa = unsigned.substring(0, exponentIndex)
    val exponent = unsigned.substring(exponentIndex + 1).toIntOrNull() ?: return raw
    val dotIndex = mantissa.indexOf('.')
    val digits = mantissa.replace(".", "")
    // Example: "1.5E7" has mantissa "1.5", digits "15" and position 1 + 7 = 8, so the result is
    // "15000000". "1.5E-4" gives position -3, so the result is "0.00015".
    val decimalPosition = (if (dotIndex >= 0) dotIndex else mantissa.length) + exponent
    val plain =
        when {
            decimalPosition <= 0 -> "0." + "0".repeat(-decimalPosition) + digits
            decimalPosition >= digits.length -> digits + "0".repeat(decimalPosition - digits.length)
            else -> digits.substring(0, decimalPosition) + "." + digits.substring(decimalPosition)
        }
    return sign + plain
}

private fun String.withThousandsSeparators(): String {
    val sign = if (startsWith("-")) "-" else ""
    val unsigned = removePrefix("-")
    val integerPart = unsigned.substringBefore(".")
    val fractionPart = unsigned.substringAfter(".", missingDelimiterValue = "")
    // The integer digits are reversed, chunked in threes and reversed back, so grouping starts
    // from the right: "1234567" becomes "1,234,567".
    val groupedInteger = integerPart.reversed().chunked(3).joinToString(",").reversed()
    return if (fractionPart.isBlank()) sign + groupedInteger else sign + groupedInteger + "." + fractionPart
}

/**
 * Each getter reads the current theme at composition time, so every access must happen inside a
 * composable.
 */
internal val PointsPageBackground: Color
    @Composable get() = MaterialTheme.colors.secondary

internal val PointsCardBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg1

internal val PointsPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

internal val PointsSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2

internal val PointsTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3

internal val PointsBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2

internal val PointsDangerText: Color
    @Composable get() = MaterialTheme.colors.error
