/*
 * Optional tracking fields, where blank values are left out of the event properties.
 */
package com.elroren.feature.settings

data class StorageExpansionSubscriptionTrackingContext(
    val fromEntrance: String = "",
    val position: String = "",
    val targetType: String = "",
    val targetName: String = "",
)
