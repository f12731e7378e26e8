/*
 * Pairs the viewport state to show with a flag for polling snapshots.
 */
package com.elroren.feature.device

internal data class MobileDevicePlayerPresentation(
    val viewport: MobilePlayerViewportPresentation,
    val pollsSnapshots: Boolean
)
