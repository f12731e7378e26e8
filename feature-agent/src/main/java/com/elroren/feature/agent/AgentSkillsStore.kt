/*
 * Runs a single event loop for the agent skills screen: intents and finished async actions go onto
 * one channel, pass through AgentSkillsReducer, and each resulting transition replaces the state,
 * queues effects and starts commands. Each command runs the matching AgentSkillsActor call in its
 * own coroutine under a string key. Its outcome comes back as an action event tagged with a
 * request id. Only the newest request per key can change state, so a newer call on the same key
 * both cancels and outranks an older one. After close, dispatch is ignored and pending results are
 * dropped.
 */
package com.elroren.feature.agent

import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import com.elroren.domain.skill.AgentSkillSyncStatus

/** Holds state, reduces events, and coordinates side effects for the agent skills store. */
class AgentSkillsStore(
    scope: CoroutineScope,
    private val config: AgentSkillsStoreConfig,
    private val actor: AgentSkillsActor,
    initialState: AgentSkillsStoreState? = null,
) : FeatureStore<AgentSkillsStoreState, AgentSkillsIntent, AgentSkillsEffect> {
    /**
     * This is a child of the caller's job, so cancelling the caller's scope stops the store.
     * SupervisorJob keeps one failed child from cancelling the event loop or other requests.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    /**
     * A provided state takes priority over the config's initial status; see init for how the first
     * load differs in each case.
     */
    private val mutableState = MutableStateFlow(
        initialState ?: AgentSkillsStoreState(config.initialStatus),
    )
    /**
     * The channel is unlimited, so trySend from apply never fails for lack of capacity. Effects
     * wait here until a collector reads them, and each one goes to only one collector.
     */
    private val effectChannel = Channel<AgentSkillsEffect>(Channel.UNLIMITED)
    /**
     * Intents and action results share this one queue, so the reducer only ever runs from the loop
     * below, one event at a time.
     */
    private val eventChannel = Channel<Event>(Channel.UNLIMITED)
    /**
     * Holds the latest launched job per key. Finished jobs stay here until the key is relaunched
     * or invalidated, and cancelling them then does nothing.
     */
    private val jobs = mutableMapOf<String, Job>()
    /**
     * Holds the newest request id per key. An action whose id differs, or whose key was removed by
     * invalidate or close, is discarded.
     */
    private val requestIds = mutableMapOf<String, Long>()
    private var nextRequestId = 0L
    private var closed = false

    override val state: StateFlow<AgentSkillsStoreState> = mutableState.asStateFlow()
    override val effects: Flow<AgentSkillsEffect> = effectChannel.receiveAsFlow()

    init {
        // UNDISPATCHED makes the loop reach its first receive before init continues, so the Load
        // sent below is already awaited. The loop ends when close closes the channel.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in eventChannel) {
                when (event) {
                    is Event.Intent ->
                        apply(AgentSkillsReducer.reduceIntent(config, mutableState.value, event.value))
                    is Event.Action -> {
                        // Only the latest request for a key may update the state.
                        if (requestIds[event.key] == event.requestId) {
                            // For example, a load-more with id 3 is superseded by id 5 on the same
                            // key; when id 3's result arrives, requestIds holds 5 and the result
                            // is ignored.
                            apply(AgentSkillsReducer.reduceAction(config, mutableState.value, event.value))
                        }
                    }
                }
            }
        }
        // Without a saved state, the Load intent is reduced like any other. With a saved state,
        // the Load command runs directly, so the restored state stays as it is until the Loaded
        // action is reduced.
        if (initialState == null) {
            dispatch(AgentSkillsIntent.Load)
        } else {
            execute(AgentSkillsCommand.Load)
        }
    }

    /**
     * Intents are dropped silently after close; while open, trySend cannot fail for capacity on
     * the unlimited channel.
     */
    override fun dispatch(intent: AgentSkillsIntent) {
        if (!closed) eventChannel.trySend(Event.Intent(intent))
    }

    /**
     * Calling close twice does nothing more. Clearing request ids first makes any action already
     * queued fail the id check. Closing eventChannel ends the loop, cancelling storeJob stops
     * every action job, and closing effectChannel completes the effects flow.
     */
    override fun close() {
        if (closed) return
        closed = true
        requestIds.clear()
        eventChannel.close()
        storeJob.cancel()
        effectChannel.close()
    }

    /**
     * State is replaced first, then effects are queued, then commands start. Because actions
     * launch UNDISPATCHED, each actor call begins inside this call. The closed check keeps an
     * event taken just before close from changing state.
     */
    private fun apply(transition: AgentSkillsTransition) {
        if (closed) return
        mutableState.value = transition.state
        transition.effects.forEach(effectChannel::trySend)
        transition.commands.forEach(::execute)
    }

    private fun execute(command: AgentSkillsCommand) {
        when (command) {
            AgentSkillsCommand.Load -> {
                // A reload resets paging: invalidating the page keys means no load-more started
                // before this load can change state.
                invalidatePagination()
                launchAction(LOAD_KEY, ::loadFailure) {
                    val result = actor.load(config)
                    AgentSkillsAction.Loaded(
                        data = result.getOrNull(),
                        errorMessage = result.errorMessage("技能加载失败"),
                        error = result.exceptionOrNull(),
                    )
                }
            }

            is AgentSkillsCommand.LoadMoreManaged -> {
                // This fallback covers exceptions thrown by the actor rather than returned as a
                // failed Result. Status stays null for the managed list, while third-party loads
                // pass their sync status.
                launchAction(MANAGED_PAGE_KEY, {
                    AgentSkillsAction.LoadMoreFinished(
                        status = null,
                        requestedCursor = command.cursor,
                        errorMessage = it.message ?: "技能加载失败",
                    )
                }) {
                    val result = actor.loadManaged(config, command.cursor)
                    AgentSkillsAction.LoadMoreFinished(
                        status = null,
                        requestedCursor = command.cursor,
                        managedPage = result.getOrNull(),
                        errorMessage = result.errorMessage("技能加载失败"),
                    )
                }
            }

            is AgentSkillsCommand.LoadMoreThirdParty -> {
                // Keyed by sync status, so synced and unsynced lists page independently, but two
                // load-mores on the same list cancel each other.
                launchAction(command.status.pageKey, {
                    AgentSkillsAction.LoadMoreFinished(
                        status = command.status,
                        requestedCursor = command.cursor,
                        errorMessage = it.message ?: "技能加载失败",
                    )
                }) {
                    val result = actor.loadThirdParty(config.agentId, command.status, command.cursor)
                    AgentSkillsAction.LoadMoreFinished(
                        status = command.status,
                        requestedCursor = command.cursor,
                        thirdPartyPage = result.getOrNull(),
                        errorMessage = result.errorMessage("技能加载失败"),
                    )
                }
            }

            is AgentSkillsCommand.RefreshStatus -> launchAction(STATUS_KEY, {
                AgentSkillsAction.StatusRefreshed(
                    status = null,
                    errorMessage = it.message ?: "刷新失败",
                    showSuccess = command.showSuccess,
                )
            }) {
                val result = actor.refreshStatus(config.agentId)
                AgentSkillsAction.StatusRefreshed(
                    status = result.getOrNull(),
                    errorMessage = result.errorMessage("刷新失败"),
                    showSuccess = command.showSuccess,
                )
            }

            is AgentSkillsCommand.Reconnect -> launchAction(OPERATION_KEY, {
                // The reconnect result is not a Result, so errorMessage is null on the success
                // path. Failure messages come only from this fallback, which picks the text by
                // mode when the exception has no message.
                AgentSkillsAction.Reconnected(
                    mode = command.mode,
                    command = null,
                    status = null,
                    errorMessage = it.message ?: if (command.mode == AgentSkillsReconnectMode.LocalCommand) {
                        "获取重连命令失败"
                    } else {
                        "重新连接失败"
                    },
                )
            }) {
                val result = actor.reconnect(config.agentId, command.mode)
                AgentSkillsAction.Reconnected(command.mode, result.command, result.status, errorMessage = null)
            }

            // Shares OPERATION_KEY with reconnect, enable, sync and operations, so starting any of
            // them cancels whichever one is running. For example, SetEnabled gets id 5, then Sync
            // gets id 6: the SetEnabled job is cancelled and requestIds holds 6 for that key.
            AgentSkillsCommand.CheckReconnect -> launchAction(OPERATION_KEY, {
                AgentSkillsAction.ReconnectChecked(status = null, errorMessage = it.message ?: "连接状态检查失败")
            }) {
                val result = actor.refreshStatus(config.agentId)
                AgentSkillsAction.ReconnectChecked(
                    status = result.getOrNull(),
                    errorMessage = result.errorMessage("连接状态检查失败"),
                )
            }

            is AgentSkillsCommand.ResolveSession -> launchAction(SESSION_KEY, {
                AgentSkillsAction.SessionResolved(
                    request = command.request,
                    sessionId = null,
                    errorMessage = it.message ?: "Agent 会话加载失败",
                )
            }) {
                val result = actor.resolveSession(config.agentId)
                AgentSkillsAction.SessionResolved(
                    command.request,
                    sessionId = result.getOrNull(),
                    errorMessage = result.errorMessage("Agent 会话加载失败"),
                )
            }

            is AgentSkillsCommand.SetEnabled -> launchAction(OPERATION_KEY, {
                // The fallback echoes skill, checked and previous, so a failed toggle still
                // reports which skill and values it was for.
                AgentSkillsAction.EnabledFinished(
                    skill = command.skill,
                    checked = command.checked,
                    previous = command.previous,
                    result = null,
                    errorMessage = it.message ?: "技能状态更新失败",
                )
            }) {
                val result = actor.setEnabled(
                    config.agentId,
                    command.skill.id,
                    command.checked,
                    command.continuation,
                )
                AgentSkillsAction.EnabledFinished(
                    command.skill,
                    command.checked,
                    command.previous,
                    result = result.getOrNull(),
                    errorMessage = result.errorMessage("技能状态更新失败"),
                )
            }

            is AgentSkillsCommand.Sync -> launchAction(OPERATION_KEY, {
                AgentSkillsAction.SyncFinished(errorMessage = it.message ?: "同步失败")
            }) {
                val result = actor.sync(config.agentId, command.skillIds)
                // Sync reports only an error message; a successful result carries no data into the
                // action.
                AgentSkillsAction.SyncFinished(errorMessage = result.errorMessage("同步失败"))
            }

            is AgentSkillsCommand.RunOperation -> launchAction(OPERATION_KEY, {
                // The default message depends on the operation, through operationFailure.
                AgentSkillsAction.OperationFinished(
                    skill = command.skill,
                    operation = command.operation,
                    errorMessage = it.message ?: operationFailure(command.operation),
                )
            }) {
                val result = actor.runOperation(config.agentId, command.skill.id, command.operation)
                AgentSkillsAction.OperationFinished(
                    command.skill,
                    command.operation,
                    errorMessage = result.errorMessage(operationFailure(command.operation)),
                )
            }
        }
    }

    private fun invalidatePagination() {
        // Only the paging keys are cleared; LOAD_KEY is replaced by the launchAction that follows
        // in Load.
        listOf(MANAGED_PAGE_KEY, SYNCED_PAGE_KEY, UNSYNCED_PAGE_KEY).forEach(::invalidate)
    }

    private fun invalidate(key: String) {
        // Removing the id makes any queued result for this key fail the match in the event loop,
        // even one sent before the cancel took effect.
        requestIds.remove(key)
        jobs.remove(key)?.cancel()
    }

    private fun launchAction(
        key: String,
        fallback: (Throwable) -> AgentSkillsAction,
        block: suspend () -> AgentSkillsAction,
    ) {
        // Ids start at 1, grow across all keys and are never reused, so an old id can never equal
        // a newer one on the same key. The id is recorded before the old job is cancelled.
        val requestId = nextRequestId + 1L
        nextRequestId = requestId
        requestIds[key] = requestId
        jobs.remove(key)?.cancel()
        // UNDISPATCHED runs block on the caller's thread up to its first suspension. If the block
        // never suspends, its action is queued before the job is stored.
        jobs[key] = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Only non-cancellation failures map to fallback. Rethrowing CancellationException
            // lets a superseded or closed job end without sending anything.
            val action = runCatching { block() }.getOrElse { error ->
                if (error is CancellationException) throw error
                fallback(error)
            }
            // Results return through eventChannel instead of being applied directly, so they are
            // reduced in order with intents. After close, trySend on the closed channel fails and
            // the result is lost.
            eventChannel.trySend(Event.Action(key, requestId, action))
        }
    }

    /**
     * Unlike the other fallbacks, this one keeps the throwable in error, matching the success
     * path's use of exceptionOrNull.
     */
    private fun loadFailure(error: Throwable): AgentSkillsAction.Loaded =
        AgentSkillsAction.Loaded(data = null, errorMessage = error.message ?: "技能加载失败", error = error)

    /**
     * Intent events are always reduced; Action events are reduced only when their key and request
     * id are still current.
     */
    private sealed interface Event {
        data class Intent(val value: AgentSkillsIntent) : Event

        data class Action(val key: String, val requestId: Long, val value: AgentSkillsAction) : Event
    }

    /**
     * Each key names one request slot, holding one job and one current id. The page keys must
     * equal the strings from pageKey so that invalidatePagination reaches third-party loads.
     */
    private companion object {
        const val LOAD_KEY = "load"
        const val MANAGED_PAGE_KEY = "page-managed"
        const val SYNCED_PAGE_KEY = "page-synced"
        const val UNSYNCED_PAGE_KEY = "page-unsynced"
        const val OPERATION_KEY = "operation"
        const val STATUS_KEY = "status"
        const val SESSION_KEY = "session"
    }
}

/**
 * Any status other than Synced maps to the unsynced slot. These strings repeat the companion's
 * page keys and must stay equal to them.
 */
internal val AgentSkillSyncStatus.pageKey: String
    get() = if (this == AgentSkillSyncStatus.Synced) {
        "page-synced"
    } else {
        "page-unsynced"
    }

/**
 * Returns null on success. On failure it returns the exception's message, or the fallback when
 * that message is null. For example, a failure wrapping an exception with no message gives the
 * fallback.
 */
internal fun <T> Result<T>.errorMessage(fallback: String): String? = exceptionOrNull()
    ?.message
    ?: fallback.takeUnless { isSuccess }

/**
 * Delete has its own message; every other operation gets the shared retry message.
 */
internal fun operationFailure(operation: AgentSkillOperation): String = when (operation) {
    AgentSkillOperation.Delete -> "删除失败"
    else -> "升级失败，请重试"
}
