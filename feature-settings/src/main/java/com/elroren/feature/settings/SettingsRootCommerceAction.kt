/*
 * Lists the five commerce actions the settings root tells apart.
 */
package com.elroren.feature.settings

internal enum class SettingsRootCommerceAction {
    Card,
    Seat,
    Upgrade,
    Points,
    Management,
}
