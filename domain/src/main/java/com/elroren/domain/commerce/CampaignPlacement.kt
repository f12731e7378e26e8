/*
 * Describes one campaign placement: placementId and activityId are required, while every other
 * field defaults to an empty string, empty set, null or true (closable), so partial placements can
 * be built without passing each value.
 */
package com.elroren.domain.commerce

data class CampaignPlacement(
    val placementId: String,
    val activityId: String,
    val name: String = "",
    val scene: String = "",
    val templateId: String = "",
    val formWireValue: Int? = null,
    val material: String = "",
    val imageUrl: String = "",
    val targetGoodsIds: Set<String> = emptySet(),
    val actionUrl: String = "",
    val audienceId: String? = null,
    val closable: Boolean = true,
    val countdownEndAtMillis: Long? = null,
    val parsedMaterial: CampaignMaterial? = null,
)
