/*
 * Holds agent panel list state: an optional active id, ordered recent ids, and granted-permission
 * and client-capability key sets, all null or empty by default.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class ChatAgentPanelListState(
    val activePanelId: String? = null,
    val recentPanelIds: List<String> = emptyList(),
    val grantedPermissionKeys: Set<String> = emptySet(),
    val clientCapabilityKeys: Set<String> = emptySet(),
)
