/*
 * Holds one labelled value row; the divider is shown by default.
 */
package com.elroren.feature.settings

data class SettingsAppInfoRow(
    val label: String,
    val value: String,
    val showDivider: Boolean = true,
)
