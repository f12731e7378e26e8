package com.elroren.feature.settings

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import com.elroren.domain.device.ProjectProfile
import com.elroren.ui.components.avatar.cozeAvatarPaletteIndex
import com.elroren.ui.components.materialcompat.CozeAlertDialog

/**
 * Arguments are positional, so their order must match the ProjectProfileData constructor exactly.
 */
private fun ProjectProfile.toProfileData(): ProjectProfileData =
    ProjectProfileData(
        id,
        name,
        description,
        // Fall back to the first member when the creator name is blank.
        creatorName.ifBlank { memberNames.firstOrNull().orEmpty() },
        formatProjectCreatedAt(createdAtMillis),
        memberNames,
        agentNames,
        memberPreviews,
        agentPreviews,
        memberCount,
        agentCount,
        pendingMemberCount,
        creatorAvatarUrl,
        clawAvatarUrl,
        pinned,
        canEditProfile,
        video,
        isLocal,
        onlineStatus,
        projectProfileAvatarColorIndex(id),
    )

fun projectProfileAvatarColorIndex(projectId: String): Int = cozeAvatarPaletteIndex(projectId)

@Composable
private fun ProjectActionDialog(
    title: String,
    body: String,
    confirm: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(body) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirm) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

/**
 * Local projects get neither flag; the second flag also needs an owner with at least one pending
 * join request.
 */
fun projectProfileInviteEntryPresentation(
    isLocal: Boolean,
    isOwner: Boolean,
    joinRequestCount: Int,
): ProjectProfileInviteEntryPresentation = ProjectProfileInviteEntryPresentation(
    !isLocal,
    !isLocal && isOwner && joinRequestCount > 0,
)

private fun formatProjectCreatedAt(value: Long?): String {
    // Missing, zero and negative timestamps all render as the "--" placeholder instead of a date.
    if (value == null || value <= 0L) return "--"
    // Values with at most 10 digits are treated as seconds.
    val millis = if (value.toString().length <= 10) value * 1000L else value
    return formatSettingsUtc8DateSlash(millis)
}

fun canReportProjectProfile(video: Boolean, isLocal: Boolean): Boolean = video && !isLocal
