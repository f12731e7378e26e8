/*
 * Describes one launch task: its stage, the task ids it depends on, dispatcher, timeout,
 * criticality, idempotency, retry policy and the suspending action. The defaults are the caller
 * dispatcher, a ten-second timeout and a single attempt.
 */
package com.elroren.launcher

data class LaunchTask(
    val taskId: String,
    val stage: LaunchStage,
    val dependsOn: Set<String> = emptySet(),
    val dispatcher: LaunchTaskDispatcher = LaunchTaskDispatcher.CALLER,
    val timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS,
    val critical: Boolean = false,
    val idempotency: LaunchTaskIdempotency = LaunchTaskIdempotency.ONCE_PER_EXECUTOR,
    val retryPolicy: LaunchRetryPolicy = LaunchRetryPolicy(),
    val action: suspend () -> Unit,
) {
    /**
     * Throws IllegalArgumentException for a blank id or a zero or negative timeout.
     */
    init {
        require(taskId.isNotBlank()) { "taskId must not be blank" }
        require(timeoutMillis > 0) { "timeoutMillis must be positive" }
        // Only a direct self-dependency is rejected here; longer dependency cycles are not checked
        // in this class.
        require(taskId !in dependsOn) { "A task cannot depend on itself" }
    }

    private companion object {
        const val DEFAULT_TIMEOUT_MILLIS = 10_000L
    }
}
