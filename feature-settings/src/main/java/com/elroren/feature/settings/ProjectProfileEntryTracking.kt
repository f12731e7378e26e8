/*
 * Reports visibility events for the entries on the project settings screen. The three checks are
 * independent, so one call emits between zero and three events, each tagged with the current
 * project's id and the project_settings position.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.State

internal fun trackProjectEntries(
    invitePresentation: ProjectProfileInviteEntryPresentation,
    currentProject: ProjectProfileData,
    currentProductTrackingReporter: State<SettingsProductTrackingReporter>
) {
    // The share event depends only on the invite presentation's showEntry flag, not on any project
    // field.
    if (invitePresentation.showEntry) {
        currentProductTrackingReporter.value.reportSafely(
            projectCollaborationTrackingEvent(
                action = "show",
                component = "share_entry",
                componentTitle = "分享链接",
                projectId = currentProject.id,
                fromPosition = "project_settings"
            )
        )
    }
    // Only owners of a non-local project get the add-member event.
    if (currentProject.isOwner && !currentProject.isLocal) {
        currentProductTrackingReporter.value.reportSafely(
            projectCollaborationTrackingEvent(
                action = "show",
                component = "add_member_entry",
                componentTitle = "添加成员",
                projectId = currentProject.id,
                fromPosition = "project_settings"
            )
        )
    }
    // This uses the same add_member_entry component as the event above, and only memberType agent
    // and the title tell the two apart. It depends on video rather than ownership.
    if (!currentProject.video && !currentProject.isLocal) {
        currentProductTrackingReporter.value.reportSafely(
            projectCollaborationTrackingEvent(
                action = "show",
                component = "add_member_entry",
                componentTitle = "添加 Agent",
                projectId = currentProject.id,
                fromPosition = "project_settings",
                memberType = "agent"
            )
        )
    }
}
