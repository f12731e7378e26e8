/*
 * Runs suspending blocks under an action descriptor, handing each block a token that
 * attachOperation can extend.
 */
package com.elroren.ui.architecture.diagnostics

interface ActionExecutionContract {
    suspend fun <T> execute(
        descriptor: ActionDescriptor,
        block: suspend (ActionToken) -> T,
    ): T

    /**
     * The default ignores outcomeOf and just delegates to execute.
     */
    suspend fun <T> executeClassified(
        descriptor: ActionDescriptor,
        outcomeOf: (T) -> ActionExecutionOutcome,
        block: suspend (ActionToken) -> T,
    ): T = execute(descriptor, block)

    fun attachOperation(
        token: ActionToken,
        operationId: String,
    ): ActionToken
}
