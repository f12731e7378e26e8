/*
 * Holds one tracking event: a name defaulting to "space_item_action", string properties and
 * optional item details.
 */
package com.elroren.feature.task

data class PlanMatterProductTrackingEvent(
    val name: String = "space_item_action",
    val properties: Map<String, String>,
    val itemInfo: PlanMatterTrackingItemInfo? = null
)
