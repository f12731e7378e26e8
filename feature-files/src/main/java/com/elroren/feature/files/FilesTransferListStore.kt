/*
 * Runs the transfer list screen as a store that turns intents and the actor's task lists into UI
 * state and one-off effects. Intents and task lists go into one queue, which a single coroutine
 * drains in order. Each item is applied through FilesTransferListReducer, which returns the new
 * state plus effects that are pushed to a channel exposed as a flow. A task action runs in its own
 * coroutine and reports back through the same queue. close stops intake, cancels the coroutines
 * and ends the effect flow.
 */
package com.elroren.feature.files

import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

internal class FilesTransferListStore(
    scope: CoroutineScope,
    private val actor: FilesTransferListActor,
) : FeatureStore<FilesTransferListUiState, FilesTransferListIntent, FilesTransferListEffect> {

    /**
     * A supervisor child of the caller's Job, so a failing action coroutine does not cancel the
     * event loop or the collector, while cancelling the parent scope still ends them all.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    /**
     * Unlimited capacity, so trySend in dispatch is not refused for lack of room and send never
     * suspends.
     */
    private val events = Channel<Event>(capacity = Channel.UNLIMITED)
    private val mutableState = MutableStateFlow(FilesTransferListUiState())
    private val effectChannel = Channel<FilesTransferListEffect>(capacity = Channel.UNLIMITED)
    private var closed = false

    override val state: StateFlow<FilesTransferListUiState> = mutableState.asStateFlow()
    override val effects: Flow<FilesTransferListEffect> = effectChannel.receiveAsFlow()

    init {
        // Intents and actions are handled one at a time, in arrival order.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in events) {
                when (event) {
                    is Event.IntentReceived -> process(event.intent)
                    is Event.ActionReceived -> reduce(event.action)
                }
            }
        }
        // Each task list from the actor goes through the same queue, so it is ordered with
        // intents.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            actor.tasks.collect { tasks ->
                events.send(Event.ActionReceived(FilesTransferListAction.TasksChanged(tasks)))
            }
        }
    }

    override fun dispatch(intent: FilesTransferListIntent) {
        if (closed) return
        events.trySend(Event.IntentReceived(intent))
    }

    override fun close() {
        if (closed) return
        closed = true
        // Closing the queue ends the loop, the cancel stops the collector and running actions, and
        // closing effectChannel completes the effects flow.
        events.close()
        storeJob.cancel()
        effectChannel.close()
    }

    private fun process(intent: FilesTransferListIntent) {
        when (intent) {
            is FilesTransferListIntent.SelectType -> reduce(FilesTransferListAction.TypeChanged(intent.type))
            is FilesTransferListIntent.SelectFilter -> reduce(FilesTransferListAction.FilterChanged(intent.filter))
            is FilesTransferListIntent.ActOnTask -> startTaskAction(intent.taskId)
        }
    }

    private fun startTaskAction(taskId: String) {
        val currentState = state.value
        // Repeated taps on a task whose action is still running are ignored, and so are ids not in
        // the current list.
        if (taskId in currentState.mutatingTaskIds) return
        val task = currentState.tasks.firstOrNull { it.id == taskId } ?: return
        reduce(FilesTransferListAction.TaskActionStarted(taskId))
        // Runs off the event loop so other events keep flowing while the actor works.
        storeScope.launch {
            val effect = try {
                actor.act(task)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                // A Completed task always gets the first fixed message; any other task gets the
                // error's message, or the second fixed one when that is null.
                val message =
                    if (task.status == FileTransferStatus.Completed) "\u6587\u4ef6\u5206\u4eab\u5931\u8d25" else error.message ?: "\u6587\u4ef6\u64cd\u4f5c\u5931\u8d25"
                FilesTransferListEffect.Error(message)
            }
            events.send(Event.ActionReceived(FilesTransferListAction.TaskActionFinished(taskId, effect)))
        }
    }

    private fun reduce(action: FilesTransferListAction) {
        // Reductions that arrive after close are dropped.
        if (closed) return
        val reduction = FilesTransferListReducer.reduce(mutableState.value, action)
        mutableState.value = reduction.state
        reduction.effects.forEach { effect -> effectChannel.trySend(effect) }
    }

    private sealed interface Event {
        data class IntentReceived(val intent: FilesTransferListIntent) : Event
        data class ActionReceived(val action: FilesTransferListAction) : Event
    }
}
