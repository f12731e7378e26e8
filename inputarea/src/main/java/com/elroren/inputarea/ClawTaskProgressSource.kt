package com.elroren.inputarea

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject

internal class ClawTaskProgressSource(
    private val gateway: ClawInteractionGateway,
    private val getSessionId: () -> String?,
    private val accountGenerationProvider: () -> Long = { 0L },
    private val reportError: (String, Throwable) -> Unit
) : PluginSource<TaskProgressSnapshot?> {

    // Last seen generation; resetIfAccountChanged compares it on each entry point and clears
    // revision and snapshot when it differs.
    private var accountGeneration = accountGenerationProvider()
    private var active = false
    // Bumped by each publish and by clearing a completed list; refresh captures it before loading
    // and discards its result if it moved meanwhile.
    private var revision = 0L
    private var scope: CoroutineScope? = null
    private val mutableSnapshot = MutableStateFlow<TaskProgressSnapshot?>(null)
    override val snapshot: StateFlow<TaskProgressSnapshot?> = mutableSnapshot
    // Serializes refreshes so concurrent triggers cannot interleave their loads and publishes.
    private val refreshMutex = Mutex()

    override suspend fun refresh() {
        ensureStarted()
        val refreshAccountGeneration = resetIfAccountChanged()
        // With no session there is nothing to load, and the current snapshot is left as it is.
        val sessionId = currentSessionId() ?: return
        refreshMutex.withLock {
            // Checked again after acquiring the lock, since close, an account switch or a session
            // change may have happened while waiting.
            if (!active ||
                refreshAccountGeneration != resetIfAccountChanged() ||
                sessionId != currentSessionId()
            ) {
                return
            }
            val refreshRevision = revision
            val source = gateway.getTodoList(sessionId)
            // Drop the result if the account, session or revision changed while loading.
            if (!active ||
                refreshAccountGeneration != resetIfAccountChanged() ||
                sessionId != currentSessionId() ||
                refreshRevision != revision
            ) {
                return
            }
            publish(sessionId, source)
        }
    }

    private fun ensureStarted() {
        if (active) return
        active = true
        // SupervisorJob keeps one failed child, such as a per-message refresh, from cancelling the
        // collectors.
        val taskScope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        scope = taskScope
        // UNDISPATCHED runs up to the first suspension in the caller's frame, so collection begins
        // before ensureStarted returns.
        taskScope.launch(start = CoroutineStart.UNDISPATCHED) {
            gateway.observeFrontierEvents().collect { event ->
                try {
                    when (event.event) {
                        "todolist" -> acceptRealtime(event.payload)
                        "message" -> if (
                            isClawTodoRefreshMessage(event.payload, currentSessionId())
                        ) {
                            // Launched as a separate child so the event collector keeps consuming
                            // while refresh waits on the mutex and gateway.
                            taskScope.launch {
                                runCatching { refresh() }
                                    .onFailure { error ->
                                        if (error is CancellationException) throw error
                                        reportError("刷新 Claw 任务进度失败", error)
                                    }
                            }
                        }
                    }
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Throwable) {
                    reportError("刷新 Claw 任务进度失败", error)
                }
            }
        }

        taskScope.launch(start = CoroutineStart.UNDISPATCHED) {
            gateway.observeRefreshSignals().collect {
                try {
                    refresh()
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Throwable) {
                    reportError("刷新 Claw 任务进度失败", error)
                }
            }
        }
    }

    /**
     * Clears the current snapshot when all of its items are completed.
     */
    fun clearCompletedTodoList() {
        resetIfAccountChanged()
        val current = mutableSnapshot.value ?: return
        // An empty list never clears; [Completed, Completed] clears, [Completed, Running] stays.
        // The revision bump also makes any in-flight refresh drop its result.
        val shouldClear = current.items.isNotEmpty() &&
            current.items.all { it.status == TaskProgressItemStatus.Completed }
        if (shouldClear) {
            revision += 1
            mutableSnapshot.value = null
        }
    }

    // Because active becomes false, a later refresh starts a fresh scope through ensureStarted.
    override fun close() {
        active = false
        mutableSnapshot.value = null
        scope?.cancel()
        scope = null
    }

    internal fun acceptRealtime(payload: String) {
        resetIfAccountChanged()
        val data = payload.parseClawJsonObjectOrNull() ?: return
        // conversation_id wins over session_id; unparsable JSON, a foreign session or a missing
        // items array leaves the snapshot unchanged.
        val payloadSessionId = data["conversation_id"].normalizedScalarString()
            ?: data["session_id"].normalizedScalarString() ?: return
        if (payloadSessionId != currentSessionId()) return

        val items = data.arrayValue("items")?.mapNotNull { element ->
            val obj = element as? JsonObject ?: return@mapNotNull null
            ClawTodoItem(
                status = obj["status"].stringValue(),
                content = obj["content"].stringValue()
            )
        } ?: return
        publish(payloadSessionId, items)
    }

    private fun publish(sessionId: String, sourceItems: List<ClawTodoItem>) {
        val items = sourceItems.mapIndexedNotNull { index, item ->
            val content = item.content?.trim()
            if (content.isNullOrEmpty()) {
                null
            } else {
                val status = when (item.status) {
                    "completed" -> TaskProgressItemStatus.Completed
                    "in_progress" -> TaskProgressItemStatus.Running
                    else -> TaskProgressItemStatus.Pending
                }
                TaskProgressItem(
                    id = "todo-$index",
                    title = content,
                    status = status
                )
            }
        }
        // When every item is filtered out the snapshot is cleared without bumping revision.
        if (items.isEmpty()) {
            mutableSnapshot.value = null
            return
        }

        // First Running item, else first Pending; an all-completed list has no active item.
        val activeId = items.firstOrNull { it.status == TaskProgressItemStatus.Running }?.id
            ?: items.firstOrNull { it.status == TaskProgressItemStatus.Pending }?.id
        // All-Completed is tested first: [Completed, Running] gives Running, [Completed, Pending]
        // gives Pending.
        val status = when {
            items.all { it.status == TaskProgressItemStatus.Completed } ->
                TaskProgressStatus.Completed
            items.any { it.status == TaskProgressItemStatus.Running } ->
                TaskProgressStatus.Running
            else -> TaskProgressStatus.Pending
        }
        // Incremented before use, so the first snapshot after an account reset carries revision 1.
        revision += 1
        mutableSnapshot.value = TaskProgressSnapshot(
            taskId = sessionId,
            revision = revision,
            status = status,
            activeItemId = activeId,
            items = items,
            updatedAt = gateway.currentTimeMillis()
        )
    }

    private fun currentSessionId(): String? =
        getSessionId().normalizedTaskSessionId()

    // Returns the generation so refresh can compare it before and after loading.
    private fun resetIfAccountChanged(): Long {
        val current = accountGenerationProvider()
        if (current != accountGeneration) {
            accountGeneration = current
            revision = 0L
            mutableSnapshot.value = null
        }
        return current
    }
}
