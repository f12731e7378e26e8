package com.elroren.data.coding

import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_coding_ide.ProjectDeleteVibeProjectRequest
import com.elroren.api.coze_coding_ide.SandboxGetProjectStatusReq
import com.elroren.api.sandbox_api.CozeCodingCozeCodingScaleSandboxRequest
import com.elroren.api.sandbox_api.SandboxApiApi
import com.elroren.api.stone_coze_passport.PermissionApiExitCollaboratorRequest
import com.elroren.api.stone_coze_passport.StoneCozePassportApi
import com.elroren.domain.coding.CodingPreviewSandboxStatus
import com.elroren.domain.coding.CodingProjectRepository
import java.util.concurrent.CancellationException

/**
 * Every call returns a Result, so server errors come back as failures rather than exceptions.
 */
class CozeCodingProjectRepository : CodingProjectRepository {
    private companion object

    private val cozeCodingIdeApi = CozeCodingIdeApi(AppJson)
    private val sandboxApi = SandboxApiApi(AppJson)
    private val stonePassportApi = StoneCozePassportApi(AppJson)

    override suspend fun deleteProject(projectId: String): Result<Unit> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        // A throw from this check becomes a failed Result before any delete request is sent.
        requireOwner(projectId)
        val resp = cozeCodingIdeApi.deleteVibeProject(ProjectDeleteVibeProjectRequest(id = projectId)).getOrThrow()
        ensureSuccess(resp.code, resp.msg, "项目删除失败")
    }

    override suspend fun exitProject(projectId: String): Result<Unit> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        // The exit request is only sent once this check returns without throwing.
        requireCollaborator(projectId)
        val resp = stonePassportApi.exitCollaborator(
            body = PermissionApiExitCollaboratorRequest(bizType = 38.0, bizId = projectId)
        ).getOrThrow()
        ensureSuccess(resp.code, resp.msg, "退出项目失败")
    }

    /**
     * For example, 2 cores and 4 GiB are sent as cpu 2000.0 and memory 4096.0.
     */
    override suspend fun scalePreviewSandbox(projectId: String, cpuCores: Int, memoryGiB: Int): Result<Unit> {
        return runCatching {
            // Cores are sent in thousandths, GiB in units of 1/1024.
            val resp = sandboxApi.cozeCodingScaleSandbox(
                body = CozeCodingCozeCodingScaleSandboxRequest(
                    projectId = projectId,
                    cpu = cpuCores * 1000.0,
                    memory = memoryGiB * 1024.0,
                ),
            ).getOrThrow()
            // Only an explicit false counts as failure; a null scaleSuccess is treated as success.
            // A blank msg falls back to the fixed text.
            if (resp.scaleSuccess == false) {
                throw IllegalStateException(resp.msg?.takeUnless { it.isBlank() } ?: "扩容失败")
            }
            Unit
        }.onFailure { err ->
            // Cancellation propagates instead of becoming a failed result.
            if (err is CancellationException) throw err
        }
    }

    override suspend fun getPreviewSandboxStatus(projectId: String): Result<CodingPreviewSandboxStatus> {
        return runCatching {
            val resp = cozeCodingIdeApi.getProjectStatus(body = SandboxGetProjectStatusReq(projectId = projectId)).getOrThrow()
            ensureSuccess(resp.code, resp.msg, "预览状态加载失败")
            // A success code without a status body still ends as a failure.
            val status = resp.status ?: throw IllegalStateException("预览状态为空")
            // A null isAvailable maps to false, while missing usage data leaves the rates null.
            CodingPreviewSandboxStatus(
                isAvailable = status.isAvailable == true,
                cpuUsageRate = status.resourceUsage?.cpuUsage?.usageRate,
                cpuAlarmRate = status.resourceUsage?.cpuUsage?.alarmRate,
                memoryUsageRate = status.resourceUsage?.memoryUsage?.usageRate,
                memoryAlarmRate = status.resourceUsage?.memoryUsage?.alarmRate,
            )
        }.onFailure { err ->
            // Cancellation propagates instead of becoming a failed result.
            if (err is CancellationException) throw err
        }
    }
}
