/*
 * Pairs a chosen mode with string diagnostics: the lowercased deploy type and the rule's reason,
 * exposed as a flag map.
 */
package com.elroren.feature.chat

internal data class ChatExecutionEnvironmentModeDecision(
    val mode: ChatExecutionEnvironmentMode,
    val agentDeployType: String,
    val reason: String
) {
    fun diagnosticFlags(): Map<String, String> = mapOf(
        "agent_deploy_type" to agentDeployType,
        "mode_reason" to reason
    )

    companion object {
        // Used for a null conversation: Hidden mode, with markers distinct from the unknown deploy
        // type.
        fun missingConversation(): ChatExecutionEnvironmentModeDecision =
            ChatExecutionEnvironmentModeDecision(
                mode = ChatExecutionEnvironmentMode.Hidden,
                agentDeployType = "not_applicable",
                reason = "conversation_missing"
            )
    }
}
