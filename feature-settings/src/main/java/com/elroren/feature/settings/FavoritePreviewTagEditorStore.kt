/*
 * Drives an editor in which the user picks tags for one favorite, creates new tags and saves the
 * selection through FavoriteRepository. Construction records an initialize transition and starts
 * loading the tag list, and dispatch maps intents onto phase changes. Every repository call goes
 * through operation, which enters a busy phase, runs the request (inside the optional action
 * contract when one is given) and passes the outcome to success or failure callbacks. All state
 * changes pass through transition, which writes the StateFlow and reports each step to the
 * observer, while one-shot effects go out through a buffered channel. A generation counter shared
 * by operation, close and ensureCurrent keeps results of superseded or closed requests from
 * touching state.
 */
package com.elroren.feature.settings

import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.favorite.FavoriteSearchItem
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import com.elroren.ui.components.tagselection.toggleTagSelection
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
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
 * initialTagIds seeds both the shown selection and the baseline that Dismiss compares against to
 * decide whether a save is needed; accountGeneration is only passed through to observer records.
 */
class FavoritePreviewTagEditorStore(
    scope: CoroutineScope,
    private val repository: FavoriteRepository,
    private val favoriteId: String,
    initialTagIds: List<String>,
    private val actionExecution: ActionExecutionContract? = null,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGeneration: Long = 0L
) : FeatureStore<
    FavoritePreviewTagEditorState,
    FavoritePreviewTagEditorIntent,
    FavoritePreviewTagEditorEffect
    > {
    // A supervisor child of the caller's Job: cancelling it in close stops only this store's
    // requests, cancelling the outer scope still reaches it, and one failing request does not
    // cancel the others.
    private val storeJob: CompletableJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    private val mutableState =
        MutableStateFlow(FavoritePreviewTagEditorState(selectedIds = initialTagIds.toSet()))
    // BUFFERED lets trySend hand over effects without suspending; trySend fails instead of
    // delivering once the buffer is full or after close has closed the channel.
    private val effectChannel = Channel<FavoritePreviewTagEditorEffect>(Channel.BUFFERED)
    // Baseline for change detection, used by Dismiss and by the has_changes flag.
    private val initialIds = initialTagIds.toSet()
    // Bumped by each operation and by close; a request keeps the value it took, and its result is
    // applied only if no bump has happened since.
    private var generation = 0L
    // Counts every transition, including rejected and stale ones, and is sent to the observer as
    // stateRevision.
    private var revision = 0L
    private var closed = false
    // Action id of the token for the running request, attached to observer records; set in
    // runRequest and cleared when the launched operation ends.
    private var currentActionId: String? = null

    override val state: StateFlow<FavoritePreviewTagEditorState> = mutableState.asStateFlow()
    override val effects: Flow<FavoritePreviewTagEditorEffect> = effectChannel.receiveAsFlow()

    init {
        // Recorded before loadTags, so the observer sees initialize ahead of the first request.
        transition("initialize", mutableState.value)
        loadTags()
    }

    override fun dispatch(intent: FavoritePreviewTagEditorIntent) {
        // Covers both ways the editor ends: close sets closed, while a successful save or an
        // unchanged Dismiss only moves the phase to Closed.
        if (closed || mutableState.value.phase == FavoriteTagEditorPhase.Closed) return
        val current = mutableState.value
        when (intent) {
            is FavoritePreviewTagEditorIntent.Toggle -> {
                // A toggle counts only in Ready and only for a tag id present in the loaded list;
                // otherwise the selection is kept as is.
                val selected = if (
                    current.phase == FavoriteTagEditorPhase.Ready &&
                    current.tags.any { it.id == intent.tagId }
                ) {
                    toggleTagSelection(current.selectedIds, intent.tagId)
                } else {
                    current.selectedIds
                }
                // Recorded even when nothing changed, as REJECTED_INVALID, so refused toggles
                // still reach the observer.
                transition(
                    event = "toggle",
                    next = current.copy(selectedIds = selected),
                    outcome = if (selected == current.selectedIds) {
                        TransitionOutcome.REJECTED_INVALID
                    } else {
                        TransitionOutcome.APPLIED
                    }
                )
            }
            is FavoritePreviewTagEditorIntent.Create -> {
                // Blank names and non-Ready phases are dropped without recording any transition.
                if (current.phase != FavoriteTagEditorPhase.Ready || intent.name.isBlank()) return
                // Set once creation succeeds, so a later failure can tell "created but refresh
                // failed" apart from "creation failed" and pick the phase and message accordingly.
                var created = false
                operation(
                    actionType = "create",
                    phase = FavoriteTagEditorPhase.Creating,
                    request = {
                        repository.createFavoriteTag(intent.name, "").getOrThrow()
                        created = true
                        repository.getFavoriteTags().getOrThrow()
                    },
                    onSuccess = { tags ->
                        transition(
                            "created",
                            mutableState.value.copy(tags = tags, phase = FavoriteTagEditorPhase.Ready)
                        )
                    },
                    onFailure = {
                        transition(
                            "create_failed",
                            mutableState.value.copy(
                                phase = if (created) {
                                    // The tag exists but the list could not be refreshed, so
                                    // LoadFailed lets Retry reload it.
                                    FavoriteTagEditorPhase.LoadFailed
                                } else {
                                    // Nothing was created, so the editor returns to Ready with its
                                    // previous tag list.
                                    FavoriteTagEditorPhase.Ready
                                }
                            )
                        )
                        effectChannel.trySend(
                            FavoritePreviewTagEditorEffect.Message(
                                if (created) {
                                    "标签已创建，刷新失败，请重试"
                                } else {
                                    "创建标签失败，请重试"
                                }
                            )
                        )
                    }
                )
            }
            FavoritePreviewTagEditorIntent.Retry -> {
                // Reloading is allowed only after a failed load, including a creation whose
                // refresh failed.
                if (current.phase == FavoriteTagEditorPhase.LoadFailed) loadTags()
            }
            FavoritePreviewTagEditorIntent.Dismiss -> {
                // While the state reports busy, the dismiss is refused and the unchanged state is
                // recorded as REJECTED_INVALID.
                if (current.busy) {
                    transition("dismiss", current, TransitionOutcome.REJECTED_INVALID)
                } else if (current.selectedIds == initialIds) {
                    // Sets compare by content, so a selection equal to initialIds closes at once
                    // without any repository call.
                    transition("dismiss", current.copy(phase = FavoriteTagEditorPhase.Closed))
                    effectChannel.trySend(FavoritePreviewTagEditorEffect.Dismiss)
                } else {
                    // Saves the selection captured at dispatch; on success Saved carries the item
                    // returned by the repository, and on failure the dispatch-time snapshot is
                    // restored, returning the phase to what it was before Saving.
                    operation(
                        actionType = "save",
                        phase = FavoriteTagEditorPhase.Saving,
                        request = {
                            repository.updateFavoriteTags(favoriteId, current.selectedIds.toList())
                                .getOrThrow()
                        },
                        onSuccess = { updatedItem: FavoriteSearchItem ->
                            transition(
                                "saved",
                                mutableState.value.copy(phase = FavoriteTagEditorPhase.Closed)
                            )
                            effectChannel.trySend(FavoritePreviewTagEditorEffect.Saved(updatedItem))
                        },
                        onFailure = {
                            transition("save_failed", current)
                            effectChannel.trySend(
                                FavoritePreviewTagEditorEffect.Message("更新标签失败，请关闭弹窗重试")
                            )
                        }
                    )
                }
            }
        }
    }

    override fun close() {
        // Repeated calls do nothing.
        if (closed) return
        closed = true
        // Makes every in-flight request stale, so ensureCurrent drops its result even if it
        // finishes before cancellation takes effect.
        generation++
        transition("dispose", mutableState.value.copy(phase = FavoriteTagEditorPhase.Closed))
        // The Closed transition is recorded before requests are cancelled and the effect channel
        // is closed, which ends collection of effects.
        storeJob.cancel()
        effectChannel.close()
    }

    // Runs at construction and on Retry; success replaces tags and enters Ready, failure keeps the
    // old tags and enters LoadFailed without sending a message.
    private fun loadTags() {
        operation(
            actionType = "load",
            phase = FavoriteTagEditorPhase.Loading,
            request = { repository.getFavoriteTags().getOrThrow() },
            onSuccess = { tags ->
                transition("loaded", mutableState.value.copy(tags = tags, phase = FavoriteTagEditorPhase.Ready))
            },
            onFailure = {
                transition("load_failed", mutableState.value.copy(phase = FavoriteTagEditorPhase.LoadFailed))
            }
        )
    }

    // Common path for load, create and save: takes a new generation, moves to the busy phase, then
    // runs the request either through the action contract with a token or directly without one,
    // falling back to the direct path only if the contract failed before the request started.
    private fun <T> operation(
        actionType: String,
        phase: FavoriteTagEditorPhase,
        request: suspend () -> T,
        onSuccess: (T) -> Unit,
        onFailure: () -> Unit
    ) {
        // Taking a new generation first makes any earlier request stale; for example, a request
        // holding 1 is ignored once this one takes 2.
        val requestGeneration = ++generation
        transition("request", mutableState.value.copy(phase = phase))
        // UNDISPATCHED runs the body on the caller's thread up to its first suspension, so the
        // request starts within dispatch or the constructor rather than later.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            var started = false
            var result: Result<Unit>? = null

            // Marks that the request was handed over and stores its outcome, which the catch below
            // reads so the request never runs twice.
            suspend fun invoke(token: ActionToken?): Result<Unit> {
                started = true
                return runRequest(token, request, requestGeneration, onSuccess, onFailure)
                    .also { result = it }
            }

            try {
                val contract = actionExecution
                if (contract != null) {
                    // Inside the contract, getOrThrow turns a request failure back into an
                    // exception so the contract sees it fail; the callbacks have already run by
                    // then.
                    contract.execute(
                        descriptor = ActionDescriptor(
                            module = "settings",
                            scene = "favorite_preview_tags",
                            actionType = actionType,
                            flowName = "favorite_tag_editor"
                        )
                    ) { token ->
                        invoke(token).getOrThrow()
                    }
                } else {
                    invoke(null)
                }
            } catch (cancellation: CancellationException) {
                // Cancellation, including the stale-result signal from ensureCurrent, is passed on
                // and never triggers a rerun.
                throw cancellation
            } catch (_: Throwable) {
                // Run the request without a token if the action contract failed before starting it.
                if (!started && result == null) invoke(null)
            } finally {
                // Cleared however the operation ends.
                currentActionId = null
            }
        }
    }

    // Sets the action id, links the token and records request_started, then runs the request;
    // ordinary errors come back as a failed Result instead of being thrown, and callbacks run only
    // after ensureCurrent confirms the request is still current.
    private suspend fun <T> runRequest(
        token: ActionToken?,
        request: suspend () -> T,
        requestGeneration: Long,
        onSuccess: (T) -> Unit,
        onFailure: () -> Unit
    ): Result<Unit> {
        currentActionId = token?.actionId
        attachOperation(token)
        transition("request_started", mutableState.value)
        return try {
            val value = request()
            // A stale success throws CancellationException here, which the next catch rethrows, so
            // onSuccess is skipped.
            ensureCurrent(requestGeneration)
            onSuccess(value)
            Result.success(Unit)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            // A stale failure escapes as cancellation here before onFailure can change state or
            // send a message.
            ensureCurrent(requestGeneration)
            onFailure()
            Result.failure(error)
        }
    }

    // A result is stale if the store was closed, a newer operation or close took a later
    // generation, storeJob is no longer active, or the phase is already Closed, as after a
    // successful save.
    private fun ensureCurrent(requestGeneration: Long) {
        if (
            closed ||
            requestGeneration != generation ||
            !storeJob.isActive ||
            mutableState.value.phase == FavoriteTagEditorPhase.Closed
        ) {
            transition("stale_result", mutableState.value, TransitionOutcome.IGNORED_STALE)
            // Coroutines treat CancellationException as cancellation, not failure, so the launched
            // coroutine ends quietly.
            throw CancellationException("Favorite tag editor owner changed")
        }
    }

    private fun attachOperation(token: ActionToken?) {
        // Without a token there is nothing to link.
        if (token == null) return
        try {
            actionExecution?.attachOperation(token, favoriteId)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (_: Throwable) {
            // Failures while linking the operation are ignored.
        }
    }

    private fun transition(
        event: String,
        next: FavoritePreviewTagEditorState,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED
    ) {
        val previous = mutableState.value
        // State is written before the observer runs, so an observer failure, swallowed below,
        // never blocks a state change; rejected and stale records write an equal state, which
        // StateFlow does not emit again.
        mutableState.value = next
        revision++
        try {
            // selection_count is capped at 3, so five selected tags are reported as "3";
            // requestGeneration is the store's latest generation, which for a stale record is
            // newer than the request's own.
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = "favorite_preview_tag_editor",
                    machineVersion = 1,
                    actionId = currentActionId,
                    fromState = previous.phase.code,
                    event = event,
                    toState = next.phase.code,
                    outcome = outcome,
                    stateRevision = revision,
                    requestGeneration = generation,
                    accountGeneration = accountGeneration,
                    flags = mapOf(
                        "has_tags" to next.tags.isNotEmpty().toString(),
                        "has_changes" to (next.selectedIds != initialIds).toString(),
                        "selection_count" to next.selectedIds.size.coerceAtMost(3).toString()
                    )
                )
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (_: Throwable) {
            // Failures of the transition observer are ignored.
        }
    }
}
