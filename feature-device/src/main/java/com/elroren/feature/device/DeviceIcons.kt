/*
 * Bundles the vector images used by the device feature into one immutable value that callers hand
 * over whole.
 */
package com.elroren.feature.device

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * As a data class, two sets are equal only when every icon matches, and copy() can replace a
 * single icon while keeping the rest.
 */
data class DeviceIcons(
    val chevronLeft: ImageVector,
    val chevronRight: ImageVector,
    val plus: ImageVector,
    val ellipsis: ImageVector,
    val smartphone: ImageVector,
    val monitor: ImageVector,
    val laptop: ImageVector,
    val circleAlert: ImageVector,
    val x: ImageVector,
    val cpu: ImageVector,
    val save: ImageVector,
    val maximize: ImageVector,
    val circleCheck: ImageVector,
    val circleStop: ImageVector,
    val ellipsisVertical: ImageVector,
    val hourglass: ImageVector,
    val play: ImageVector,
    val loaderCircle: ImageVector,
    val move: ImageVector,
    val keyboard: ImageVector,
    val copy: ImageVector,
)
