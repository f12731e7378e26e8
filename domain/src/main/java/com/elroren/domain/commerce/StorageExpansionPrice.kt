/*
 * Holds one price as an amount string, currency code, decimal-place count and display text.
 */
package com.elroren.domain.commerce

data class StorageExpansionPrice(
    val amount: String,
    val currency: String,
    val decimalPlaces: Int,
    val formatted: String,
)
