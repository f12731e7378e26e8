/*
 * Pairs an optional screen title with a flag for showing the top bar.
 */
package com.elroren.feature.settings

internal data class SettingsRootChrome(
    val title: String?,
    val showTopBar: Boolean,
)
