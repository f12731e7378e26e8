/*
 * One credit usage entry whose amounts are preformatted text; tagCategory falls back to category
 * unless set separately.
 */
package com.elroren.domain.commerce

data class CreditUsageRecord(
    val title: String,
    val subtitle: String,
    val amountText: String,
    val refundText: String = "",
    val category: CreditUsageCategory = CreditUsageCategory.Other,
    val tagLabel: String = "",
    val tagCategory: CreditUsageCategory = category,
    val linkLabel: String = "",
    val inactive: Boolean = false
)
