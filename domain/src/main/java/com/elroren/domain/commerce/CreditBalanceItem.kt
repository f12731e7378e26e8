/*
 * Holds one credit entry whose amounts and dates are stored as strings; source defaults to Other,
 * and the text fields default to empty.
 */
package com.elroren.domain.commerce

data class CreditBalanceItem(
    val title: String,
    val remaining: String,
    val total: String,
    val sourceName: String,
    val source: CreditBalanceSource = CreditBalanceSource.Other,
    val expiredAt: String = "",
    val validityText: String = "",
    val startedAtText: String = "",
)
