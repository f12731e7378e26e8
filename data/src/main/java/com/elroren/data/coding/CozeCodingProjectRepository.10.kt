package com.elroren.data.coding

import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_coding_ide.ProjectCollaboratorApplicationGetInviteLinkRequest
import com.elroren.api.coze_coding_ide.ProjectCollaboratorApplicationListJoinAppliesRequest
import com.elroren.api.coze_coding_ide.ProjectUpdateProjectPinStatusRequest
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.ResourceGetWebUrlRequest
import com.elroren.domain.coding.CodingProjectJoinApply
import com.elroren.domain.coding.CodingProjectJoinApplyOperation
import com.elroren.domain.coding.CodingProjectJoinApplyScope
import com.elroren.domain.coding.CodingProjectRepository

/**
 * With no cozeSpaceApi, invite links are returned unshortened.
 */
class CozeCodingProjectRepository internal constructor(
    private val cozeCodingIdeApi: CozeCodingIdeApi,
    private val cozeSpaceApi: CozeSpaceApi? = null
) : CodingProjectRepository {

    private companion object

    override suspend fun getProjectInviteLink(projectId: String): Result<String> = runCatching {
        // A blank ID becomes a failed Result before any request is sent.
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        val inviteUrl = cozeCodingIdeApi.getInviteLink(
            ProjectCollaboratorApplicationGetInviteLinkRequest(projectId)
        ).getOrThrow().apply {
            ensureSuccess(code, msg, "邀请链接生成失败")
        }.inviteUrl?.takeIf(String::isNotBlank) ?: error("邀请链接生成失败")
        // Prefer the short web URL when the space service returns one; otherwise fall back to the raw invite URL.
        cozeSpaceApi?.getWebUrl(ResourceGetWebUrlRequest(inviteUrl, true))
            ?.getOrNull()
            ?.takeIf { it.code.isNullOrBlank() || it.code == "0" }
            ?.data
            ?.shortUrl
            ?.takeIf(String::isNotBlank)
            ?: inviteUrl
    }

    override suspend fun updateProjectPinStatus(projectId: String, pinned: Boolean): Result<Unit> =
        runCatching {
            cozeCodingIdeApi.updateProjectPinStatus(
                ProjectUpdateProjectPinStatusRequest(projectId, pinned)
            ).getOrThrow().apply {
                ensureSuccess(code, msg, "操作失败")
            }
            Unit
        }

    override suspend fun listProjectJoinApplies(
        scope: CodingProjectJoinApplyScope
    ): CodingProjectJoinApplyOperation<List<CodingProjectJoinApply>> {
        // When a load cannot begin for this scope, a failure result is returned and no network
        // request is made.
        val token = beginProjectJoinApplyLoad(scope) ?: return projectJoinApplyOperationFailure(
            scope,
            "申请名单加载中或页面已关闭"
        )
        val value = executeProjectJoinApplyOperation(
            scope,
            token,
            {
                // The scope-active check is dispatched before the list request so an inactive
                // scope stops the load without calling the server.
                operationFlight(scope, token).dispatch {
                    ensureProjectJoinApplyScopeActive(scope)
                }
                val response = claimBusinessDispatch(scope, token).dispatch {
                    cozeCodingIdeApi.listJoinApplies(
                        ProjectCollaboratorApplicationListJoinAppliesRequest(scope.projectId)
                    ).getOrThrow()
                }
                // A null applies list counts as empty; entries whose mapping yields null are
                // dropped.
                ensureExplicitZeroSuccess(response.code, response.msg, "申请名单加载失败")
                (response.applies ?: emptyList()).mapNotNull { it.toDomainJoinApply() }
            },
            { result -> completeProjectJoinApplyLoad(scope, token, result) }
        )
        // The result carries the scope's identifiers and the token's generation and flight token
        // so callers can match it to the load that produced it.
        return CodingProjectJoinApplyOperation(
            scope.accountGeneration,
            scope.projectId,
            scope.stateToken,
            scope.leaseId,
            token.generation,
            token.flightToken,
            value
        )
    }

}
