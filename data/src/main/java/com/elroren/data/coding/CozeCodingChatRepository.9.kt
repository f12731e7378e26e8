package com.elroren.data.coding

import com.elroren.api.getWireText
import com.elroren.api.build_agent_api.BuildAgentApiApi
import com.elroren.api.build_agent_api.ChatCancelMessageRequest
import com.elroren.api.ide_api.IdeApiApi
import com.elroren.api.ide_api.JsonrpcJsonrpcMethod
import com.elroren.api.ide_api.ProjectGetCommitScreenshotRequest
import com.elroren.api.ide_api.RepoVersionProxySandboxMessageRequest
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatRealtimeState
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingCheckpointSnapshot
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import kotlinx.coroutines.flow.MutableStateFlow

// Local message bookkeeping and the commit screenshot, retrieval and cancel calls.
// Members used here but declared elsewhere in the class:
//   private val BusyQueueStatuses: Set<String>
//   private val CodeFileToolNames: Set<String>
//   private fun UserInfo.displayName(): String
//   private fun ensureSuccess(code: Double?, message: String?, fallback: String)
//   private fun ensureSuccess(code: String?, message: String?, fallback: String)
class CozeCodingChatRepository(
    private val buildAgentApi: BuildAgentApiApi,
    private val ideApi: IdeApiApi?,
    private val logger: CozeLogger?,
    private val currentUserInfoProvider: () -> UserInfo?,
    sharedRealtimeState: MutableStateFlow<CodingChatRealtimeState>
) : CodingChatRepository {
    private val mutableRealtimeState = sharedRealtimeState

    override suspend fun getCommitScreenshot(
        projectId: String,
        commitId: String
    ): Result<CodingCheckpointSnapshot> {
        // Blank IDs, a missing ideApi and failed calls all come back as Result.failure, not as
        // thrown exceptions.
        return runCatching {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            require(commitId.isNotBlank()) { "版本 ID 为空" }
            // ideApi is optional, so the screenshot calls fail here when it is null.
            requireNotNull(ideApi) { "版本截图接口未接入" }
            val response = ideApi.getCommitScreenshot(
                ProjectGetCommitScreenshotRequest(
                    projectId = projectId,
                    commitId = commitId
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "版本截图加载失败")
            CodingCheckpointSnapshot(
                screenshotUrl = response.url.orEmpty()
            ).also { snapshot ->
                logger?.log(
                    level = CozeLogLevel.Info,
                    tag = "CozeCodingChatRepository",
                    message = "getCommitScreenshot projectId=$projectId commitId=${commitId.take(7)} urlPresent=${snapshot.screenshotUrl.isNotBlank()}"
                )
            }
        }
    }

    override suspend fun retrieveCommitScreenshot(
        projectId: String,
        commitId: String
    ): Result<CodingCheckpointSnapshot> {
        return runCatching {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            require(commitId.isNotBlank()) { "版本 ID 为空" }
            requireNotNull(ideApi) { "版本截图接口未接入" }
            val response = ideApi.proxySandboxMessage(
                RepoVersionProxySandboxMessageRequest(
                    projectId = projectId,
                    method = getWireText(JsonrpcJsonrpcMethod.RepoCommitRetrieve.wireValue),
                    params = """{"project_id":${jsonQuoted(projectId)},"commit_id":${jsonQuoted(commitId)}}"""
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "版本详情加载失败")
            parseRetrieveCommitSnapshot(response.data).also { snapshot ->
                logger?.log(
                    level = CozeLogLevel.Info,
                    tag = "CozeCodingChatRepository",
                    message = "retrieveCommitScreenshot projectId=$projectId commitId=${commitId.take(7)} urlPresent=${snapshot.screenshotUrl.isNotBlank()} committedAt=${snapshot.committedAtMillis != null}"
                )
            }
        }
    }

    override suspend fun cancelMessage(
        projectId: String,
        conversationId: String
    ): Result<Unit> {
        return runCatching {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            require(conversationId.isNotBlank()) { "会话 ID 为空" }
            val response = buildAgentApi.cancelChatCLIMessage(
                ChatCancelMessageRequest(
                    projectId,
                    conversationId
                )
            ).getOrThrow()
            // Uses message when msg is null.
            ensureSuccess(response.code, response.msg ?: response.message, "停止生成失败")
        }
    }

    private fun appendLocalUserMessage(
        projectId: String,
        conversationId: String,
        localMessageId: String,
        prompt: List<CodingChatPromptBlock>
    ) {
        val latestState = mutableRealtimeState.value
        val currentUser = currentUserInfoProvider()
        // Switching to another project or conversation starts from a fresh state, so messages from
        // the previous one are dropped rather than mixed in.
        val normalizedState = if (latestState.projectId != projectId || latestState.conversationId != conversationId) {
            CodingChatRealtimeState(projectId = projectId, conversationId = conversationId)
        } else {
            latestState
        }
        val localUserMessage = CodingChatMessage(
            localMessageId,
            "user",
            prompt.codingChatUserText(),
            0L,
            prompt,
            localMessageId,
            senderUserId = currentUser?.userId.orEmpty(),
            senderDisplayName = currentUser?.displayName().orEmpty(),
            senderAvatarUrl = currentUser?.avatarUrl.orEmpty()
        )
        mutableRealtimeState.value = normalizedState.copy(
            isBusy = true,
            pendingLocalMessageId = localMessageId,
            messages = normalizedState.messages.filterNot { it.localMessageId == localMessageId } + localUserMessage
        )
    }

    private fun removeLocalMessage(
        projectId: String,
        conversationId: String,
        localMessageId: String
    ) {
        val latestState = mutableRealtimeState.value
        // If the state has since moved to another project or conversation, it is left untouched,
        // so a late removal cannot clear that conversation's busy flag or messages.
        if (latestState.projectId != projectId || latestState.conversationId != conversationId) {
            return
        }
        // Clears the busy flag and pending ID even when no message with this local ID was present.
        mutableRealtimeState.value = latestState.copy(
            isBusy = false,
            pendingLocalMessageId = "",
            messages = latestState.messages.filterNot { it.localMessageId == localMessageId }
        )
    }
}
