/*
 * Invite-reward entrance actions, each paired with a fixed tracking string.
 */
package com.elroren.feature.settings

enum class SettingsInviteRewardAction(val trackingValue: String) {
    Show("show_entrance"),
    Click("click_entrance"),
}
