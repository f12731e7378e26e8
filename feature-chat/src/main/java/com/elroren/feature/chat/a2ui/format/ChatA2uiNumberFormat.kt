/*
 * Formats numbers and currency amounts as text with a '.' decimal point and optional ',' thousands
 * groups, and picks plural forms. Both formatters go through formatA2uiDecimal. It rounds half up
 * on the magnitude, turns the rounded double into plain digits with toA2uiPlainDecimalString, pads
 * or trims the fraction and restores the sign. Grouping is applied afterwards to the finished
 * text, and NaN or infinite values give an empty string.
 */
package com.elroren.feature.chat.a2ui.format

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.pow

fun formatA2uiNumber(
    value: Double,
    decimals: Int?,
    grouping: Boolean,
): String {
    if (value.isInfinite() || value.isNaN()) return ""
    // When decimals is given, minimum and maximum are equal, so 1.5 with 2 gives "1.50". When it
    // is null, up to 3 places are kept and trailing zeros dropped, so 2.0 gives "2" and 1.23456
    // gives "1.235".
    val minimumDecimals = decimals?.coerceIn(0, 20) ?: 0
    val maximumDecimals = decimals?.coerceIn(0, 20) ?: DefaultA2uiNumberDecimals
    val formatted = formatA2uiDecimal(
        value = value,
        minimumDecimals = minimumDecimals,
        maximumDecimals = maximumDecimals,
    )
    return if (grouping) withA2uiGrouping(formatted) else formatted
}

fun formatA2uiCurrency(
    value: Double,
    currency: String,
    decimals: Int?,
    grouping: Boolean,
): String {
    if (value.isInfinite() || value.isNaN()) return ""
    val normalizedCurrency = currency.uppercase()
    // A code that is not three letters after uppercasing is formatted as a plain number with no
    // symbol and no grouping. Here decimals of null or 0 both give 2 places.
    if (!A2uiCurrencyCodePattern.matches(normalizedCurrency)) {
        val fallbackDecimals = decimals?.takeIf { it != 0 } ?: DefaultA2uiCurrencyDecimals
        return formatA2uiDecimal(
            value = value,
            minimumDecimals = fallbackDecimals.coerceIn(0, 20),
            maximumDecimals = fallbackDecimals.coerceIn(0, 20),
        )
    }

    val currencyInfo = A2uiCurrencyInfoByCode[normalizedCurrency]
    // An explicit decimals wins, then the table default (0 for JPY and KRW), then 2.
    val resolvedDecimals = when {
        decimals != null -> decimals.coerceIn(0, 20)
        currencyInfo != null -> currencyInfo.defaultDecimals
        else -> DefaultA2uiCurrencyDecimals
    }
    val formatted = formatA2uiNumber(
        value = value,
        decimals = resolvedDecimals,
        grouping = grouping,
    )
    // Known codes get their symbol prefixed directly, so a negative amount reads "$-5.00". Other
    // valid codes get the code and a no-break space, e.g. CHF 1000 with grouping gives CHF, that
    // space, then "1,000.00".
    return currencyInfo?.symbol?.plus(formatted) ?: "$normalizedCurrency\u00A0$formatted"
}

/**
 * Only an exact 1 or -1 selects one, and only when one is given; 0, 1.5 and 2 all select other.
 */
fun pluralizeA2ui(
    value: Double,
    one: String?,
    other: String,
): String =
    if (kotlin.math.abs(value) == 1.0 && value % 1.0 == 0.0 && one != null) {
        one
    } else {
        other
    }

private fun formatA2uiDecimal(
    value: Double,
    minimumDecimals: Int,
    maximumDecimals: Int,
): String {
    // fractionDigits also drives padEnd and take, so the fraction has exactly that many digits
    // before zeros beyond the minimum are trimmed.
    val fractionDigits = maximumDecimals.coerceIn(minimumDecimals, 20)
    val scale = 10.0.pow(fractionDigits.toDouble())
    // Rounds half up on the magnitude, and the 1e-9 offsets binary error. For example, 1.005 at 2
    // places scales to 100.4999…, and the nudge lifts the sum past 101, giving 1.01 rather than
    // 1.00.
    val rounded = floor((abs(value) * scale) + 0.5 + 1e-9) / scale
    val fixed = toA2uiPlainDecimalString(rounded)
    val integerPart = fixed.substringBefore('.')
    val fractionPart = fixed
        .substringAfter('.', "")
        .padEnd(fractionDigits, '0')
        .take(fractionDigits)
        .trimEndToMinimum(minimumDecimals)
    // The sign is added only when a nonzero value remains, so -0.001 at 2 places gives "0.00", not
    // "-0.00".
    val sign = if (value < 0 && rounded != 0.0) "-" else ""
    return buildString {
        append(sign)
        append(integerPart)
        if (fractionPart.isNotEmpty()) {
            append('.')
            append(fractionPart)
        }
    }
}

/**
 * Drops trailing zeros but keeps at least minimumLength characters: "500" gives "5" with minimum 0
 * and "50" with minimum 2.
 */
private fun String.trimEndToMinimum(minimumLength: Int): String {
    var end = length
    while (end > minimumLength && this[end - 1] == '0') {
        end -= 1
    }
    return substring(0, end)
}

/**
 * Double.toString uses exponent form for large and small magnitudes, so the decimal point is
 * shifted by the exponent. For example, 1.2345E7 gives "12345000" and 1.5E-4 gives "0.00015".
 */
private fun toA2uiPlainDecimalString(value: Double): String {
    val raw = value.toString()
    val exponentIndex = raw.indexOfFirst { it == 'e' || it == 'E' }
    if (exponentIndex < 0) return raw

    val mantissa = raw.substring(0, exponentIndex)
    val exponent = raw.substring(exponentIndex + 1).toIntOrNull() ?: return raw
    val digits = mantissa.replace(".", "")
    val decimalIndex = mantissa.indexOf('.').takeIf { it >= 0 } ?: mantissa.length
    val targetIndex = decimalIndex + exponent
    return when {
        targetIndex <= 0 -> "0." + "0".repeat(-targetIndex) + digits
        targetIndex >= digits.length -> digits + "0".repeat(targetIndex - digits.length)
        else -> digits.substring(0, targetIndex) + "." + digits.substring(targetIndex)
    }
}

/**
 * Groups integer digits in threes from the right by reversing, chunking and reversing back, so
 * "1234567.5" gives "1,234,567.5". The sign and fraction are left untouched.
 */
private fun withA2uiGrouping(text: String): String {
    val sign = if (text.startsWith('-')) "-" else ""
    val unsigned = text.removePrefix("-")
    val integerPart = unsigned.substringBefore('.')
    val fractionPart = unsigned.substringAfter('.', "")
    val groupedInteger = integerPart
        .reversed()
        .chunked(3)
        .joinToString(",")
        .reversed()
    return if (fractionPart.isEmpty()) {
        sign + groupedInteger
    } else {
        sign + groupedInteger + "." + fractionPart
    }
}

private val A2uiCurrencyCodePattern = Regex("^[A-Z]{3}$")

private val A2uiCurrencyInfoByCode = mapOf(
    "AUD" to ChatA2uiCurrencyInfo("A$", 2),
    "CAD" to ChatA2uiCurrencyInfo("CA$", 2),
    "CNY" to ChatA2uiCurrencyInfo("CN¥", 2),
    "EUR" to ChatA2uiCurrencyInfo("€", 2),
    "GBP" to ChatA2uiCurrencyInfo("£", 2),
    "JPY" to ChatA2uiCurrencyInfo("¥", 0),
    "KRW" to ChatA2uiCurrencyInfo("₩", 0),
    "USD" to ChatA2uiCurrencyInfo("$", 2),
)

private const val DefaultA2uiCurrencyDecimals = 2

private const val DefaultA2uiNumberDecimals = 3
