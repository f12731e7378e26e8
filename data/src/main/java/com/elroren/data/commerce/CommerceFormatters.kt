/*
 * Groups formatting functions as values that each take nullable inputs and return a String, so
 * callers receive them as one object.
 */
package com.elroren.data.commerce

/**
 * As a data class, copy() can replace one formatter and keep the rest.
 */
data class CommerceFormatters(
    val unixTimestamp: (String?) -> String,
    val unixTimestampMinute: (String?) -> String,
    val unixTimestampSecond: (String?) -> String,
    val balanceString: (String?) -> String,
    val balanceDouble: (Double?) -> String,
    val subscriptionPrice: (Double?) -> String,
    val discount: (Double?) -> String,
    val currencyAmount: (String?, String?) -> String,
    val subtractAmount: (String?, String?) -> String,
)
