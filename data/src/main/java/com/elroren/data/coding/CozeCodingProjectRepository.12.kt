package com.elroren.data.coding

import com.elroren.api.stone_coze_passport.PermissionApiBatchCreateCollaboratorInvitationRequest
import com.elroren.api.stone_coze_passport.PermissionApiCollaboratorResourceIdentifier
import com.elroren.api.stone_coze_passport.StoneCozePassportApi
import com.elroren.domain.coding.CodingProjectJoinApplyOperation
import com.elroren.domain.coding.CodingProjectJoinApplyScope
import com.elroren.domain.coding.CodingProjectJoinApplyState
import com.elroren.domain.coding.CodingProjectRepository

class CozeCodingProjectRepository(
    private val stonePassportApi: StoneCozePassportApi
) : CodingProjectRepository {

    override suspend fun inviteProjectMembers(
        projectId: String,
        userIds: List<String>
    ): Result<String> {
        // Every throw below, including getOrThrow, comes back as Result.failure, not an exception.
        return runCatching {
            if (projectId.isBlank()) {
                throw IllegalArgumentException("项目 ID 为空")
            }
            
            // 去重
            val distinctIds = userIds.map { it.trim() }
                .filter { it.isNotBlank() }
                .distinct()
            
            if (distinctIds.isEmpty()) {
                throw IllegalArgumentException("请选择成员")
            }
            // Runs only after both input checks, so blank or empty input fails without a remote
            // call.
            requireOwner(projectId)
            val request = PermissionApiBatchCreateCollaboratorInvitationRequest(
                resourceIdentifier = PermissionApiCollaboratorResourceIdentifier(
                    resourceId = projectId,
                    resourceType = 38.0
                ),
                userIds = distinctIds
            )
            
            val response = stonePassportApi.batchCreateCollaboratorInvitation(request).getOrThrow()
            ensureSuccess(
                code = response.code,
                message = response.msg,
                fallback = "添加失败，请稍后重试"
            )
            // A non-blank server message is preferred over the default success text.
            response.msg?.takeIf { it.isNotBlank() } ?: "添加成功"
        }
    }

    override suspend fun ignoreProjectJoinApplies(
        scope: CodingProjectJoinApplyScope
    ): CodingProjectJoinApplyOperation<Unit> {
        // A null identity means the ignore could not begin, so this fails at once without any
        // network dispatch.
        val identity = beginProjectJoinApplyIgnore(scope)
            ?: return projectJoinApplyOperationFailure(
                scope = scope,
                message = "申请正在处理中或页面已关闭"
            )
        val outcome = executeProjectJoinApplyOperation(
            scope = scope,
            identity = identity,
            block = {
                operationFlight(scope, identity).dispatch {
                    ignoreJoinApplies(scope.projectId)
                }
                claimBusinessDispatch(scope, identity)
                    .dispatch {
                        projectCollaboratorApplicationIgnoreJoinApplies(
                            projectId = scope.projectId
                        )
                    }.also {
                        ensureExplicitZeroSuccess(
                            code = it.code,
                            message = it.msg,
                            fallback = "忽略申请失败"
                        )
                    }
                Unit
            },
            onResult = { result ->
                completeProjectJoinApplyIgnore(scope, identity, result)
            }
        )
        // Echoes the scope and operation identity so the caller can match this outcome to the
        // state it came from.
        return CodingProjectJoinApplyOperation(
            accountGeneration = scope.accountGeneration,
            projectId = scope.projectId,
            stateToken = scope.stateToken,
            leaseId = scope.leaseId,
            operationGeneration = identity.generation,
            flightToken = identity.flightToken,
            result = outcome
        )
    }

    private companion object {
        private fun completeProjectJoinApplyReviewState(
            identity: ProjectJoinApplyOperationIdentity,
            scope: CodingProjectJoinApplyScope,
            applyId: String,
            result: Result<Unit>,
            repository: CozeCodingProjectRepository,
            state: CodingProjectJoinApplyState
        ): CodingProjectJoinApplyState? {
            // Each guard drops a stale result: if the state has moved to another generation,
            // lease, flight token or apply, null is returned and the current state is left
            // unchanged.
            if (state.operationGeneration != identity.generation) return null
            if (state.operationLeaseId != scope.leaseId) return null
            if (state.operationFlightToken != identity.flightToken) return null
            if (state.handlingApplyId != applyId) return null
            // On success the handled apply is removed from the list and the handling and error
            // fields are cleared.
            return result.fold(
                onSuccess = {
                    state.copy(
                        applies = state.applies.filterNot { apply -> apply.id == applyId },
                        handlingApplyId = null,
                        errorMessage = null
                    )
                },
                onFailure = { error ->
                    repository.afterProjectJoinApplyFailure(
                        state = state,
                        message = error.message ?: "操作失败",
                        handlingApplyId = null
                    )
                }
            )
        }
    }
}
