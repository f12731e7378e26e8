/*
 * Builds analytics events for the team-creation popup and its success toast. Both use the event
 * name space_common_page_action, an empty sub_component_title and an empty from_path by default.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.TeamCreateStatus

/**
 * The component_title follows the status. Because the `when` has no else branch, adding a
 * TeamCreateStatus value will not compile until this mapping gives it a title.
 */
fun teamCreationDialogTrackingEvent(
    action: String,
    status: TeamCreateStatus,
    fromPath: String = "",
): SettingsRootClickEvent =
    SettingsRootClickEvent(
        eventName = "space_common_page_action",
        properties = mapOf(
            "action" to action,
            "from_path" to fromPath,
            "component" to "jump_popup",
            "component_title" to when (status) {
                TeamCreateStatus.Creating -> "团队创建中"
                TeamCreateStatus.Timeout -> "正在努力创建中"
                TeamCreateStatus.Success -> "团队创建成功"
            },
            "sub_component_title" to "",
        ),
    )

/**
 * The title is always the success text, as with the dialog's Success status, but component is
 * jump_function_page instead of jump_popup, which keeps the toast distinguishable.
 */
fun teamCreationToastTrackingEvent(
    action: String,
    fromPath: String = "",
): SettingsRootClickEvent =
    SettingsRootClickEvent(
        eventName = "space_common_page_action",
        properties = mapOf(
            "action" to action,
            "from_path" to fromPath,
            "component" to "jump_function_page",
            "component_title" to "团队创建成功",
            "sub_component_title" to "",
        ),
    )
