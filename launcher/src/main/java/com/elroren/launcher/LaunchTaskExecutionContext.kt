/*
 * Abstracts running a suspending block on the dispatcher a task selects.
 */
package com.elroren.launcher

interface LaunchTaskExecutionContext {
    suspend fun execute(
        dispatcher: LaunchTaskDispatcher,
        block: suspend () -> Unit,
    )
}
