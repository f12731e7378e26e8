/*
 * Builds the analytics event name and string properties for an action on the personal account menu
 * page, with the page name and client type fixed.
 */
package com.elroren.feature.settings

data class SettingsAchievementPageActionEvent(
    val action: String,
    val component: String,
    val componentTitle: String,
    val packageType: String,
    val packageCycle: String,
    val userRole: String,
    val includeFromDesktop: Boolean,
) {
    val eventName: String
        get() = "space_common_page_action"

    /**
     * Rebuilt on each access; from_desktop appears only when includeFromDesktop is true, and its
     * value is then always "0".
     */
    val properties: Map<String, String>
        get() = buildMap {
            put("action", action)
            put("page_name", "personal_account_menu")
            put("component", component)
            put("component_title", componentTitle)
            put("package_type", packageType)
            put("package_cycle", packageCycle)
            put("user_role", userRole)
            put("client_type", "app")
            if (includeFromDesktop) {
                put("from_desktop", "0")
            }
        }
}
