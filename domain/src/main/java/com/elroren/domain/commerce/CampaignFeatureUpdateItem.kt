/*
 * Describes one feature-update entry where only title and button are required and details default
 * to empty.
 */
package com.elroren.domain.commerce

data class CampaignFeatureUpdateItem(
    val title: String,
    val imageUrl: String? = null,
    val eligibilityContent: String? = null,
    val details: List<String> = emptyList(),
    val button: CampaignButton
)
