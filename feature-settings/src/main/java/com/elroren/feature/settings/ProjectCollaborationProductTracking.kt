/*
 * Builds analytics click events for project collaboration, all under the event name
 * space_project_collaboration_action. The join-request helper derives the component and its label
 * from the action and the approval flag. The extension function reports an accept or reject tap
 * through reportSafely.
 */
package com.elroren.feature.settings

internal fun projectCollaborationTrackingEvent(
    action: String,
    component: String,
    componentTitle: String? = null,
    projectId: String,
    fromPosition: String,
    fromType: String = "space_project",
    memberType: String = "user",
    requestId: String? = null,
): SettingsRootClickEvent =
    SettingsRootClickEvent(
        eventName = "space_project_collaboration_action",
        properties = buildMap {
            put("action", action)
            put("component", component)
            // component_title is added only when it is non-null, and request_id only when it is
            // neither null nor blank.
            componentTitle?.let { put("component_title", it) }
            put("project_id", projectId)
            // session_id carries the same projectId value as project_id.
            put("session_id", projectId)
            put("from_position", fromPosition)
            put("from_type", fromType)
            put("member_type", memberType)
            if (!requestId.isNullOrBlank()) put("request_id", requestId)
        },
    )

internal fun joinRequestTrackingEvent(
    action: String,
    approved: Boolean,
    projectId: String,
    fromPosition: String,
    fromType: String,
    requestId: String,
): SettingsRootClickEvent =
    projectCollaborationTrackingEvent(
        action = action,
        component = when {
            // add_member_success is checked before approved and wins whatever approved is. Its
            // title is then null, so component_title is left out of the map.
            action == "add_member_success" -> "share_link_popup"
            approved -> "accept_invitation_button"
            else -> "reject_invitation_button"
        },
        componentTitle = if (action == "add_member_success") null else if (approved) "通过" else "拒绝",
        projectId = projectId,
        fromPosition = fromPosition,
        fromType = fromType,
        requestId = requestId,
    )

/** A tap on a join request's accept or reject button in the project settings. */
internal fun SettingsProductTrackingReporter.trackProjectJoinApplyClick(
    projectId: String,
    applyId: String,
    approved: Boolean,
) {
    // The action here is always "click", so the component is the accept or reject button, chosen
    // by approved, with its matching label.
    reportSafely(
        joinRequestTrackingEvent(
            action = "click",
            approved = approved,
            projectId = projectId,
            fromPosition = "project_settings",
            fromType = "space_project",
            requestId = applyId,
        ),
    )
}
