/*
 * Runs a conversation mutation, optionally inside a classified diagnostics action, so that
 * diagnostics do not alter what the caller gets back. execute sends the block through
 * invokeMutation, which turns thrown errors into failed Results, reports them and rethrows
 * cancellation instead of reporting it.
 */
package com.elroren.feature.video

import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Reporter that drops every failure, for callers with nothing to report to.
 */
internal val NoopVideoProjectConversationMutationReporter = VideoProjectConversationMutationReporter { }

internal class VideoProjectConversationMutationDiagnostics(
    private val actionExecution: ActionExecutionContract?,
    private val reporter: VideoProjectConversationMutationReporter,
) {
    suspend fun <T> execute(
        mutation: VideoProjectConversationMutation,
        operationId: String,
        block: suspend () -> Result<T>,
    ): Result<T> {
        // Without a diagnostics contract the mutation runs directly and still reports its
        // failures.
        val execution = actionExecution ?: return invokeMutation(mutation, block)
        // Set from inside the action block so the real outcome can be recovered if
        // executeClassified itself throws.
        var blockStarted = false
        var businessResult: Result<T>? = null
        var businessThrowable: Throwable? = null
        val result = runCatching {
            execution.executeClassified(
                ActionDescriptor(
                    "video",
                    "conversation_modal",
                    mutation.actionType,
                    "project_conversation_mutation",
                ),
                { mutationResult ->
                    if (mutationResult.isSuccess) {
                        ActionExecutionOutcome.SUCCESS
                    } else {
                        ActionExecutionOutcome.FAILURE
                    }
                },
            ) { token ->
                blockStarted = true
                execution.attachOperationBestEffort(token, operationId)
                // Result failures are business outcomes. Preserve them after diagnostics.
                try {
                    invokeMutation(mutation, block).also { businessResult = it }
                } catch (throwable: Throwable) {
                    businessThrowable = throwable
                    throw throwable
                }
            }
        }
        val failure = result.exceptionOrNull() ?: return result.getOrThrow()
        // If the caller's coroutine is cancelled, this throws. A cancellation from elsewhere while
        // the coroutine is still active falls through.
        if (failure is CancellationException) currentCoroutineContext().ensureActive()
        // The mutation finished, so its Result wins: a failure X recorded before diagnostics threw
        // is returned as Result.failure(X), not as the diagnostics error.
        businessResult?.let { return it }
        // The block's own exception is rethrown unchanged.
        businessThrowable?.let { throw it }
        // Diagnostics failed before the mutation ran: run it directly.
        if (!blockStarted) return invokeMutation(mutation, block)
        if (failure is CancellationException) throw failure
        return Result.failure(failure)
    }

    private suspend fun <T> invokeMutation(
        mutation: VideoProjectConversationMutation,
        block: suspend () -> Result<T>,
    ): Result<T> {
        // Cancellation passes through, and any other throwable becomes a failed Result.
        val result = try {
            block()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
        // A Result that carries a cancellation is also rethrown rather than reported.
        result.exceptionOrNull()?.let { error ->
            if (error is CancellationException) throw error
            reportFailureSafely(mutation, error)
        }
        return result
    }

    private fun reportFailureSafely(
        mutation: VideoProjectConversationMutation,
        error: Throwable,
    ) {
        // Building and sending the report are both wrapped so that a reporting error never changes
        // the mutation's Result.
        val failure = runCatching {
            VideoProjectConversationMutationFailure(
                message = mutation.failureMessage,
                api = mutation.api,
                operation = mutation.actionType,
                error = error,
            )
        }.getOrElse { return }
        runCatching { reporter.report(failure) }
    }

    /**
     * Falls back to the original token if attaching the operation id throws.
     */
    private fun ActionExecutionContract.attachOperationBestEffort(
        token: ActionToken,
        operationId: String,
    ): ActionToken = runCatching { attachOperation(token, operationId) }.getOrElse { token }
}
