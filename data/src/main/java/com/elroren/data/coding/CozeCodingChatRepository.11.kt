package com.elroren.data.coding

import com.elroren.api.build_agent_api.BuildAgentApiApi
import com.elroren.api.build_agent_api.ConversationConversation
import com.elroren.api.build_agent_api.ConversationConversationMode
import com.elroren.api.build_agent_api.ConversationConversationStatus
import com.elroren.api.build_agent_api.ConversationModelSetting
import com.elroren.api.build_agent_api.ConversationUpdateConversationSettingRequest
import com.elroren.api.ide_api.IdeApiApi
import com.elroren.api.ide_api.SandboxGetProjectStatusReq
import com.elroren.domain.coding.CodingAgentTools
import com.elroren.domain.coding.CodingChatConversation
import com.elroren.domain.coding.CodingChatConversationSettings
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingChatSelectedSkill
import com.elroren.domain.coding.CodingModelQuotaExhaustedException
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.domain.coding.CodingProjectType
import com.elroren.domain.coding.CodingProjectWizards
import java.util.concurrent.CancellationException

class CozeCodingChatRepository(
    private val buildAgentApi: BuildAgentApiApi,
    private val ideApi: IdeApiApi?,
) : CodingChatRepository {

    override suspend fun updateConversationModel(
        projectId: String,
        conversationId: String,
        modelName: String,
    ): Result<Unit> {
        val result = runCatching {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            require(conversationId.isNotBlank()) { "会话 ID 为空" }
            val resp = buildAgentApi.updateConversationSetting(
                ConversationUpdateConversationSettingRequest(
                    projectId = projectId,
                    conversationId = conversationId,
                    modelSetting = ConversationModelSetting(modelName = modelName.trim()),
                ),
            ).getOrThrow()
            // The quota code is checked before ensureSuccess so callers get
            // CodingModelQuotaExhaustedException rather than a generic failure, with a default
            // message when the server's message is blank.
            if (resp.code == 120_000_058.0) {
                throw CodingModelQuotaExhaustedException(resp.msg?.takeIf { it.isNotBlank() } ?: "模型额度已用尽")
            }
            ensureSuccess(resp.code, resp.msg, "切换模型失败")
        }
        val error = result.exceptionOrNull()
        // runCatching also catches coroutine cancellation, so it is rethrown here to keep
        // cancellation propagating instead of turning it into an ordinary failed Result.
        if (error is CancellationException) {
            throw error
        }
        return result
    }

    override suspend fun hasProjectUploadCapacity(
        projectId: String,
        uploadBytes: Long,
    ): Result<Boolean> {
        // Validation, transport and status-service failures return early as a failed Result,
        // before the response code is checked.
        val resp = runCatching {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            require(uploadBytes >= 0L) { "上传文件大小无效" }
            val api = ideApi
                ?: error("项目状态接口不可用")
            api.getProjectStatus(
                SandboxGetProjectStatusReq(
                    projectId = projectId,
                ),
            ).getOrThrow()
        }.getOrElse { error ->
            return Result.failure(error)
        }

        return runCatching {
            ensureSuccess(resp.code, resp.msg, "项目容量校验失败")
            val projectUsage = resp.status?.fileUsage?.projectUsage
            // Without usage data the upload is allowed rather than blocked.
            if (projectUsage == null) {
                true
            } else {
                val used = projectUsage.used?.toLongOrNull() ?: 0L
                val blockLine = projectUsage.blockLine?.toLongOrNull() ?: 0L
                // A missing or non-positive block line means no limit. The check is strict: used
                // 900 plus upload 100 against a block line of 1000 is rejected.
                blockLine <= 0L || used + uploadBytes < blockLine
            }
        }
    }

    private fun uploadProjectFileProgress(
        onProgress: (Float) -> Unit,
        bytesDownloaded: Long,
        contentLength: Long,
    ) {
        // An unknown or zero length reports no progress, which also avoids dividing by zero.
        if (contentLength <= 0L) return
        // The fraction is clamped because the byte count can exceed the length. For example, 512
        // of 1024 bytes gives 0.5.
        val fraction = (bytesDownloaded.toDouble() / contentLength)
            .toFloat()
            .coerceIn(0f, 1f)
        onProgress(fraction)
    }

    private fun uploadWelcomeFileProgress(
        onProgress: (Float) -> Unit,
        bytesDownloaded: Long,
        contentLength: Long,
    ) {
        if (contentLength <= 0L) return
        val fraction = (bytesDownloaded.toDouble() / contentLength)
            .toFloat()
            .coerceIn(0f, 1f)
        onProgress(fraction)
    }

    private fun ConversationConversation.toChatConversation(): CodingChatConversation? {
        // A conversation without a usable id is dropped.
        val id = id?.takeIf { it.isNotBlank() } ?: return null
        // Round numbers that are missing or not numeric count as 0, so "5" against "3" is a new
        // round but garbage against "3" is not.
        val latestRound = latestRoundNo.orEmpty().toLongOrNull().orZero()
        val ackRound = ackRoundNo.orEmpty().toLongOrNull().orZero()
        return CodingChatConversation(
            id = id,
            title = title?.takeIf { it.isNotBlank() } ?: "未命名会话",
            hasNewRound = latestRound > ackRound,
            isRunning = status == ConversationConversationStatus.Running,
            isPinned = isPinned == true,
            isDefault = isDefault == true,
            isWorktree = !worktreeName.isNullOrBlank(),
            latestChatSequenceId = latestChatSequenceId.orEmpty(),
            latestRoundNo = latestRoundNo.orEmpty(),
            settings = CodingChatConversationSettings(
                model = conversationSetting?.modelSetting?.modelName.orEmpty(),
                skills = conversationSetting?.skillSetting?.skills
                    .orEmpty()
                    .mapNotNull { skill ->
                        val skillId = skill.skillId?.trim().orEmpty()
                        // Skill ids are trimmed, and blank ones are skipped.
                        skillId.takeIf { it.isNotEmpty() }?.let { trimmedId ->
                            CodingChatSelectedSkill(
                                skillId = trimmedId,
                                isPreload = skill.isPreload == true,
                            )
                        }
                    },
                mode = when (conversationSetting?.mode) {
                    ConversationConversationMode.Ask -> CodingProjectMode.Ask
                    ConversationConversationMode.DangerousConfirm -> CodingProjectMode.DangerousConfirm
                    ConversationConversationMode.Plan -> CodingProjectMode.Plan
                    else -> CodingProjectMode.Agent
                },
                wizards = CodingProjectWizards(
                    design = conversationSetting?.wizards?.design == true,
                ),
                agentTools = CodingAgentTools(
                    enableWebSearch = conversationSetting?.agentTools?.enableWebSearch == true,
                    enableImageGen = conversationSetting?.agentTools?.enableImageGen == true,
                ),
            ),
        )
    }

    // Matches numbered checklist lines such as "1. [x] task".
    private fun String.hasTodoLines(): Boolean =
        lineSequence().any { line ->
            line.matches(Regex("""\s*\d+\.\s+\[[^]]+]\s+.+"""))
        }

    private fun Long?.orZero(): Long = this ?: 0L

    /**
     * This when is exhaustive, so a new project type will not compile until it gets a value here.
     */
    private fun CodingProjectType.modelApiValue(): Double =
        when (this) {
            CodingProjectType.Skill -> 5.0
            CodingProjectType.Web -> 6.0
            CodingProjectType.Mobile -> 4.0
            CodingProjectType.MiniApp -> 7.0
        }

    /**
     * The mapping is exhaustive, so adding a mode forces an update here.
     */
    private fun CodingProjectMode.toApiConversationMode(): ConversationConversationMode =
        when (this) {
            CodingProjectMode.Ask -> ConversationConversationMode.Ask
            CodingProjectMode.Agent -> ConversationConversationMode.Agent
            CodingProjectMode.Plan -> ConversationConversationMode.Plan
            CodingProjectMode.DangerousConfirm -> ConversationConversationMode.DangerousConfirm
        }
}
