/*
 * Tells showing the organization switch apart from clicking it, each with its tracking string.
 */
package com.elroren.feature.settings

enum class SettingsOrganizationSwitchAction(val trackingValue: String) {
    Show("show"),
    Click("click")
}
