package com.elroren.data.coding

import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_coding_ide.ProjectFetchProjectInfoForSpaceRequest
import com.elroren.api.coze_coding_ide.ProjectUserClient
import com.elroren.api.deploy_api.DeployApiApi
import com.elroren.api.deploy_api.PublicDeployGetAuthStatusRequest
import com.elroren.api.deploy_api.PublicDeployGetMiniProgramPreviewRequest
import com.elroren.domain.coding.CodingMiniProgramPreview
import com.elroren.domain.coding.CodingMiniProgramPreviewChannel
import com.elroren.domain.coding.CodingMiniProgramPreviewStatus
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectShareAccess
import java.util.concurrent.CancellationException

/**
 * Implements CodingProjectRepository over the coding IDE and deploy APIs. Each method wraps its
 * work in runCatching, so errors come back as a failed Result instead of being thrown.
 */
internal class CozeCodingProjectRepository(
    private val cozeCodingIdeApi: CozeCodingIdeApi,
    private val deployApi: DeployApiApi,
) : CodingProjectRepository {
    override suspend fun getPreviewRoutes(projectId: String): Result<List<String>> = runCatching {
        val response = cozeCodingIdeApi.fetchProjectInfoForSpace(
            ProjectFetchProjectInfoForSpaceRequest(
                clientType = ProjectUserClient.Mobile,
                projectId = projectId,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "项目信息加载失败")
        // A missing project type fails the whole call, since the router request needs it.
        val projectType = response.data?.projectInfo?.projectType?.wireValue
            ?: error("项目类型为空")
        val result = requestPreviewSandbox(
            projectId = projectId,
            method = "page_router.get_routes",
            params = """{"project_id":${projectId.jsonInt64Number()},"project_type":${projectType.toJsonText()}}""",
            fallbackMessage = "预览路由加载失败",
        )
        parsePreviewRoutes(result)
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getMiniProgramPreview(
        projectId: String,
        channel: CodingMiniProgramPreviewChannel,
    ): Result<CodingMiniProgramPreview> = runCatching {
        // A blank id fails before any network call.
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        val authResponse = deployApi.publicGetAuthStatus(
            PublicDeployGetAuthStatusRequest(
                coze_project_id = projectId,
                connector_id = channel.connectorId,
            ),
        ).getOrThrow()
        ensureSuccess(authResponse.code, authResponse.msg, "小程序授权状态加载失败")
        val boundRelatedId = authResponse.data?.boundRelatedId.orEmpty()
        // A missing or blank bound id means nothing is configured for this channel, so no auth or
        // preview call follows.
        if (boundRelatedId.isBlank()) {
            return@runCatching CodingMiniProgramPreview(
                channel = channel,
                status = CodingMiniProgramPreviewStatus.Unconfigured,
            )
        }
        // A null isAuthorized counts as unauthorized.
        if (authResponse.data?.isAuthorized != true) {
            return@runCatching CodingMiniProgramPreview(
                channel = channel,
                boundRelatedId = boundRelatedId,
                status = CodingMiniProgramPreviewStatus.Unauthorized,
            )
        }

        val previewResponse = deployApi.publicGetMiniProgramPreview(
            PublicDeployGetMiniProgramPreviewRequest(
                coze_project_id = projectId,
                related_id = boundRelatedId,
                connector_id = channel.connectorId,
            ),
        ).getOrThrow()
        ensureSuccess(previewResponse.code, previewResponse.msg, "小程序预览二维码加载失败")
        val previewData = previewResponse.data
        // Missing preview data counts as not failed and yields an empty QR code.
        val failed = previewData?.failed == true
        // A failed preview carries no QR code, only the error output.
        CodingMiniProgramPreview(
            channel = channel,
            boundRelatedId = boundRelatedId,
            status = CodingMiniProgramPreviewStatus.Authorized,
            qrCodeBase64 = previewData?.previewQrCodeBase64.takeUnless { failed }.orEmpty(),
            failureMessage = previewData?.stderr.takeIf { failed }.orEmpty(),
        )
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getProjectShareAccess(projectId: String): Result<CodingProjectShareAccess> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        loadProjectShareAccess(projectId)
    }.onFailure { if (it is CancellationException) throw it }

    private companion object
}
