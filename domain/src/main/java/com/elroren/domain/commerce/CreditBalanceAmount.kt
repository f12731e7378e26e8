/*
 * Holds a signed credit amount as a digit string, so long values never pass through a numeric
 * type.
 */
package com.elroren.domain.commerce

/**
 * Decimal wrapper for credit balance amount.
 * Parse raw string without normalizing large integers to Long/Int to avoid overflow.
 */
data class CreditBalanceAmount(
    val negative: Boolean,
    val digits: String,
) {
    /**
     * True for any minus-signed value, even "-0", or when every digit is zero, as in "000".
     */
    val isZeroOrNegative: Boolean get() = negative || digits.all { it == '0' }

    companion object {
        fun parse(rawValue: String?): CreditBalanceAmount? {
            // Commas and whitespace go first, so "1, 000" becomes "1000"; null or blank input
            // yields null.
            val normalized = rawValue
                ?.filterNot { it == ',' || it.isWhitespace() }
                .orEmpty()
            if (normalized.isBlank()) {
                return null
            }

            val negative = normalized.startsWith("-")
            val unsigned = normalized
                .removePrefix("-")
                .removePrefix("+")
            if (unsigned.isBlank()) {
                return null
            }

            val digits = StringBuilder()
            var hasDecimalPoint = false
            // One '.' is allowed but not stored; a second '.' or any other character, as in
            // "1.2.3" or "12a", rejects the input.
            unsigned.forEach { ch ->
                when {
                    ch.isDigit() -> digits.append(ch)
                    ch == '.' && !hasDecimalPoint -> hasDecimalPoint = true
                    else -> return null
                }
            }

            val digitsValue = digits.toString()
            // Input such as "." holds no digits, so it yields null.
            if (digitsValue.isBlank()) {
                return null
            }
            return CreditBalanceAmount(negative = negative, digits = digitsValue)
        }
    }
}
