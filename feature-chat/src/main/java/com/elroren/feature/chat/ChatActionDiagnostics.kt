/*
 * Runs chat send, upload and share blocks, optionally wrapped in diagnostics tracking through an
 * action execution contract tagged with the session id. Without a contract, each block simply runs
 * directly. With one, the block runs inside the contract, and the outcome is recorded where
 * diagnostics allow. If diagnostics fail, the block's own result or error is kept, and a block
 * that has not finished is run plainly.
 */
package com.elroren.feature.chat

import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal class ChatActionDiagnostics internal constructor(
    private val execution: ActionExecutionContract?,
    private val sessionId: String,
) {
    suspend fun <T> send(block: suspend () -> T): T = execute(SendAction, block)

    suspend fun <T> upload(block: suspend () -> T): T = execute(UploadAction, block)

    /**
     * Unlike execute, the result is classified into an outcome, and a started block's error comes
     * back as a Failed result rather than being thrown.
     */
    suspend fun share(block: suspend () -> ChatSystemShareResult): ChatSystemShareResult {
        val actionExecution = execution ?: return block()
        var blockStarted = false
        var businessResult: ChatSystemShareResult? = null
        var diagnosticsThrowable: Throwable? = null
        try {
            return actionExecution.executeClassified(ShareAction, { result ->
                when (result) {
                    ChatSystemShareResult.Success -> ActionExecutionOutcome.SUCCESS
                    ChatSystemShareResult.Cancelled -> ActionExecutionOutcome.ABANDONED
                    is ChatSystemShareResult.Failed -> ActionExecutionOutcome.FAILURE
                }
            }) { token ->
                blockStarted = true
                attachOperationBestEffort(actionExecution, token)
                block().also { businessResult = it }
            }
        } catch (error: CancellationException) {
            // ensureActive throws if this coroutine itself is cancelled, so only a cancellation
            // from elsewhere is treated as a diagnostics error.
            coroutineContext.ensureActive()
            diagnosticsThrowable = error
        } catch (error: Throwable) {
            diagnosticsThrowable = error
        }
        businessResult?.let { return it }
        // Diagnostics failed: report a started block's failure, otherwise run the block without diagnostics.
        return if (blockStarted) {
            // For example, a started block throwing IOException yields Failed(IOException,
            // "action"), while a CancellationException is rethrown.
            when (val error = diagnosticsThrowable) {
                is CancellationException -> throw error
                else -> ChatSystemShareResult.Failed(error!!, "action")
            }
        } else {
            // The block never ran, so it runs exactly once, without diagnostics.
            block()
        }
    }

    private suspend fun <T> execute(descriptor: ActionDescriptor, block: suspend () -> T): T {
        val actionExecution = execution ?: return block()
        var blockStarted = false
        var businessThrowable: Throwable? = null
        var businessValue: T? = null
        // A separate flag is needed because T may be nullable, so a null businessValue cannot mean
        // "not finished".
        var businessCompleted = false
        return try {
            actionExecution.execute(descriptor) { token ->
                attachOperationBestEffort(actionExecution, token)
                blockStarted = true
                try {
                    block().also {
                        businessValue = it
                        businessCompleted = true
                    }
                } catch (error: Throwable) {
                    businessThrowable = error
                    throw error
                }
            }
        } catch (error: CancellationException) {
            coroutineContext.ensureActive()
            // The block's own error wins, then its finished value; only otherwise is the block run
            // again without diagnostics.
            businessThrowable?.let { throw it }
            if (businessCompleted) return businessValue as T
            block()
        } catch (_: Throwable) {
            // Errors of the block itself are rethrown; diagnostics errors fall back to the plain block.
            businessThrowable?.let { throw it }
            if (businessCompleted) return businessValue as T
            block()
        }
    }

    /**
     * Any attach failure falls back to the original token, so the action still runs.
     */
    private fun attachOperationBestEffort(
        actionExecution: ActionExecutionContract,
        token: ActionToken,
    ): ActionToken = try {
        actionExecution.attachOperation(token, sessionId)
    } catch (_: Throwable) {
        token
    }

    private companion object {
        /**
         * The descriptors live in the companion, so every instance reports the same fixed
         * identifiers.
         */
        val SendAction = ActionDescriptor("chat", "conversation", "send", "input_area")

        val UploadAction = ActionDescriptor("chat", "attachment", "upload", "input_area")

        val ShareAction = ActionDescriptor("chat", "conversation", "share", "message_selection")
    }
}
