/*
 * Runs the new-agent screen as a single-consumer event loop: intents from dispatch and results
 * from background work go through one unlimited channel, and NewAgentStoreReducer turns each into
 * a transition whose state is published, whose effects are queued for the UI and whose commands
 * are executed. Each command launches work under a string key. Launching again under the same key
 * cancels the earlier job and bumps that key's request id, so late results from superseded or
 * cancelled work are recorded as stale instead of reduced. Apart from close, the job map,
 * request-id map and counter change only while the loop is handling an event. Work stops once
 * close is called or the account generation differs from the one captured at construction.
 */
package com.elroren.feature.agent

import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class NewAgentStore(
    scope: CoroutineScope,
    internal val actor: NewAgentActor,
    internal val debounceDelay: suspend (Long) -> Unit = { delay(it) },
    private val pairPollDelay: suspend (Long) -> Unit = { delay(it) },
    private val maxPairPollCount: Int = 150,
    private val pairPollIntervalMillis: Long = 2_000L,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L },
    private val technicalReporter: AgentTechnicalReporter = AgentTechnicalReporter.None,
) : FeatureStore<NewAgentStoreUiState, NewAgentStoreIntent, NewAgentStoreEffect> {
    // Account generation at construction. dispatch and isCurrent compare the live provider value
    // against it, so after an account switch new intents are dropped and pending results count as
    // stale.
    private val storeGeneration = accountGenerationProvider()
    // Child of the caller's job, so cancelling the outer scope also stops the store. Because it is
    // a SupervisorJob, one failing child does not cancel the event loop or sibling work.
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    private val mutableState = MutableStateFlow(NewAgentStoreUiState())
    // Unlimited capacity, so trySend in applyTransition succeeds until close, and effects sent
    // before anyone collects wait in the buffer.
    private val effectChannel = Channel<NewAgentStoreEffect>(Channel.UNLIMITED)
    // Both intents and background results are queued here, and unlimited capacity means neither
    // dispatch's trySend nor sendAction's send has to wait for the loop.
    private val eventChannel = Channel<NewAgentStoreEvent>(Channel.UNLIMITED)
    // Latest job per key. Entries are replaced or removed, but a job that simply finishes stays in
    // the map.
    private val jobs = mutableMapOf<String, Job>()
    // Latest request id per key. An action is reduced only while its id still equals the entry
    // here.
    private val requestIds = mutableMapOf<String, Long>()
    private val localConnectionDiagnostics = NewAgentLocalConnectionDiagnostics(
        transitionObserver = transitionObserver,
        accountGenerationProvider = accountGenerationProvider,
    )
    // One counter shared by all keys, so request ids are unique for the store's lifetime; the
    // first launch gets 1.
    private var nextRequestId = 0L
    private var closed = false

    override val state: StateFlow<NewAgentStoreUiState> = mutableState.asStateFlow()
    // receiveAsFlow hands each effect to a single collector rather than broadcasting it.
    override val effects: Flow<NewAgentStoreEffect> = effectChannel.receiveAsFlow()

    init {
        // Started UNDISPATCHED so the loop runs on the caller's thread up to its first receive.
        // Events are then handled strictly one at a time, in the order they were sent.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in eventChannel) {
                when (event) {
                    is NewAgentStoreEvent.Intent -> handleIntent(event.value)
                    is NewAgentStoreEvent.Action -> if (isCurrent(event.key, event.requestId)) {
                        // Snapshot taken before reducing so diagnostics receive both the old and
                        // the new state.
                        val previousState = mutableState.value
                        val transition = NewAgentStoreReducer.reduceAction(
                            state = previousState,
                            action = event.value,
                        )
                        applyTransition(transition)
                        localConnectionDiagnostics.recordAction(
                            before = previousState,
                            action = event.value,
                            after = transition.state,
                            requestGeneration = event.requestId,
                        )
                    } else {
                        // Results whose key was relaunched, cancelled or cleared by close still
                        // reach diagnostics here but never change state.
                        localConnectionDiagnostics.recordStale(
                            action = event.value,
                            state = mutableState.value,
                            requestGeneration = event.requestId,
                        )
                    }
                }
            }
        }
        // Three initial loads are queued on construction and go through the reducer like user
        // intents, so they are dropped if the account generation has already moved on.
        dispatch(NewAgentStoreIntent.LoadQuota)
        dispatch(NewAgentStoreIntent.LoadPlan)
        dispatch(NewAgentStoreIntent.LoadTemplates)
    }

    override fun dispatch(intent: NewAgentStoreIntent) {
        // Silently drops the intent after close or after an account switch; the trySend result is
        // not checked.
        if (!closed && accountGenerationProvider() == storeGeneration) {
            eventChannel.trySend(NewAgentStoreEvent.Intent(intent))
        }
    }

    override fun close() {
        // Only the first call has any effect. Clearing requestIds makes isCurrent false for every
        // key, and the closed flag stops handleIntent and applyTransition if the loop handles
        // another event before cancellation lands; closing effectChannel ends the UI's effects
        // flow.
        if (closed) return
        closed = true
        requestIds.clear()
        eventChannel.close()
        storeJob.cancel()
        effectChannel.close()
    }

    // Same snapshot, reduce, apply and record sequence as for actions, but intents carry no
    // request id and are never treated as stale.
    private fun handleIntent(intent: NewAgentStoreIntent) {
        if (closed) return
        val previousState = mutableState.value
        val transition = NewAgentStoreReducer.reduceIntent(previousState, intent)
        applyTransition(transition)
        localConnectionDiagnostics.recordIntent(
            before = previousState,
            intent = intent,
            after = transition.state,
        )
    }

    // State is published before commands run because commands start UNDISPATCHED and some read
    // mutableState at once (CheckPairOnce and runPairPolling read the pair code), so they must see
    // the new state.
    private fun applyTransition(transition: NewAgentStoreTransition) {
        if (closed) return
        mutableState.value = transition.state
        transition.effects.forEach(effectChannel::trySend)
        transition.commands.forEach(::execute)
    }

    // A failed actor Result maps to the branch's own failure action, while a thrown exception
    // other than cancellation ends in sendUnexpectedFailure. The template-name branch stores its
    // request id inside the generated name and uses command.fallbackName when generation fails or
    // yields null.
    private fun execute(command: NewAgentStoreCommand) {
        when (command) {
            NewAgentStoreCommand.LoadQuota -> launchAction(key = QUOTA_KEY) {
                actor.loadQuota().fold(
                    onSuccess = { NewAgentStoreAction.QuotaLoaded(it) },
                    onFailure = { error ->
                        NewAgentStoreAction.QuotaFailed(error.message ?: "权益加载失败")
                    },
                )
            }

            // If loadIsFreePlan throws, sendUnexpectedFailure has no case for PLAN_KEY, so no
            // action follows.
            NewAgentStoreCommand.LoadPlan -> launchAction(key = PLAN_KEY) {
                NewAgentStoreAction.PlanLoaded(
                    isFreePlan = actor.loadIsFreePlan(),
                )
            }

            NewAgentStoreCommand.LoadTemplates -> launchAction(key = TEMPLATES_KEY) {
                actor.loadTemplates().also { result ->
                    result.reportFailure(AgentTechnicalOperation.TemplateListLoad)
                }.fold(
                    onSuccess = { NewAgentStoreAction.TemplatesLoaded(it) },
                    onFailure = { error ->
                        NewAgentStoreAction.TemplatesFailed(error.message ?: "职业模板加载失败，请重试")
                    },
                )
            }

            is NewAgentStoreCommand.CheckSubmissionQuota -> launchAction(
                key = QUOTA_GATE_KEY,
            ) {
                // A failed Result yields QuotaCheckFailed, whereas a thrown exception goes through
                // sendUnexpectedFailure and yields QuotaGateFailed.
                actor.loadQuota().fold(
                    onSuccess = { quota ->
                        NewAgentStoreAction.SubmissionQuotaChecked(
                            submission = command.submission,
                            quota = quota,
                        )
                    },
                    onFailure = {
                        NewAgentStoreAction.QuotaCheckFailed(command.submission)
                    },
                )
            }

            is NewAgentStoreCommand.ValidateName -> launchAction(
                key = VALIDATION_PREFIX + command.target,
            ) {
                // Debounce per target: a new ValidateName for the same target relaunches the key
                // and cancels this job while it waits. With the default delay, edits at 0 ms and
                // 300 ms cancel the first job, and only the second calls validateName, at about
                // 800 ms.
                debounceDelay(500L)
                // A failed validation call becomes a null validation rather than a failure action.
                NewAgentStoreAction.NameValidated(
                    target = command.target,
                    validation = actor.validateName(command.name).getOrNull(),
                )
            }

            is NewAgentStoreCommand.GenerateTemplateName -> launchActionWithRequestId(
                key = GENERATED_NAME_PREFIX + "template",
            ) { requestId ->
                NewAgentStoreAction.NameGenerated(
                    NewAgentGeneratedName(
                        target = "template",
                        sourceId = command.templateId,
                        value = actor.generateTemplateName(command.templateId)
                            .also { result ->
                                result.reportFailure(
                                    AgentTechnicalOperation.TemplateNameRefresh,
                                )
                            }
                            .getOrNull() ?: command.fallbackName,
                        requestId = requestId,
                    ),
                )
            }

            is NewAgentStoreCommand.GenerateCloudName -> launchActionWithRequestId(
                key = GENERATED_NAME_PREFIX + "cloud",
            ) { requestId ->
                generateCloudNameAction(requestId, command, this@NewAgentStore)
            }

            // Fixed key, so asking again cancels an unfinished generation and only the newest
            // result is reduced.
            NewAgentStoreCommand.GeneratePairCode -> launchAction(key = PAIR_CODE_KEY) {
                actor.generatePairCode().fold(
                    onSuccess = { NewAgentStoreAction.PairCodeGenerated(it) },
                    onFailure = { error ->
                        NewAgentStoreAction.PairCodeFailed(error.message ?: "连接命令生成失败")
                    },
                )
            }

            // The pair code is read at launch, synchronously because of UNDISPATCHED. Its own key
            // means it does not cancel a running poll.
            NewAgentStoreCommand.CheckPairOnce -> launchAction(key = PAIR_MANUAL_CHECK_KEY) {
                NewAgentStoreAction.PairChecked(
                    result = actor.getPairResult(mutableState.value.pairCode?.pairCode.orEmpty()),
                    manual = true,
                )
            }

            is NewAgentStoreCommand.RunPairPolling -> runPairPolling(command.manualFirst)
            // Removing the request id as well as cancelling makes any PairChecked already queued
            // by the poll arrive as stale.
            NewAgentStoreCommand.StopPairPolling -> cancelWork(PAIR_POLL_KEY)
            is NewAgentStoreCommand.ValidateLocalName -> launchAction(
                key = LOCAL_VALIDATION_PREFIX + command.request.runtimeId,
            ) {
                // Same 500 ms debounce as ValidateName, keyed by runtimeId so each local runtime
                // debounces separately. Failures are reported with the runtime id and become a
                // null validation.
                debounceDelay(500L)
                NewAgentStoreAction.LocalNameValidated(
                    request = command.request,
                    validation = actor.validateName(command.request.trimmedName)
                        .also { result ->
                            result.reportFailure(
                                AgentTechnicalOperation.LocalRuntimeNameValidation,
                                contextId = command.request.runtimeId,
                            )
                        }
                        .getOrNull(),
                )
            }

            is NewAgentStoreCommand.RefreshLocalName -> launchAction(
                key = LOCAL_REFRESH_PREFIX + command.request.runtimeId,
            ) {
                // A failed, null or blank generated name falls back to
                // generateLocalAgentFallbackName, so the action always carries a name.
                NewAgentStoreAction.LocalNameRefreshed(
                    request = command.request,
                    generatedName = actor.generateLocalName(command.request.framework)
                        .also { result ->
                            result.reportFailure(
                                AgentTechnicalOperation.LocalRuntimeNameRefresh,
                                contextId = command.request.runtimeId,
                            )
                        }
                        .getOrNull()
                        ?.takeIf(String::isNotBlank)
                        ?: generateLocalAgentFallbackName(),
                )
            }

            is NewAgentStoreCommand.ValidateSubmission -> launchAction(
                key = SUBMISSION_VALIDATION_KEY,
            ) {
                // No debounce here. Because validateSubmission turns every non-cancellation error
                // into null, this action is sent even when validation calls fail.
                NewAgentStoreAction.SubmissionValidated(command.submission, validateSubmission(command.submission))
            }
        }
    }

    // Streams several actions under one request id: each attempt sends PairChecking and then
    // PairChecked. Polling ends early once a result is paired, lists at least one framework, and a
    // device with a non-blank id is known.
    private fun runPairPolling(manualFirst: Boolean) {
        launchStreaming(PAIR_POLL_KEY) { key, requestId ->
            val pairCode = mutableState.value.pairCode?.pairCode.orEmpty()
            // With no pair code the job ends without sending anything, and the state stays as the
            // reducer left it.
            if (pairCode.isBlank()) return@launchStreaming
            // Seeded from the current pairing state and updated by any result that carries a
            // device, so a later result that omits the device can still finish pairing.
            var detectedDevice = when (val pairingState = mutableState.value.pairingState) {
                is LocalPairingState.Recognizing -> pairingState.device
                is LocalPairingState.Success -> pairingState.device
                else -> null
            }
            // With the defaults, manualFirst true skips the delay only on attempt 0, giving 149
            // waits of 2000 ms (298 s) before PairTimedOut. manualFirst false waits before every
            // attempt, 300 s in all. Request time adds to both.
            repeat(maxPairPollCount) { attempt ->
                val manual = manualFirst && attempt == 0
                if (!manual) pairPollDelay(pairPollIntervalMillis)
                sendAction(key, requestId, NewAgentStoreAction.PairChecking(manual))
                val pairResult = actor.getPairResult(pairCode)
                sendAction(key, requestId, NewAgentStoreAction.PairChecked(pairResult, manual))
                val result = pairResult.getOrNull()
                if (result?.device != null) detectedDevice = result.device
                val authorizedDevice = detectedDevice
                if (
                    result?.paired == true &&
                    result.frameworks.isNotEmpty() &&
                    !authorizedDevice?.id.isNullOrBlank()
                ) {
                    return@launchStreaming
                }
            }
            // Reached only after every attempt has run without meeting the stop condition.
            sendAction(key, requestId, NewAgentStoreAction.PairTimedOut)
        }
    }

    /**
     * 提交前校验：任何失败都不阻断用户，返回 null。
     */
    internal suspend fun validateSubmission(
        submission: NewAgentCreationSubmission,
    ): String? = try {
        // The return inside forEach leaves validateSubmission itself with the first rejection's
        // reason, so later names are not checked. A failed call gives a null validation and counts
        // as acceptable.
        submission.names.forEach { name ->
            val validation = actor.validateName(name).getOrNull()
            if (validation?.valid == false) {
                return validation.reason ?: "Agent 名称不可用"
            }
        }
        null
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        null
    }

    private fun launchAction(
        key: String,
        block: suspend () -> NewAgentStoreAction,
    ) {
        launchActionWithRequestId(key) { block() }
    }

    // Sends exactly one action, tagged with this launch's key and request id.
    private fun launchActionWithRequestId(
        key: String,
        block: suspend (Long) -> NewAgentStoreAction,
    ) {
        launchStreaming(key) { actionKey, requestId ->
            sendAction(actionKey, requestId, block(requestId))
        }
    }

    // The new id is recorded before the old job is cancelled, so anything the old job already
    // queued fails isCurrent because its id no longer matches. The new job starts UNDISPATCHED and
    // runs in the caller up to its first suspension.
    private fun launchStreaming(
        key: String,
        block: suspend (String, Long) -> Unit,
    ) {
        val requestId = ++nextRequestId
        requestIds[key] = requestId
        jobs.remove(key)?.cancel()
        jobs[key] = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                block(key, requestId)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                // 兜底未预期的异常，将失败送回事件通道。
                sendUnexpectedFailure(
                    key = key,
                    requestId = requestId,
                    error = error,
                )
            }
        }
    }

    private suspend fun sendAction(
        key: String,
        requestId: Long,
        action: NewAgentStoreAction,
    ) {
        eventChannel.send(
            NewAgentStoreEvent.Action(
                key = key,
                requestId = requestId,
                value = action,
            ),
        )
    }

    // Maps a thrown exception to the failure action for its key, using error.message when present
    // and a fixed message otherwise. Plan, generated-name, local validation, local refresh and
    // submission validation keys map to null, and then nothing is sent.
    internal suspend fun sendUnexpectedFailure(
        key: String,
        requestId: Long,
        error: Throwable,
    ) {
        val action = when (key) {
            QUOTA_KEY -> NewAgentStoreAction.QuotaFailed(error.message ?: "权益加载失败")
            QUOTA_GATE_KEY -> NewAgentStoreAction.QuotaGateFailed(
                error.message ?: "权益加载失败，请重试",
            )

            TEMPLATES_KEY -> NewAgentStoreAction.TemplatesFailed(
                error.message ?: "职业模板加载失败，请重试",
            )

            PAIR_CODE_KEY -> NewAgentStoreAction.PairCodeFailed(
                error.message ?: "连接命令生成失败",
            )

            // Poll and manual check both report a failed PairChecked and differ only in the manual
            // flag.
            PAIR_POLL_KEY -> NewAgentStoreAction.PairChecked(
                result = Result.failure(error),
                manual = false,
            )

            PAIR_MANUAL_CHECK_KEY -> NewAgentStoreAction.PairChecked(
                result = Result.failure(error),
                manual = true,
            )

            else -> when {
                // Recovers the target from the key; for example, key "validation:x" gives target
                // "x", with a null validation.
                key.startsWith(VALIDATION_PREFIX) -> NewAgentStoreAction.NameValidated(
                    target = key.substringAfter(VALIDATION_PREFIX),
                    validation = null,
                )

                key.startsWith(LOCAL_VALIDATION_PREFIX) -> null
                key.startsWith(LOCAL_REFRESH_PREFIX) -> null
                else -> null
            }
        } ?: return
        sendAction(key = key, requestId = requestId, action = action)
    }

    // Dropping the request id means anything the cancelled job already queued is treated as stale.
    private fun cancelWork(key: String) {
        requestIds.remove(key)
        jobs.remove(key)?.cancel()
    }

    // Reports only when the Result is a failure. contextId is passed as the agent id, and callers
    // without a runtime keep the default.
    private fun Result<*>.reportFailure(
        operation: AgentTechnicalOperation,
        contextId: String = "",
    ) {
        exceptionOrNull()?.let { error ->
            technicalReporter.reportSafely(
                operation = operation,
                error = error,
                agentId = contextId,
            )
        }
    }

    // All four must hold: not closed, store job still active, same account generation as at
    // construction, and the key's latest id equal to this action's id. A missing entry, as after
    // cancelWork or close, never matches.
    private fun isCurrent(key: String, requestId: Long): Boolean =
        !closed &&
            storeJob.isActive &&
            accountGenerationProvider() == storeGeneration &&
            requestIds[key] == requestId

    // Keys for job and request-id slots. Prefixed keys get the target or runtime id appended, so
    // each target or runtime has its own slot.
    private companion object {
        const val QUOTA_KEY = "quota"
        const val QUOTA_GATE_KEY = "quota-gate"
        const val PLAN_KEY = "plan"
        const val TEMPLATES_KEY = "templates"
        const val VALIDATION_PREFIX = "validation:"
        const val GENERATED_NAME_PREFIX = "generated:"
        const val LOCAL_VALIDATION_PREFIX = "local-validation:"
        const val LOCAL_REFRESH_PREFIX = "local-refresh:"
        const val PAIR_CODE_KEY = "pair-code"
        const val PAIR_POLL_KEY = "pair-poll"
        const val PAIR_MANUAL_CHECK_KEY = "pair-check-manual"
        const val SUBMISSION_VALIDATION_KEY = "submission-validation"
    }

    // A single event type for the loop, so intents and background results are handled in one
    // shared order.
    private sealed interface NewAgentStoreEvent {
        data class Intent(val value: NewAgentStoreIntent) : NewAgentStoreEvent
        data class Action(
            val key: String,
            val requestId: Long,
            val value: NewAgentStoreAction,
        ) : NewAgentStoreEvent
    }
}

/**
 * 500 ms, the same figure execute passes to debounceDelay.
 */
private const val NEW_AGENT_NAME_VALIDATION_DEBOUNCE_MILLIS: Long = 500

/**
 * 2000 ms, the same value as the pairPollIntervalMillis default.
 */
private const val NEW_AGENT_PAIR_POLL_INTERVAL_MILLIS: Long = 2_000

/**
 * 150 attempts, the same as the maxPairPollCount default; at 2000 ms per interval that is about
 * 300 s of polling.
 */
private const val NEW_AGENT_MAX_PAIR_POLL_COUNT: Int = 150
