/*
 * Start query plus tooltip text and mask flag for the home screen.
 */
package com.elroren.launcher

internal data class HomeLaunchParams(
    val query: String,
    val tooltipText: String,
    val showTooltipMask: Boolean,
)
