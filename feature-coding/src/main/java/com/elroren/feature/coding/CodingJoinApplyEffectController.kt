package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectJoinApplyOperation
import com.elroren.domain.coding.CodingProjectJoinApplyScope
import com.elroren.domain.coding.CodingProjectJoinApplyState

internal class CodingJoinApplyEffectController(
    private val pageRequestController: CodingPageRequestController,
) {
    /**
     * Pass the captured request to resolve so results from a changed page are dropped.
     */
    fun begin(projectId: String): CodingPageRequest {
        return pageRequestController.capture(
            kind = CodingPageRequestKind.JoinApply,
            projectId = projectId,
        )
    }

    /**
     * Returns null for stale results. That covers missing generation, scope or state, a page
     * request that is no longer current, or any account, project, token, lease or generation
     * mismatch.
     */
    fun <T> resolve(
        request: CodingPageRequest,
        currentProjectId: String,
        activeScope: CodingProjectJoinApplyScope?,
        currentState: CodingProjectJoinApplyState?,
        operation: CodingProjectJoinApplyOperation<T>,
        successToast: String? = null,
        fallbackMessage: String,
        shouldCloseDialogOnStateError: Boolean = false,
        refreshMembersOnSuccess: Boolean = false,
    ): CodingJoinApplyEffects? {
        val operationGeneration = operation.operationGeneration ?: return null
        val scope = activeScope ?: return null
        val state = currentState ?: return null
        if (
            !pageRequestController.isCurrentPageScope(request, currentProjectId) ||
            scope.accountGeneration != operation.accountGeneration ||
            scope.projectId != operation.projectId ||
            scope.stateToken != operation.stateToken ||
            scope.leaseId != operation.leaseId ||
            state.accountGeneration != operation.accountGeneration ||
            state.projectId != operation.projectId ||
            state.stateToken != operation.stateToken ||
            state.operationLeaseId != operation.leaseId ||
            state.operationGeneration != operationGeneration
        ) {
            return null
        }
        val error = operation.result.exceptionOrNull()
        if (error == null) {
            return CodingJoinApplyEffects(
                toastText = successToast,
                refreshMembers = refreshMembersOnSuccess,
            )
        }
        // The message decides whether the owner state is cleared. fallbackMessage is used when the
        // error has none.
        val message = error.message ?: fallbackMessage
        // Owner loss clears the dialog state instead of showing an error. The dialog closes only
        // when shouldCloseDialogOnStateError is set.
        return if (shouldClearCodingJoinApplyOwnerState(message)) {
            CodingJoinApplyEffects(clearOwner = true, closeDialog = shouldCloseDialogOnStateError)
        } else {
            CodingJoinApplyEffects(errorText = message)
        }
    }
}

/**
 * The repository refuses join-apply work with this message once the user is no longer the owner
 * (its owner check); that reply means the owner state is stale rather than the request failing.
 */
internal fun shouldClearCodingJoinApplyOwnerState(message: String): Boolean = message == "项目协作者没有权限操作"
