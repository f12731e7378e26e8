/*
 * Holds a badge's required title plus optional icon and color strings, all defaulting to null.
 */
package com.elroren.domain.commerce

data class CampaignRecommendBadge(
    val title: String,
    val icon: String? = null,
    val backgroundColor: String? = null,
    val iconColor: String? = null,
    val textColor: String? = null
)
