/*
 * Plain value holder for the facts that decide whether a home campaign renders, including why it
 * is blocked.
 */
package com.elroren.launcher

internal data class HomeCampaignRenderConditions(
    val enabled: Boolean,
    val isLogin: Boolean,
    val hasUserId: Boolean,
    val blockedReason: String?,
    val hasPopup: Boolean,
    val campaignId: String?,
    val placementId: String?,
    val templateId: String?,
    val closable: Boolean?,
    val renderable: Boolean,
)
