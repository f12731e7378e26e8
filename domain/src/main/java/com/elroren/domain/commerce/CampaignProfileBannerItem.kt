/*
 * Profile banner data with a required title, optional icon and color strings, and a button list
 * that defaults to empty.
 */
package com.elroren.domain.commerce

data class CampaignProfileBannerItem(
    val title: String,
    val icon: String? = null,
    val iconColor: String? = null,
    val backgroundColor: String? = null,
    val color: String? = null,
    val buttons: List<CampaignButton> = emptyList(),
)
