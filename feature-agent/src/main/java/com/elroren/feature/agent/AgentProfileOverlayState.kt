/*
 * Holds Compose-observable flags for each overlay on the agent profile screen, so any write
 * recomposes readers. closeManagementSurfaces hides the management overlays and clears confirm and
 * pendingPermissionMode. It leaves avatarPreviewVisible and reconnectPanelOpen unchanged.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Stable
class AgentProfileOverlayState {
    var actionSheetVisible by mutableStateOf(false)

    var avatarPreviewVisible by mutableStateOf(false)

    var deletePanelOpen by mutableStateOf(false)

    var confirm by mutableStateOf<AgentProfileDangerousOperation?>(null)

    var reportDialogOpen by mutableStateOf(false)

    var permissionModeSheetOpen by mutableStateOf(false)

    var pendingPermissionMode by mutableStateOf<AgentProfilePermissionModeChange?>(null)

    var modelSheetOpen by mutableStateOf(false)

    var reconnectPanelOpen by mutableStateOf(false)

    fun closeManagementSurfaces() {
        actionSheetVisible = false
        deletePanelOpen = false
        confirm = null
        permissionModeSheetOpen = false
        pendingPermissionMode = null
        modelSheetOpen = false
        reportDialogOpen = false
    }
}
