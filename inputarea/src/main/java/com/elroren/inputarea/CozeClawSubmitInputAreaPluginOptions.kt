/*
 * Holds the callbacks and flags for the claw submit plugin; every getter defaults to null, and
 * submitMessage must always be supplied.
 */
package com.elroren.inputarea

data class CozeClawSubmitInputAreaPluginOptions(
    val getSessionId: () -> String? = { null },
    val getAgentId: () -> String? = { null },
    val getProjectId: () -> String? = { null },
    val getConversationId: () -> String? = { null },
    val isProject: Boolean = false,
    val projectType: String? = null,
    /** 发送消息能力。 */
    val submitMessage: suspend (ClawConversationSubmitPayload, InputDraft) -> Any?
)
