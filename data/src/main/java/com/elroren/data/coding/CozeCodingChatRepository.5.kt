package com.elroren.data.coding

import com.elroren.api.ide_api.ProjectUploadFileResponse
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectUploadedFile
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpMultipartPart
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.realtime.RealtimeGateway

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

class CozeCodingChatRepository(
    private val realtimeGateway: RealtimeGateway,
    private val httpClient: CozeNetworkService?,
    private val webBaseUrl: String,
    private val defaultHeaders: () -> Map<String, String>,
    private val initialMessageAckTimeoutMillis: Long,
    private val initialMessageMaxSendAttempts: Int
) : CodingChatRepository {

    override suspend fun uploadWelcomeFile(
        fileName: String,
        mimeType: String?,
        content: ByteArray,
        onProgress: (Float) -> Unit
    ): Result<CodingProjectUploadedFile> = runCatching {
        // runCatching turns these checks and every later error into a failed Result.
        require(fileName.isNotBlank()) { "文件名为空" }
        require(content.isNotEmpty()) { "文件内容为空" }
        val client = httpClient ?: error("欢迎页文件上传服务不可用")
        // Trailing slashes are trimmed so the path joins with exactly one slash.
        val baseUrl = webBaseUrl.trimEnd('/').takeIf { it.isNotBlank() } ?: error("欢迎页文件上传地址为空")
        // The extension is the text after the last dot, for example "report.pdf" gives "pdf" and
        // "README" gives "".
        val extension = fileName.substringAfterLast('.', "")
        // Any default Content-Type header is dropped, leaving the content type to the multipart
        // body.
        val request = CozeHttpRequest(
            url = "$baseUrl/api/ideserver_api/project/upload_file",
            method = CozeHttpMethod.POST,
            headers = defaultHeaders().filterNot { it.key.equals("Content-Type", ignoreCase = true) },
            body = CozeHttpBody.Multipart(
                parts = listOf(
                    CozeHttpMultipartPart(
                        name = "file_content",
                        value = content,
                        fileName = fileName,
                        contentType = mimeType ?: "application/octet-stream"
                    ),
                    CozeHttpMultipartPart(
                        name = "file_name",
                        value = fileName.encodeToByteArray()
                    ),
                    CozeHttpMultipartPart(
                        name = "file_extension",
                        value = extension.encodeToByteArray()
                    ),
                    CozeHttpMultipartPart(
                        name = "biz_type",
                        value = "create_attachment".encodeToByteArray()
                    )
                )
            ),
            onProgress = { sentBytes, totalBytes ->
                if (totalBytes > 0L) {
                    // Progress is reported only when the total is known. For example, 512 of 2048
                    // bytes gives 0.25.
                    onProgress(sentBytes.toFloat() / totalBytes.toFloat())
                }
            }
        )
        val response = client.execute(request)
        if (response.statusCode !in 200..299) {
            error("文件上传失败：HTTP ${response.statusCode}")
        }
        // A null at any parsing step becomes an invalid-response failure.
        val bamResponse = parseDataJsonObjectOrNull(response.body.decodeToString())
            ?.let(::toIdeBamObject)
            ?: error("文件上传响应无效")
        val payload = ProjectUploadFileResponse.fromJson(bamResponse) ?: error("文件上传响应无效")
        ensureSuccess(payload.code, payload.msg, "文件上传失败")
        val uploaded = payload.data ?: error("文件上传失败：缺少文件信息")
        val fileUri = uploaded.fileUri.orEmpty()
        val fileUrl = uploaded.fileUrl.orEmpty()
        // Either the URI or the URL is enough, and a missing one is kept as an empty string.
        if (fileUri.isBlank() && fileUrl.isBlank()) error("文件上传失败：缺少文件地址")
        CodingProjectUploadedFile(
            fileName = fileName,
            fileUri = fileUri,
            fileUrl = fileUrl,
            sizeBytes = content.size.toLong()
        )
    }

    private suspend fun sendInitialMessageUntilAcknowledged(
        projectId: String,
        conversationId: String,
        localMessageId: String,
        payload: String
    ) {
        // These settings are checked on every call, so a zero timeout or attempt count fails
        // before anything is sent.
        require(initialMessageAckTimeoutMillis > 0L) { "首条消息确认超时必须大于 0" }
        require(initialMessageMaxSendAttempts > 0) { "首条消息发送次数必须大于 0" }
        // Each attempt sends the same payload and local message id, then waits up to the ack
        // timeout. A send failure throws at once without retrying. With 3 attempts and a 5000 ms
        // timeout, the waiting alone can reach about 15 s.
        repeat(initialMessageMaxSendAttempts) { attempt ->
            realtimeGateway.send(
                event = 33555726,
                payload = payload,
                payloadType = "message"
            ).getOrThrow()
            val acknowledged = awaitMessageAcknowledgment(projectId, conversationId, localMessageId)
            if (acknowledged) {
                return
            }
            logWarn(
                "initial message ack timeout " +
                    "projectId=$projectId " +
                    "conversationId=$conversationId " +
                    "attempt=${attempt + 1}/$initialMessageMaxSendAttempts"
            )
        }
        // Reached only after every attempt has timed out without an acknowledgment.
        error("消息发送后未收到服务端确认，请重试")
    }

    // Waits for the realtime state to acknowledge the local message; false when the timeout elapses first.
    private suspend fun awaitMessageAcknowledgment(
        projectId: String,
        conversationId: String,
        localMessageId: String
    ): Boolean =
        withTimeoutOrNull(initialMessageAckTimeoutMillis) {
            realtimeState.first { state ->
                state.projectId == projectId &&
                    state.conversationId == conversationId &&
                    localMessageId in state.acknowledgedLocalMessageIds
            }
        } != null
}
