package com.elroren.data.video

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.CommonSessionSubType
import com.elroren.api.claw.CozeClawGatewayVideoOperateVideoConversationAction
import com.elroren.api.claw.CozeClawGatewayVideoOperateVideoConversationRequest
import com.elroren.api.claw.ProjectCreateProjectRequest
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.VideoDeleteVideoAssetRequest
import com.elroren.domain.video.VideoProjectRepository
import com.elroren.runtime.network.CozeNetworkService
import kotlinx.coroutines.delay

class CozeVideoProjectRepository(
    private val clawApi: ClawApi,
    private val cozeSpaceApi: CozeSpaceApi,
    private val httpClient: CozeNetworkService,
    private val currentTimeMillis: () -> Long,
    private val currentUserIdProvider: suspend () -> String?,
    private val suspendDelay: suspend (Long) -> Unit = { delay(it) },
    private val outputFallbackReporter: VideoOutputFallbackReporter = VideoOutputFallbackReporter.None,
) : VideoProjectRepository {

    private companion object {
        /**
         * 300_000 ms is five minutes. At the 2_000 ms poll interval that allows at most 150 polls.
         */
        private const val EXPORT_TIMEOUT_MS = 300_000L
        private const val EXPORT_POLL_INTERVAL_MS = 2_000L
        private const val DEFAULT_VIDEO_AGENT_NAME = "扣子视频"
        private const val DEFAULT_VIDEO_AGENT_SIGNATURE = "一句话生成剧本、分镜脚本与视频，边聊边改，轻松成片，适合漫剧、电商广告、数字人口播、自媒体等视频创作。"
        private const val VIDEO_INSPIRATION_PAGE_SIZE = 4.0
    }

    override suspend fun terminateQueuedConversation(
        sessionId: String,
        conversationId: String
    ): Result<Unit> {
        // Anything thrown inside, including transport errors rethrown by getOrThrow, comes back as
        // a failed Result instead of propagating to the caller.
        return runCatching {
            val response = clawApi.operateVideoConversation(
                CozeClawGatewayVideoOperateVideoConversationRequest(
                    conversation_id = conversationId,
                    session_id = sessionId,
                    action = CozeClawGatewayVideoOperateVideoConversationAction.Terminate
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "取消任务失败，请重试")
        }
    }

    override suspend fun deletePersonalAsset(assetId: String): Result<Unit> {
        return runCatching {
            val response = cozeSpaceApi.deleteVideoAsset(
                VideoDeleteVideoAssetRequest(asset_id = assetId)
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "删除资产失败")
        }
    }

    override suspend fun createVideoProject(name: String): Result<String> {
        return runCatching {
            // Surrounding whitespace is dropped, and an empty or blank name falls back to the
            // default title rather than being sent as is.
            val normalizedName = name.trim().ifBlank { "未命名视频项目" }
            val response = clawApi.createProject(
                ProjectCreateProjectRequest(
                    name = normalizedName,
                    session_type = CommonSessionSubType.Video
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            // A success code alone is not enough. A missing session or a blank id still fails the
            // call, so callers never receive an empty project id.
            response.data?.session?.id?.takeIf { it.isNotBlank() }
                ?: error("创建视频项目成功但缺少项目信息")
        }
    }

}
