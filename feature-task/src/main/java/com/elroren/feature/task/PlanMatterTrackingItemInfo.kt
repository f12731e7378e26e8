/*
 * Identifies a tracked item by id, title and integer status.
 */
package com.elroren.feature.task

data class PlanMatterTrackingItemInfo(
    val id: String,
    val title: String,
    val status: Int
)
