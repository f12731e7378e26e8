package com.elroren.data.coding

import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_coding_ide.ProjectImportProjectToSpaceRequest
import com.elroren.api.coze_coding_ide.SandboxInitSandboxReq
import com.elroren.domain.coding.CodingPreviewSandboxInfo
import com.elroren.domain.coding.CodingPreviewServerState
import com.elroren.domain.coding.CodingPreviewServerStatus
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import java.util.concurrent.CancellationException

class CozeCodingProjectRepository(
    private val cozeCodingIdeApi: CozeCodingIdeApi,
    private val logger: CozeLogger? = null,
) : CodingProjectRepository {
    private val previewSandboxWsUrls = mutableMapOf<String, String>()

    override suspend fun getPreviewServerStatus(projectId: String): Result<CodingPreviewServerStatus> {
        return try {
            val raw = requestPreviewSandbox(
                projectId = projectId,
                method = "web.is_server_start",
                params = "{}",
                fallbackMessage = "预览服务状态加载失败",
            )
            val status = parseCodingPreviewServerStatus(raw = raw)
            // The message is cut to 240 characters so one log line stays bounded.
            logger?.log(
                level = CozeLogLevel.Info,
                tag = "CozeCodingProjectRepository",
                message = "parsePreviewServerStatus projectId=$projectId state=${status.state} message=${status.message.take(240)} dataPresent=${raw != null}",
            )
            Result.success(status)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun restartPreviewServer(projectId: String): Result<Unit> {
        return try {
            val raw = requestPreviewSandbox(
                projectId = projectId,
                method = "web.start_server",
                params = "{}",
                fallbackMessage = "预览服务重启失败",
            )
            val status = parseCodingPreviewServerStatus(raw = raw)
            // A reply that parses to the Error state becomes a failure. A blank message falls back
            // to a generic one.
            if (status.state == CodingPreviewServerState.Error) {
                error(status.message.ifBlank { "预览服务启动失败" })
            }
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun initPreviewSandbox(projectId: String): Result<CodingPreviewSandboxInfo> {
        return try {
            val response = cozeCodingIdeApi.initSandbox(
                SandboxInitSandboxReq(
                    projectId = projectId,
                    accessPath = "app",
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "预览沙箱初始化失败")
            val wsUrl = response.wsUrl.orEmpty()
            // A blank URL leaves in place any URL already stored for this project.
            if (wsUrl.isNotBlank()) {
                previewSandboxWsUrls[projectId] = wsUrl
            }
            logger?.log(
                level = CozeLogLevel.Info,
                tag = "CozeCodingProjectRepository",
                message = "initPreviewSandbox projectId=$projectId host=${response.projectHost.orEmpty()} wsUrlPresent=${wsUrl.isNotBlank()}",
            )
            // This check comes after caching the WebSocket URL and logging, so a response without
            // a host still stores its URL and still appears in the log before the call fails.
            val host = response.projectHost?.takeIf { it.isNotBlank() } ?: error("预览沙箱缺少访问地址")
            Result.success(
                CodingPreviewSandboxInfo(
                    host = host,
                    token = response.token.orEmpty(),
                    wsUrl = wsUrl,
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun importExistingProject(projectId: String): Result<Unit> {
        return runCatching {
            // Surrounding spaces are removed before validation, so " 123 " is sent as "123". "12a"
            // or an all-space ID fails before any request is made.
            val resolvedProjectId = projectId.trim()
            require(resolvedProjectId.isNotBlank()) { "项目 ID 为空" }
            require(resolvedProjectId.all(Char::isDigit)) { "项目 ID 格式错误" }
            val response = cozeCodingIdeApi.importProjectToSpace(
                ProjectImportProjectToSpaceRequest(projectId = resolvedProjectId),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "编程项目导入失败")
        }
    }

    private companion object
}
