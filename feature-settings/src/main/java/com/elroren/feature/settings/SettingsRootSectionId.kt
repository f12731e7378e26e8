/*
 * Names the four sections of the more page, each with a test tag for UI tests and a description
 * text.
 */
package com.elroren.feature.settings

internal enum class SettingsRootSectionId(
    val tag: String,
    val description: String
) {
    Preferences(
        tag = "settings_root_section_preferences",
        description = "更多页偏好设置区"
    ),
    Support(
        tag = "settings_root_section_support",
        description = "更多页支持区"
    ),
    About(
        tag = "settings_root_section_about",
        description = "更多页关于区"
    ),
    AccountActions(
        tag = "settings_root_section_account_actions",
        description = "更多页账号操作区"
    )
}
