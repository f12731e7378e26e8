package com.elroren.data.video

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.ResourceGetUrlRequest
import com.elroren.api.claw.SessionConversationOperateSessionConversationRequest
import com.elroren.api.claw.SessionConversationOperateType
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.domain.video.VideoEditorProject
import com.elroren.domain.video.VideoProjectRepository
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import java.util.concurrent.CancellationException

class CozeVideoProjectRepository(
    private val clawApi: ClawApi,
    private val httpClient: CozeNetworkService,
) : VideoProjectRepository {
    override suspend fun setProjectConversationPinned(
        conversationId: String,
        pinned: Boolean,
    ): Result<Unit> = runCatching {
        // A blank ID becomes a failed Result here rather than a thrown exception.
        require(conversationId.isNotBlank()) { "项目会话 ID 为空" }
        val response = clawApi.operateSessionConversation(
            SessionConversationOperateSessionConversationRequest(
                conversationId,
                if (pinned) {
                    SessionConversationOperateType.Pin
                } else {
                    SessionConversationOperateType.Unpin
                },
            ),
        ).getOrThrow()
        ensureSuccess(
            response.code,
            response.msg,
            if (pinned) "项目会话置顶失败" else "项目会话取消置顶失败",
        )
    }

    override suspend fun deleteProjectConversation(conversationId: String): Result<Unit> = runCatching {
        require(conversationId.isNotBlank()) { "项目会话 ID 为空" }
        val response = clawApi.operateSessionConversation(
            SessionConversationOperateSessionConversationRequest(
                conversationId,
                SessionConversationOperateType.Delete,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "项目会话删除失败")
    }

    override suspend fun getVideoEditorProject(cvpUri: String): Result<VideoEditorProject> = try {
        require(cvpUri.isNotBlank()) { "视频项目文件地址为空" }
        val url = resolveClawUrl(cvpUri)
        val value = fetchJson(url)
        Result.success(value.toVideoEditorProject(fallbackUri = cvpUri))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    private suspend fun fetchJson(url: String): com.elroren.data.common.json.DataJsonValue.ObjectValue {
        val response = httpClient.execute(CozeHttpRequest(url))
        // The body is decoded before the status check so a non-2xx error carries the server's
        // text.
        val text = response.body.decodeToString()
        if (response.statusCode !in 200..299) {
            error("HTTP ${response.statusCode}: $text")
        }
        // A blank body, or one that is not a JSON object, yields an empty object instead of an
        // error.
        val body = text.takeIf { it.isNotBlank() }
        return body
            ?.let(::parseDataJsonObjectOrNull)
            ?: DataJsonValue.ObjectValue(emptyMap())
    }

    private suspend fun resolveClawUrl(uri: String): String {
        // Absolute http(s) links are used as-is; anything else is exchanged through getUrl.
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            return uri
        }
        val response = clawApi.getUrl(ResourceGetUrlRequest(listOf(uri))).getOrThrow()
        ensureSuccess(response.code, response.msg, "视频项目文件地址获取失败")
        // Only one uri is requested, so only the first URL counts; a missing or blank one fails.
        return response.data?.urls?.firstOrNull()
            ?.takeIf { it.isNotBlank() }
            ?: error("视频项目文件地址为空")
    }

    // Falls back to the original uri when it cannot be resolved.
    private suspend fun resolveOptionalClawUrl(uri: String): String {
        // Blank input returns without a network call.
        if (uri.isBlank()) {
            return ""
        }
        return runCatching { resolveClawUrl(uri) }
            .getOrDefault(uri)
    }

    private companion object
}
