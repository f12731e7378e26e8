/*
 * Converts trade, billing, marketplace and incentive API responses into the app's commerce domain
 * models, and formats their numbers, prices and timestamps as display text. Top-level helpers
 * parse timestamps that may come in seconds or milliseconds, render cent and decimal amounts
 * without exponent notation, and validate team-seat fields by throwing on bad input.
 * commerceFormatters bundles these helpers into a CommerceFormatters and wraps the injected date
 * formatters so they only receive parsable timestamps. CommerceMapper receives that bundle and
 * routes most prices, balances and dates through it, so display rules change in one place. Most
 * mapping methods fall back to empty text, zero or Unknown values on missing fields, while
 * team-seat and redeem-code mapping throw IllegalStateException instead.
 */
package com.elroren.data.commerce

import com.elroren.api.trade.CommonInstanceStatus
import com.elroren.api.BamValue
import com.elroren.api.flow_marketplace_incentive.ApiRedeemCodePreview
import com.elroren.api.flow_marketplace_incentive.CommonDurationUnit
import com.elroren.api.flow_marketplace_incentive.CommonRedeemType
import com.elroren.api.flow_marketplace_trade.SubscriptionPurchaseTeamSeatsData
import com.elroren.api.flow_marketplace_trade.SubscriptionTeamSeatPriceData
import com.elroren.api.trade.BenefitBenefitLimitationInfo
import com.elroren.api.trade.BillAdminListUserCreditData
import com.elroren.api.trade.BillCozeSpaceCreditBillCategorySummaryDetail
import com.elroren.api.trade.BillCreditBalanceCheckResult
import com.elroren.api.trade.BillCreditBalanceDenyReason
import com.elroren.api.trade.BillCreditBalanceDetailData
import com.elroren.api.trade.BillCreditBalanceItem
import com.elroren.api.trade.BillEntityCreditSummaryData
import com.elroren.api.trade.BillUserBenefitSourceType
import com.elroren.api.trade.CommonCreditCategory
import com.elroren.api.trade.CommonDurationUnitType
import com.elroren.api.trade.CommonOrderType
import com.elroren.api.trade.CommonSubsChangeType
import com.elroren.api.trade.CommonSubsSKUType
import com.elroren.api.trade.CommonSubscribeSourceType
import com.elroren.api.trade.CommonSubscriptionRenewalType
import com.elroren.api.trade.CommonSubscriptionStatus
import com.elroren.api.trade.CommonSubscriptionType
import com.elroren.api.trade.CommonUserLevel
import com.elroren.api.trade.OrderPurchaseOrderData
import com.elroren.api.trade.ProductSKUInfo
import com.elroren.api.trade.SubscriptionMemberVersionRights
import com.elroren.api.trade.SubscriptionSubscriptionChangeData
import com.elroren.api.market_product.PublicApiSKUInfo
import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.CreditTopUpSku
import com.elroren.api.trade.SubscriptionSubscriptionRenewalInfo
import com.elroren.api.trade.SubscriptionUserPlanSubscribeRecordDetail
import com.elroren.data.listening.planDisplayName
import com.elroren.domain.commerce.CreditBalanceAmount
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckStatus
import com.elroren.domain.commerce.CreditBalanceDenyReason
import com.elroren.domain.commerce.CreditBalanceDetailPage
import com.elroren.domain.commerce.CreditBalanceItem
import com.elroren.domain.commerce.CreditBalanceSource
import com.elroren.domain.commerce.CreditUsageCategory
import com.elroren.domain.commerce.CreditUsageCategoryTotal
import com.elroren.domain.commerce.CreditUsageRecord
import com.elroren.domain.commerce.CreditUsageRecordPage
import com.elroren.domain.commerce.EnterpriseCreditUsageDimension
import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.commerce.PurchaseOrderSummary
import com.elroren.domain.commerce.RedeemCodePlanType
import com.elroren.domain.commerce.RedeemCodePreview
import com.elroren.domain.commerce.SubscriptionAutoRenewal
import com.elroren.domain.commerce.SubscriptionCancelType
import com.elroren.domain.commerce.SubscriptionCancellationTarget
import com.elroren.domain.commerce.SubscriptionChangeType
import com.elroren.domain.commerce.SubscriptionManagementChannel
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanRight
import com.elroren.domain.commerce.SubscriptionPlanRecord
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionRecordStatus
import com.elroren.domain.commerce.SubscriptionRenewCycle
import com.elroren.domain.commerce.SubscriptionRenewalStatus
import com.elroren.domain.commerce.SubscriptionRenewalType
import com.elroren.domain.commerce.SubscriptionSku
import com.elroren.domain.commerce.TeamSeatOrderResult
import com.elroren.domain.commerce.TeamSeatPrice
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * In the decimal-text path of toCommerceTimestampMillis, a whole value below this is read as
 * seconds and anything from it upward as milliseconds; integer text is classified by digit count
 * instead.
 */
private const val COMMERCE_SECONDS_TIMESTAMP_THRESHOLD = 10_000_000_000L
/**
 * Integer text with at least this many digits, counting any leading zeros, is read as
 * milliseconds, so "0001700000000" becomes 1_700_000_000 ms rather than seconds.
 */
private const val COMMERCE_MILLIS_TIMESTAMP_DIGITS = 13
/**
 * Used by creditUsagePageSize when the caller passes zero or a negative size.
 */
private const val DEFAULT_CREDIT_USAGE_PAGE_SIZE = 20
/**
 * Used by creditDetailPageSize for a zero or negative size; that method hands it on as a Double.
 */
private const val DEFAULT_CREDIT_DETAIL_PAGE_SIZE = 20
/**
 * Upper bounds for the seconds and millisecond readings; a parsed value above the matching bound
 * makes toCommerceTimestampMillis return null, which also keeps seconds * 1000 well inside Long
 * range.
 */
private const val MAX_VALID_UNIX_TIMESTAMP_SECONDS = 253_402_300_799L
private const val MAX_VALID_UNIX_TIMESTAMP_MILLIS = 253_402_300_799_999L
/**
 * Statuses for which isSubscriptionExpired reports expiry regardless of the end time.
 */
internal val ExpiredSubscriptionInstanceStatuses = setOf(
    CommonInstanceStatus.ExpiredClosed,
    CommonInstanceStatus.ExpiredRecycled,
    CommonInstanceStatus.InstanceStatusTerminatedShutdown,
)

/**
 * formatCommerceUnixTimestampSecond renders local time in this fixed zone, so the text does not
 * depend on the device's zone.
 */
internal val CommerceUtc8TimeZone = TimeZone.of("Asia/Shanghai")

/**
 * Callers supply the date and minute formatters, and the seconds formatter defaults to
 * formatCommerceUnixTimestampSecond. All three are wrapped by guardedCommerceTimestampFormatter.
 * The two nullable amount lambdas turn null into an empty string, which their helpers then render
 * as empty output.
 */
fun commerceFormatters(
    unixTimestamp: (String) -> String,
    unixTimestampMinute: (String) -> String,
    unixTimestampSecond: (String) -> String = ::formatCommerceUnixTimestampSecond,
): CommerceFormatters {
    // balanceString and balanceDouble both reference formatCommerceBalance; the function type
    // expected by each parameter picks the String or the Double overload.
    return CommerceFormatters(
        unixTimestamp = guardedCommerceTimestampFormatter(unixTimestamp),
        unixTimestampMinute = guardedCommerceTimestampFormatter(unixTimestampMinute),
        unixTimestampSecond = guardedCommerceTimestampFormatter(unixTimestampSecond),
        balanceString = ::formatCommerceBalance,
        balanceDouble = ::formatCommerceBalance,
        subscriptionPrice = ::formatCommerceSubscriptionPrice,
        discount = ::formatCommerceDiscount,
        currencyAmount = { amount, currency -> formatCommerceCurrencyAmount(amount.orEmpty(), currency.orEmpty()) },
        subtractAmount = { left, right -> subtractCommerceAmount(left.orEmpty(), right.orEmpty()) },
    )
}

/**
 * The wrapped formatter only runs when toCommerceTimestampMillis accepts the text, and it receives
 * the original string, not the parsed milliseconds. Null, blank, zero, negative, fractional or
 * out-of-range input yields an empty string.
 */
private fun guardedCommerceTimestampFormatter(formatter: (String) -> String): (String?) -> String {
    return { value ->
        if (value != null && value.toCommerceTimestampMillis() != null) formatter(value) else ""
    }
}

/**
 * Parses a positive timestamp; values with at least 13 digits are taken as milliseconds,
 * shorter ones as seconds.
 */
fun String?.toCommerceTimestampMillis(): Long? {
    // Null or whitespace-only text is rejected, and surrounding whitespace is dropped before
    // parsing.
    val rawValue = this?.trim()?.takeIf { it.isNotBlank() } ?: return null
    val integerTimestamp = rawValue.toLongOrNull()
    if (integerTimestamp != null) {
        // Zero and negative values are never accepted as timestamps.
        if (integerTimestamp <= 0) return null
        // A leading plus passes toLongOrNull, so it is stripped before checking that only digits
        // remain and before counting them. Example: "1700000000" has 10 digits and becomes
        // 1_700_000_000_000 ms, while "1700000000000" has 13 digits and is kept as milliseconds.
        val digitsText = rawValue.removePrefix("+")
        if (!digitsText.all { it.isDigit() }) return null
        return if (digitsText.length >= COMMERCE_MILLIS_TIMESTAMP_DIGITS) {
            integerTimestamp.takeIf { timestamp ->
                timestamp <= MAX_VALID_UNIX_TIMESTAMP_MILLIS
            }
        } else {
            integerTimestamp.takeIf { timestamp ->
                timestamp <= MAX_VALID_UNIX_TIMESTAMP_SECONDS
            }?.let { seconds ->
                seconds * 1000L
            }
        }
    }

    // Text that is not a plain integer, such as "1.7E9" or "1700000000.0", is retried as a Double;
    // NaN and infinities are rejected.
    val unixTime = rawValue.toDoubleOrNull()?.takeIf { timestamp ->
        timestamp.isFinite()
    } ?: return null
    if (unixTime <= 0) return null
    val unixTimeLong = unixTime.toLong()
    // A fractional value fails this round trip. So does one beyond Long range, because toLong
    // clamps it. Example: "1.7E9" gives exactly 1_700_000_000 and continues, while "1700000000.5"
    // returns null.
    if (unixTimeLong.toDouble() != unixTime) return null
    // Here the split is by value, not by digit count: 1.7E9 is below the threshold, so it is read
    // as seconds and gives 1_700_000_000_000 ms.
    return if (unixTimeLong < COMMERCE_SECONDS_TIMESTAMP_THRESHOLD) {
        unixTimeLong.takeIf { timestamp ->
            timestamp <= MAX_VALID_UNIX_TIMESTAMP_SECONDS
        }?.let { seconds ->
            seconds * 1000L
        }
    } else {
        unixTimeLong.takeIf { timestamp ->
            timestamp <= MAX_VALID_UNIX_TIMESTAMP_MILLIS
        }
    }
}

/**
 * Rounds to two places, drops trailing zeros and groups the integer part. For example, 1234567.891
 * becomes "1,234,567.89" and 2.0 becomes "2". Null gives an empty string.
 */
private fun formatCommerceBalance(value: Double?): String =
    value?.toPlainDecimal(maxFractionDigits = 2)?.trimTrailingZeros()?.withThousandsSeparators().orEmpty()

/**
 * Numeric text goes through the Double overload. Text that does not parse, such as "N/A", is
 * returned unchanged, and null or blank gives an empty string.
 */
private fun formatCommerceBalance(value: String?): String {
    if (value.isNullOrBlank()) {
        return ""
    }
    return value.toDoubleOrNull()?.let(::formatCommerceBalance) ?: value
}

/**
 * Prices keep up to 12 fraction digits without grouping, so 12.0 becomes "12" and 9.9 becomes
 * "9.9". Zero, negative and null prices give an empty string, which hides them.
 */
internal fun formatCommerceSubscriptionPrice(value: Double?): String {
    if (value == null || value <= 0.0) {
        return ""
    }
    return value.toPlainDecimal(maxFractionDigits = 12).trimTrailingZeros()
}

/**
 * Takes a percentage strictly between 0 and 100 and divides it by ten before appending the
 * discount suffix: 85.0 becomes "8.5折" and 80.0 becomes "8折". Null, 0, 100 and values outside that
 * range give an empty string.
 */
internal fun formatCommerceDiscount(value: Double?): String {
    if (value == null || value <= 0.0 || value >= 100.0) {
        return ""
    }
    return "${(value / 10.0).toPlainDecimal(maxFractionDigits = 12).trimTrailingZeros()}折"
}

/**
 * The amount is in cents. CNY and RMB are shown as the yuan sign and other non-blank codes as they
 * are; a blank code is left out together with the space. Example: ("990", "CNY") gives "¥ 9.90",
 * and ("990", "") gives "9.90".
 */
internal fun formatCommerceCurrencyAmount(amountInCent: String, currency: String): String {
    val normalizedCurrency = when (currency) {
        "CNY", "RMB" -> "¥"
        else -> currency.takeIf { it.isNotBlank() }.orEmpty()
    }
    // Whole-number cents use exact Long arithmetic. Only decimal cent text falls back to Double
    // and is padded to two places, so "150.0" becomes "1.50". Text that is neither makes the whole
    // result empty.
    val amountText = amountInCent.toLongOrNull()?.toCentAmountText()
        ?: amountInCent.toDoubleOrNull()?.let { cents ->
            (cents / 100.0).toPlainDecimal(maxFractionDigits = 2, minFractionDigits = 2)
        }
        ?: return ""
    return if (normalizedCurrency.isBlank()) amountText else "$normalizedCurrency $amountText"
}

/**
 * Produces "yyyy-MM-dd HH:mm:ss" in CommerceUtc8TimeZone. Input in seconds or milliseconds is
 * accepted through toCommerceTimestampMillis, so "1700000000" and "1700000000000" give the same
 * text.
 */
fun formatCommerceUnixTimestampSecond(value: String?): String {
    val timestamp = value.toCommerceTimestampMillis() ?: return ""
    // runCatching turns any failure of the conversion into an empty string instead of an
    // exception.
    val time = runCatching {
        Instant.fromEpochMilliseconds(timestamp).toLocalDateTime(CommerceUtc8TimeZone)
    }.getOrNull() ?: return ""
    return "${time.year.fourDigits()}-${time.monthNumber.twoDigits()}-${time.dayOfMonth.twoDigits()} " +
        "${time.hour.twoDigits()}:${time.minute.twoDigits()}:${time.second.twoDigits()}"
}

internal fun formatRenewalAmount(amountInCent: String?): String =
    amountInCent?.toLongOrNull()?.let { cents -> "¥${cents.toCentAmountText()}" } ?: "¥NaN.00"

/**
 * Two whole-number strings are subtracted exactly and returned unformatted, as raw cents: ("500",
 * "120") gives "380". Otherwise both are read as decimals, so ("1.5", "0.25") gives "1.25". If
 * either side does not parse, the result is empty.
 */
internal fun subtractCommerceAmount(left: String, right: String): String {
    val leftCents = left.toLongOrNull()
    val rightCents = right.toLongOrNull()
    if (leftCents != null && rightCents != null) {
        return (leftCents - rightCents).toString()
    }

    val leftAmount = left.toDoubleOrNull() ?: return ""
    val rightAmount = right.toDoubleOrNull() ?: return ""
    return (leftAmount - rightAmount).toPlainDecimal(maxFractionDigits = 12).trimTrailingZeros()
}

/**
 * Splits off the absolute value so the sign appears once, before the integer part: 12345 becomes
 * "123.45" and -5 becomes "-0.05".
 */
private fun Long.toCentAmountText(): String {
    val absolute = kotlin.math.abs(this)
    val integerPart = absolute / 100
    val fractionPart = (absolute % 100).toString().padStart(2, '0')
    return "${if (this < 0) "-" else ""}$integerPart.$fractionPart"
}

/**
 * Renders a Double without exponent notation, rounded to maxFractionDigits and padded to
 * minFractionDigits; when no fraction remains, the point is omitted.
 */
private fun Double.toPlainDecimal(
    maxFractionDigits: Int,
    minFractionDigits: Int = 0,
): String {
    // Rounding comes first, so the later cut of the string only drops digits that are already zero
    // or floating-point noise.
    val roundedValue = roundToFractionDigits(maxFractionDigits)
    // The sign is taken off before expansion and put back at the end, which keeps it out of the
    // digit handling.
    val sign = if (roundedValue < 0) "-" else ""
    val unsignedValue = roundedValue.toString().removePrefix("-")
    // Double.toString uses exponent form for very large or very small magnitudes, such as "1.0E7";
    // only those strings are expanded.
    val plainValue = if (unsignedValue.split("e", "E").size == 1) {
        unsignedValue
    } else {
        unsignedValue.expandScientificNotation()
    }
    val integerPart = plainValue.substringBefore(".")
    // Keeps at most maxFractionDigits, strips trailing zeros, then pads back to minFractionDigits.
    // With 2 and 2, "1.5" becomes "1.50"; with 12 and 0, "2.0" becomes "2".
    val fractionPart = plainValue.substringAfter(".", "")
        .take(maxFractionDigits)
        .trimEnd('0')
        .padEnd(minFractionDigits, '0')
    return if (fractionPart.isBlank()) {
        sign + integerPart
    } else {
        "$sign$integerPart.$fractionPart"
    }
}

/**
 * Math.rint rounds halves to the even neighbour, so at exact ties this rounding differs from
 * half-up.
 */
private fun Double.rint(): Double = Math.rint(this)

/**
 * Scales by a power of ten built by repeated multiplication, rounds with rint and scales back;
 * zero or fewer digits rounds to a whole number. Example with 2 digits: 0.125 scales to 12.5, rint
 * gives 12, and the result is 0.12.
 */
internal fun Double.roundToFractionDigits(fractionDigits: Int): Double {
    if (fractionDigits <= 0) return rint()
    var factor = 1.0
    repeat(fractionDigits) {
        factor *= 10.0
    }
    return (this * factor).rint() / factor
}

// Turns a number in scientific notation (e.g. "1.5E-7") into its plain decimal form.
private fun String.expandScientificNotation(): String {
    // Text that is not a number is returned unchanged. The coefficient is the digit string without
    // its point, and the point is then moved by the exponent. For "1.0E7" the coefficient is "10"
    // with one fraction digit, so the point lands at 2 - 1 + 7 = 8 and the result is "10000000".
    val number = toDoubleOrNull() ?: return this
    val sign = if (number < 0) "-" else ""
    val unsignedNumber = number.toString().removePrefix("-")
    val coefficient = unsignedNumber
        .substringBefore("E")
        .substringBefore("e")
        .replace(".", "")
    val fractionLength = number.toString()
        .substringBefore("E")
        .substringBefore("e")
        .substringAfter(".", "")
        .length
    val sourceExponent = substringAfter("E", substringAfter("e", "0")).toIntOrNull() ?: 0
    // For "1.5E-7" this is 2 - 1 - 7 = -6, so the first branch gives "0." followed by six zeros
    // and "15", that is "0.00000015".
    val decimalPointPosition = coefficient.length - fractionLength + sourceExponent
    return when {
        decimalPointPosition <= 0 -> {
            "$sign" + "0." + "0".repeat(-decimalPointPosition) + coefficient
        }
        // A point at or past the end of the coefficient means a whole number, which is padded with
        // zeros on the right.
        decimalPointPosition >= coefficient.length -> {
            "$sign" + coefficient + "0".repeat(decimalPointPosition - coefficient.length)
        }
        else -> {
            "$sign" + coefficient.substring(0, decimalPointPosition) +
                "." + coefficient.substring(decimalPointPosition)
        }
    }
}

/**
 * Only text with a decimal point is trimmed, so "100" stays as it is while "1.50" becomes "1.5"
 * and "2.00" becomes "2".
 */
private fun String.trimTrailingZeros(): String {
    if (!contains('.')) return this
    return trimEnd('0').trimEnd('.')
}

/**
 * Groups the integer part in threes by reversing, chunking and reversing back. The sign and
 * fraction are kept aside, so "-1234.5" becomes "-1,234.5".
 */
private fun String.withThousandsSeparators(): String {
    val sign = if (startsWith("-")) "-" else ""
    val unsignedValue = removePrefix("-")
    val integerPart = unsignedValue.substringBefore(".")
    val fractionPart = unsignedValue.substringAfter(".", "")
    val groupedInteger = integerPart
        .reversed()
        .chunked(3)
        .joinToString(",")
        .reversed()
    return if (fractionPart.isBlank()) sign + groupedInteger else "$sign$groupedInteger.$fractionPart"
}

private fun Int.twoDigits(): String = toString().padStart(2, '0')

private fun Int.fourDigits(): String = toString().padStart(4, '0')

/**
 * Null and blank team-seat fields both throw IllegalStateException through error(), with the field
 * name in the message; the other team-seat checks build on this one.
 */
internal fun String?.requiredTeamSeatText(field: String): String {
    return this?.takeIf { it.isNotBlank() } ?: error("团队席位响应缺少 $field")
}

/**
 * After the presence check, the text must parse as a Long and pass the caller's range test,
 * otherwise IllegalStateException is thrown. For example, "12a" fails parsing and "0" fails a
 * positive-only test.
 */
internal fun String?.requiredTeamSeatLong(field: String, predicate: (Long) -> Boolean): Long {
    val value = requiredTeamSeatText(field).toLongOrNull() ?: error("团队席位报价字段 $field 格式异常")
    if (!predicate(value)) {
        error("团队席位报价字段 $field 超出范围")
    }
    return value
}

/**
 * Cent fields must be digits only, so a sign, a point or a space makes it throw. The text is
 * returned as it is, so leading zeros are kept and values beyond Long range pass through unparsed.
 */
internal fun String?.requiredTeamSeatCents(field: String): String {
    val value = requiredTeamSeatText(field)
    if (!value.all(Char::isDigit)) {
        error("团队席位报价字段 $field 格式异常")
    }
    return value
}

// Returns null when the resulting timestamp would overflow a Long.
internal fun addStorageExpansionDurationSeconds(
    purchaseTimestamp: Long,
    duration: Long,
    secondsPerUnit: Long,
): Long? {
    // Checks for overflow before multiplying: the right side is the largest duration that still
    // fits once added to the purchase time, and the division needs a positive secondsPerUnit.
    // Example: 1_700_000_000 plus 3 months of 2_592_000 seconds gives 1_707_776_000.
    if (duration > (Long.MAX_VALUE - purchaseTimestamp) / secondsPerUnit) {
        return null
    }
    return purchaseTimestamp + duration * secondsPerUnit
}

/**
 * Maps trade responses to the domain's commerce models, formatting text through one set of
 * formatters; CommerceModule shares one instance between the core, subscription and redeem
 * repositories.
 */
class CommerceMapper(
    private val formatters: CommerceFormatters,
) {
    /** Numeric wire values, sent as a number, an int64 text or a numeric string, as an Int. */
    fun toTradeInt(wireValue: BamValue?): Int? = when (wireValue) {
        is BamValue.NumberValue -> wireValue.value.toInt()
        is BamValue.Int64NumberValue -> wireValue.value.toLongOrNull()?.toInt()
        is BamValue.StringValue -> wireValue.value.trim().toDoubleOrNull()?.toInt()
        else -> null
    }

    // The plan names are the listening repository's, read through the level's wire value.
    fun formatUserLevel(level: CommonUserLevel?): String =
        level?.let { com.elroren.api.flow_marketplace_trade.CommonUserLevel.fromJson(it.wireValue).planDisplayName() }.orEmpty()

    /**
     * Looks up the simple text in DEFAULT_USER_LEVEL_TEXT_SIMPLE by the level's integer wire
     * value. It falls back to the full plan name from formatUserLevel when there is no entry,
     * which gives empty text for a null level.
     */
    fun formatUserLevelSimple(level: CommonUserLevel?): String =
        DEFAULT_USER_LEVEL_TEXT_SIMPLE[toTradeInt(level?.wireValue)] ?: formatUserLevel(level)

    // The free plan has no status; a paid one shows whether it renews by itself.
    fun formatSubscriptionStatus(
        level: CommonUserLevel?,
        renewalInfo: SubscriptionSubscriptionRenewalInfo?,
    ): String = when {
        level == null || level == CommonUserLevel.Free -> ""
        // A null renewal info falls through to the subscribed text, as do manual renewal and no
        // renewal.
        renewalInfo?.renewalType == CommonSubscriptionRenewalType.AutoRenewal -> "自动续费中"
        else -> "已订阅"
    }

    // An expired instance says so; an auto-renewing plan names its next renewal date, any other
    // paid plan its end date.
    fun formatMembershipSubtitle(
        currentUserLevel: CommonUserLevel?,
        renewalInfo: SubscriptionSubscriptionRenewalInfo?,
        endAt: String?,
        instanceStatus: CommonInstanceStatus?,
        nowMillis: Long,
    ): String {
        if (currentUserLevel == null || currentUserLevel == CommonUserLevel.Free) return ""
        // Expiry is checked before the renewal type, so an expired plan shows the expired text
        // even if it is still marked as auto-renewing.
        if (isSubscriptionExpired(instanceStatus, endAt, nowMillis)) return "已过期"
        return if (renewalInfo?.renewalType == CommonSubscriptionRenewalType.AutoRenewal) {
            // If the renewal time does not format, the subtitle is empty rather than a bare
            // suffix; the same holds for the end date in the other branch.
            formatters.unixTimestamp(renewalInfo.nextRenewalTime).takeIf { it.isNotBlank() }
                ?.let { "$it 自动续费" }.orEmpty()
        } else {
            formatters.unixTimestamp(endAt).takeIf { it.isNotBlank() }?.let { "$it 到期" }.orEmpty()
        }
    }

    /**
     * An expired instance status decides on its own. Otherwise the end time, in seconds or
     * milliseconds, is compared with nowMillis and counts as expired when equal; a missing or
     * unparsable end time means not expired. Example: endAt "1700000000" with nowMillis
     * 1_700_000_000_000 is expired.
     */
    fun isSubscriptionExpired(instanceStatus: CommonInstanceStatus?, endAt: String?, nowMillis: Long): Boolean {
        if (instanceStatus in ExpiredSubscriptionInstanceStatuses) return true
        val endMillis = endAt.toCommerceTimestampMillis() ?: return false
        return endMillis <= nowMillis
    }

    fun mapSubscriptionPlanType(renewalInfo: SubscriptionSubscriptionRenewalInfo?): SubscriptionPlanType = when {
        // Anything other than auto-renewal, including a null renewal info, is a single purchase.
        renewalInfo?.renewalType != CommonSubscriptionRenewalType.AutoRenewal -> SubscriptionPlanType.Single
        // renewalInfo is non-null here because the previous branch caught null. Yearly
        // auto-renewal is annual, and any other period unit, such as a month or a day, counts as
        // monthly.
        renewalInfo.renewalPeriodUnit == CommonDurationUnitType.Year -> SubscriptionPlanType.Annual
        else -> SubscriptionPlanType.Monthly
    }

    /**
     * The when has no else branch, so each source type must be listed. Two storefront sources
     * share Other, and only a null source gives Unknown.
     */
    fun mapSubscriptionManagementChannel(sourceType: CommonSubscribeSourceType?): SubscriptionManagementChannel =
        when (sourceType) {
            CommonSubscribeSourceType.ApplePay -> SubscriptionManagementChannel.ApplePay
            CommonSubscribeSourceType.Default -> SubscriptionManagementChannel.NativePay
            CommonSubscribeSourceType.LarkCRM -> SubscriptionManagementChannel.LarkCrm
            CommonSubscribeSourceType.Redemption -> SubscriptionManagementChannel.Redemption
            CommonSubscribeSourceType.Doudian, CommonSubscribeSourceType.ByteMall -> SubscriptionManagementChannel.Other
            null -> SubscriptionManagementChannel.Unknown
        }

    // Only an auto-renewing paid plan has a renewal to show.
    fun mapAutoRenewal(
        level: CommonUserLevel?,
        renewalInfo: SubscriptionSubscriptionRenewalInfo?,
        cancellationTarget: SubscriptionCancellationTarget?,
    ): SubscriptionAutoRenewal? {
        // Free and unknown levels have no renewal to show, whatever the renewal info says.
        if (level == null || level == CommonUserLevel.Free) return null
        if (renewalInfo?.renewalType != CommonSubscriptionRenewalType.AutoRenewal) return null
        // The title joins the plan name and the plan-type label. renewalInfo is non-null past the
        // check above. The credit arrival time is converted to seconds and stays null when the
        // next cycle start does not parse.
        return SubscriptionAutoRenewal(
            planTitle = "${formatUserLevel(level)}·${mapSubscriptionPlanType(renewalInfo).label}",
            nextRenewalDate = formatters.unixTimestamp(renewalInfo.nextRenewalTime),
            nextRenewalAmount = formatRenewalAmount(renewalInfo.nextRenewalPrice),
            renewalCreditArrivalTimeSeconds = renewalInfo.nextCycleStartAt.toCommerceTimestampMillis()?.div(1000L),
            cancellationTarget = cancellationTarget,
        )
    }

    /**
     * Every timestamp goes through toCommerceTimestampMillis and is divided by 1000, so seconds
     * and milliseconds from the server both become seconds and unparsable ones become null. An
     * unreadable level becomes 0, and a seat count of zero or less becomes null.
     */
    fun mapSubscriptionPlanRecord(plan: SubscriptionUserPlanSubscribeRecordDetail): SubscriptionPlanRecord {
        val renewalInfo = plan.renewalInfo
        return SubscriptionPlanRecord(
            subscribeId = plan.subscribeId.orEmpty(),
            level = toTradeInt(plan.planLevel?.wireValue) ?: 0,
            planName = formatUserLevel(plan.planLevel),
            planType = mapSubscriptionPlanType(renewalInfo),
            bindSeatCount = renewalInfo?.teamPlanExtraInfo?.bindSeatsCount?.toIntOrNull()?.takeIf { it > 0 },
            status = when (plan.status) {
                // Status values without a case of their own keep their raw integer in Unknown, or
                // 0 when that integer is unreadable.
                CommonSubscriptionStatus.SUBSCRIBED -> SubscriptionRecordStatus.Active
                CommonSubscriptionStatus.Paused -> SubscriptionRecordStatus.Paused
                CommonSubscriptionStatus.Pending -> SubscriptionRecordStatus.Pending
                CommonSubscriptionStatus.Expired -> SubscriptionRecordStatus.Expired
                CommonSubscriptionStatus.InDebt -> SubscriptionRecordStatus.InDebt
                CommonSubscriptionStatus.Resuming -> SubscriptionRecordStatus.Resuming
                else -> SubscriptionRecordStatus.Unknown(toTradeInt(plan.status?.wireValue) ?: 0)
            },
            renewalType = when (renewalInfo?.renewalType) {
                CommonSubscriptionRenewalType.ManualRenewal -> SubscriptionRenewalType.Manual
                CommonSubscriptionRenewalType.AutoRenewal -> SubscriptionRenewalType.Auto
                CommonSubscriptionRenewalType.DontRenewal -> SubscriptionRenewalType.DoNotRenew
                else -> SubscriptionRenewalType.Unknown(toTradeInt(renewalInfo?.renewalType?.wireValue) ?: 0)
            },
            renewalStatus = when (renewalInfo?.autoRenewEnable) {
                // A missing auto-renew flag, which includes missing renewal info, gives Unknown(0)
                // rather than Disabled.
                true -> SubscriptionRenewalStatus.Enabled
                false -> SubscriptionRenewalStatus.Disabled
                null -> SubscriptionRenewalStatus.Unknown(0)
            },
            hasRenewalPeriod = renewalInfo?.renewalPeriodUnit != null,
            channel = mapSubscriptionManagementChannel(plan.subscribeChannelType),
            purchaseAtSeconds = plan.purchaseTime.toCommerceTimestampMillis()?.div(1000L),
            nextRenewalAtSeconds = renewalInfo?.nextRenewalTime.toCommerceTimestampMillis()?.div(1000L),
            nextRenewalPriceCents = renewalInfo?.nextRenewalPrice?.toLongOrNull(),
            nextCycleStartAtSeconds = renewalInfo?.nextCycleStartAt.toCommerceTimestampMillis()?.div(1000L),
            expiresAtSeconds = plan.subscribeEndAt.toCommerceTimestampMillis()?.div(1000L),
        )
    }

    // A plan's SKUs are those of the list whose level matches the version's level; prices come
    // from the version's price info, the package from its package info.
    fun mapSubscriptionPlan(
        entry: SubscriptionMemberVersionRights,
        skuList: List<ProductSKUInfo>,
        isTeamEdition: Boolean = false,
    ): SubscriptionPlanOption {
        // An unreadable version level becomes 0, and SKUs are matched against that same value
        // below.
        val level = toTradeInt(entry.memberVersion?.wireValue) ?: 0
        // A blank configuration name falls back to the version name.
        val name = entry.configurationName?.takeIf { it.isNotBlank() } ?: entry.versionName.orEmpty()
        // For each displayed price the promotional field is preferred over the regular one: the
        // first-month price over the monthly price, the discounted annual price over the annual
        // price, and the rough per-month figure over the exact one.
        val price = entry.priceInfo
        // SKUs whose subscription info has no level never match. Rights list the plain overview
        // lines first, then the structured rights, which are marked nested when they carry
        // sub-rights.
        return SubscriptionPlanOption(
            level = level,
            name = name,
            remark = entry.configurationRemark.orEmpty(),
            packageTag = entry.packageTag?.name.orEmpty(),
            monthlyPrice = formatters.subscriptionPrice(price?.monthlyFirstMonthPrice ?: price?.monthlyPrice),
            monthlyOriginalPrice = formatters.subscriptionPrice(price?.monthlyOrginPrice),
            monthlyNextPrice = formatters.subscriptionPrice(price?.monthlyNextMonthPrice),
            annualPrice = formatters.subscriptionPrice(price?.annualDiscountPrice ?: price?.annualPrice),
            annualOriginalPrice = formatters.subscriptionPrice(price?.annualOrginPrice),
            annualPerMonthPrice = formatters.subscriptionPrice(price?.annualPerMonthPriceRoughly ?: price?.annualPerMonthPrice),
            annualDiscountPercent = price?.annualDiscount,
            monthlyFirstMonthDiscountPercent = price?.monthlyFirstMonthDiscount,
            annualDiscountText = formatters.discount(price?.annualDiscount),
            monthlyDiscountText = formatters.discount(price?.monthlyFirstMonthDiscount),
            packageAmount = entry.packageInfo?.totalAmount?.let(formatters.balanceDouble).orEmpty(),
            supportBuyExtra = entry.packageInfo?.supportBuyExtra == true,
            compareTag = entry.packageInfo?.compareTag.orEmpty(),
            skus = skuList
                .filter { it.subscriptionInfo?.skuLevel?.toInt() == level }
                .map { it.toSubscriptionSku(isTeamEdition) },
            rights = entry.rightOverview.orEmpty().filter { it.isNotBlank() }.map { SubscriptionPlanRight(overview = it) } +
                entry.rightList.orEmpty().map { right ->
                    SubscriptionPlanRight(
                        code = right.rightTypeCode.orEmpty(),
                        overview = right.rightTypeRemark.orEmpty(),
                        groupName = right.rightTypeName.orEmpty(),
                        nested = !right.rightList.isNullOrEmpty(),
                    )
                },
        )
    }

    /**
     * Team edition SKUs carry a bound seat count; for other SKUs it is null even if the server
     * sends one.
     */
    private fun ProductSKUInfo.toSubscriptionSku(isTeamEdition: Boolean): SubscriptionSku {
        val info = subscriptionInfo
        val price = info?.priceInfo
        val period = info?.autoRenewDetail?.billingPeriod
        // A one-off SKU is single. Otherwise a billing unit of "year", in any letter case, is
        // annual, and any other or missing unit is monthly, because String?.equals returns false
        // for a null unit.
        val planType = when {
            info?.skuType == CommonSubsSKUType.OneOff -> SubscriptionPlanType.Single
            period?.unit.equals("year", ignoreCase = true) -> SubscriptionPlanType.Annual
            else -> SubscriptionPlanType.Monthly
        }
        // Prices arrive as decimal text and are formatted as balances, so they get thousands
        // separators. discountText follows the same percentage rule as the plan options.
        return SubscriptionSku(
            goodsId = id.orEmpty(),
            planType = planType,
            bindSeatCount = if (isTeamEdition) info?.bindSeatCount?.toInt() else null,
            price = formatters.balanceString(price?.actualPrice),
            originalPrice = formatters.balanceString(price?.originPrice),
            nextPeriodPrice = formatters.balanceString(price?.nextPeriodPrice),
            perMonthPrice = formatters.balanceString(price?.perMonthPrice),
            discountPercent = price?.discount,
            discountText = formatters.discount(price?.discount),
            recommended = isRecommend == true,
            platformProductId = info?.appleProductId.orEmpty(),
            changeType = when (changeType) {
                // The same change-type mapping is used in mapSubscriptionChangePreview; a null
                // change type becomes Unknown(0).
                CommonSubsChangeType.SubsChangeTypeUpgrade -> SubscriptionChangeType.Upgrade
                CommonSubsChangeType.SubsChangeTypeDowngrade -> SubscriptionChangeType.Downgrade
                CommonSubsChangeType.SubsChangeTypeSidegrade -> SubscriptionChangeType.Modify
                CommonSubsChangeType.SubsChangeTypeNew -> SubscriptionChangeType.New
                null -> SubscriptionChangeType.Unknown(0)
            },
        )
    }

    fun toSubscriptionType(type: SubscriptionCancelType): CommonSubscriptionType = type.toSubscriptionType()

    /**
     * The member function above and this member extension would have the same JVM signature, so
     * this one gets its own JVM name.
     */
    @JvmName("toSubscriptionTypeOf")
    fun SubscriptionCancelType.toSubscriptionType(): CommonSubscriptionType = when (this) {
        SubscriptionCancelType.PersonalPlan -> CommonSubscriptionType.PersonalPlan
        SubscriptionCancelType.TeamPlan -> CommonSubscriptionType.TeamPlan
    }

    /**
     * A missing start time becomes 0 seconds rather than null, and blank notifications are
     * dropped. Prices and the seat limit that are not whole numbers become null.
     */
    fun mapSubscriptionChangePreview(data: SubscriptionSubscriptionChangeData): SubscriptionChangePreview {
        val target = data.targetSubscriptionInfo
        val notifications = data.changeNotifications?.notifications.orEmpty().filter { it.isNotBlank() }
        return SubscriptionChangePreview(
            targetLevel = toTradeInt(target?.userLevel?.wireValue) ?: 0,
            targetPlanName = formatUserLevel(target?.userLevel),
            isAutoRenew = target?.isAutoRenew == true,
            renewCycle = target?.renewCycle?.toSubscriptionRenewCycle(),
            isImmediate = target?.isImmediate,
            startAtSeconds = target?.startAt.toCommerceTimestampMillis()?.div(1000L) ?: 0L,
            canUserChange = data.canUserChange,
            notification = data.notification.orEmpty(),
            notificationTitle = data.changeNotifications?.notificationTitle.orEmpty(),
            notifications = notifications,
            hasOriginSubscription = data.originSubscriptionInfo != null,
            priceCents = target?.price?.toLongOrNull(),
            currentPriceCents = target?.currentPrice?.toLongOrNull(),
            targetSeatLimit = target?.seatLimit?.toIntOrNull(),
            changeType = when (data.changeType) {
                CommonSubsChangeType.SubsChangeTypeUpgrade -> SubscriptionChangeType.Upgrade
                CommonSubsChangeType.SubsChangeTypeDowngrade -> SubscriptionChangeType.Downgrade
                CommonSubsChangeType.SubsChangeTypeSidegrade -> SubscriptionChangeType.Modify
                CommonSubsChangeType.SubsChangeTypeNew -> SubscriptionChangeType.New
                null -> SubscriptionChangeType.Unknown(0)
            },
        )
    }

    // The SKU's description carries its point count; the price is the consumer's final price,
    // else the first listed or the original one. A SKU without an id is rejected.
    fun mapCreditTopUpSku(sku: PublicApiSKUInfo): CreditTopUpSku? {
        // Blank ids are rejected like missing ones.
        val goodsId = sku.id?.takeIf { it.isNotBlank() } ?: return null
        // Example: a final price with amount "990" and currency "CNY" gives "¥ 9.90". With no
        // price at all the text is empty.
        val price = sku.consumerPriceInfo?.finalPrice ?: sku.priceV2?.firstOrNull() ?: sku.originPrice
        return CreditTopUpSku(
            goodsId = goodsId,
            quantity = sku.description.orEmpty().trim(),
            priceText = formatters.currencyAmount(price?.amount, price?.currency),
        )
    }

    /**
     * Any missing, blank or malformed field throws IllegalStateException instead of yielding a
     * partial price, and the error messages carry the wire field names. Cent fields stay as digit
     * strings.
     */
    fun mapTeamSeatPrice(data: SubscriptionTeamSeatPriceData?): TeamSeatPrice {
        val price = checkNotNull(data) { "团队席位报价为空" }
        return TeamSeatPrice(
            unitPriceCents = price.unitPrice.requiredTeamSeatCents("unit_price"),
            actualUnitPriceCents = price.actualUnitPrice.requiredTeamSeatCents("actual_unit_price"),
            publishedPriceCents = price.publishedPrice.requiredTeamSeatCents("published_price"),
            totalAmountCents = price.totalAmount.requiredTeamSeatCents("total_amount"),
            expireAtSeconds = price.expireAt.requiredTeamSeatLong("expire_at") { it > 0L },
            // -1 stands for no limit.
            seatLimit = price.seatLimit.requiredTeamSeatLong("seat_limit") { it == -1L || it > 0L },
        )
    }

    /**
     * Only the order id is required; the pay parameters and the two ids default to empty text.
     */
    fun mapTeamSeatOrder(data: SubscriptionPurchaseTeamSeatsData?): TeamSeatOrderResult {
        val order = checkNotNull(data) { "团队席位订单为空" }
        return TeamSeatOrderResult(
            orderId = order.orderId.requiredTeamSeatText("order_id"),
            payParams = order.payParams.orEmpty(),
            appId = order.appId.orEmpty(),
            merchantId = order.merchantId.orEmpty(),
        )
    }

    fun formatCreditBalance(value: String?): String = formatters.balanceString(value)

    fun creditBalanceAmount(value: String?): CreditBalanceAmount? = CreditBalanceAmount.parse(value)

    /**
     * The expiry is formatted once and reused for both the date and the validity text, which is
     * empty when the date does not format. The title falls back to the show name, while the source
     * name prefers the show name and falls back to the source label.
     */
    fun mapCreditBalanceItem(item: BillCreditBalanceItem): CreditBalanceItem {
        val source = creditBalanceSourceFromWire(item.source)
        val expiredAt = formatters.unixTimestamp(item.expiredAt)
        return CreditBalanceItem(
            title = item.title?.takeIf { it.isNotBlank() } ?: item.showName.orEmpty(),
            remaining = formatCreditBalance(item.remaining),
            total = formatCreditBalance(item.total),
            sourceName = item.showName?.takeIf { it.isNotBlank() } ?: source.label,
            source = source,
            expiredAt = expiredAt,
            validityText = expiredAt.takeIf { it.isNotBlank() }?.let { "有效期至 $it" }.orEmpty(),
            startedAtText = formatters.unixTimestamp(item.startedAt),
        )
    }

    /**
     * Several wire types collapse into one source, so this mapping cannot be reversed exactly:
     * creditBalanceSourceToWire sends one representative per source. Unknown and null types become
     * Other.
     */
    private fun creditBalanceSourceFromWire(source: BillUserBenefitSourceType?): CreditBalanceSource = when (source) {
        BillUserBenefitSourceType.UserBenefitSourceTypeSubscription,
        BillUserBenefitSourceType.UserBenefitSourceTypePersonalPlan,
        BillUserBenefitSourceType.UserBenefitSourceTypeEnterprisePlan,
        BillUserBenefitSourceType.UserBenefitSourceTypeCozeTeamPlan -> CreditBalanceSource.Subscription
        BillUserBenefitSourceType.UserBenefitSourceTypeResourcePointCharge,
        BillUserBenefitSourceType.UserBenefitSourceTypeEnterpriseTopUpPoint,
        BillUserBenefitSourceType.UserBenefitSourceTypeFulfillOrder -> CreditBalanceSource.Purchased
        BillUserBenefitSourceType.UserBenefitSourceTypeActivity -> CreditBalanceSource.Activity
        else -> CreditBalanceSource.Other
    }

    // Other has no source type of its own, so its request asks for every source.
    fun creditBalanceSourceToWire(source: CreditBalanceSource): BillUserBenefitSourceType? = when (source) {
        // Subscription is requested as the personal-plan type and Purchased as the resource-point
        // charge, although incoming items of the other mapped types also count as those sources.
        CreditBalanceSource.Subscription -> BillUserBenefitSourceType.UserBenefitSourceTypePersonalPlan
        CreditBalanceSource.Purchased -> BillUserBenefitSourceType.UserBenefitSourceTypeResourcePointCharge
        CreditBalanceSource.Activity -> BillUserBenefitSourceType.UserBenefitSourceTypeActivity
        CreditBalanceSource.Other -> null
    }

    /**
     * No data is an error. Only an explicit pass gives Pass, while false or a missing flag gives
     * Reject. Limit texts are empty when a limiter or its limit is absent.
     */
    fun mapCreditBalanceCheckResult(data: BillCreditBalanceCheckResult?): CreditBalanceCheckResult {
        val result = data ?: return CreditBalanceCheckResult.Error
        if (result.pass == true) return CreditBalanceCheckResult(status = CreditBalanceCheckStatus.Pass)
        return CreditBalanceCheckResult(
            status = CreditBalanceCheckStatus.Reject,
            denyReason = when (result.denyReason) {
                BillCreditBalanceDenyReason.InsufficientBalance -> CreditBalanceDenyReason.InsufficientBalance
                BillCreditBalanceDenyReason.FixedLimiterExceeded -> CreditBalanceDenyReason.FixedLimiterExceeded
                BillCreditBalanceDenyReason.MonthlyLimiterExceeded -> CreditBalanceDenyReason.MonthlyLimiterExceeded
                null -> CreditBalanceDenyReason.Unknown
            },
            fixLimitText = result.fixLimiter?.limit?.let(formatters.balanceDouble).orEmpty(),
            monthlyLimitText = result.monthlyLimiter?.limit?.let(formatters.balanceDouble).orEmpty(),
        )
    }

    // Items of another source than the one asked for are left out.
    fun mapCreditBalanceDetailPage(
        source: CreditBalanceSource,
        data: BillCreditBalanceDetailData?,
        requestedSourceType: BillUserBenefitSourceType?,
    ): CreditBalanceDetailPage = CreditBalanceDetailPage(
        source = source,
        items = data?.items.orEmpty()
            .filter { requestedSourceType == null || it.source == null || creditBalanceSourceFromWire(it.source) == source }
            .map(::mapCreditBalanceItem),
        nextPageToken = data?.pageToken.orEmpty(),
        hasMore = data?.hasMore == true,
    )

    /**
     * Whitespace-only tokens become null, so blank and missing tokens are treated the same.
     */
    fun normalizedPageToken(pageToken: String?): String? = pageToken?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * Zero or negative sizes fall back to 20, and the value is returned as a Double.
     */
    fun creditDetailPageSize(pageSize: Int): Double =
        (pageSize.takeIf { it > 0 } ?: DEFAULT_CREDIT_DETAIL_PAGE_SIZE).toDouble()

    /**
     * Zero or negative sizes fall back to 20.
     */
    fun creditUsagePageSize(pageSize: Int): Int = pageSize.takeIf { it > 0 } ?: DEFAULT_CREDIT_USAGE_PAGE_SIZE

    /**
     * Zero and negative counts are raised to 1, so 0 becomes "1".
     */
    fun purchaseOrderCount(count: Int): String = count.coerceAtLeast(1).toString()

    // The fixed limit is shown before the monthly one; the flag tells whether either is reached.
    fun getUsageLimitInfo(
        fixLimiter: BenefitBenefitLimitationInfo?,
        monthlyLimiter: BenefitBenefitLimitationInfo?,
    ): Pair<String, Boolean> {
        // A limiter counts only when its limit is set; the fixed one wins when both are set.
        val limiter = fixLimiter?.takeIf { it.limit != null } ?: monthlyLimiter?.takeIf { it.limit != null }
            ?: return "" to false
        val limit = limiter.limit ?: 0.0
        // Identity comparison tells which limiter was chosen.
        val label = if (limiter === fixLimiter) "总上限 " else "每月上限 "
        // The limit counts as reached when current is at or above it, and a missing current reads
        // as 0. Example: a fixed limit of 100 with current 100 gives the total-limit label with
        // "100", and true.
        return (label + formatters.balanceDouble(limit)) to ((limiter.current ?: 0.0) >= limit)
    }

    /**
     * A missing category and the request-only All yield null; a missing total becomes 0.
     */
    fun mapCreditUsageCategoryTotal(item: BillCozeSpaceCreditBillCategorySummaryDetail): CreditUsageCategoryTotal? {
        val category = item.category?.toCreditUsageCategory() ?: return null
        return CreditUsageCategoryTotal(category = category, total = item.total ?: 0.0)
    }

    /**
     * The when has no else, so a new domain category must be added here. CommonCreditCategory.All
     * has no domain counterpart and is never returned.
     */
    fun creditUsageCategoryToWire(category: CreditUsageCategory): CommonCreditCategory = when (category) {
        CreditUsageCategory.Agent -> CommonCreditCategory.Agent
        CreditUsageCategory.Video -> CommonCreditCategory.Video
        CreditUsageCategory.Coding -> CommonCreditCategory.Coding
        CreditUsageCategory.CloudDevice -> CommonCreditCategory.CloudDevice
        CreditUsageCategory.Skill -> CommonCreditCategory.Skill
        CreditUsageCategory.Meeting -> CommonCreditCategory.Meeting
        CreditUsageCategory.Other -> CommonCreditCategory.Other
    }

    // The request-only All has no category of its own.
    private fun CommonCreditCategory.toCreditUsageCategory(): CreditUsageCategory? = when (this) {
        // Agent-with-video folds into Agent and Unknown into Other, so those categories do not
        // survive a round trip through creditUsageCategoryToWire.
        CommonCreditCategory.Agent, CommonCreditCategory.AgentWithVideo -> CreditUsageCategory.Agent
        CommonCreditCategory.Video -> CreditUsageCategory.Video
        CommonCreditCategory.Coding -> CreditUsageCategory.Coding
        CommonCreditCategory.CloudDevice -> CreditUsageCategory.CloudDevice
        CommonCreditCategory.Skill -> CreditUsageCategory.Skill
        CommonCreditCategory.Meeting -> CreditUsageCategory.Meeting
        CommonCreditCategory.Unknown, CommonCreditCategory.Other -> CreditUsageCategory.Other
        CommonCreditCategory.All -> null
    }

    /**
     * A missing or request-only category is shown as Other. The title takes the first non-blank
     * name among entity, space and organization, and the subtitle applies the minute formatter to
     * the last update time.
     */
    fun mapCreditUsageRecordPage(data: BillEntityCreditSummaryData?): CreditUsageRecordPage = CreditUsageRecordPage(
        records = data?.items.orEmpty().map { item ->
            val category = item.category?.toCreditUsageCategory() ?: CreditUsageCategory.Other
            // A missing refund formats to empty text.
            val refund = formatCreditBalance(item.refundAmountStr)
            // The refund note appears only when the formatted refund is non-blank and the raw
            // value is not zero. So "0" gives no note, while "12.5" gives the returned prefix
            // followed by "12.5".
            CreditUsageRecord(
                title = item.entityInfo?.name?.takeIf { it.isNotBlank() }
                    ?: item.spaceInfo?.name?.takeIf { it.isNotBlank() }
                    ?: item.organizationInfo?.name.orEmpty(),
                subtitle = formatters.unixTimestampMinute(item.lastUpdatedAt),
                amountText = formatCreditBalance(item.changeAmountStr),
                refundText = refund.takeIf { it.isNotBlank() && item.refundAmountStr?.toDoubleOrNull() != 0.0 }
                    ?.let { "已退还 $it" }.orEmpty(),
                category = category,
                tagLabel = category.label,
                inactive = item.entityInfo?.noForward == true,
            )
        },
        nextPageToken = data?.pageToken.orEmpty(),
        hasMore = data?.hasMore == true,
    )

    // Admin pages go by page number, so the next token is the following page's number.
    fun mapAdminCreditUsagePage(
        dimension: EnterpriseCreditUsageDimension,
        data: BillAdminListUserCreditData?,
        requestPageToken: Int,
        requestPageSize: Int,
    ): CreditUsageRecordPage {
        // Admin records carry only a name, an optional role and a usage amount.
        val infos = data?.userCreditInfos.orEmpty()
        // The server's flag wins. Without it, more pages exist when the total exceeds the items
        // covered so far. Example: total 45, page 2 and size 20 give 45 > 40, so hasMore is true
        // and the next token is "3". No data gives false.
        val hasMore = data?.hasMore ?: ((data?.total ?: 0.0) > requestPageToken.toDouble() * requestPageSize)
        return CreditUsageRecordPage(
            records = infos.map { info ->
                CreditUsageRecord(
                    title = info.nickName?.takeIf { it.isNotBlank() } ?: info.userName.orEmpty(),
                    subtitle = if (dimension == EnterpriseCreditUsageDimension.Member) info.userRole.orEmpty() else "",
                    amountText = formatters.balanceDouble(info.usage ?: 0.0),
                )
            },
            nextPageToken = if (hasMore) (requestPageToken + 1).toString() else "",
            hasMore = hasMore,
        )
    }

    /**
     * A null kind maps to a null order type; the when has no else, so each kind must be listed.
     */
    fun toOrderType(kind: PurchaseOrderKind?): CommonOrderType? = when (kind) {
        PurchaseOrderKind.Subscription -> CommonOrderType.PersonalPlan
        PurchaseOrderKind.Points -> CommonOrderType.ResourcePointCharge
        PurchaseOrderKind.StorageExpansion -> CommonOrderType.StorageExpand
        PurchaseOrderKind.Skill -> CommonOrderType.SkillSubscription
        PurchaseOrderKind.TeamPlan -> CommonOrderType.TeamPlan
        PurchaseOrderKind.TeamSeat -> CommonOrderType.TeamSeat
        PurchaseOrderKind.TeamPlanResourcePoint -> CommonOrderType.TeamPlanResourcePoint
        null -> null
    }

    fun mapPurchaseOrderPage(data: OrderPurchaseOrderData?): PurchaseOrderPage {
        val orders = data?.orderList.orEmpty().map { order ->
            val purchaseSeconds = order.purchaseTimestamp.toCommerceTimestampMillis()?.div(1000L) ?: 0L
            val drive = order.bizInfo?.driveExpand
            // For both the duration and the unit, storage expansion details are read first and
            // skill details second; a duration that is not a whole number counts as missing.
            val duration = drive?.duration?.toLongOrNull() ?: order.bizInfo?.skillInfo?.duration?.toLongOrNull()
            val unit = drive?.durationUnit ?: order.bizInfo?.skillInfo?.durationUnit
            // durationText joins the number and the unit label; for example, duration 3 with a
            // month unit gives "3个" followed by the month label. The paid amount falls back to
            // "¥0.00" when the detail, the paid amount or its formatting is missing, and its
            // currency falls back to the order's currency.
            PurchaseOrderSummary(
                id = order.id.orEmpty(),
                orderId = order.orderId.orEmpty(),
                productName = order.productName.orEmpty(),
                productDesc = order.productDesc.orEmpty(),
                productIcon = order.productIcon.orEmpty(),
                amountText = formatters.currencyAmount(order.amount, order.currency),
                durationText = if (duration != null && unit != null) "$duration${unit.toRenewCycleLabel()}" else "",
                purchaseTimestampSeconds = purchaseSeconds,
                payChannelName = order.payChannelName.orEmpty(),
                isProductValid = order.isProductValid == true,
                paidAmountText = order.orderAmountDetail?.let { detail ->
                    detail.paiedAmount?.let { formatters.currencyAmount(it, detail.currency ?: order.currency) }
                }
                    ?.takeIf { it.isNotBlank() } ?: "¥0.00",
                productId = order.productId.orEmpty(),
                seatNum = order.bizInfo?.teamSeatInfo?.seatNum?.toLongOrNull(),
                storageExpansionExpiryTimestampSeconds = if (drive != null && duration != null && unit != null) {
                    // Only storage expansion orders get an expiry, counted from the purchase time
                    // with fixed unit lengths. It is null on overflow, and a missing purchase time
                    // counts from 0.
                    addStorageExpansionDurationSeconds(purchaseSeconds, duration, unit.secondsPerUnit())
                } else {
                    null
                },
            )
        }
        // The next page token is the server's next index, and empty when absent.
        return PurchaseOrderPage(
            orders = orders,
            nextPageToken = data?.nextIndex.orEmpty(),
            hasMore = data?.hasMore == true,
        )
    }

    /**
     * Month labels get the "个" prefix, matching the duration text of the redeem preview.
     */
    private fun CommonDurationUnitType.toRenewCycleLabel(): String = when (this) {
        CommonDurationUnitType.Minute -> SubscriptionRenewCycle.Minute.label
        CommonDurationUnitType.Hour -> SubscriptionRenewCycle.Hour.label
        CommonDurationUnitType.Day -> SubscriptionRenewCycle.Day.label
        CommonDurationUnitType.Week -> SubscriptionRenewCycle.Week.label
        CommonDurationUnitType.Month -> "个" + SubscriptionRenewCycle.Month.label
        CommonDurationUnitType.Year -> SubscriptionRenewCycle.Year.label
    }

    /**
     * Months are fixed at 30 days and years at 365 days, so a year adds 31_536_000 seconds
     * regardless of the calendar.
     */
    private fun CommonDurationUnitType.secondsPerUnit(): Long = when (this) {
        CommonDurationUnitType.Minute -> 60L
        CommonDurationUnitType.Hour -> 3_600L
        CommonDurationUnitType.Day -> 86_400L
        CommonDurationUnitType.Week -> 604_800L
        CommonDurationUnitType.Month -> 30L * 86_400L
        CommonDurationUnitType.Year -> 365L * 86_400L
    }

    // A code without a plan of either kind is rejected; the repository reports that as a mapper
    // failure.
    fun mapRedeemCodePreview(data: ApiRedeemCodePreview): RedeemCodePreview {
        val value = data.redeemValue
        // Only the team-plan redeem type reads team data; every other type reads personal-plan
        // data.
        val isTeam = data.redeemType == CommonRedeemType.CozeTeamPlan
        val planLevel = if (isTeam) value?.redeemCodeCozeTeamPlanData?.userLevel else value?.redeemCodePersonalPlanData?.userLevel
        val resourcePoint = if (isTeam) value?.redeemCodeCozeTeamPlanData?.resourcePoint else value?.redeemCodePersonalPlanData?.resourcePoint
        // Throws IllegalStateException when the chosen plan data or its level is missing or
        // unreadable.
        val level = checkNotNull(toTradeInt(planLevel?.wireValue)) { "兑换码套餐信息异常" }
        // The same wire value is read again as a trade level so that formatUserLevel can name the
        // plan.
        val tradeLevel = CommonUserLevel.fromJson(planLevel?.wireValue)
        // This mapping mirrors toRenewCycleLabel, but here the unit may be null, which gives no
        // label.
        val unitLabel = when (data.durationUnit) {
            CommonDurationUnit.Minute -> SubscriptionRenewCycle.Minute.label
            CommonDurationUnit.Hour -> SubscriptionRenewCycle.Hour.label
            CommonDurationUnit.Day -> SubscriptionRenewCycle.Day.label
            CommonDurationUnit.Week -> SubscriptionRenewCycle.Week.label
            CommonDurationUnit.Month -> "个" + SubscriptionRenewCycle.Month.label
            CommonDurationUnit.Year -> SubscriptionRenewCycle.Year.label
            null -> ""
        }
        // The credit text uses the balance formatter, so "1000" becomes "1,000". A missing point
        // amount leaves both the amount and its suffix empty.
        val credit = formatCreditBalance(resourcePoint)
        // The duration text needs both a non-blank duration and a unit label.
        return RedeemCodePreview(
            planLevel = level,
            planName = formatUserLevel(tradeLevel),
            planType = if (isTeam) RedeemCodePlanType.CozeTeamPlan else RedeemCodePlanType.PersonalPlan,
            displayName = data.displayName.orEmpty(),
            durationText = data.duration?.takeIf { it.isNotBlank() && unitLabel.isNotBlank() }?.let { "$it$unitLabel" }.orEmpty(),
            creditAmountText = credit,
            creditAmountSuffix = if (credit.isNotBlank()) "积分" else "",
        )
    }
}
