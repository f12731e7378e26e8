/*
 * Flags that decide which points settings sections and controls are shown.
 */
package com.elroren.feature.settings

data class PointsV35Permissions(
    val showAcquisition: Boolean,
    val showTopUp: Boolean,
    val showUsageScopeToggle: Boolean,
    val showEnterpriseDimensions: Boolean,
)
