/*
 * Runs each launch task's block directly in the calling coroutine and ignores the dispatcher it is
 * given.
 */
package com.elroren.launcher

object DirectLaunchTaskExecutionContext : LaunchTaskExecutionContext {
    override suspend fun execute(
        dispatcher: LaunchTaskDispatcher,
        block: suspend () -> Unit,
    ) {
        block()
    }
}
