/*
 * Immutable request value pairing a panel entry with account, agent, session and target
 * identifiers; both drive fields default to null and can be omitted.
 */
package com.elroren.feature.chat

data class ChatAgentPanelRuntimeRequest(
    val entry: ChatHeaderPanelEntry,
    val accountId: String,
    val organizationId: String?,
    val agentId: String,
    val sessionId: String,
    val targetType: String,
    val targetId: String,
    val taskId: String?,
    val source: String,
    val activationPayloadJson: String?,
    val driveVolumeId: String? = null,
    val drivePrefixPath: String? = null,
)
