/*
 * Describes one agent row with fixed display fields, while the permission mode and enabled flag
 * sit in Compose state so that readers see their changes.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.device.AgentPermissionModeOption

class ProjectAgentItem(
    val id: String,
    val name: String,
    val ownerName: String,
    val avatarUrl: String,
    val local: Boolean,
    val typeTitle: String,
    val permissionModeOptions: List<AgentPermissionModeOption>,
    permissionMode: String?,
    val supportsPermissionMode: Boolean,
    enabled: Boolean
) {
    /**
     * The constructor values only seed this state, and a null permission mode is kept as null.
     */
    var permissionMode by mutableStateOf(permissionMode)
    var enabled by mutableStateOf(enabled)
}
