/*
 * Runs a fixed set of launch tasks one stage at a time, after the constructor checks that task ids
 * are unique, that every dependency is declared, that no task depends on a later stage, and that
 * the dependencies have no cycle. Each `execute` call holds a mutex and loops: it runs in parallel
 * every pending task of the stage whose dependencies have succeeded, then records the results both
 * for this call and in `latestResults`, where later calls look up earlier-stage dependencies.
 * Tasks that can never become ready are marked blocked, naming the critical failure behind them
 * when there is one. Each task runs through the execution context with a timeout and retries, and
 * the stage's results are reported only after the whole stage ends.
 */
package com.elroren.launcher

import java.util.Collections
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

public class LaunchTaskExecutor(
    tasks: List<LaunchTask>,
    private val executionContext: LaunchTaskExecutionContext = DirectLaunchTaskExecutionContext,
    private val timeSource: TimeSource = TimeSource.Monotonic,
    private val reporter: LaunchTaskReporter = NoOpLaunchTaskReporter,
) {
    /**
     * `associateBy` keeps one entry per id, so this map is smaller than the list exactly when ids
     * repeat, which is what the uniqueness check relies on.
     */
    private val tasksById = tasks.associateBy { it.taskId }
    private val tasks = tasks.toList()
    /**
     * Synchronized because tasks running in parallel inside one stage add to it at the same time;
     * it lasts for the executor's lifetime, so a ONCE_PER_EXECUTOR task is skipped in any later
     * call after it has succeeded once.
     */
    private val successfulTaskIds = Collections.synchronizedSet(mutableSetOf<String>())
    private val latestResults = mutableMapOf<String, LaunchTaskResult>()
    /**
     * Serialises `execute` calls, so `latestResults` and the dependency lookups of one stage never
     * interleave with another call.
     */
    private val executionMutex = Mutex()

    init {
        require(tasksById.size == tasks.size) {
            "Launch task ids must be unique"
        }

        val missingDependencies = tasks.flatMap { task ->
            task.dependsOn
                .filterNot { dependency -> tasksById.containsKey(dependency) }
                .map { dependency -> "${task.taskId} -> $dependency" }
        }
        require(missingDependencies.isEmpty()) {
            "Launch task dependencies must be declared: ${missingDependencies.joinToString()}"
        }

        val invalidStageDependencies = tasks.flatMap { task ->
            task.dependsOn.mapNotNull { dependencyId ->
                val dependency = tasksById.getValue(dependencyId)
                // Comparing ordinals allows a dependency on the same or an earlier stage and
                // rejects only a later one.
                if (dependency.stage.ordinal > task.stage.ordinal) {
                    "${task.taskId}(${task.stage}) -> " +
                        "${dependency.taskId}(${dependency.stage})"
                } else {
                    null
                }
            }
        }
        require(invalidStageDependencies.isEmpty()) {
            "Launch tasks cannot depend on later stages: " +
                invalidStageDependencies.joinToString()
        }

        // Runs after the missing-dependency check because the search uses `getValue`, which would
        // throw on an undeclared id.
        val dependencyCycle = findDependencyCycle()
        require(dependencyCycle == null) {
            "Launch task dependencies must be acyclic: ${dependencyCycle.orEmpty().joinToString(" -> ")}"
        }
    }

    public suspend fun execute(stage: LaunchStage): LaunchStageResult {
        executionMutex.withLock {
            val pending = tasks.filter { it.stage == stage }.toMutableList()
            val stageResults = mutableMapOf<String, LaunchTaskResult>()

            while (pending.isNotEmpty()) {
                // A dependency counts as satisfied by its result in this call or, failing that, by
                // its latest result from any earlier `execute` call, which is how earlier-stage
                // dependencies are seen. A dependency still pending in this call is never satisfied.
                val ready = pending.filter { task ->
                    task.dependsOn.all { dependencyId ->
                        pending.none { it.taskId == dependencyId } &&
                            stageResults.resultFor(dependencyId).isSuccessful()
                    }
                }

                if (ready.isEmpty()) {
                    // Every remaining task has a dependency that will never run in this call.
                    pending.forEach { task ->
                        val blockedBy = task.criticalDependencyBlocker(stageResults)
                        // A null blocker means no critical failure lies behind the dependency, for
                        // example a dependency in an earlier stage that has not been executed yet.
                        stageResults[task.taskId] = LaunchTaskResult(
                            taskId = task.taskId,
                            status = if (blockedBy == null) {
                                LaunchTaskStatus.BLOCKED_BY_UNSATISFIED_DEPENDENCY
                            } else {
                                LaunchTaskStatus.BLOCKED_BY_CRITICAL_FAILURE
                            },
                            attemptCount = 0,
                            blockedByTaskId = blockedBy,
                        )
                        latestResults[task.taskId] = stageResults.getValue(task.taskId)
                    }
                    break
                }

                // `coroutineScope` waits for every task in the batch, and awaiting in list order
                // keeps result `index` aligned with `ready`.
                coroutineScope {
                    ready.map { task -> async { executeTask(task) } }
                        .map { it.await() }
                }.forEachIndexed { index, result ->
                    val task = ready[index]
                    stageResults[task.taskId] = result
                    latestResults[task.taskId] = result
                }

                // Removed only after the whole batch finishes, so the next pass sees these tasks
                // as no longer pending and can check their results.
                pending.removeAll(ready.toSet())
            }

            // Blocked statuses do not count as failures, so this finds the critical task that
            // actually failed or timed out, taking the first in the map's insertion order.
            val criticalFailure = stageResults.values.firstOrNull { result ->
                result.status.isFailure() && tasksById.getValue(result.taskId).critical
            }?.taskId

            val result = LaunchStageResult(
                stage = stage,
                taskResults = tasks.filter { it.stage == stage }
                    .mapNotNull { stageResults[it.taskId] },
                blockedByCriticalTaskId = criticalFailure,
            )
            reportStageResults(result)
            return result
        }
    }

    /**
     * Depth-first search in which `visiting` holds the current path and `visited` holds tasks
     * already fully explored, and it returns the first cycle found.
     */
    private fun findDependencyCycle(): List<String>? {
        val visiting = mutableSetOf<String>()
        val visited = mutableSetOf<String>()
        val path = mutableListOf<String>()

        tasks.forEach { task ->
            findDependencyCycle(task.taskId, visiting, path, visited)?.let { return it }
        }
        return null
    }

    private fun findDependencyCycle(
        taskId: String,
        visiting: MutableSet<String>,
        path: MutableList<String>,
        visited: MutableSet<String>,
    ): List<String>? {
        if (taskId in visiting) {
            // For example, with path [a, b, c] where c depends on b, the result is [b, c, b].
            return path.subList(path.indexOf(taskId), path.size).toList() + taskId
        }
        // A task that was already fully explored cannot lead to a new cycle.
        if (taskId in visited) return null

        visiting += taskId
        path += taskId
        tasksById.getValue(taskId).dependsOn.forEach { dependencyId ->
            findDependencyCycle(dependencyId, visiting, path, visited)?.let { return it }
        }
        // Backtracks so that `path` again matches the recursion stack.
        path.removeAt(path.lastIndex)
        visiting -= taskId
        visited += taskId
        return null
    }

    private suspend fun reportStageResults(stageResult: LaunchStageResult) {
        stageResult.taskResults.forEach { result ->
            val task = tasksById.getValue(result.taskId)
            // Any reporter error other than cancellation is ignored, so one failed report does not
            // stop the rest; cancellation is rethrown so the caller can still be cancelled.
            runCatching {
                reporter.report(
                    LaunchTaskReport(
                        taskId = result.taskId,
                        stage = stageResult.stage,
                        status = result.status,
                        durationMillis = result.durationMillis,
                        attemptCount = result.attemptCount,
                        critical = task.critical,
                        blockedByTaskId = result.blockedByTaskId,
                    )
                )
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
            }
        }
    }

    private suspend fun executeTask(task: LaunchTask): LaunchTaskResult {
        if (task.idempotency == LaunchTaskIdempotency.ONCE_PER_EXECUTOR &&
            task.taskId in successfulTaskIds
        ) {
            return LaunchTaskResult(
                taskId = task.taskId,
                status = LaunchTaskStatus.SKIPPED_ALREADY_SUCCEEDED,
                attemptCount = 0,
            )
        }

        val mark = timeSource.markNow()
        var lastError: Throwable? = null
        var timedOut = false

        repeat(task.retryPolicy.maxAttempts) { attempt ->
            try {
                // `TimeoutCancellationException` is a `CancellationException`, so its catch must
                // come before the general cancellation catch, or a timeout would escape instead of
                // being retried.
                withTimeout(task.timeoutMillis) {
                    executionContext.execute(task.dispatcher, task.action)
                }
                // Recorded before returning, so later `execute` calls skip a ONCE_PER_EXECUTOR
                // task.
                successfulTaskIds += task.taskId
                // `attempt` starts at zero, so a success on the third try reports `attemptCount`
                // 3.
                return LaunchTaskResult(
                    taskId = task.taskId,
                    status = LaunchTaskStatus.SUCCEEDED,
                    attemptCount = attempt + 1,
                    durationMillis = mark.elapsedNow().inWholeMilliseconds,
                )
            } catch (throwable: TimeoutCancellationException) {
                lastError = throwable
                // Only the last attempt decides the status: a timeout followed by an exception
                // ends as FAILED.
                timedOut = true
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Throwable) {
                lastError = throwable
                timedOut = false
            }

            // No delay follows the final attempt; with maxAttempts 3 the delay runs after attempts
            // 0 and 1 only.
            if (attempt < task.retryPolicy.maxAttempts - 1 &&
                task.retryPolicy.retryDelayMillis > 0
            ) {
                delay(task.retryPolicy.retryDelayMillis)
            }
        }

        return LaunchTaskResult(
            taskId = task.taskId,
            status = if (timedOut) LaunchTaskStatus.TIMED_OUT else LaunchTaskStatus.FAILED,
            attemptCount = task.retryPolicy.maxAttempts,
            failure = lastError,
            durationMillis = mark.elapsedNow().inWholeMilliseconds,
        )
    }

    /**
     * Returns the critical task behind a blocked task, either a critical dependency that failed or
     * timed out or one inherited from a dependency already blocked by a critical failure. For
     * example, if A is critical and fails, B depends on A and C depends on B, then both B and C
     * name A.
     */
    private fun LaunchTask.criticalDependencyBlocker(
        stageResults: Map<String, LaunchTaskResult>,
    ): String? {
        dependsOn.forEach { dependencyId ->
            val result = stageResults.resultFor(dependencyId)
            // A dependency with no result in any call gives no critical blocker.
            if (result == null) return@forEach
            if (result.status.isFailure() && tasksById.getValue(dependencyId).critical) {
                return dependencyId
            }
            if (result.status == LaunchTaskStatus.BLOCKED_BY_CRITICAL_FAILURE) {
                result.blockedByTaskId?.let { return it }
            }
        }
        return null
    }

    /**
     * This call's result takes priority over a result from an earlier call.
     */
    private fun Map<String, LaunchTaskResult>.resultFor(taskId: String): LaunchTaskResult? =
        this[taskId] ?: latestResults[taskId]

    /**
     * A skip after an earlier success satisfies dependents just as a fresh success does.
     */
    private fun LaunchTaskResult?.isSuccessful(): Boolean =
        this?.status == LaunchTaskStatus.SUCCEEDED ||
            this?.status == LaunchTaskStatus.SKIPPED_ALREADY_SUCCEEDED

    private fun LaunchTaskStatus.isFailure(): Boolean =
        this == LaunchTaskStatus.FAILED || this == LaunchTaskStatus.TIMED_OUT
}
