/*
 * Validation outcome holding a nullable selection, with an optional notice and close reason.
 */
package com.elroren.feature.chat

data class ChatAgentPanelSelectionValidationResult(
    val selection: ChatAgentPanelSelection?,
    val notice: String? = null,
    val closeReason: ChatAgentPanelCloseReason? = null,
)
