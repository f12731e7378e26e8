/*
 * Holds price text with an optional color that stays null when unset.
 */
package com.elroren.domain.commerce

data class CampaignPriceInfo(
    val text: String,
    val color: String? = null,
)
