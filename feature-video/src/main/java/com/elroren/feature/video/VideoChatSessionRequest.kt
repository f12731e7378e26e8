/*
 * Bundles the inputs of a video chat session into one value: session, project and conversation
 * ids, the chat repository, an optional starting message and share query, and callbacks for send,
 * mark-read and share-selection outcomes. Only sessionId and repository lack defaults.
 */
package com.elroren.feature.video

import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.device.ConversationExecutionEnvironmentRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract

/**
 * Equality and copy cover every field, including the lambdas. isNetworkConnected defaults to
 * returning true, so a request built without it reports the network as connected.
 */
data class VideoChatSessionRequest(
    val sessionId: String,
    val attachmentProjectId: String? = null,
    val conversationId: String? = null,
    val repository: ChatRepository,
    val conversationExecutionEnvironmentRepository: ConversationExecutionEnvironmentRepository? = null,
    val initialTargetMessageId: String = "",
    val initialTargetMessageTimeMillis: Long = 0L,
    val shareQuery: String = "",
    val autoRefresh: Boolean = true,
    val isNetworkConnected: suspend () -> Boolean = { true },
    val onSendSuccess: () -> Unit = {},
    val onSendPreflightError: (String) -> Unit = {},
    val onMarkReadSuccess: () -> Unit = {},
    val onShareSelectionShown: (Int, Boolean) -> Unit = { _, _ -> },
    val onShareSelectionCancelled: (List<String>, Int, Boolean) -> Unit = { _, _, _ -> },
    val onShareSelectionFinished: (
        List<String>,
        Int,
        Boolean,
        String,
    ) -> Unit = { _, _, _, _ -> },
    val actionExecution: ActionExecutionContract? = null,
    val readTechnicalReporter: VideoSessionReadTechnicalReporter = noopVideoSessionReadTechnicalReporter,
    val initializationTechnicalReporter: VideoSessionInitializationTechnicalReporter =
        noopVideoSessionInitializationTechnicalReporter,
)
