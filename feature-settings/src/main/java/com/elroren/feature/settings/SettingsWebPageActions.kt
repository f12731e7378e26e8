/*
 * Holds the two callbacks the settings screen uses to open web pages.
 */
package com.elroren.feature.settings

data class SettingsWebPageActions(
    val openHelpCenter: () -> Unit,
    val openCommerceActivity: (String) -> Unit,
)
