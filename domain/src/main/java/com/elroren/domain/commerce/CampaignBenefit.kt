/*
 * Describes one campaign benefit: its index, text lines, and an optional icon and icon color.
 */
package com.elroren.domain.commerce

data class CampaignBenefit(
    val index: Int,
    val texts: List<String>,
    val icon: String? = null,
    val iconColor: String? = null
)
