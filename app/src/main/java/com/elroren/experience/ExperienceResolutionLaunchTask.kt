/*
 * Runs one non-critical BOOT_FINISH launch task that calls the supplied resolve function and
 * stores its result in a field, then turns the executor's report into an ExperienceResolution. A
 * status other than succeeded or already-succeeded returns the stored value if there is one,
 * otherwise the fallback. A success that left nothing stored raises an error.
 */
package com.elroren.experience

import com.elroren.launcher.LaunchStage
import com.elroren.launcher.LaunchTask
import com.elroren.launcher.LaunchTaskDispatcher
import com.elroren.launcher.LaunchTaskExecutor
import com.elroren.launcher.LaunchTaskReporter
import com.elroren.launcher.LaunchTaskStatus

internal class ExperienceResolutionLaunchTask(
    reporter: LaunchTaskReporter,
    private val resolve: suspend () -> ExperienceResolution,
    private val fallback: () -> ExperienceResolution,
) {
    private companion object {
        const val TASK_ID = "resolve_app_engine"
        const val TASK_TIMEOUT_MILLIS = 6_000L
    }

    private val executor = LaunchTaskExecutor(
        tasks = listOf(
            LaunchTask(
                taskId = TASK_ID,
                stage = LaunchStage.BOOT_FINISH,
                dispatcher = LaunchTaskDispatcher.CALLER,
                timeoutMillis = TASK_TIMEOUT_MILLIS,
                critical = false,
            ) {
                // The task body only runs inside execute(), after construction, so assigning the
                // later-declared field here is fine.
                resolved = resolve()
            },
        ),
        reporter = reporter,
    )
    private var resolved: ExperienceResolution? = null

    suspend fun execute(): ExperienceResolution {
        val report = executor.execute(LaunchStage.BOOT_FINISH)
        val taskResult = report.taskResults.single()
        if (
            taskResult.status != LaunchTaskStatus.SUCCEEDED &&
            taskResult.status != LaunchTaskStatus.SKIPPED_ALREADY_SUCCEEDED
        ) {
            // A stored value wins over the fallback even when the status is not a success.
            return resolved ?: fallback()
        }
        return resolved ?: error("Engine resolution task succeeded without a result")
    }
}
