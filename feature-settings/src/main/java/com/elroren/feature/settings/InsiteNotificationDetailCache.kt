/*
 * Caches notifications for one owner at a time and coordinates one mark-read call per notice per
 * generation among the detail subscriptions that ask for it. All state sits in one immutable
 * snapshot in a MutableStateFlow and changes only through mutate's compare-and-set loop, so jobs
 * are started, cancelled and failures published after the swap. markReadIfNeeded marks the cached
 * copy read at once and records a pending read. startTaskIfNeeded then reserves a task key and
 * launches markRead in one subscriber's scope, and completeTask or cancelTask settle it by keeping
 * the read, restoring the unread notice or retrying with another subscriber. Callers open a
 * subscription with openDetail before marking reads and release it with close or closeAndAwait.
 * resetAndAwait switches owner and waits for the old jobs.
 */
package com.elroren.feature.settings

import com.elroren.domain.notification.InsiteNotification
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableStateFlow

class InsiteNotificationDetailCache {
    /**
     * Holds the owner, generation, cached items, pending reads, active detail ids, id counters,
     * task jobs by key (null while reserved but not yet launched) and retired jobs still to be
     * joined.
     */
    private val state = MutableStateFlow(InsiteNotificationDetailCacheState())

    fun resolve(
        owner: InsiteNotificationDetailCacheOwner,
        item: InsiteNotification,
    ): InsiteNotification = mutate { current ->
        if (current.owner != owner || item.id.isBlank()) {
            return@mutate current to item
        }
        // A cached copy already marked read wins over an unread incoming item, so an optimistic
        // read from markReadIfNeeded survives a refresh; otherwise the incoming item replaces the
        // cache entry.
        val cachedValue = current.items[item.id]
        val resolved =
            if (cachedValue != null && !cachedValue.isUnread) item.copy(isUnread = false)
            else item
        current.copy(items = current.items + (item.id to resolved)) to resolved
    }

    fun get(
        owner: InsiteNotificationDetailCacheOwner,
        id: String,
    ): InsiteNotification? = mutate { current ->
        if (current.owner != owner) {
            current to null
        } else {
            current to current.items[id]
        }
    }

    fun openDetail(
        owner: InsiteNotificationDetailCacheOwner,
    ): InsiteNotificationDetailSubscription? = mutate { current ->
        if (current.owner != owner) {
            return@mutate current to null
        }
        // The counter survives advance, so ids are not reused after an owner switch; for example,
        // nextDetailId 4 yields id 5.
        val detailId = current.nextDetailId + 1L
        val detail = InsiteNotificationDetailSubscription(
            cache = this,
            owner = owner,
            generation = current.generation,
            id = detailId,
        )
        current.copy(
            activeDetailIds = current.activeDetailIds + detailId,
            nextDetailId = detailId,
        ) to detail
    }

    fun markReadIfNeeded(
        detail: InsiteNotificationDetailSubscription,
        notice: InsiteNotification,
        scope: CoroutineScope,
        markRead: suspend (String) -> Result<Unit>,
    ) {
        // Already-read notices and blank ids need no call.
        if (!notice.isUnread || notice.id.isBlank()) return
        // When the detail is not active in the current state, nothing is recorded or started.
        val shouldStart = mutate { current ->
            if (!current.isActive(detail)) {
                return@mutate current to false
            }
            val subscriber = PendingInsiteNotificationReadSubscriber(
                detail = detail,
                scope = scope,
                markRead = markRead,
            )
            // A second detail asking for the same notice joins the existing pending read under its
            // own detail id instead of creating another one.
            val pending = current.pending[notice.id]
                ?.copy(
                    subscribers = current.pending.getValue(notice.id).subscribers + (detail.id to subscriber),
                )
                ?: PendingInsiteNotificationRead(
                    notice = notice,
                    subscribers = mapOf(detail.id to subscriber),
                )
            // The cache shows the notice as read right away, while pending keeps the original
            // unread copy so that a failure or an abandoned read can restore it.
            current.copy(
                items = current.items + (notice.id to notice.copy(isUnread = false)),
                pending = current.pending + (notice.id to pending),
            ) to true
        }
        // Starting happens outside mutate because the transform may run several times under
        // contention.
        if (shouldStart) {
            startTaskIfNeeded(notice.id)
        }
    }

    fun close(detail: InsiteNotificationDetailSubscription) {
        detail.closeEvents()
        // The detail leaves the active set before its tasks are cancelled, so the cancellation
        // handlers see it as inactive and cancelTask hands the read to the remaining live
        // subscribers.
        val result = closeState(detail)
        cancel(result.tasks)
        // Notices still wanted by other details, but with no task keyed yet, get one now.
        result.retryNoticeIds.forEach(::startTaskIfNeeded)
    }

    private fun closeState(detail: InsiteNotificationDetailSubscription): InsiteNotificationCloseResult =
        mutate { current ->
            if (!current.isActive(detail)) {
                return@mutate current to InsiteNotificationCloseResult()
            }
            var items = current.items
            var pending = current.pending
            val retryNoticeIds = mutableSetOf<String>()
            current.pending.forEach { (noticeId, read) ->
                if (detail.id !in read.subscribers) return@forEach
                val remaining = read.subscribers - detail.id
                if (remaining.isEmpty()) {
                    // Keep the cached notice unchanged and drop the pending read.
                    items = items + (noticeId to read.notice)
                    pending = pending - noticeId
                } else {
                    // Other details still waiting keep the pending read; when no task is keyed for
                    // the notice, it is queued for a retry after the swap.
                    pending = pending + (noticeId to read.copy(subscribers = remaining))
                    val hasStartedTask = current.tasks.keys.any { it.noticeId == noticeId }
                    if (!hasStartedTask) retryNoticeIds += noticeId
                }
            }
            // Only launched jobs whose representative was this detail are collected; a reserved
            // null entry is cancelled by startTaskIfNeeded's second check once the detail is
            // inactive.
            val closingTasks = current.tasks.filterKeys { it.detailId == detail.id }.values.filterNotNull()
            // Closed jobs go into retiredTasks so that awaitRetiredTasks and awaitIdle can join
            // them.
            current.copy(
                items = items,
                pending = pending,
                activeDetailIds = current.activeDetailIds - detail.id,
                retiredTasks = current.retiredTasks + closingTasks,
            ) to InsiteNotificationCloseResult(closingTasks, retryNoticeIds)
        }

    /**
     * Returns only after every retired job has completed, including jobs retired by other closes
     * or resets.
     */
    suspend fun closeAndAwait(detail: InsiteNotificationDetailSubscription) {
        close(detail)
        awaitRetiredTasks()
    }

    /**
     * Returns false when advance rejects the owner; for the current owner there is nothing to
     * cancel, and it only waits on jobs already retired.
     */
    suspend fun resetAndAwait(owner: InsiteNotificationDetailCacheOwner): Boolean {
        val transition = advance(owner)
        if (!transition.accepted) return false
        cancel(transition.tasks)
        awaitRetiredTasks()
        return true
    }

    suspend fun awaitIdle() {
        while (true) {
            val snapshot = state.value
            val activeTasks = snapshot.tasks.values.filterNotNull()
            val drainingTasks = (activeTasks + snapshot.retiredTasks).distinct()
            if (drainingTasks.isEmpty()) {
                // A reserved key with no job means a launch is still in progress, so the loop
                // yields until that launch installs or cancels its job.
                if (snapshot.tasks.values.any { it == null }) {
                    yield()
                    continue
                }
                return
            }
            drainingTasks.joinAll()
            var updated = false
            // Only the joined jobs are removed, and the compare-and-set retries if another update
            // raced; jobs retired in the meantime stay for the next pass.
            while (!updated) {
                val current = state.value
                updated = state.compareAndSet(
                    current,
                    current.copy(retiredTasks = current.retiredTasks - drainingTasks.toSet()),
                )
            }
        }
    }

    /**
     * Unlike awaitIdle, this ignores jobs still running in tasks and drains only the retired list.
     */
    private suspend fun awaitRetiredTasks() {
        var draining = state.value.retiredTasks
        while (draining.isNotEmpty()) {
            draining.joinAll()
            var updated = false
            while (!updated) {
                val current = state.value
                updated = state.compareAndSet(
                    current,
                    current.copy(retiredTasks = current.retiredTasks - draining),
                )
            }
            draining = state.value.retiredTasks
        }
    }

    private fun advance(owner: InsiteNotificationDetailCacheOwner): InsiteNotificationOwnerTransition = mutate { current ->
        if (current.owner == owner) {
            return@mutate current to InsiteNotificationOwnerTransition(accepted = true)
        }
        val currentOwner = current.owner
        // A different owner is accepted only with a strictly higher sessionGeneration; for
        // example, a current value of 3 rejects 3 and 2 but accepts 4, and with no current owner
        // any owner is accepted.
        if (currentOwner != null && owner.sessionGeneration <= currentOwner.sessionGeneration) {
            return@mutate current to InsiteNotificationOwnerTransition(accepted = false)
        }
        val cancelledTasks = current.tasks.values.filterNotNull()
        // Every field other than the ones passed here takes the constructor's default, generation
        // goes up by one, and the counters carry over so ids keep rising; old jobs move to
        // retiredTasks for the caller to cancel and await.
        InsiteNotificationDetailCacheState(
            owner = owner,
            generation = current.generation + 1L,
            retiredTasks = current.retiredTasks + cancelledTasks,
            nextDetailId = current.nextDetailId,
            nextTaskId = current.nextTaskId,
        ) to InsiteNotificationOwnerTransition(accepted = true, tasks = cancelledTasks)
    }

    private fun startTaskIfNeeded(noticeId: String) {
        val claim = mutate<InsiteNotificationReadTaskClaim?> { current ->
            val pending = current.pending[noticeId]
            // Keys from earlier generations do not block a new task.
            val hasCurrentTask = current.tasks.keys.any {
                it.generation == current.generation && it.noticeId == noticeId
            }
            if (pending != null && !hasCurrentTask) {
                // A subscriber whose detail and scope are both live is preferred, falling back to
                // any subscriber; the task runs in that subscriber's scope with its markRead.
                val representative = pending.subscribers.values.firstOrNull {
                    current.isActive(it.detail) && it.scope.isActive
                } ?: pending.subscribers.values.firstOrNull()
                // An empty subscriber map abandons the read and restores the unread notice.
                if (representative == null) {
                    return@mutate current.copy(
                        items = current.items + (noticeId to pending.notice),
                        pending = current.pending - noticeId,
                    ) to null
                }
                // Reserving the key with a null job before launching makes a concurrent call see
                // hasCurrentTask and skip a second launch; for example, nextTaskId 9 gives taskId
                // 10.
                val id = current.nextTaskId + 1L
                val key = InsiteNotificationReadTaskKey(
                    generation = current.generation,
                    taskId = id,
                    detailId = representative.detail.id,
                    noticeId = noticeId,
                )
                return@mutate current.copy(tasks = current.tasks + (key to null), nextTaskId = id) to
                    InsiteNotificationReadTaskClaim(key = key, subscriber = representative)
            }
            current to null
        } ?: return
        // The lazy start stops the job from running, and from completing, before its handle is
        // stored in tasks.
        val job = claim.subscriber.scope.launch(start = CoroutineStart.LAZY) {
            val result = try {
                claim.subscriber.markRead(claim.key.noticeId)
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (error: Throwable) {
                Result.failure(error)
            }
            completeTask(claim.key, result)
        }
        // Normal completion usually finds the key already removed by completeTask, and any other
        // cause is reported as a failed read.
        job.invokeOnCompletion { cause ->
            when {
                cause is CancellationException -> cancelTask(claim.key)
                cause == null -> removeCompletedTask(claim.key)
                else -> completeTask(claim.key, Result.failure(cause))
            }
        }
        // The job is installed only if its reservation still holds a null job and the
        // representative detail is still active; otherwise it is cancelled before running, and its
        // handler clears the reservation through cancelTask.
        val shouldStart = mutate { current ->
            if (current.tasks[claim.key] == null && claim.key in current.tasks &&
                current.isActive(claim.subscriber.detail)
            ) {
                current.copy(tasks = current.tasks + (claim.key to job)) to true
            } else {
                current to false
            }
        }
        if (shouldStart) {
            job.start()
        } else {
            job.cancel()
        }
    }

    private fun cancelTask(taskKey: InsiteNotificationReadTaskKey) {
        val retry = mutate { current ->
            val pending = current.pending[taskKey.noticeId]
            // A missing key means the task was already settled elsewhere, so nothing changes.
            if (taskKey !in current.tasks) return@mutate current to false
            // Only subscribers with a live detail and scope are kept, which drops the one whose
            // scope was cancelled.
            val subscribers = pending?.subscribers.orEmpty().filterValues {
                current.isActive(it.detail) && it.scope.isActive
            }
            if (pending == null) {
                current.copy(tasks = current.tasks - taskKey) to false
            } else if (subscribers.isEmpty()) {
                current.copy(
                    items = current.items + (taskKey.noticeId to pending.notice),
                    pending = current.pending - taskKey.noticeId,
                    tasks = current.tasks - taskKey,
                ) to false
            } else {
                current.copy(
                    pending = current.pending + (
                        taskKey.noticeId to pending.copy(subscribers = subscribers)
                    ),
                    tasks = current.tasks - taskKey,
                ) to true
            }
        }
        if (retry) startTaskIfNeeded(taskKey.noticeId)
    }

    private fun completeTask(
        taskKey: InsiteNotificationReadTaskKey,
        result: Result<Unit>,
    ) {
        val failureDelivery = mutate<InsiteNotificationFailureDelivery?> { current ->
            if (taskKey !in current.tasks) return@mutate current to null
            val pending = current.pending[taskKey.noticeId] ?: return@mutate current.copy(
                tasks = current.tasks - taskKey,
            ) to null
            if (result.isSuccess) {
                current.copy(
                    items = current.items + (taskKey.noticeId to pending.notice.copy(isUnread = false)),
                    pending = current.pending - taskKey.noticeId,
                    tasks = current.tasks - taskKey,
                ) to null
            } else {
                // On failure the unread notice is restored, and only subscribers with a live
                // detail and scope are notified.
                val recipients = pending.subscribers.values.filter {
                    current.isActive(it.detail) && it.scope.isActive
                }.map { it.detail }
                current.copy(
                    items = current.items + (taskKey.noticeId to pending.notice),
                    pending = current.pending - taskKey.noticeId,
                    tasks = current.tasks - taskKey,
                ) to InsiteNotificationFailureDelivery(
                    error = result.exceptionOrNull()
                        ?: error("Required value was null."),
                    details = recipients,
                )
            }
        }
        // Failures are published after mutate so that each detail is notified once, even if the
        // transform ran again.
        if (failureDelivery != null) {
            failureDelivery.details.forEach { detail ->
                detail.publishFailure(failureDelivery.error)
            }
        }
    }

    private fun removeCompletedTask(taskKey: InsiteNotificationReadTaskKey) {
        mutate { current ->
            current.copy(tasks = current.tasks - taskKey) to Unit
        }
    }

    private fun cancel(tasks: List<Job>) {
        // Cancelling does not wait; callers join the jobs through retiredTasks.
        tasks.forEach(Job::cancel)
    }

    private inline fun <T> mutate(
        transform: (InsiteNotificationDetailCacheState) -> Pair<InsiteNotificationDetailCacheState, T>,
    ): T {
        // Recomputes transform from the latest snapshot until the compare-and-set succeeds; since
        // transform may run more than once, it must only build values and never act.
        while (true) {
            val current = state.value
            val (next, result) = transform(current)
            if (state.compareAndSet(current, next)) return result
        }
    }
}
