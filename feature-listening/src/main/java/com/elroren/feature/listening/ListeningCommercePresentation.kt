/*
 * Turns listening-commerce data into display text. It keeps only the upgrade and point-purchase
 * actions for the quota sheet, and formats a points balance by stripping commas and expanding
 * scientific notation. It builds the free-quota line from seconds rounded up to minutes, and
 * reduces a received remaining quota by the time elapsed since it arrived. Every function here is
 * pure and stateless: formatListeningFreeQuota calls formatListeningQuotaMinutes, and
 * formatListeningPointsBalance calls expandScientificDecimal.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningCommerceAction

/**
 * Keeps only Upgrade and PurchasePoints in their recommended order, including duplicates; an empty
 * input gives an empty list.
 */
internal fun resolveListeningQuotaSheetActions(
    recommendedActions: List<ListeningCommerceAction>,
): List<ListeningCommerceAction> = recommendedActions.filter { action ->
    action == ListeningCommerceAction.Upgrade || action == ListeningCommerceAction.PurchasePoints
}

/**
 * 去掉余额展示值中的逗号并展开科学计数法（如 `1.94e5`）；空值或空白时显示 `--`。
 */
internal fun formatListeningPointsBalance(value: String?): String = value
    ?.replace(",", "")
    ?.trim()
    ?.takeIf(String::isNotBlank)
    ?.let(::expandScientificDecimal)
    ?: "--"

/**
 * 拼接剩余时长和总时长文案，两者都按分钟向上取整。
 */
internal fun formatListeningFreeQuota(
    remainingSeconds: Long?,
    totalSeconds: Long?,
): String = "剩余 ${formatListeningQuotaMinutes(remainingSeconds)} / 共 ${formatListeningQuotaMinutes(totalSeconds)}"

/**
 * 从收到额度时的剩余秒数中扣除此后经过的时间，结果不小于 0；任一输入为空时返回 null。
 */
internal fun resolveListeningQuotaRemainingSeconds(
    remainingSeconds: Long?,
    receivedAtMillis: Long?,
    nowMillis: Long,
): Long? {
    val baseRemaining = remainingSeconds ?: return null
    val observedAt = receivedAtMillis ?: return null
    // A receive time later than now counts as zero elapsed, and partial seconds are dropped, so
    // 2999 ms elapsed subtracts 2.
    val elapsedSeconds = ((nowMillis - observedAt).coerceAtLeast(0L)) / 1000L
    return (baseRemaining - elapsedSeconds).coerceAtLeast(0L)
}

private fun formatListeningQuotaMinutes(seconds: Long?): String {
    if (seconds == null) {
        return "-- 分钟"
    }

    // Adding 59 before dividing rounds up: 61 s gives 2 minutes, 60 s gives 1, and negatives give
    // 0.
    val totalMinutes = ((seconds.coerceAtLeast(0L) + 59L) / 60L)
    return "$totalMinutes 分钟"
}

private fun expandScientificDecimal(text: String): String {
    val exponentIndex = text.indexOfFirst { it == 'e' || it == 'E' }
    if (exponentIndex < 0) {
        return text
    }

    val mantissa = text.substring(0, exponentIndex)
    // A missing or non-integer exponent, such as "1e", returns the input unchanged.
    val exponent = text.substring(exponentIndex + 1).toIntOrNull() ?: return text
    val sign = mantissa.takeIf { it.startsWith('-') || it.startsWith('+') }?.take(1).orEmpty()
    val unsignedMantissa = mantissa.removePrefix("-").removePrefix("+")
    val decimalIndex = unsignedMantissa.indexOf('.')
    // A mantissa with two decimal points is not a number, so the text is returned as is.
    if (decimalIndex >= 0 && unsignedMantissa.indexOf('.', startIndex = decimalIndex + 1) >= 0) {
        return text
    }

    val digits = unsignedMantissa.replace(".", "")
    if (digits.isEmpty() || digits.any { !it.isDigit() }) {
        return text
    }

    // This is the count of integer digits, and the exponent shifts the point. For 1.94e5, 1+5=6,
    // so 194 pads to 194000. For 1.5e-2 the target is -1, giving 0.015. For 1.234e2 it is 3,
    // giving 123.4.
    val decimalLength = if (decimalIndex >= 0) decimalIndex else unsignedMantissa.length
    val targetDecimalLength = decimalLength + exponent
    val expanded = when {
        targetDecimalLength <= 0 -> "0." + "0".repeat(-targetDecimalLength) + digits
        targetDecimalLength >= digits.length -> digits + "0".repeat(targetDecimalLength - digits.length)
        else -> digits.substring(0, targetDecimalLength) + "." + digits.substring(targetDecimalLength)
    }

    return sign + expanded
}
