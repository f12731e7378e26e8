/*
 * Pairs remembered panel ids with the callback that receives their updated list.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Stable

@Stable
data class ChatAgentPanelRecentMemory(
    val panelIds: List<String>,
    val onPanelIdsChanged: (List<String>) -> Unit,
)
