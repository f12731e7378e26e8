package com.elroren.data.coding

import com.elroren.api.build_agent_api.BuildAgentApiApi
import com.elroren.api.build_agent_api.ClientClientMessage
import com.elroren.api.build_agent_api.ConversationAgentTools
import com.elroren.api.build_agent_api.ConversationSelectSkill
import com.elroren.api.build_agent_api.ConversationSkillSettingPatch
import com.elroren.api.build_agent_api.ConversationUpdateConversationSettingRequest
import com.elroren.api.build_agent_api.ConversationWizards
import com.elroren.api.build_agent_api.QueueEnqueueMessageRequest
import com.elroren.api.build_agent_api.QueueGetProjectQueueRequest
import com.elroren.api.build_agent_api.QueueProjectQueueData
import com.elroren.api.build_agent_api.QueueResumeProjectQueueRequest
import com.elroren.domain.coding.CodingChatConversationSettingsPatch
import com.elroren.domain.coding.CodingChatRealtimeState
import com.elroren.domain.coding.CodingChatRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.abs

// This file shows part of the class CozeCodingChatRepository: its queue loading,
// conversation settings update, message enqueueing and device id helpers.
// Members used here but declared in other parts of the class:
//   companion val BusyQueueStatuses: Set<String>
//   companion val CodeFileToolNames: Set<String>
//   private fun CodingProjectMode.toApiConversationMode(): ConversationConversationMode
//   private fun logInfo(message: String)
//   private fun logWarn(message: String)
//   private fun ensureSuccess(code: Double, message: String, fallback: String)
//   private fun ensureSuccess(code: String, message: String, fallback: String)
class CozeCodingChatRepository(
    private val buildAgentApi: BuildAgentApiApi,
    private val currentUserIdProvider: suspend () -> String,
    private val mutableRealtimeState: MutableStateFlow<CodingChatRealtimeState>
) : CodingChatRepository {

    private suspend fun loadQueueState(projectId: String, conversationId: String): QueueProjectQueueData? {
        // Any failure, whether transport or a non-success code, is logged and returns null instead
        // of propagating.
        return runCatching {
            val response = buildAgentApi.getProjectQueue(
                QueueGetProjectQueueRequest(
                    projectId = projectId,
                    conversationId = conversationId
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "消息队列加载失败")
            response.data
        }.getOrElse { throwable ->
            logWarn("load queue state failed projectId=$projectId conversationId=$conversationId error=${throwable.message.orEmpty()}")
            null
        }
    }

    override suspend fun updateConversationSettings(
        projectId: String,
        conversationId: String,
        patch: CodingChatConversationSettingsPatch
    ): Result<Unit> = runCatching {
        // Blank ids fail the Result before any network call.
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
        val nextSkills = patch.skills
        val previousSkills = patch.previousSkills
        val previousById = previousSkills.associateBy { it.id }
        val nextById = nextSkills.orEmpty().associateBy { it.id }
        // Null skills leave skills out of the request. A non-null list, even an empty one, is
        // diffed against previousSkills, and an empty list deletes every previous skill. Duplicate
        // ids keep the last entry.
        val skillPatch = nextSkills?.let {
            ConversationSkillSettingPatch(
                addSkills = nextById.values
                    .filter { it.id !in previousById }
                    .map { ConversationSelectSkill(id = it.id, preload = it.preload) },
                deleteSkills = previousById.values
                    .filter { it.id !in nextById }
                    .map { ConversationSelectSkill(id = it.id, preload = it.preload) }
            )
        }
        val response = buildAgentApi.updateConversationSetting(
            ConversationUpdateConversationSettingRequest(
                projectId = projectId,
                conversationId = conversationId,
                skills = skillPatch,
                mode = patch.mode?.toApiConversationMode(),
                wizards = patch.wizards?.let { ConversationWizards(design = it.design) },
                agentTools = patch.agentTools?.let {
                    ConversationAgentTools(
                        enableWebSearch = it.enableWebSearch,
                        enableImageGen = it.enableImageGen
                    )
                }
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "更新会话设置失败")
    }

    private suspend fun enqueueAndResume(
        projectId: String,
        conversationId: String,
        message: ClientClientMessage
    ) {
        // A blank user id falls back to the project id, so the device id still depends only on
        // stable inputs.
        val userId = currentUserIdProvider().ifBlank { projectId }
        val deviceId = queueDeviceId(
            userId = userId,
            projectId = projectId
        )
        val enqueueResponse = buildAgentApi.enqueueMessage(
            QueueEnqueueMessageRequest(
                deviceId = deviceId,
                projectId = projectId,
                conversationId = conversationId,
                message = message
            )
        ).getOrThrow()
        ensureSuccess(enqueueResponse.code, enqueueResponse.msg, "加入消息队列失败")
        logInfo(
            "enqueueMessage projectId=$projectId conversationId=$conversationId deviceId=$deviceId " +
                "status=${enqueueResponse.data?.queueStatus.orEmpty()} messageId=${enqueueResponse.data?.queueItem?.messageId.orEmpty()}"
        )
        // Resume runs only after a successful enqueue, so the new message is already queued when
        // processing restarts. Any failure throws out of this method.
        val resumeResponse = buildAgentApi.resumeProjectQueue(
            QueueResumeProjectQueueRequest(
                projectId = projectId,
                conversationId = conversationId
            )
        ).getOrThrow()
        ensureSuccess(resumeResponse.code, resumeResponse.msg, "恢复消息队列失败")
        logInfo(
            "resumeProjectQueue projectId=$projectId conversationId=$conversationId " +
                "status=${resumeResponse.data?.status.orEmpty()} queued=${resumeResponse.data?.queuedMessages?.size ?: 0}"
        )
    }

    private fun markConversationNeedsRefresh(projectId: String, conversationId: String) {
        val current = mutableRealtimeState.value
        // Updates for a conversation that is no longer current are dropped.
        if (current.projectId != projectId || current.conversationId != conversationId) return
        // The revision bump makes the new state unequal to the old one even when needsRefresh is
        // already true, so StateFlow still emits.
        mutableRealtimeState.value = current.copy(
            conversationRevision = current.conversationRevision + 1L,
            needsRefresh = true
        )
    }

    // djb2-style hash of "userId:projectId", rendered as a non-negative decimal string.
    private fun queueDeviceId(userId: String, projectId: String): String {
        val source = "$userId:$projectId"
        var hash = 5381
        for (index in 0 until source.length) {
            hash = (hash shl 5) - hash + source[index].code
        }
        // Widening to Long lets abs handle Int.MIN_VALUE, so the result is never negative.
        val value = hash.toLong()
        return if (value == -2147483648L) "2147483648" else abs(value).toString()
    }
}
