/*
 * Runs the achievement screen as a single event loop. Dispatched intents and finished background
 * work are queued in one unlimited channel and consumed in order by one coroutine, which feeds
 * each to AchievementScreenReducer and applies the returned state, effects and commands. Commands
 * start page loads or action resolutions on child jobs of a supervisor. Their results come back
 * through the same channel, so the loop is the only place that writes state. Every transition,
 * including initialization, is reported to a TransitionObserver with a revision counter and a
 * derived state name. After close, dispatches and transitions are dropped.
 */
package com.elroren.feature.achievement

import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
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

/**
 * Maps each intent to an event name for diagnostics; the when has no else branch, so a new intent
 * must be named here before the file compiles.
 */
private fun intentEventName(intent: AchievementScreenIntent): String = when (intent) {
    AchievementScreenIntent.ScreenVisible -> "screen_visible"
    AchievementScreenIntent.Refresh -> "refresh"
    AchievementScreenIntent.OpenAllTasks -> "open_all_tasks"
    AchievementScreenIntent.CloseAllTasks -> "close_all_tasks"
    AchievementScreenIntent.OpenBadgeCatalog -> "open_badge_catalog"
    AchievementScreenIntent.OpenBadgeCatalogFromDetail -> "open_badge_catalog_from_detail"
    AchievementScreenIntent.CloseBadgeCatalog -> "close_badge_catalog"
    is AchievementScreenIntent.OpenAchievement -> "open_achievement"
    AchievementScreenIntent.CloseAchievement -> "close_achievement"
    is AchievementScreenIntent.OpenSharePoster -> "open_share_poster"
    AchievementScreenIntent.CloseSharePoster -> "close_share_poster"
    is AchievementScreenIntent.GoComplete -> "go_complete"
    AchievementScreenIntent.CloseOverlaysForAction -> "close_overlays_for_action"
    AchievementScreenIntent.Back -> "back"
}

/**
 * Names the store's own actions; these become the event of transitions driven by page loads and
 * action resolution.
 */
private fun actionEventName(action: AchievementScreenAction): String = when (action) {
    is AchievementScreenAction.PageLoadStarted -> "page_load_started"
    is AchievementScreenAction.PageLoadFinished -> "page_load_finished"
    is AchievementScreenAction.ActionResolved -> "action_resolved"
}

/**
 * Reports one name for the screen by checking flags in priority order, and the first match wins: a
 * state that is loading with a detail open is reported as loading, and an open share poster
 * outranks an open detail.
 */
private fun achievementStateName(state: AchievementScreenUiState): String = when {
    state.initialLoading -> "loading"
    state.fatalError != null -> "error"
    state.sharePosterAchievementId != null -> "share_poster"
    state.selectedAchievementId != null -> "detail"
    state.badgeCatalogVisible -> "badge_catalog"
    state.allTasksVisible -> "all_tasks"
    state.resolvingActionAchievementId != null -> "resolving_action"
    else -> "content"
}

/**
 * Clears only the in-flight request markers (the page request and the action being resolved); all
 * other state is kept.
 */
private fun AchievementScreenUiState.withoutRequests(): AchievementScreenUiState = copy(
    requestId = null,
    resolvingActionAchievementId = null,
)

/**
 * Turns an exception from the whole load into a result whose six parts all hold that same failure,
 * so the reducer handles it as if every section had failed.
 */
private fun failedAchievementPageLoadResult(failure: Throwable): AchievementPageLoadResult =
    AchievementPageLoadResult(
        summaryLitCount = Result.failure(failure),
        activeMap = Result.failure(failure),
        tasks = Result.failure(failure),
        explore = Result.failure(failure),
        badges = Result.failure(failure),
        configRevision = Result.failure(failure),
    )

/**
 * currentTimeMillis and formatNextAvailableAt go to the reducer and the availability check; by
 * default they return 0 and the plain number. accountGeneration is only copied into each
 * diagnostics record.
 */
class AchievementFeatureStore(
    scope: CoroutineScope,
    private val actor: AchievementScreenActor,
    private val currentTimeMillis: () -> Long = { 0L },
    private val formatNextAvailableAt: (Long) -> String = { it.toString() },
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGeneration: Long = 0,
    initialState: AchievementScreenUiState = AchievementScreenUiState()
) : FeatureStore<AchievementScreenUiState, AchievementScreenIntent, AchievementScreenEffect> {

    // Everything the loop consumes: user intents from dispatch and actions posted by the page and
    // action jobs.
    sealed interface Event {
        data class IntentReceived(val intent: AchievementScreenIntent) : Event
        data class ActionReceived(val action: AchievementScreenAction) : Event
    }

    // A supervisor child of the caller's job. Cancelling the caller's scope stops the store, while
    // a failing load or action job does not cancel the loop or its siblings.
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    // Unlimited, so dispatch and the background jobs never suspend or drop events while the store
    // is open; one coroutine drains it in order.
    private val events = Channel<Event>(Channel.UNLIMITED)
    // Request markers are cleared from the initial state because no request of this store is in
    // flight yet; a leftover requestId would make a non-forced load return early.
    private val mutableState = MutableStateFlow(initialState.withoutRequests())
    private val effectChannel = Channel<AchievementScreenEffect>(Channel.UNLIMITED)
    // Hold the last launched jobs so that a new load or resolution can cancel the previous one.
    private var pageJob: Job? = null
    private var actionJob: Job? = null
    // Last issued request id; 0 means none has been issued yet, which the diagnostics rely on.
    private var nextRequestId = 0L
    // Counts recorded transitions, so initialize gets revision 1.
    private var revision = 0L
    private var closed = false

    override val state: StateFlow<AchievementScreenUiState> = mutableState.asStateFlow()
    override val effects: Flow<AchievementScreenEffect> = effectChannel.receiveAsFlow()

    init {
        recordTransition(
            before = mutableState.value,
            after = mutableState.value,
            event = "initialize",
            outcome = TransitionOutcome.APPLIED,
        )
        // Started undispatched, so the loop runs inside the constructor up to its first receive
        // instead of waiting for the dispatcher.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in events) {
                when (event) {
                    is Event.IntentReceived -> applyTransition(
                        AchievementScreenReducer.reduceIntent(
                            state = mutableState.value,
                            intent = event.intent,
                            currentTimeMillis = currentTimeMillis(),
                            formatNextAvailableAt = formatNextAvailableAt
                        ),
                        intentEventName(event.intent)
                    )
                    is Event.ActionReceived -> {
                        val before = mutableState.value
                        val action = event.action
                        // A finished load whose id differs from the request held in state is
                        // labelled IGNORED_STALE, as when load 1 arrives after a forced refresh
                        // started load 2. The reducer still receives the action and decides the
                        // resulting state.
                        val outcome = (action as? AchievementScreenAction.PageLoadFinished)
                            ?.takeIf { before.requestId != it.requestId }
                            ?.let { TransitionOutcome.IGNORED_STALE }
                        applyTransition(
                            AchievementScreenReducer.reduceAction(before, action),
                            actionEventName(action),
                            outcome
                        )
                    }
                }
            }
        }
    }

    // Only queues the intent; reduction happens later on the loop, so state may not reflect it yet
    // when this returns.
    override fun dispatch(intent: AchievementScreenIntent) {
        if (!closed) events.trySend(Event.IntentReceived(intent))
    }

    override fun close() {
        if (closed) return
        closed = true
        // Closing events ends the loop's for. Cancelling storeJob also cancels any page or action
        // job. Closing the effect channel lets collectors receive the buffered effects and then
        // complete.
        events.close()
        storeJob.cancel()
        effectChannel.close()
    }

    private fun applyTransition(
        transition: AchievementScreenTransition,
        event: String = "internal",
        outcome: TransitionOutcome? = null,
    ) {
        // Transitions that arrive after close are dropped, so no state change, diagnostics,
        // effects or commands follow close.
        if (closed) return
        val before = mutableState.value
        mutableState.value = transition.state
        // Without an explicit outcome, a transition that changes nothing and emits nothing is
        // recorded as REJECTED_INVALID; anything else counts as APPLIED.
        recordTransition(before, transition.state, event, outcome ?: if (before == transition.state && transition.effects.isEmpty() && transition.commands.isEmpty()) {
            TransitionOutcome.REJECTED_INVALID
        } else {
            TransitionOutcome.APPLIED
        })
        // State is published before effects are sent and commands run, so commands such as
        // loadPage read the new state. Commands run synchronously here and can apply further
        // transitions recursively.
        transition.effects.forEach(effectChannel::trySend)
        transition.commands.forEach(::execute)
    }

    private fun execute(command: AchievementScreenCommand) {
        when (command) {
            is AchievementScreenCommand.LoadPage -> loadPage(command.force)
            is AchievementScreenCommand.ResolveAction -> resolveAction(command.achievementId)
        }
    }

    private fun resolveAction(achievementId: String) {
        // The task is looked up in the current state, so a task that a reload has removed is
        // reported as missing.
        val task = mutableState.value.tasks.find { it.id == achievementId }
        // Both early exits clear the resolving marker and show a message, so the screen does not
        // stay in resolving_action.
        if (task == null) {
            applyTransition(
                AchievementScreenTransition(
                    mutableState.value.copy(resolvingActionAchievementId = null),
                    effects = listOf(AchievementScreenEffect.ShowMessage("未找到成就任务"))
                ),
                "action_task_missing",
                TransitionOutcome.REJECTED_INVALID
            )
            return
        }
        // Availability is judged with the injected clock; when a task is disabled without a hint,
        // a fixed fallback message is shown.
        val availability = resolveAchievementTaskAvailability(task, currentTimeMillis(), formatNextAvailableAt)
        if (!availability.enabled) {
            applyTransition(
                AchievementScreenTransition(
                    mutableState.value.copy(resolvingActionAchievementId = null),
                    effects = listOf(AchievementScreenEffect.ShowMessage(availability.hint ?: "该任务当前暂不可完成"))
                ),
                "action_unavailable",
                TransitionOutcome.REJECTED_INVALID
            )
            return
        }
        // Only the latest resolution runs; an earlier one still in flight is cancelled and never
        // reports back.
        actionJob?.cancel()
        actionJob = storeScope.launch {
            val capability = try {
                actor.resolveAction(task)
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (_: Throwable) {
                null
            }
            events.send(
                Event.ActionReceived(
                    AchievementScreenAction.ActionResolved(
                        achievementId = achievementId,
                        capability = capability
                    )
                )
            )
        }
    }

    private fun loadPage(force: Boolean) {
        val current = mutableState.value
        // A load already in flight is reused unless the load is forced.
        if (current.requestId != null && !force) return
        // A forced load replaces the running one; if the old result was already queued, its id no
        // longer matches and it is marked stale.
        pageJob?.cancel()
        val requestId = nextRequestId()
        // refreshing is true only for a forced load after the initial load has finished:
        // force=true with initialLoading=true gives false.
        applyTransition(
            AchievementScreenReducer.reduceAction(
                state = current,
                action = AchievementScreenAction.PageLoadStarted(
                    requestId = requestId,
                    refreshing = force && !current.initialLoading
                )
            ),
            "page_load_started"
        )
        // The id captured here travels with the result, which is how the loop tells current
        // results from stale ones.
        pageJob = storeScope.launch {
            val result = try {
                actor.loadPage()
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (throwable: Throwable) {
                // Any non-cancellation failure still yields a PageLoadFinished, so the request
                // marker can be settled by the reducer.
                failedAchievementPageLoadResult(throwable)
            }
            events.send(
                Event.ActionReceived(
                    AchievementScreenAction.PageLoadFinished(
                        requestId = requestId,
                        result = result
                    )
                )
            )
        }
    }

    private fun nextRequestId(): Long {
        // Ids start at 1 and wrap from Long.MAX_VALUE back to 1 instead of overflowing, so an
        // issued id is never 0 or negative.
        nextRequestId = if (nextRequestId == Long.MAX_VALUE) 1L else nextRequestId + 1L
        return nextRequestId
    }

    private fun recordTransition(
        before: AchievementScreenUiState,
        after: AchievementScreenUiState,
        event: String,
        outcome: TransitionOutcome,
    ) {
        // Counted even when the observer throws, so each transition gets the next revision.
        revision += 1
        // Diagnostics must never break the store; only cancellation is propagated.
        try {
            // The reported request id is the one in flight, otherwise the last issued one, or null
            // before any load.
            transitionObserver.record(
                TransitionDescriptor(
                    "achievement_page",
                    1,
                    null,
                    achievementStateName(before),
                    event,
                    achievementStateName(after),
                    outcome,
                    revision,
                    after.requestId ?: nextRequestId.takeIf { it > 0L },
                    accountGeneration,
                    mapOf(
                        "has_content" to (after.tasks.isNotEmpty() || after.badges.isNotEmpty()).toString(),
                        "all_tasks_open" to after.allTasksVisible.toString(),
                        "badge_catalog_open" to after.badgeCatalogVisible.toString(),
                        "detail_open" to (after.selectedAchievementId != null).toString(),
                        "share_poster_open" to (after.sharePosterAchievementId != null).toString(),
                        "resolving_action" to (after.resolvingActionAchievementId != null).toString(),
                    )
                )
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (_: Throwable) {
        }
    }
}
