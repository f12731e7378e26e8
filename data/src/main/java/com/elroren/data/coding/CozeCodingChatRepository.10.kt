package com.elroren.data.coding

import com.elroren.api.BamValue
import com.elroren.api.build_agent_api.AgentGetModelListRequest
import com.elroren.api.build_agent_api.BuildAgentApiApi
import com.elroren.api.build_agent_api.ConversationDeleteConversationRequest
import com.elroren.api.build_agent_api.ConversationUpdateConversationRequest
import com.elroren.domain.coding.CodingChatModelCatalog
import com.elroren.domain.coding.CodingChatModelOption
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectType

/**
 * Every method returns failures as a failed Result, including blank ids, transport errors and
 * non-success response codes, instead of throwing.
 */
class CozeCodingChatRepository(
    private val buildAgentApi: BuildAgentApiApi,
) : CodingChatRepository {
    override suspend fun ackConversation(
        projectId: String,
        conversationId: String,
        latestChatSequenceId: String,
        latestRoundNo: String,
    ): Result<Unit> = runCatching {
        // Blank ids fail here, before any request is sent.
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
        // Blank sequence or round values are sent as null rather than as empty strings.
        val response = buildAgentApi.updateConversation(
            ConversationUpdateConversationRequest(
                projectId = projectId,
                conversationId = conversationId,
                readLatestChatSequenceId = latestChatSequenceId.takeIf { it.isNotBlank() },
                readLatestRoundNo = latestRoundNo.takeIf { it.isNotBlank() },
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "会话已读同步失败")
    }

    override suspend fun updateConversationPinned(
        projectId: String,
        conversationId: String,
        pinned: Boolean,
    ): Result<Unit> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
        val response = buildAgentApi.updateConversation(
            ConversationUpdateConversationRequest(
                projectId = projectId,
                conversationId = conversationId,
                isPinned = pinned,
            ),
        ).getOrThrow()
        // The failure message follows the requested direction.
        ensureSuccess(response.code, response.msg, if (pinned) "置顶会话失败" else "取消置顶失败")
    }

    override suspend fun deleteConversation(
        projectId: String,
        conversationId: String,
    ): Result<Unit> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
        val response = buildAgentApi.deleteConversation(
            ConversationDeleteConversationRequest(
                projectId = projectId,
                conversationId = conversationId,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "删除会话失败")
    }

    override suspend fun getModelCatalog(
        projectId: String,
        projectType: CodingProjectType?,
    ): Result<CodingChatModelCatalog> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }

        // Custom models are requested too, so the custom list is filled alongside the standard
        // one.
        val response = buildAgentApi.getModelList(
            AgentGetModelListRequest(
                projectId = projectId,
                projectType = projectType?.modelApiValue(),
                includeCustomModels = true,
            ),
        ).getOrThrow()
        // This response carries its code as text, so it is parsed to a number first; text that
        // does not parse is passed on as null.
        ensureSuccess(response.code?.toDoubleOrNull(), response.msg, "模型列表加载失败，请稍后重试")

        // Entries whose trimmed name is empty are dropped. A name of " a " is kept as "a", and a
        // blank display name falls back to it.
        val models = response.modelList.orEmpty().mapNotNull { item ->
            val modelName = item.name?.trim().orEmpty()
            if (modelName.isEmpty()) {
                return@mapNotNull null
            }

            // A missing availability flag counts as available; only an explicit false marks the
            // model unavailable.
            CodingChatModelOption(
                modelName = modelName,
                displayName = item.displayName?.trim().takeIf { !it.isNullOrEmpty() } ?: modelName,
                isAvailable = item.isAvailable != false,
                remainingQuotaPercent = item.remainingQuotaPercent,
                modelTags = item.modelTags.orEmpty(),
                hasModelAccess = item.hasModelAccess,
                minRequiredBenefit = item.minRequiredBenefit,
            )
        }
        val customModels = response.customModelList.orEmpty().mapNotNull { item ->
            val modelName = item.name?.trim().orEmpty()
            if (modelName.isEmpty()) {
                return@mapNotNull null
            }

            // Custom entries set only name, display name and availability, and are flagged as
            // custom.
            CodingChatModelOption(
                modelName = modelName,
                displayName = item.displayName?.trim().takeIf { !it.isNullOrEmpty() } ?: modelName,
                isAvailable = item.isAvailable != false,
                isCustomModel = true,
            )
        }

        CodingChatModelCatalog(
            options = models,
            customOptions = customModels,
            // The banner is only taken when the extra entry holds a string value.
            bannerText = (response.extra?.get("model_list_banner") as? BamValue.StringValue)?.value,
        )
    }
}
