/*
 * Runs session work under a child supervisor job of the given context, and tags each task with a
 * SessionTaskContext that names this scope. Tasks passed to trackDraining keep acceptsTasks false
 * until they complete. cancel, cancelAndJoin and join act on the whole supervisor job.
 */
package com.elroren.data.auth.session

import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class SessionScope(coroutineContext: CoroutineContext) {
    /**
     * A child of the caller's Job, if there is one, so cancelling the parent reaches it; as a
     * supervisor, one failing task leaves its siblings running.
     */
    private val job = SupervisorJob(coroutineContext[Job])
    private val scope = CoroutineScope(coroutineContext + job)
    /**
     * Running tasks that block new work; update makes each change atomic when called from several
     * threads.
     */
    private val drainingTasks = MutableStateFlow<Set<Job>>(emptySet())

    fun launch(block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(
            context = SessionTaskContext(this),
            block = block
        )

    fun <T> async(block: suspend CoroutineScope.() -> T): Deferred<T> =
        scope.async(
            context = SessionTaskContext(this),
            block = block
        )

    // New tasks are refused while any draining task is still running.
    internal val acceptsTasks: Boolean
        get() = job.isActive && drainingTasks.value.isEmpty()

    internal fun trackDraining(task: Job) {
        // Adding a job already in the set leaves it unchanged.
        drainingTasks.update { current ->
            if (task in current) {
                current
            } else {
                current + task
            }
        }
        // Removes the task once it finishes, fails or is cancelled; if it has already completed,
        // the handler runs at once.
        task.invokeOnCompletion {
            drainingTasks.update { current ->
                if (task in current) {
                    current - task
                } else {
                    current
                }
            }
        }
    }

    internal fun cancel() {
        job.cancel()
    }

    internal suspend fun cancelAndJoin(timeoutMillis: Long = 1.seconds.inWholeMilliseconds): Boolean {
        cancel()
        // Cancellation is requested either way; the result is false if the job is still running
        // when the timeout ends, 1000 ms by default.
        return withTimeoutOrNull(timeoutMillis) {
            job.join()
            true
        } == true
    }

    internal suspend fun join() {
        job.join()
    }
}
