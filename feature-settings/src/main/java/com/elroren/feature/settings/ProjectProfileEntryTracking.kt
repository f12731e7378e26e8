package com.elroren.feature.settings

import androidx.compose.runtime.State

/**
 * The checks are independent, so one call can report up to three show events. The reporter's value
 * is read again for each event.
 */
private fun trackProjectEntries(
    invitePresentation: ProjectProfileInviteEntryPresentation,
    currentProject: ProjectProfileData,
    currentProductTrackingReporter: State<SettingsProductTrackingReporter>
) {
    if (invitePresentation.showEntry) {
        currentProductTrackingReporter.value.reportSafely(
            projectCollaborationTrackingEvent(
                trackingActionKey = "show",
                trackingEntryIdKey = "share_entry",
                trackingEntryName = "分享链接",
                trackingProjectId = currentProject.id,
                trackingSource = "project_settings"
            )
        )
    }
    // Only owners of non-local projects report the add-member entry.
    if (currentProject.isOwner && !currentProject.isLocal) {
        currentProductTrackingReporter.value.reportSafely(
            projectCollaborationTrackingEvent(
                trackingActionKey = "show",
                trackingEntryIdKey = "add_member_entry",
                trackingEntryName = "添加成员",
                trackingProjectId = currentProject.id,
                trackingSource = "project_settings"
            )
        )
    }
    // Uses the same entry id, add_member_entry, as the owner event, and only trackingTargetName
    // "agent" tells them apart. Video and local projects skip it.
    if (!currentProject.video && !currentProject.isLocal) {
        currentProductTrackingReporter.value.reportSafely(
            projectCollaborationTrackingEvent(
                trackingActionKey = "show",
                trackingEntryIdKey = "add_member_entry",
                trackingEntryName = "添加 Agent",
                trackingProjectId = currentProject.id,
                trackingSource = "project_settings",
                trackingTargetName = "agent"
            )
        )
    }
}
