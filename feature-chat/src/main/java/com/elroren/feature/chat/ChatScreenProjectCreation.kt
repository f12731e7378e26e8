/*
 * Builds the chat screen's project-creation callbacks, each of which either starts creation
 * directly or hands the request to ChatProjectCreationState for a follow-up step. Every path
 * except the Project-kind one first checks agentId: a null summary or a blank agentId is rejected
 * with the sync message instead of reaching state.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.file.DriveCreationBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun chatProjectCreationCallbacks(
    state: ChatProjectCreationState,
    coroutineScope: CoroutineScope,
    onCreateProject: suspend (
        summary: ConversationSummary,
        conversationName: String,
        binding: DriveCreationBinding?,
    ) -> Result<Unit>,
    onShowText: (String) -> Unit,
): ChatProjectCreationCallbacks {
    return ChatProjectCreationCallbacks(
        onCreateProject = { summary ->
            if (summary?.kind == ConversationKind.Project) {
                // A Project-kind conversation skips the header step and creates at once in
                // coroutineScope, with an empty name and no binding; the returned Result is
                // discarded.
                coroutineScope.launch {
                    onCreateProject(summary, "", null)
                }
            } else {
                // Here summary is null or not Project-kind; a null summary also counts as a blank
                // agentId.
                if (summary?.agentId.isNullOrBlank()) {
                    onShowText("正在同步 Agent 信息，请稍后重试")
                } else {
                    state.requestHeader(conversation = summary)
                }
            }
        },
        onCreateProjectFromMessages = { summary, sourceMessageIds, initialProjectName, complete ->
            if (summary?.agentId.isNullOrBlank()) {
                // Reports the failure through complete instead of onShowText, so the caller's own
                // completion handler receives the error.
                complete(
                    Result.failure(
                        IllegalStateException("正在同步 Agent 信息，请稍后重试"),
                    ),
                )
            } else {
                state.requestInfoCard(
                    conversation = summary,
                    sourceMessageIds = sourceMessageIds,
                    initialProjectName = initialProjectName,
                    complete = complete,
                )
            }
        },
        onRequestCreateProjectFromMessages = { summary, messages ->
            if (summary?.agentId.isNullOrBlank()) {
                onShowText("正在同步 Agent 信息，请稍后重试")
            } else {
                // Only records the chosen message ids in state; nothing is created here.
                state.requestSelectedMessages(
                    conversation = summary,
                    sourceMessageIds = messages,
                )
            }
        },
    )
}
