package com.elroren.data.commerce

import com.elroren.api.trade.CommonInstanceStatus
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.math.rint

/**
 * Decimal-notation timestamps below this are read as seconds, at or above it as milliseconds;
 * plain digit strings go by their digit count instead.
 */
private const val COMMERCE_SECONDS_TIMESTAMP_THRESHOLD = 10_000_000_000L
private const val COMMERCE_MILLIS_TIMESTAMP_DIGITS = 13
private const val DEFAULT_CREDIT_USAGE_PAGE_SIZE = 20
private const val DEFAULT_CREDIT_DETAIL_PAGE_SIZE = 20
private const val MAX_VALID_UNIX_TIMESTAMP_SECONDS = 253_402_300_799L
/**
 * Millisecond form of the seconds bound above: 253_402_300_799 * 1000 + 999.
 */
private const val MAX_VALID_UNIX_TIMESTAMP_MILLIS = 253_402_300_799_999L
internal val ExpiredSubscriptionInstanceStatuses = setOf(
    CommonInstanceStatus.ExpiredClosed,
    CommonInstanceStatus.ExpiredRecycled,
    CommonInstanceStatus.InstanceStatusTerminatedShutdown,
)

internal val CommerceUtc8TimeZone = TimeZone.of("Asia/Shanghai")

fun commerceFormatters(
    unixTimestamp: (String) -> String,
    unixTimestampMinute: (String) -> String,
    unixTimestampSecond: (String) -> String = ::formatCommerceUnixTimestampSecond,
): CommerceFormatters {
    return CommerceFormatters(
        unixTimestamp = guardedCommerceTimestampFormatter(unixTimestamp),
        unixTimestampMinute = guardedCommerceTimestampFormatter(unixTimestampMinute),
        unixTimestampSecond = guardedCommerceTimestampFormatter(unixTimestampSecond),
        balanceString = ::formatCommerceBalance,
        balanceDouble = ::formatCommerceBalance,
        subscriptionPrice = ::formatCommerceSubscriptionPrice,
        discount = ::formatCommerceDiscount,
        currencyAmount = ::formatCommerceCurrencyAmount,
        subtractAmount = ::subtractCommerceAmount,
    )
}

private fun guardedCommerceTimestampFormatter(formatter: (String) -> String): (String) -> String {
    // Wrapped formatters only ever receive values that parse as a timestamp; anything else becomes
    // "".
    return { value ->
        if (value.toCommerceTimestampMillis() != null) formatter(value) else ""
    }
}

/**
 * Parses a positive timestamp; values with at least 13 digits are taken as milliseconds,
 * shorter ones as seconds.
 */
fun String?.toCommerceTimestampMillis(): Long? {
    val rawValue = this?.trim()?.takeIf { it.isNotBlank() } ?: return null
    val integerTimestamp = rawValue.toLongOrNull()
    if (integerTimestamp != null) {
        if (integerTimestamp <= 0) return null
        // toLongOrNull accepts a leading '+', so it is stripped before counting digits;
        // "+1700000000" still counts 10 digits and is read as seconds.
        val digitsText = rawValue.removePrefix("+")
        if (!digitsText.all { it.isDigit() }) return null
        // Digit count includes leading zeros, so "0001700000000" (13 digits) is taken as
        // milliseconds. "1700000000" (10 digits) becomes 1_700_000_000_000 ms.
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

    // Handles forms like "1.7E9" or "1700000000.0", which toLongOrNull rejects.
    val unixTime = rawValue.toDoubleOrNull()?.takeIf { timestamp ->
        timestamp.isFinite()
    } ?: return null
    if (unixTime <= 0) return null
    val unixTimeLong = unixTime.toLong()
    // Rejects fractional values and doubles too large for a Long, since toLong saturates and no
    // longer round-trips.
    if (unixTimeLong.toDouble() != unixTime) return null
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

private fun formatCommerceBalance(value: Double?): String =
    value?.toPlainDecimal(maxFractionDigits = 2)?.trimTrailingZeros()?.withThousandsSeparators().orEmpty()

private fun formatCommerceBalance(value: String?): String {
    if (value.isNullOrBlank()) {
        return ""
    }
    // Non-numeric text is shown as received rather than blanked.
    return value.toDoubleOrNull()?.let(::formatCommerceBalance) ?: value
}

internal fun formatCommerceSubscriptionPrice(value: Double?): String {
    if (value == null || value <= 0.0) {
        return ""
    }
    return value.toPlainDecimal(maxFractionDigits = 12).trimTrailingZeros()
}

internal fun formatCommerceDiscount(value: Double?): String {
    if (value == null || value <= 0.0 || value >= 100.0) {
        return ""
    }
    // A percentage becomes a tenth-based figure: 85.0 gives "8.5折". 0 and 100 and beyond give "".
    return "${(value / 10.0).toPlainDecimal(maxFractionDigits = 12).trimTrailingZeros()}折"
}

internal fun formatCommerceCurrencyAmount(amountInCent: String, currency: String): String {
    val normalizedCurrency = when (currency) {
        "CNY", "RMB" -> "¥"
        else -> currency.takeIf { it.isNotBlank() }.orEmpty()
    }
    // Integer cents are formatted exactly; other numeric text goes through Double and is rounded.
    // "12345" gives "123.45".
    val amountText = amountInCent.toLongOrNull()?.toCentAmountText()
        ?: amountInCent.toDoubleOrNull()?.let { cents ->
            (cents / 100.0).toPlainDecimal(maxFractionDigits = 2, minFractionDigits = 2)
        }
        ?: return ""
    return if (normalizedCurrency.isBlank()) amountText else "$normalizedCurrency $amountText"
}

fun formatCommerceUnixTimestampSecond(value: String?): String {
    val timestamp = value.toCommerceTimestampMillis() ?: return ""
    val time = runCatching {
        // Conversion of extreme instants can throw, so any failure yields "".
        Instant.fromEpochMilliseconds(timestamp).toLocalDateTime(CommerceUtc8TimeZone)
    }.getOrNull() ?: return ""
    return "${time.year.fourDigits()}-${time.monthNumber.twoDigits()}-${time.dayOfMonth.twoDigits()} " +
        "${time.hour.twoDigits()}:${time.minute.twoDigits()}:${time.second.twoDigits()}"
}

internal fun formatRenewalAmount(amountInCent: String?): String =
    amountInCent?.toLongOrNull()?.let { cents -> "¥${cents.toCentAmountText()}" } ?: "¥NaN.00"

internal fun subtractCommerceAmount(left: String, right: String): String {
    val leftCents = left.toLongOrNull()
    val rightCents = right.toLongOrNull()
    // Two integers give an integer result with no decimal point; otherwise the result is a trimmed
    // decimal.
    if (leftCents != null && rightCents != null) {
        return (leftCents - rightCents).toString()
    }

    val leftAmount = left.toDoubleOrNull() ?: return ""
    val rightAmount = right.toDoubleOrNull() ?: return ""
    return (leftAmount - rightAmount).toPlainDecimal(maxFractionDigits = 12).trimTrailingZeros()
}

/**
 * -5 gives "-0.05"; the sign is applied after splitting the absolute value.
 */
private fun Long.toCentAmountText(): String {
    val absolute = kotlin.math.abs(this)
    val integerPart = absolute / 100
    val fractionPart = (absolute % 100).toString().padStart(2, '0')
    return "${if (this < 0) "-" else ""}$integerPart.$fractionPart"
}

private fun Double.toPlainDecimal(
    maxFractionDigits: Int,
    minFractionDigits: Int = 0,
): String {
    // rint rounds half to even: 0.125 at 2 digits becomes 12.5, then 12, giving "0.12".
    val roundedValue = roundToFractionDigits(maxFractionDigits)
    val sign = if (roundedValue < 0) "-" else ""
    val unsignedValue = roundedValue.toString().removePrefix("-")
    // Double.toString switches to E notation for large or tiny magnitudes, such as 1.2345678E7, so
    // that form is expanded first.
    val plainValue = if (unsignedValue.split("e", "E").size == 1) {
        unsignedValue
    } else {
        unsignedValue.expandScientificNotation()
    }
    val integerPart = plainValue.substringBefore(".")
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
    // "1.5E-7": coefficient "15", one fraction digit, exponent -7, so position -6 and
    // "0.00000015".
    val decimalPointPosition = coefficient.length - fractionLength + sourceExponent
    return when {
        decimalPointPosition <= 0 -> {
            "$sign" + "0." + "0".repeat(-decimalPointPosition) + coefficient
        }
        decimalPointPosition >= coefficient.length -> {
            "$sign" + coefficient + "0".repeat(decimalPointPosition - coefficient.length)
        }
        else -> {
            "$sign" + coefficient.substring(0, decimalPointPosition) +
                "." + coefficient.substring(decimalPointPosition)
        }
    }
}

private fun String.trimTrailingZeros(): String {
    if (!contains('.')) return this
    // "1.50" gives "1.5" and "2.0" gives "2". Text without '.' is left alone, so "100" keeps its
    // zeros.
    return trimEnd('0').trimEnd('.')
}

private fun String.withThousandsSeparators(): String {
    val sign = if (startsWith("-")) "-" else ""
    val unsignedValue = removePrefix("-")
    val integerPart = unsignedValue.substringBefore(".")
    val fractionPart = unsignedValue.substringAfter(".", "")
    // Grouping runs from the right: "1234567" reversed is chunked as "765,432,1" and reversed back
    // to "1,234,567".
    val groupedInteger = integerPart
        .reversed()
        .chunked(3)
        .joinToString(",")
        .reversed()
    return if (fractionPart.isBlank()) sign + groupedInteger else "$sign$groupedInteger.$fractionPart"
}

private fun Int.twoDigits(): String = toString().padStart(2, '0')

private fun Int.fourDigits(): String = toString().padStart(4, '0')

internal fun String?.requiredTeamSeatText(field: String): String {
    return this?.takeIf { it.isNotBlank() } ?: error("团队席位响应缺少 $field")
}

internal fun String?.requiredTeamSeatLong(field: String, predicate: (Long) -> Boolean): Long {
    val value = requiredTeamSeatText(field).toLongOrNull() ?: error("团队席位报价字段 $field 格式异常")
    if (!predicate(value)) {
        error("团队席位报价字段 $field 超出范围")
    }
    return value
}

internal fun String?.requiredTeamSeatCents(field: String): String {
    val value = requiredTeamSeatText(field)
    // Only bare digits are accepted, so signs and decimal points fail. Blank text already failed
    // above.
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
    // Checks overflow before multiplying. secondsPerUnit must be positive, since zero makes this
    // division throw.
    if (duration > (Long.MAX_VALUE - purchaseTimestamp) / secondsPerUnit) {
        return null
    }
    return purchaseTimestamp + duration * secondsPerUnit
}
