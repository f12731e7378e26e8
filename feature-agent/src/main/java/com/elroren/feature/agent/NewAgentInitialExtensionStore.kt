/*
 * Manages the initial extension picker as a single-consumer intent loop: dispatch queues intents,
 * and the coroutine started in init reduces them one at a time into a MutableStateFlow. Catalog
 * loads, detail loads and benefit checks run as child coroutines of storeScope and write their
 * results back through update. Detail and benefit results are applied only if their generation
 * counter still matches, so a late answer from a superseded request is recorded as stale instead
 * of changing state. Every state change and every rejection is reported to the transition
 * diagnostics, and close stops intake first and then cancels all work.
 */
package com.elroren.feature.agent

import java.util.Locale
import com.elroren.domain.extension.ExtensionProductBenefitChecker
import com.elroren.domain.extension.ExtensionProductBenefitDecision
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.evaluateExtensionProductBenefit
import com.elroren.domain.extension.extensionProductUpgradeRequest
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

private const val InitialExtensionBenefitPosition = "extension_store"

/**
 * Branch order sets precedence: detail states win over a pending benefit check, which wins over
 * the current catalog's load status. For example, a detail that is open while the current catalog
 * is loading reports "detail". "idle" means the current key is neither loading, failed nor loaded.
 */
internal fun initialExtensionStateName(state: NewAgentInitialExtensionState): String =
    when {
        state.detailLoading -> "detail_loading"
        state.detailError != null -> "detail_error"
        state.detail != null -> "detail"
        state.benefitCheckingKey != null -> "benefit_checking"
        state.loading -> "loading"
        state.error != null -> "error"
        !state.loaded -> "idle"
        state.visibleOptions.isEmpty() -> "empty"
        else -> "content"
    }

/**
 * The selected_bucket flag uses the raw selectedCount (selected keys), not the per-kind distinct
 * request count.
 */
internal fun initialExtensionStateFlags(state: NewAgentInitialExtensionState): Map<String, String> =
    mapOf(
        "scope" to state.selectedScope.name.lowercase(Locale.ROOT),
        "kind" to state.selectedKind.name.lowercase(Locale.ROOT),
        "selected_bucket" to when (state.selectedCount) {
            0 -> "zero"
            1 -> "one"
            else -> "many"
        },
        "benefit_checking" to (state.benefitCheckingKey != null).toString(),
    )

/**
 * The default productBenefitChecker returns a failure for every call, and the default
 * accountGenerationProvider always returns 0, so account changes are never detected unless a
 * provider is passed.
 */
class NewAgentInitialExtensionStore(
    scope: CoroutineScope,
    private val actor: NewAgentInitialExtensionActor,
    private val productBenefitChecker: ExtensionProductBenefitChecker = object : ExtensionProductBenefitChecker {
        override suspend fun check(benefitTypes: Set<Int>): Result<Map<Int, Boolean>> =
            Result.failure(UnsupportedOperationException("Product benefit check is unavailable"))
    },
    showTeamScope: Boolean = false,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L },
) : FeatureStore<NewAgentInitialExtensionState, NewAgentInitialExtensionIntent, NewAgentInitialExtensionEffect> {
    // The SupervisorJob is a child of the caller's Job, so cancelling the caller cancels the
    // store. Cancelling storeJob in close stops only the store's own coroutines, and one failing
    // child does not cancel its siblings.
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)

    private val mutableState =
        MutableStateFlow(NewAgentInitialExtensionState(showTeamScope = showTeamScope))

    override val state = mutableState.asStateFlow()

    // With unlimited capacity, trySend in dispatch does not fail for lack of room, only after the
    // channel is closed.
    private val intents = Channel<NewAgentInitialExtensionIntent>(Channel.UNLIMITED)

    private val effectsChannel =
        Channel<NewAgentInitialExtensionEffect>(Channel.UNLIMITED)

    // receiveAsFlow hands each effect to a single collector, and effects are not replayed.
    override val effects = effectsChannel.receiveAsFlow()

    // Holds at most one tracked load job per catalog key. load uses it to skip a key that is
    // already being fetched.
    private val loadJobs = mutableMapOf<InitialExtensionCatalogKey, Job>()

    // Incremented only by load. update also uses it as the default diagnostics generation.
    private var requestGeneration = 0L

    private var benefitCheckJob: Job? = null
    // Bumped when a benefit check starts and when one is cancelled. A decision is applied only
    // while its captured generation still equals this value.
    private var benefitRequestGeneration = 0L

    private var closed = false
    private val diagnostics = NewAgentTransitionDiagnostics<NewAgentInitialExtensionState>(
        machineId = "agent_initial_extension",
        machineVersion = 6,
        transitionObserver = transitionObserver,
        accountGenerationProvider = accountGenerationProvider,
        stateName = ::initialExtensionStateName,
        flags = ::initialExtensionStateFlags,
    )

    init {
        // Reduces intents strictly in arrival order. The loop ends when the intents channel is
        // closed or storeJob is cancelled.
        storeScope.launch {
            for (intent in intents) {
                reduce(intent)
            }
        }
    }

    override fun dispatch(intent: NewAgentInitialExtensionIntent) {
        // After close, intents are dropped silently.
        if (!closed) intents.trySend(intent)
    }

    override fun close() {
        if (closed) return
        // closed is set first so dispatch stops queuing. Cancelling storeJob then ends the reducer
        // loop and any in-flight loads and checks, and closing the effects channel lets collectors
        // complete.
        closed = true
        intents.close()
        storeJob.cancel()
        effectsChannel.close()
    }

    private fun reduce(intent: NewAgentInitialExtensionIntent) {
        when (intent) {
            NewAgentInitialExtensionIntent.Load -> load()

            is NewAgentInitialExtensionIntent.SelectScope -> {
                // Any in-flight benefit check is cancelled and its pending key cleared before the
                // scope changes.
                cancelBenefitCheck()
                update("scope_selected") {
                    // When team scope is hidden, every scope request is forced to Market.
                    it.copy(selectedScope = if (it.showTeamScope) intent.scope else ExtensionScope.Market)
                }
                // load does nothing if the new catalog is already loaded or loading.
                load()
            }

            is NewAgentInitialExtensionIntent.SelectKind -> {
                cancelBenefitCheck()
                update("kind_selected") { it.copy(selectedKind = intent.kind) }
                load()
            }

            is NewAgentInitialExtensionIntent.Toggle -> {
                toggle(intent.key)
            }

            NewAgentInitialExtensionIntent.CancelBenefitCheck -> cancelBenefitCheck()

            is NewAgentInitialExtensionIntent.OpenDetail -> openDetail(intent.option)

            NewAgentInitialExtensionIntent.RetryDetail -> {
                // A retry needs detailKey to still be set and the option to still be in options;
                // otherwise it is ignored.
                val currentKey = mutableState.value.detailKey ?: return
                val option = mutableState.value.options.firstOrNull { it.key == currentKey }
                    ?: return
                openDetail(option)
            }

            // invalidateDetailRequest runs as an argument before the transform, so it bumps the
            // detail generation and cancels any in-flight load. A result that still arrives then
            // fails the check in updateDetailIfCurrent.
            NewAgentInitialExtensionIntent.CloseDetail -> update(
                "detail_closed",
                generation = invalidateDetailRequest(),
            ) {
                it.copy(detail = null, detailLoading = false, detailError = null, detailKey = null)
            }
        }
    }

    // Deselecting always happens immediately. Selecting an option whose benefit product has limits
    // needs an async check first, and only one check may run at a time.
    private fun toggle(key: String) {
        val currentState = mutableState.value
        if (currentState.selection.selectedKeys.contains(key)) {
            update("selection_toggled") { it.copy(selection = it.selection.toggle(key)) }
            return
        }
        // While a check runs, any attempt to select an unselected key is recorded as rejected and
        // leaves state unchanged.
        if (benefitCheckJob?.isActive == true) {
            record(
                "benefit_check_rejected_busy",
                benefitRequestGeneration,
                TransitionOutcome.REJECTED_INVALID,
            )
            return
        }
        val option = currentState.options.firstOrNull { it.key == key }
        // Only the select path requires the key to exist in options; the deselect above works even
        // for a key that is no longer loaded.
        if (option == null) {
            record("benefit_check_rejected_invalid", null, TransitionOutcome.REJECTED_INVALID)
            return
        }
        val product = option.benefitProduct
        // With no product or an empty limits collection, the option is selected immediately at the
        // end of this method.
        if (product != null && product.benefitLimits.isNotEmpty()) {
            val generation = benefitRequestGeneration.nextGeneration()
            benefitRequestGeneration = generation
            // Captured now so that applyBenefitDecisionIfCurrent can tell whether the account
            // changed while the check was running.
            val accountGeneration = accountGenerationProvider()
            update("benefit_check_requested", generation = generation) {
                it.copy(benefitCheckingKey = key)
            }
            val job = storeScope.launch {
                try {
                    when (val decision = evaluateExtensionProductBenefit(product, productBenefitChecker)) {
                        ExtensionProductBenefitDecision.Allowed -> {
                            applyBenefitDecisionIfCurrent(
                                key,
                                generation,
                                accountGeneration,
                                "benefit_check_allowed",
                            ) {
                                it.copy(selection = it.selection.toggle(key), benefitCheckingKey = null)
                            }
                        }

                        is ExtensionProductBenefitDecision.UpgradeRequired -> {
                            // The upgrade dialog is emitted only if this check is still current; a
                            // stale or account-changed result emits nothing.
                            if (finishBenefitCheckIfCurrent(
                                    key,
                                    generation,
                                    accountGeneration,
                                    "benefit_check_blocked",
                                )
                            ) {
                                emit(
                                    NewAgentInitialExtensionEffect.OpenUpgradeDialog(
                                        extensionProductUpgradeRequest(
                                            item = product,
                                            benefit = decision.benefit,
                                            capability = option.kind.name.lowercase(),
                                            position = "extension_store",
                                        ),
                                    ),
                                )
                            }
                        }

                        is ExtensionProductBenefitDecision.Failed -> {
                            if (finishBenefitCheckIfCurrent(
                                    key,
                                    generation,
                                    accountGeneration,
                                    "benefit_check_failed",
                                )
                            ) {
                                emit(NewAgentInitialExtensionEffect.Feedback(decision.message))
                            }
                        }
                    }
                } finally {
                    // Clears a still-pending check when the job ends without a current decision.
                    if (benefitRequestGeneration == generation &&
                        mutableState.value.benefitCheckingKey == key
                    ) {
                        // After an applied decision the key is already null, and
                        // cancelBenefitCheck has already bumped the generation. So this mainly
                        // clears the key when the coroutine ends by an exception or by store
                        // cancellation.
                        update("benefit_check_cancelled", generation) { it.copy(benefitCheckingKey = null) }
                    }
                }
            }
            benefitCheckJob = job
            // Clears the handle only if it still points at this job, so an older job finishing
            // cannot drop a newer job's handle.
            job.invokeOnCompletion {
                if (benefitCheckJob === job) benefitCheckJob = null
            }
            return
        }
        update("selection_toggled") { it.copy(selection = it.selection.toggle(key)) }
    }

    // Two staleness checks run in order. A changed key or generation only records the event and
    // leaves state untouched. A changed account clears the pending key without running transform,
    // so the selection is not toggled.
    private fun applyBenefitDecisionIfCurrent(
        key: String,
        generation: Long,
        accountGeneration: Long,
        event: String,
        transform: (NewAgentInitialExtensionState) -> NewAgentInitialExtensionState,
    ): Boolean {
        val state = mutableState.value
        if (state.benefitCheckingKey != key || benefitRequestGeneration != generation) {
            record("benefit_check_ignored_stale", generation, TransitionOutcome.IGNORED_STALE)
            return false
        }
        if (accountGenerationProvider() != accountGeneration) {
            updateWithOutcome(
                event = "benefit_check_ignored_stale",
                generation = generation,
                outcome = TransitionOutcome.IGNORED_STALE,
                transform = { it.copy(benefitCheckingKey = null) },
            )
            return false
        }
        update(event, generation, transform)
        return true
    }

    // Clears only the pending key. Callers emit their effect only when this returns true.
    private fun finishBenefitCheckIfCurrent(
        key: String,
        generation: Long,
        accountGeneration: Long,
        event: String,
    ): Boolean = applyBenefitDecisionIfCurrent(key, generation, accountGeneration, event) {
        it.copy(benefitCheckingKey = null)
    }

    private fun cancelBenefitCheck() {
        // Does nothing when no check is active. The generation bump makes the cancelled job's
        // finally block and any late decision see a mismatch.
        if (benefitCheckJob?.isActive != true) return
        benefitCheckJob?.cancel()
        benefitCheckJob = null
        benefitRequestGeneration = benefitRequestGeneration.nextGeneration()
        update("benefit_check_cancelled", generation = benefitRequestGeneration) {
            it.copy(benefitCheckingKey = null)
        }
    }

    private fun emit(effect: NewAgentInitialExtensionEffect) {
        // Once the channel is closed, trySend fails and the effect is dropped.
        effectsChannel.trySend(effect)
    }

    // Skips a catalog that is already loaded or has an active job. A failed catalog is never added
    // to loadedKeys, so calling this again retries it.
    private fun load() {
        val key = mutableState.value.currentKey
        if (key in mutableState.value.loadedKeys) return
        if (loadJobs[key]?.isActive == true) return

        // This id only tags diagnostics; results are applied without comparing it, so the order in
        // which loads complete does not block their updates.
        val requestId = requestGeneration + 1L
        requestGeneration = requestId
        update("load_requested", generation = requestId) {
            it.copy(
                loadingKeys = it.loadingKeys + key,
                errors = it.errors - key,
            )
        }

        val job = storeScope.launch {
            actor.loadOptions(key.scope, key.kind).fold(
                onSuccess = { options ->
                    update("load_succeeded", generation = requestId) { state ->
                        val updated = state.options
                            .filterNot { it.scope == key.scope && it.kind == key.kind } + options
                        state.copy(
                            options = updated.distinctBy { it.scope to it.key },
                            loadingKeys = state.loadingKeys - key,
                            loadedKeys = state.loadedKeys + key,
                            errors = state.errors - key,
                        )
                    }
                },
                onFailure = {
                    update("load_failed", generation = requestId) { state ->
                        state.copy(
                            loadingKeys = state.loadingKeys - key,
                            errors = state.errors + (
                                key to (it.message ?: "扩展加载失败，请重试")
                                ),
                        )
                    }
                },
            )
        }
        loadJobs[key] = job
        // Removes the entry only if it is still this job, mirroring the handling of
        // benefitCheckJob.
        job.invokeOnCompletion { if (loadJobs[key] === job) loadJobs.remove(key) }
    }

    private fun openDetail(option: InitialExtensionOption) {
        // Starting a new detail cancels the previous one. The result is applied only if detailKey
        // and the generation still match when it arrives.
        val requestGeneration = invalidateDetailRequest()
        update("detail_load_requested", generation = requestGeneration) {
            it.copy(
                detailKey = option.key,
                detail = null,
                detailLoading = true,
                detailError = null,
            )
        }

        val job = storeScope.launch {
            actor.loadDetail(option).fold(
                onSuccess = { detail ->
                    updateDetailIfCurrent(option.key, requestGeneration, "detail_load_succeeded") { state ->
                        state.copy(
                            detail = detail,
                            detailLoading = false,
                            detailError = null,
                        )
                    }
                },
                onFailure = {
                    updateDetailIfCurrent(option.key, requestGeneration, "detail_load_failed") { state ->
                        state.copy(
                            detailLoading = false,
                            detailError = it.message ?: "扩展详情加载失败，请重试",
                        )
                    }
                },
            )
        }
        detailJob = job
        job.invokeOnCompletion { if (detailJob === job) detailJob = null }
    }

    // Bumps the detail generation and cancels any active detail job, recording that job as stale.
    // takeIf reports the initial generation 0 as null. Returns the new generation for the caller's
    // request.
    private fun invalidateDetailRequest(): Long {
        val previousJob = detailJob
        val previousGeneration = detailRequestGeneration
        detailRequestGeneration = detailRequestGeneration.nextGeneration()
        if (previousJob?.isActive == true) {
            previousJob.cancel()
            record(
                event = "detail_load_ignored_stale",
                generation = previousGeneration.takeIf { it > 0L },
                outcome = TransitionOutcome.IGNORED_STALE,
            )
        }
        detailJob = null
        return detailRequestGeneration
    }

    private fun updateDetailIfCurrent(
        optionKey: String,
        generation: Long,
        event: String,
        transform: (NewAgentInitialExtensionState) -> NewAgentInitialExtensionState,
    ) {
        // A detail closed or replaced since the request started fails one of these checks and is
        // only recorded.
        if (mutableState.value.detailKey != optionKey || detailRequestGeneration != generation) {
            record("detail_load_ignored_stale", generation, TransitionOutcome.IGNORED_STALE)
            return
        }
        update(event, generation, transform)
    }

    // Passes the same state as from and to, so an event is logged without any state change.
    private fun record(
        event: String,
        generation: Long?,
        outcome: TransitionOutcome,
    ) {
        val currentState = mutableState.value
        diagnostics.record(
            from = currentState,
            event = event,
            to = currentState,
            requestGeneration = generation,
            outcome = outcome,
        )
    }

    private fun update(
        event: String,
        generation: Long? = requestGeneration.takeIf { it > 0L },
        transform: (NewAgentInitialExtensionState) -> NewAgentInitialExtensionState,
    ) {
        val previousState = mutableState.value
        val next = transform(previousState)
        mutableState.value = next
        diagnostics.record(
            from = previousState,
            event = event,
            to = next,
            requestGeneration = generation,
        )
    }

    // Same as update but with an explicit outcome, used when a stale result still clears state.
    private fun updateWithOutcome(
        event: String,
        generation: Long?,
        outcome: TransitionOutcome,
        transform: (NewAgentInitialExtensionState) -> NewAgentInitialExtensionState,
    ) {
        val previousState = mutableState.value
        val next = transform(previousState)
        mutableState.value = next
        diagnostics.record(
            from = previousState,
            event = event,
            to = next,
            requestGeneration = generation,
            outcome = outcome,
        )
    }

    // Wraps from Long.MAX_VALUE to 1, skipping 0 and negative values, so generations stay
    // positive. load's counter uses a plain +1 instead.
    private fun Long.nextGeneration(): Long = if (this == Long.MAX_VALUE) 1L else this + 1L

    // Handle of the current detail load. Its completion handler clears it only while it is still
    // the current job.
    private var detailJob: Job? = null

    private var detailRequestGeneration = 0L
}
