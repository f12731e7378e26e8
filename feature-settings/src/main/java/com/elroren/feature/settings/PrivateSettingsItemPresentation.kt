/*
 * Holds one row's label and tap action, plus whether a divider is drawn below it, which defaults
 * to true.
 */
package com.elroren.feature.settings

internal data class PrivateSettingsItemPresentation(
    val title: String,
    val action: PrivateSettingsAction,
    val showDivider: Boolean = true,
)
