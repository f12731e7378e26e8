/*
 * Drives TaskDetailStore with a scripted TaskDetailActor under runTest, and also calls
 * TaskDetailReducer directly once. The store runs in the test scope with a fully active lifecycle.
 * Each test dispatches intents, drains the scheduler with advanceUntilIdle, checks state.value,
 * the actor's records or the collected effects, then closes the store. Actor can make load throw
 * or hold it on a gate, so a lifecycle change can land mid-load. Its poll wait never returns and
 * it emits no change events, so only the dispatched intents start loads.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskStatusSnapshot
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TaskDetailStoreTest {
    /**
     * All three flags are true; a test copies it with isHostActive false to simulate the host
     * going away.
     */
    private val active = TaskDetailPageLifecycle(isHostActive = true, isAppForeground = true, isNetworkAvailable = true)
    /**
     * Status "Finish" with code 1 matches the snapshot most tests return, so the loaded task is
     * not patched.
     */
    private val task = TaskDetail(
        taskId = "t1", title = "Trip", type = "1", status = "Finish", statusCode = 1, articleId = "",
        readProgress = "", nextKey = "k", messages = emptyList(), planItems = emptyList(), files = emptyList(),
    )

    private class Actor(var task: TaskDetail, var snapshot: TaskStatusSnapshot) : TaskDetailActor {
        // Counts every call, including loads whose result the store later drops.
        var loads = 0
        val reads = mutableListOf<String>()
        var failure: Exception? = null
        // While set and not yet complete, load suspends after counting, so the test can change the
        // lifecycle before the load returns.
        var gate: CompletableDeferred<Unit>? = null
        override suspend fun load(taskId: String, query: String, taskType: String): TaskDetail {
            loads++
            gate?.await()
            // Checked after the gate, so a held load can still fail once released.
            failure?.let { throw it }
            return task
        }
        override suspend fun status(taskId: String) = snapshot
        override suspend fun awaitRealtimeDebounce() = Unit
        // Suspends until its coroutine is cancelled, so anything waiting on the poll interval
        // never moves on.
        override suspend fun awaitPollInterval() = awaitCancellation()
        override suspend fun reportInitialRead(taskId: String) {
            reads += taskId
        }
        // No change events are emitted, so nothing realtime ever triggers a reload.
        override fun observeChanges(taskId: String): Flow<Unit> = emptyFlow()
    }

    /**
     * The test scope is passed as the store's scope, so its coroutines run on the test scheduler
     * and advanceUntilIdle drives them.
     */
    private fun kotlinx.coroutines.test.TestScope.store(actor: Actor, lifecycle: TaskDetailPageLifecycle = active) =
        TaskDetailStore(this, taskId = "t1", query = "", taskType = "1", initialLifecycle = lifecycle, actor = actor)

    @Test
    fun visibleScreenLoadsTheTaskAndReportsItRead() = runTest {
        val actor = Actor(task, TaskStatusSnapshot("t1", "Finish", 1))
        val store = store(actor)
        store.dispatch(TaskDetailIntent.ScreenVisible)
        advanceUntilIdle()
        assertEquals(TaskDetailUiState.Loaded(task), store.state.value.content)
        // One initial read is reported for the task after its first visible load.
        assertEquals(listOf("t1"), actor.reads)
        store.close()
    }

    @Test
    fun aVisibleLoadFailureShowsTheErrorWhileASilentOneKeepsTheTask() = runTest {
        val actor = Actor(task, TaskStatusSnapshot("t1", "Finish", 1))
        actor.failure = IllegalStateException("boom")
        val store = store(actor)
        store.dispatch(TaskDetailIntent.ScreenVisible)
        advanceUntilIdle()
        // The error content carries the thrown exception's message.
        assertEquals(TaskDetailUiState.Error("boom"), store.state.value.content)

        actor.failure = null
        // A refresh with the loading indicator succeeds and replaces the error with the task.
        store.dispatch(TaskDetailIntent.Refresh(showLoading = true))
        advanceUntilIdle()
        actor.failure = IllegalStateException("again")
        // A refresh without the loading indicator that fails leaves the loaded task in place
        // instead of switching to Error.
        store.dispatch(TaskDetailIntent.Refresh(showLoading = false))
        advanceUntilIdle()
        assertEquals(TaskDetailUiState.Loaded(task), store.state.value.content)
        store.close()
    }

    @Test
    fun aLoadStartedBeforeTheHostWentAwayIsDroppedAndReloadedOnReturn() = runTest {
        val actor = Actor(task, TaskStatusSnapshot("t1", "Finish", 1))
        val gate = CompletableDeferred<Unit>()
        actor.gate = gate
        val store = store(actor)
        store.dispatch(TaskDetailIntent.ScreenVisible)
        advanceUntilIdle()
        // The host goes away while the first load is still held on the gate.
        store.dispatch(TaskDetailIntent.LifecycleChanged(active.copy(isHostActive = false)))
        advanceUntilIdle()
        gate.complete(Unit)
        advanceUntilIdle()
        // The released result is dropped, so content stays Loading and the store marks that it
        // must refresh on activation.
        assertEquals(TaskDetailUiState.Loading, store.state.value.content)
        assertTrue(store.state.value.refreshOnActivation)

        store.dispatch(TaskDetailIntent.LifecycleChanged(active))
        advanceUntilIdle()
        assertEquals(TaskDetailUiState.Loaded(task), store.state.value.content)
        // The reload on return is the second load call.
        assertEquals(2, actor.loads)
        store.close()
    }

    @Test
    fun aDeletedStatusAnnouncesItAndNavigatesBack() = runTest {
        val actor = Actor(task, TaskStatusSnapshot("t1", "Delete", 0))
        val store = store(actor)
        val effects = mutableListOf<TaskDetailEffect>()
        // An unconfined dispatcher starts collecting at once, so effects emitted while the store
        // works are caught; backgroundScope is cancelled when the test ends.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }
        store.dispatch(TaskDetailIntent.ScreenVisible)
        advanceUntilIdle()
        // The deleted status first shows its text, then navigates back, in that order.
        assertEquals(listOf(TaskDetailEffect.ShowText("任务已删除"), TaskDetailEffect.NavigateBack), effects)
        // The loaded task's status is patched to "Delete", although the actor's task still says
        // "Finish".
        assertEquals("Delete", (store.state.value.content as TaskDetailUiState.Loaded).task.status)
        store.close()
    }

    @Test
    fun statusChangesReloadOrPatchAndStaleOnesAreIgnored() {
        val state = TaskDetailStoreState(content = TaskDetailUiState.Loaded(task.copy(status = "Running")), lifecycle = active)
        // Reaching "TaskFinish" issues one silent reload and leaves the state unchanged.
        val finished = TaskDetailReducer.reduceAction(state, TaskDetailAction.StatusReceived("t1", 1, TaskStatusSnapshot("t1", "TaskFinish", 1)))
        assertEquals(listOf(TaskDetailCommand.Load(showLoading = false)), finished.commands)
        assertEquals(state, finished.nextState)

        // Any other status is patched into the loaded task in place, with no reload.
        val patched = TaskDetailReducer.reduceAction(state, TaskDetailAction.StatusReceived("t1", 1, TaskStatusSnapshot("t1", "Queued", 3)))
        assertEquals("Queued", (patched.nextState.content as TaskDetailUiState.Loaded).task.status)

        // The same kind of update with 0 in place of 1 as the second argument is classed as
        // IGNORED_STALE.
        val stale = TaskDetailReducer.reduceAction(state, TaskDetailAction.StatusReceived("t1", 0, TaskStatusSnapshot("t1", "Queued", 3)))
        assertEquals(com.elroren.ui.architecture.diagnostics.TransitionOutcome.IGNORED_STALE, stale.outcome)
    }
}
