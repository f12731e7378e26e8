/*
 * One buyable option keyed by skuId; its display texts default to empty strings.
 */
package com.elroren.domain.skill

data class SkillPurchaseOption(
    val skuId: String,
    val title: String,
    val priceText: String = "",
    val description: String = "",
    val discountText: String = "",
    val highlights: List<String> = emptyList(),
)
