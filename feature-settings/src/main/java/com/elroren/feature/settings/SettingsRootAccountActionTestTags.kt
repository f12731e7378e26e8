/*
 * Constant test-tag strings for the settings root's switch-account and logout actions.
 */
package com.elroren.feature.settings

internal object SettingsRootAccountActionTestTags {
    const val SwitchAccount = "settings_root_account_action_switch"

    const val Logout = "settings_root_account_action_logout"
}
