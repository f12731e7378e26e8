/*
 * Adds a "more" button to a row that opens the workspace action sheet by setting shared visibility
 * state. Nothing is drawn until the profile has loaded and is not local, and the workspace id is
 * not blank.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.elroren.domain.device.ProjectProfile

@Suppress("FunctionName")
@Composable
internal fun RowScope.WorkspaceMoreAction(
    workspaceId: String?,
    workspaceActionSheetVisible: MutableState<Boolean>,
    profileState: MutableState<ProjectProfile?>,
) {
    val profile = profileState.value
    // No button while the profile is still null or local.
    if (profile == null || profile.isLocal) return
    if (workspaceId.isNullOrBlank()) return

    // Keying on the state object keeps the same lambda across recompositions and only rebuilds it
    // if a different state is passed in.
    val openWorkspaceActionSheet = remember(workspaceActionSheetVisible) {
        {
            workspaceActionSheetVisible.value = true
        }
    }
    ProfileMoreAction(
        onClick = openWorkspaceActionSheet,
    )
}
