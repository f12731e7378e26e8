/*
 * Turns UI intents and finished background work into screen state, one-shot effects and follow-up
 * commands, with a reducer making each transition and an actor doing the side effects. Intents and
 * results share one unlimited channel, and one coroutine handles them in arrival order, so state
 * is never written from two places at once. Each command starts a coroutine under a key. A newer
 * launch under the same key cancels the older one, and a per-key request id makes late results of
 * replaced requests get dropped. An operation cancels any pending cache or network load and
 * schedules a reload once it settles.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfileDeployType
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

/**
 * initialData lets the screen show a profile before any load finishes, and initialDataRefresh
 * picks whether the first command reads the persistent cache or goes straight to the network.
 */
class AgentProfileStore(
    scope: CoroutineScope,
    private val agentId: String,
    private val actor: com.elroren.feature.agent.AgentProfileActor,
    initialData: AgentProfileLoadData? = null,
    initialDataRefresh: AgentProfileInitialDataRefresh = AgentProfileInitialDataRefresh.PersistentCacheThenNetwork,
) : FeatureStore<AgentProfileStoreState, AgentProfileStoreIntent, AgentProfileStoreEffect> {
    /**
     * The supervisor is a child of the caller's job, so cancelling the caller cancels the store,
     * while one failing request does not cancel its siblings; close cancels only this job.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    /**
     * With initialData the three leading flags are passed positionally as false, true, false and
     * profile, user id and model config are filled in; without it the default state is used.
     */
    private val mutableState = MutableStateFlow(
        initialData?.let { data ->
            AgentProfileStoreState(
                false,
                true,
                false,
                profile = data.profile,
                currentUserId = data.currentUserId,
                modelConfig = data.modelConfig,
            )
        } ?: AgentProfileStoreState(),
    )
    /**
     * Unlimited capacity means trySend never fails for being full, so effects sent while nobody
     * collects are buffered; after close they are dropped.
     */
    private val effectChannel = Channel<AgentProfileStoreEffect>(Channel.UNLIMITED)
    private val eventChannel = Channel<Event>(Channel.UNLIMITED)
    /**
     * At most one running job per key, replaced by each new launch under that key.
     */
    private val jobs = mutableMapOf<String, Job>()
    /**
     * Id of the latest request per key; an Action whose id differs, or whose key has no entry, is
     * stale and skipped.
     */
    private val requestIds = mutableMapOf<String, Long>()
    /**
     * Shared by all keys and bumped before use, so the first id is 1.
     */
    private var nextRequestId = 0L
    private var closed = false
    /**
     * Set when an operation interrupted a pending cache or network load, so resumeDeferredRefresh
     * can reload after the operation ends.
     */
    private var refreshDeferredByOperation = false

    override val state: StateFlow<AgentProfileStoreState> = mutableState.asStateFlow()
    /**
     * receiveAsFlow hands each effect to only one collector.
     */
    override val effects: Flow<AgentProfileStoreEffect> = effectChannel.receiveAsFlow()

    init {
        // UNDISPATCHED runs the loop at once up to its first receive, so it is already waiting
        // before the initial command below is executed.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Ends when close closes the channel or cancels storeJob.
            for (event in eventChannel) {
                when (event) {
                    is Event.Intent -> apply(
                        AgentProfileStoreReducer.reduceIntent(
                            state = mutableState.value,
                            intent = event.value,
                        ),
                    )

                    is Event.Action -> {
                        // Drop results of superseded or invalidated requests.
                        if (requestIds[event.key] != event.requestId) continue
                        // The request is complete, so its entries are cleared without cancelling;
                        // the job is the one that sent this event.
                        requestIds.remove(event.key)
                        jobs.remove(event.key)
                        val transition = AgentProfileStoreReducer.reduceAction(
                            state = mutableState.value,
                            action = event.value,
                        )
                        // resumeDeferredRefresh may append a reload command before apply runs the
                        // transition's commands.
                        apply(resumeDeferredRefresh(event, transition))
                    }
                }
            }
        }

        // Exactly one initial request is started, under either the cache key or the load key.
        when (initialDataRefresh) {
            AgentProfileInitialDataRefresh.PersistentCacheThenNetwork -> {
                execute(AgentProfileStoreCommand.LoadCached)
            }

            AgentProfileInitialDataRefresh.NetworkOnly -> {
                execute(AgentProfileStoreCommand.Load)
            }
        }
    }

    override fun dispatch(intent: AgentProfileStoreIntent) {
        // After close, intents are ignored instead of being sent to a closed channel.
        if (closed) return
        eventChannel.trySend(Event.Intent(intent))
    }

    /**
     * Clearing requestIds first makes any result still arriving stale, closing eventChannel ends
     * the loop, cancelling storeJob stops pending requests, and closing effectChannel last lets
     * collectors complete.
     */
    override fun close() {
        if (closed) return
        closed = true
        refreshDeferredByOperation = false
        requestIds.clear()
        eventChannel.close()
        storeJob.cancel()
        effectChannel.close()
    }

    /**
     * Order matters: state is published first, then effects, then commands, so any command sees
     * the new state.
     */
    private fun apply(transition: AgentProfileStoreTransition) {
        if (closed) return
        mutableState.value = transition.state
        transition.effects.forEach { effect ->
            effectChannel.trySend(effect)
        }
        // Commands run in list order; each launch starts undispatched, so its block runs until its
        // first suspension before the next command starts.
        transition.commands.forEach(::execute)
    }

    private fun execute(command: AgentProfileStoreCommand) {
        when (command) {
            AgentProfileStoreCommand.LoadCached -> {
                // A network load still pending is dropped so its result cannot land over the
                // cached data.
                invalidate(LOAD_KEY)
                launchAction(
                    key = CACHE_KEY,
                    fallback = { AgentProfileStoreAction.CacheLoaded(data = null) },
                ) {
                    AgentProfileStoreAction.CacheLoaded(data = actor.loadCached(agentId))
                }
            }

            AgentProfileStoreCommand.Load -> {
                // Load and Recover share LOAD_KEY, so starting one cancels the other.
                launchLoad(
                    fallback = AgentProfileStoreAction::LoadFailed,
                ) {
                    // A Result failure and a thrown exception both end up as LoadFailed.
                    actor.load(agentId)
                        .fold(
                            onSuccess = AgentProfileStoreAction::Loaded,
                            onFailure = AgentProfileStoreAction::LoadFailed,
                        )
                }
            }

            is AgentProfileStoreCommand.Recover -> {
                launchLoad(
                    fallback = {
                        AgentProfileStoreAction.Recovered(
                            AgentProfileRecoveryRefresh.Failure(it),
                        )
                    },
                ) {
                    AgentProfileStoreAction.Recovered(
                        actor.recover(agentId, command.state),
                    )
                }
            }

            is AgentProfileStoreCommand.UpdateAvatar -> {
                // All operations share OPERATION_KEY, so a new operation cancels the previous one
                // and drops its result.
                launchOperation(
                    fallback = {
                        AgentProfileStoreAction.AvatarFinished(
                            AgentProfileAvatarResult.Failure(it),
                        )
                    },
                ) {
                    AgentProfileStoreAction.AvatarFinished(
                        actor.updateAvatar(command.profile, command.file),
                    )
                }
            }

            is AgentProfileStoreCommand.Reconnect -> {
                // A thrown exception takes its message, else a fixed text; here command is always
                // null.
                launchOperation(
                    fallback = { error ->
                        AgentProfileStoreAction.ReconnectFinished(
                            local = command.profile.deployType == AgentProfileDeployType.Local,
                            command = null,
                            errorMessage = error.message ?: "重新连接失败",
                        )
                    },
                ) {
                    // On success the message is null. On failure the exception's message wins,
                    // else a text chosen by deploy type. local depends only on the deploy type,
                    // not on the outcome.
                    val result = actor.reconnect(command.profile.id)
                    AgentProfileStoreAction.ReconnectFinished(
                        local = command.profile.deployType == AgentProfileDeployType.Local,
                        command = result.getOrNull(),
                        errorMessage = result.exceptionOrNull()?.message
                            ?: result.exceptionOrNull()
                            ?.let {
                                if (command.profile.deployType == AgentProfileDeployType.Local) {
                                    "获取重连命令失败"
                                } else {
                                    "重新连接失败"
                                }
                            },
                    )
                }
            }

            is AgentProfileStoreCommand.CheckReconnect -> {
                // A thrown exception yields a null profile and the shared status-check failure
                // message.
                launchOperation(
                    fallback = {
                        AgentProfileStoreAction.ReconnectChecked(
                            profile = null,
                            errorMessage = agentProfileReconnectStatusCheckFailureMessage(),
                        )
                    },
                ) {
                    val result = actor.loadProfile(command.agentId)
                    AgentProfileStoreAction.ReconnectChecked(
                        profile = result.getOrNull(),
                        errorMessage = result.exceptionOrNull()?.message
                            ?: result.exceptionOrNull()
                            ?.let { agentProfileReconnectStatusCheckFailureMessage() },
                    )
                }
            }

            is AgentProfileStoreCommand.UpdatePinned -> {
                // Both paths carry the requested and previous pin value; the fallback text depends
                // on whether pinning or unpinning was asked for.
                launchOperation(
                    fallback = { error ->
                        AgentProfileStoreAction.PinFinished(
                            checked = command.checked,
                            previous = command.previous,
                            errorMessage = error.message
                                ?: if (command.checked) "置顶失败" else "取消置顶失败",
                        )
                    },
                ) {
                    val result = actor.updatePinned(
                        sessionId = command.sessionId,
                        checked = command.checked,
                    )
                    AgentProfileStoreAction.PinFinished(
                        checked = command.checked,
                        previous = command.previous,
                        errorMessage = result.exceptionOrNull()?.message
                            ?: result.exceptionOrNull()
                            ?.let { if (command.checked) "置顶失败" else "取消置顶失败" },
                    )
                }
            }

            is AgentProfileStoreCommand.SetPermissionMode -> {
                // A null mode marks failure; the message is the exception's own or a fixed text.
                launchOperation(
                    fallback = {
                        AgentProfileStoreAction.PermissionModeFinished(
                            mode = null,
                            errorMessage = it.message ?: "授权模式切换失败",
                        )
                    },
                ) {
                    val result = actor.setPermissionMode(
                        agentId = command.agentId,
                        sessionId = command.sessionId,
                        mode = command.mode,
                    )
                    AgentProfileStoreAction.PermissionModeFinished(
                        mode = result.getOrNull(),
                        errorMessage = result.exceptionOrNull()?.message
                            ?: result.exceptionOrNull()?.let { "授权模式切换失败" },
                    )
                }
            }

            is AgentProfileStoreCommand.SelectModel -> {
                // A thrown exception is wrapped as a Failure that keeps the config the selection
                // was made with.
                launchOperation(
                    fallback = {
                        AgentProfileStoreAction.ModelSelectionFinished(
                            AgentProfileModelSelectionResult.Failure(command.config, it),
                        )
                    },
                ) {
                    AgentProfileStoreAction.ModelSelectionFinished(
                        actor.selectModel(command.profile, command.config, command.model),
                    )
                }
            }

            is AgentProfileStoreCommand.LoadModelAccess -> {
                // Model access uses its own key, so operations and loads never cancel it; a thrown
                // exception falls back to the value agentModelAccessUpgradeRequest builds for the
                // model.
                launchAction(
                    key = MODEL_ACCESS_KEY,
                    fallback = {
                        AgentProfileStoreAction.ModelAccessLoaded(
                            agentModelAccessUpgradeRequest(command.model),
                        )
                    },
                ) {
                    AgentProfileStoreAction.ModelAccessLoaded(
                        actor.loadModelAccess(command.model),
                    )
                }
            }

            is AgentProfileStoreCommand.RunDangerousOperation -> {
                // Both paths carry the operation, and the fallback text is derived from its
                // mutation.
                launchOperation(
                    fallback = {
                        AgentProfileStoreAction.DangerousOperationFinished(
                            operation = command.operation,
                            errorMessage = agentProfileConfirmFailureMessage(command.operation.mutation),
                        )
                    },
                ) {
                    val result = actor.runDangerousOperation(command.operation)
                    AgentProfileStoreAction.DangerousOperationFinished(
                        operation = command.operation,
                        errorMessage = result.exceptionOrNull()?.message
                            ?: result.exceptionOrNull()
                            ?.let { agentProfileConfirmFailureMessage(command.operation.mutation) },
                    )
                }
            }

            is AgentProfileStoreCommand.Delete -> {
                // A thrown exception becomes a Failure submission, as an actor-reported failure
                // would.
                launchOperation(
                    fallback = {
                        AgentProfileStoreAction.DeleteFinished(
                            AgentDeleteSubmission.Failure(it),
                        )
                    },
                ) {
                    AgentProfileStoreAction.DeleteFinished(
                        actor.delete(
                            profile = command.profile,
                            currentUserId = command.currentUserId,
                            confirmation = command.confirmation,
                        ),
                    )
                }
            }
        }
    }

    private fun launchLoad(
        fallback: (Throwable) -> AgentProfileStoreAction,
        block: suspend () -> AgentProfileStoreAction,
    ) {
        launchAction(LOAD_KEY, fallback, block)
    }

    private fun launchOperation(
        fallback: (Throwable) -> AgentProfileStoreAction,
        block: suspend () -> AgentProfileStoreAction,
    ) {
        // Once set, the flag stays set until resumeDeferredRefresh clears it. Example: a cache
        // read is pending and the user pins the session, so the flag becomes true, the cache job
        // is cancelled, and when PinFinished leaves no active operation a reload is appended.
        refreshDeferredByOperation = refreshDeferredByOperation ||
            requestIds.containsKey(CACHE_KEY) ||
            requestIds.containsKey(LOAD_KEY)
        // Both loads are invalidated so their results cannot land while the operation is running.
        invalidate(CACHE_KEY)
        invalidate(LOAD_KEY)
        launchAction(OPERATION_KEY, fallback, block)
    }

    private fun resumeDeferredRefresh(
        event: Event.Action,
        transition: AgentProfileStoreTransition,
    ): AgentProfileStoreTransition {
        // Only operation results can resume a refresh, and only once the reducer reports no active
        // operation; otherwise the flag waits for a later operation result.
        if (
            event.key != OPERATION_KEY ||
            !refreshDeferredByOperation ||
            transition.state.activeOperation != null
        ) {
            return transition
        }
        // Cleared before the checks below, so a successful delete or an already scheduled Load
        // uses up the deferral without a second reload.
        refreshDeferredByOperation = false
        val deletedSuccessfully = (
            event.value as? AgentProfileStoreAction.DeleteFinished
        )?.submission == AgentDeleteSubmission.Success
        if (deletedSuccessfully) {
            return transition
        }
        if (transition.commands.any { command -> command == AgentProfileStoreCommand.Load }) {
            return transition
        }
        // With no profile, loading is set and LoadCached appended; with a profile, refreshing is
        // set and Load appended.
        val shouldLoadCachedFirst = transition.state.profile == null
        return transition.copy(
            state = transition.state.copy(
                loading = shouldLoadCachedFirst,
                refreshing = !shouldLoadCachedFirst,
            ),
            commands = transition.commands + if (shouldLoadCachedFirst) {
                AgentProfileStoreCommand.LoadCached
            } else {
                AgentProfileStoreCommand.Load
            },
        )
    }

    /**
     * Removing the id makes a result already sent by the cancelled job fail the id check in the
     * loop.
     */
    private fun invalidate(key: String) {
        requestIds.remove(key)
        jobs.remove(key)?.cancel()
    }

    private fun launchAction(
        key: String,
        fallback: (Throwable) -> AgentProfileStoreAction,
        block: suspend () -> AgentProfileStoreAction,
    ) {
        // The new id is recorded before the old job is cancelled, so the old job's result is stale
        // either way.
        val requestId = nextRequestId + 1
        nextRequestId = requestId
        requestIds[key] = requestId
        jobs.remove(key)?.cancel()
        // UNDISPATCHED runs the block right away on the caller's thread until its first
        // suspension.
        jobs[key] = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            val action = try {
                block()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                fallback(error)
            }
            // After close this send fails and the result is dropped.
            eventChannel.trySend(Event.Action(key, requestId, action))
        }
    }

    /**
     * Intents and results share one type so a single channel keeps their arrival order.
     */
    private sealed interface Event {
        data class Intent(
            val value: AgentProfileStoreIntent,
        ) : Event

        data class Action(
            val key: String,
            val requestId: Long,
            val value: AgentProfileStoreAction,
        ) : Event
    }

    /**
     * Each key names one slot in jobs and requestIds, so requests under different keys run side by
     * side.
     */
    private companion object {
        const val CACHE_KEY = "cache"
        const val LOAD_KEY = "load"
        const val OPERATION_KEY = "operation"
        const val MODEL_ACCESS_KEY = "model-access"
    }
}
