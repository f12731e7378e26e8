/*
 * Runs a launch task's block on the background dispatcher when the task asks for it. Any other
 * dispatcher value runs the block directly in the caller's coroutine context.
 */
package com.elroren.app

import com.elroren.launcher.LaunchTaskDispatcher
import com.elroren.launcher.LaunchTaskExecutionContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class AndroidLaunchTaskExecutionContext(
    private val backgroundDispatcher: CoroutineDispatcher,
) : LaunchTaskExecutionContext {
    override suspend fun execute(
        dispatcher: LaunchTaskDispatcher,
        block: suspend () -> Unit,
    ) {
        if (dispatcher == LaunchTaskDispatcher.BACKGROUND) {
            withContext(backgroundDispatcher) {
                block()
            }
        } else {
            // No context switch happens here, so a task started from the main thread stays on it.
            block()
        }
    }
}
