/*
 * Describes a campaign button that requires an action, defaults to the Primary variant and may
 * carry a badge.
 */
package com.elroren.domain.commerce

data class CampaignButton(
    val text: String,
    val variant: CampaignButtonVariant = CampaignButtonVariant.Primary,
    val badgeText: String? = null,
    val action: CampaignAction
)
