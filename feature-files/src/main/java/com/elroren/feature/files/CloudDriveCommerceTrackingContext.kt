/*
 * Fixed entrance, position and target fields copied into each commerce event.
 */
package com.elroren.feature.files

internal data class CloudDriveCommerceTrackingContext(
    val fromEntrance: String,
    val position: String,
    val targetType: String,
    val targetName: String,
)
