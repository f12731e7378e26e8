/*
 * Decides whether a credit balance summary counts as used up.
 */
package com.elroren.feature.device

import com.elroren.domain.commerce.CreditBalanceSummary

/**
 * Uses totalRemain unless it is blank, then falls back to totalBalance. A value of zero or below
 * counts as exhausted.
 */
fun CreditBalanceSummary.isCreditExhausted(): Boolean =
    (totalRemain.ifBlank { totalBalance }.toCreditNumber() <= 0.0)

/**
 * Keeps only digits, dots and minus signs, so "-3.5" stays -3.5. Text that still fails to parse
 * becomes positive infinity and is never exhausted.
 */
private fun String.toCreditNumber(): Double = filter { it.isDigit() || it == '.' || it == '-' }
    .toDoubleOrNull()
    ?: Double.POSITIVE_INFINITY
