package com.elroren.feature.home

import androidx.lifecycle.viewModelScope
import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class HomeViewModel(
    private val actionExecution: ActionExecutionContract?,
) : KlayViewModel() {
    internal var currentScope: HomeScope? = null
    internal var scopeEpoch: Long = 0L
    /**
     * Extra buffer lets up to 20 effects queue before emit suspends.
     */
    internal val mutableUiEffects = MutableSharedFlow<HomeUiEffect>(extraBufferCapacity = 20)

    private fun shouldRemove(
        summary: ConversationSummary,
        ids: Set<String>,
        agentIds: Set<String>
    ): Boolean {
        // && binds tighter than ||: removed on an id match, or when an Agent conversation's
        // agentId matches.
        return summary.id in ids ||
            summary.kind == ConversationKind.Agent && summary.agentId in agentIds
    }

    // Effects are emitted and the operation key is released only while the scope that
    // started the operation is still the current one.
    private fun launchHomeConversationOperation(
        key: HomeConversationOperationKey,
        successMessage: String,
        failureMessage: String,
        descriptor: ActionDescriptor,
        operation: suspend () -> Result<Unit>
    ) {
        // A second request for a key already in flight is dropped.
        if (!beginHomeConversationOperation(key)) return
        // Scope and epoch are captured before launching; the epoch tells a re-entered identical
        // scope apart from the original one.
        val observedScope = currentScope
        val observedEpoch = scopeEpoch
        viewModelScope.launch {
            try {
                executeHomeConversationAction(
                    descriptor = descriptor,
                    operationId = key.targetStableKey.substringAfter(':'),
                    operation = operation
                ).fold(
                    onSuccess = {
                        if (isCurrentScope(observedScope, observedEpoch)) mutableUiEffects.emit(HomeUiEffect.Success(successMessage))
                    },
                    onFailure = {
                        if (it is CancellationException) throw it
                        if (isCurrentScope(observedScope, observedEpoch)) mutableUiEffects.emit(HomeUiEffect.Error(it.message ?: failureMessage))
                    }
                )
            } finally {
                if (isCurrentScope(observedScope, observedEpoch)) {
                    endHomeConversationOperation(key)
                }
            }
        }
    }

    private suspend fun executeHomeConversationAction(
        descriptor: ActionDescriptor,
        operationId: String,
        operation: suspend () -> Result<Unit>
    ): Result<Unit> =
        try {
            if (actionExecution != null) {
                actionExecution.execute(descriptor) {
                    actionExecution.offerAsFlow(
                        operationId = operationId,
                        execute = { operation() }
                    ).first()
                }
                Result.success(Unit)
            } else {
                operation()
            }
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so the coroutine stops instead of being reported as a
            // failed Result.
            if (throwable is CancellationException) throw throwable
            Result.failure(throwable)
        }

    internal fun isCurrentScope(scope: HomeScope?, epoch: Long): Boolean =
        currentScope == scope && scopeEpoch == epoch
}
