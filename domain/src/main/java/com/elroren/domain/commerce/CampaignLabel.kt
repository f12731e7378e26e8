/*
 * Holds a campaign label's text plus optional color strings.
 */
package com.elroren.domain.commerce

data class CampaignLabel(
    val text: String,
    val color: String? = null,
    val backgroundColor: String? = null
)
