/*
 * A label and value row of device info; a divider shows unless disabled.
 */
package com.elroren.feature.settings

data class SettingsDeviceInfoRow(
    val label: String,
    val value: String,
    val showDivider: Boolean = true
)
