/*
 * Bundles twenty-five Compose ImageVector values into one immutable holder that is passed around
 * as a single value. None of the properties has a default, so a caller must supply every icon when
 * constructing it.
 */
package com.elroren.feature.extension

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Being a data class, two instances are equal when every icon property is equal under
 * ImageVector's own equals. copy() can replace one icon while keeping the rest.
 */
data class ExtensionStoreIcons(
    val search: ImageVector,
    val close: ImageVector,
    val chevronLeft: ImageVector,
    val chevronRight: ImageVector,
    val refresh: ImageVector,
    val check: ImageVector,
    val circleArrowUp: ImageVector,
    val user: ImageVector,
    val plus: ImageVector,
    val ellipsisVertical: ImageVector,
    val messageCircle: ImageVector,
    val panel: ImageVector,
    val image: ImageVector,
    val file: ImageVector,
    val plug: ImageVector,
    val puzzle: ImageVector,
    val box: ImageVector,
    val smartphone: ImageVector,
    val penTool: ImageVector,
    val sparkles: ImageVector,
    val cozeLogo: ImageVector,
    val folder: ImageVector,
    val server: ImageVector,
    val crown: ImageVector,
    val arrowUpRight: ImageVector
)
