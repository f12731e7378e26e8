package com.elroren.data.coding

import com.elroren.api.BamValue
import com.elroren.api.build_agent_api.ClientClientMessage
import com.elroren.api.ide_api.SandboxUploadProjectFileResp
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectUploadedFile
import com.elroren.domain.coding.hasCodingChatPromptContent
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpMultipartPart
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.realtime.RealtimeGateway

class CozeCodingChatRepository(
    private val realtimeGateway: RealtimeGateway,
    private val httpClient: CozeNetworkService?,
    private val webBaseUrl: String,
    private val defaultHeaders: () -> Map<String, String>,
    private val localMessageIdProvider: () -> String,
) : CodingChatRepository {
    override suspend fun uploadProjectFile(
        projectId: String,
        fileName: String,
        mimeType: String?,
        content: ByteArray,
        onProgress: (Float) -> Unit,
    ): Result<CodingProjectUploadedFile> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(fileName.isNotBlank()) { "文件名为空" }
        require(content.isNotEmpty()) { "文件内容为空" }

        val client = checkNotNull(httpClient) { "项目文件上传服务不可用" }
        // Trailing slashes are trimmed to avoid "//api" in the URL; a value of only slashes
        // becomes blank and fails here.
        val baseUrl = webBaseUrl.trimEnd('/').takeIf { it.isNotBlank() }
            ?: error("项目文件上传地址为空")
        val response = client.execute(
            CozeHttpRequest(
                url = "$baseUrl/api/ideserver_api/sandbox/file/upload",
                method = CozeHttpMethod.POST,
                headers = defaultHeaders().filterKeys { !it.equals("Content-Type", ignoreCase = true) },
                multipartBody = CozeHttpBody.Multipart(
                    listOf(
                        CozeHttpMultipartPart("project_id", projectId.encodeToByteArray()),
                        CozeHttpMultipartPart("file_name", fileName.encodeToByteArray()),
                        CozeHttpMultipartPart(
                            name = "file_content",
                            bytes = content,
                            fileName = fileName,
                            contentType = mimeType ?: "application/octet-stream",
                        ),
                        CozeHttpMultipartPart("avoid_overwrite", "true".encodeToByteArray()),
                    ),
                ),
                onUploadProgress = { sentBytes, totalBytes ->
                    // Report the sent fraction of the upload.
                    if (totalBytes > 0) {
                        // 512 of 2048 bytes reports 0.25; a zero total reports nothing instead of
                        // dividing by zero.
                        onProgress(sentBytes.toFloat() / totalBytes.toFloat())
                    }
                },
            ),
        )
        // Non-2xx statuses fail before the body is parsed.
        if (response.statusCode !in 200..299) {
            error("文件上传失败：HTTP ${response.statusCode}")
        }

        val root = (response.body.decodeToString().parseDataJsonObjectOrNull()?.toIdeBamObject())
            ?: error("文件上传响应无效")
        // The payload may sit under "data" or be the root object itself, so both shapes are
        // parsed.
        val data = ((root.fields["data"] as? BamValue.ObjectValue) ?: root).let(SandboxUploadProjectFileResp::fromJson)
            ?: error("文件上传响应无效")
        ensureSuccess(data.code, data.msg, "文件上传失败")
        val uploadedFile = data.file ?: error("文件上传失败：缺少文件信息")
        CodingProjectUploadedFile(
            name = uploadedFile.name?.takeIf { it.isNotBlank() } ?: fileName,
            filePath = uploadedFile.filePath.orEmpty(),
            url = uploadedFile.url.orEmpty(),
            fileSize = uploadedFile.fileSize?.toLongOrNull(),
        )
    }

    private suspend fun sendPromptMessageInternal(
        projectId: String,
        conversationId: String,
        prompt: List<CodingChatPromptBlock>,
        retryUntilAcknowledged: Boolean = false,
    ): Result<Unit> {
        val localMessageId: String
        val message: ClientClientMessage
        // Failures here happen before the local message exists or is fully appended, so they
        // return without the removal below.
        try {
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            require(conversationId.isNotBlank()) { "会话 ID 为空" }
            require(prompt.hasCodingChatPromptContent()) { "消息内容不能为空" }
            localMessageId = localMessageIdProvider()
            message = buildQueryMessage(projectId, conversationId, prompt, localMessageId)
            appendLocalUserMessage(projectId, conversationId, localMessageId, prompt)
        } catch (throwable: Throwable) {
            return Result.failure(throwable)
        }
        return runCatching {
            // Queued messages are not sent now, so the conversation is flagged to refresh later.
            if (shouldEnqueue(projectId, conversationId)) {
                enqueueAndResume(projectId, conversationId, message)
                markConversationNeedsRefresh(projectId, conversationId)
            } else if (retryUntilAcknowledged) {
                sendInitialMessageUntilAcknowledged(
                    projectId = projectId,
                    conversationId = conversationId,
                    localMessageId = localMessageId,
                    payload = message.toJson().toJsonText(),
                )
            } else {
                realtimeGateway.send(33555726, message.toJson().toJsonText(), "message").getOrThrow()
            }
        }.recoverCatching {
            removeLocalMessage(projectId, conversationId, localMessageId)
            throw it
        }
    }
}
