/*
 * Holds the filtered images and the position to open first among them.
 */
package com.elroren.feature.settings

data class ClawImageRouteSelection(
    val images: List<ClawImageRouteItem>,
    val initialIndex: Int
)
