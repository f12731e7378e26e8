/*
 * Runs the flow that gets a cloud computer ready before an agent is created. Intents pass through
 * an unbounded channel to one collector coroutine that calls reduce, and reduce either changes the
 * MutableStateFlow through update or emits one-shot effects through a second channel. Loading runs
 * the quota, plan level and preflight spec requests in the store's own supervisor scope, and
 * ensureSpecsLoaded decides after quota or plan results whether specs are fetched. Submit branches
 * on the commercial primary action, and the purchase and create paths run inside
 * launchPreparation, which allows one preparation job at a time.
 * executeAgentComputerPurchaseAction wraps the device purchase in an optional action-execution
 * contract.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckStatus
import com.elroren.domain.device.DeviceSpecAvailability
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome

/**
 * readinessDelay and readinessMaxAttempts drive device readiness polling,
 * computerNameSuffixProvider is called once per purchase to build the device name, and a null
 * actionExecution makes the purchase call run directly.
 */
class NewAgentCloudComputerStore(
    scope: CoroutineScope,
    private val actor: NewAgentCloudComputerActor,
    isEnterprise: Boolean,
    isEnterpriseAdmin: Boolean,
    private val readinessDelay: suspend (Long) -> Unit = { delay(it) },
    private val readinessMaxAttempts: Int = 200,
    private val computerNameSuffixProvider: () -> String = { "000000" },
    private val actionExecution: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGenerationProvider: () -> Long = { 0L },
) : FeatureStore<NewAgentCloudComputerState, NewAgentCloudComputerIntent, NewAgentCloudComputerEffect> {

    // A child of the caller's Job, so cancelling the caller also stops the store, while one
    // failing load does not cancel its siblings; close cancels only this job and leaves the parent
    // scope running.
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    private val mutableState = MutableStateFlow(
        NewAgentCloudComputerState(
            isEnterprise = isEnterprise,
            isEnterpriseAdmin = isEnterpriseAdmin,
        ),
    )
    // Unbounded, so emit's trySend never fails for capacity while the channel is open; effects
    // wait in the buffer until collected, and receiveAsFlow hands each effect to a single
    // collector.
    private val effectsChannel = Channel<NewAgentCloudComputerEffect>(Channel.UNLIMITED)
    // Unbounded so dispatch never suspends; the single loop in init reads it, so reduce calls
    // never overlap with each other.
    private val intents = Channel<NewAgentCloudComputerIntent>(Channel.UNLIMITED)
    // Holds the running purchase or creation job so launchPreparation can ignore a second start
    // while it is active.
    private var creationPreparationJob: Job? = null
    // Bumped by each load, credit check and preparation; in this code it only tags diagnostic
    // records, and results of older requests are still applied to state.
    private var requestGeneration = 0L
    private var closed = false
    private val transitionDiagnostics = NewAgentTransitionDiagnostics<NewAgentCloudComputerState>(
        "agent_cloud_computer",
        4,
        transitionObserver,
        accountGenerationProvider,
        ::cloudComputerStateName,
        ::cloudComputerStateFlags,
    )

    override val state: StateFlow<NewAgentCloudComputerState> = mutableState.asStateFlow()
    override val effects: Flow<NewAgentCloudComputerEffect> = effectsChannel.receiveAsFlow()

    // Load is the first intent queued, so it is also the first one reduced.
    init {
        storeScope.launch {
            for (intent in intents) {
                reduce(intent)
            }
        }
        dispatch(NewAgentCloudComputerIntent.Load)
    }

    // After close, intents are dropped without error.
    override fun dispatch(intent: NewAgentCloudComputerIntent) {
        if (!closed) {
            intents.trySend(intent)
        }
    }

    // Idempotent; closing intents ends the collector loop, cancelling storeJob stops in-flight
    // requests, and closing the effects channel completes the effects flow once buffered effects
    // are received.
    override fun close() {
        if (closed) {
            return
        }
        closed = true
        intents.close()
        storeJob.cancel()
        effectsChannel.close()
    }

    // Most branches launch coroutines and return at once, so later intents can be reduced before
    // earlier network results arrive.
    private fun reduce(intent: NewAgentCloudComputerIntent) {
        when (intent) {
            NewAgentCloudComputerIntent.Load -> loadAll()
            NewAgentCloudComputerIntent.CheckCredit -> checkCreditBalance()
            NewAgentCloudComputerIntent.OpenSubscription -> emit(NewAgentCloudComputerEffect.OpenSubscription)
            NewAgentCloudComputerIntent.OpenPoints -> openPoints()
            NewAgentCloudComputerIntent.ContactAdministrator -> emit(NewAgentCloudComputerEffect.ShowEnterpriseDeviceNotice)
            NewAgentCloudComputerIntent.RetryQuota -> loadQuota()
            NewAgentCloudComputerIntent.RetrySpecs -> loadSpecs()
            is NewAgentCloudComputerIntent.SelectSpec -> update(
                "spec_selected",
            ) { state -> state.copy(selectedSpecId = intent.specId) }
            is NewAgentCloudComputerIntent.SetAddonExpanded -> {
                // Expanding the add-on section may start a spec load, still subject to the checks
                // in ensureSpecsLoaded.
                update("addon_expansion_changed") { state -> state.copy(addonExpanded = intent.expanded) }
                if (intent.expanded) {
                    ensureSpecsLoaded()
                }
            }
            is NewAgentCloudComputerIntent.Submit -> submit(intent)
        }
    }

    // Quota and plan level load concurrently, and either result can trigger the spec load.
    private fun loadAll() {
        loadQuota()
        storeScope.launch {
            actor.loadPlanLevel()
                .onSuccess { planLevel ->
                    update("plan_loaded") { state -> state.copy(subscriptionInitialized = true, userLevel = planLevel) }
                    ensureSpecsLoaded()
                }.onFailure {
                    // A failed plan load still marks the subscription as initialized so the screen
                    // does not wait forever; userLevel keeps its previous value.
                    update("plan_failed") { state -> state.copy(subscriptionInitialized = true) }
                    ensureSpecsLoaded()
                }
        }
    }

    // The generation is captured before launching, so the requested and finished records share it;
    // with the counter at 3 both carry 4 even if another request moves the counter to 5 meanwhile.
    private fun loadQuota() {
        val generation = requestGeneration + 1
        requestGeneration = generation
        update("quota_load_requested", generation) { state ->
            state.copy(quotaLoading = true, quotaError = null)
        }
        storeScope.launch {
            actor.loadQuota()
                .onSuccess { quota ->
                    update("quota_load_succeeded", generation) { state ->
                        state.copy(quotaLoading = false, quota = quota)
                    }
                    // Only a successful quota load re-checks specs; a failed one leaves specs
                    // untouched.
                    ensureSpecsLoaded()
                }.onFailure { error ->
                    update("quota_load_failed", generation) { state ->
                        state.copy(quotaLoading = false, quotaError = error.message ?: "云电脑容量加载失败")
                    }
                }
        }
    }

    private fun checkCreditBalance() {
        val generation = requestGeneration + 1
        requestGeneration = generation
        // Identity transform: records the request in diagnostics without changing state.
        update("credit_check_requested", generation) { it }
        storeScope.launch {
            actor.checkCreditBalance()
                .onSuccess { result ->
                    update("credit_check_finished", generation) { state -> state.copy(creditCheck = result) }
                }.onFailure {
                    // A thrown failure is stored as CreditBalanceCheckResult.Error, so an older
                    // result does not linger.
                    update("credit_check_failed", generation) { state ->
                        state.copy(creditCheck = CreditBalanceCheckResult.Error)
                    }
                }
        }
    }

    // Loads specs only when the version is not locked, a purchase is needed, the user is not an
    // enterprise member without admin rights, no preflight is loaded and none is loading; an
    // enterprise member therefore never auto-loads specs, but RetrySpecs still can because it
    // calls loadSpecs directly.
    private fun ensureSpecsLoaded() {
        val state = mutableState.value
        val shouldLoad = !state.commercial.versionLocked &&
            state.purchaseRequired &&
            (!state.isEnterprise || state.isEnterpriseAdmin) &&
            state.preflight == null &&
            !state.specsLoading
        if (shouldLoad) {
            loadSpecs()
        }
    }

    // No guard here: RetrySpecs and a submit with a spec error reload even if a load is already
    // running.
    private fun loadSpecs() {
        val generation = requestGeneration + 1
        requestGeneration = generation
        update("specs_load_requested", generation) { state ->
            state.copy(specsLoading = true, specsError = null)
        }
        storeScope.launch {
            actor.loadPreflight()
                .onSuccess { preflight ->
                    val defaultSpec = pickDefaultAgentComputerSpec(preflight.specs)
                    update("specs_load_succeeded", generation) { state ->
                        state.copy(
                            specsLoading = false,
                            preflight = preflight,
                            selectedSpecId = defaultSpec?.id,
                        )
                    }
                }.onFailure { error ->
                    update("specs_load_failed", generation) { state ->
                        state.copy(
                            specsLoading = false,
                            specsError = error.message ?: "云电脑规格加载失败",
                        )
                    }
                }
        }
    }

    // Submits are ignored while a device is being created or a preparation runs, and a credit
    // block wins over any primary action.
    private fun submit(intent: NewAgentCloudComputerIntent.Submit) {
        if (mutableState.value.deviceCreationPending || mutableState.value.creationPreparing) {
            return
        }
        if (mutableState.value.creditBlocked) {
            openPoints()
            return
        }
        when (mutableState.value.commercial.primaryAction) {
            CloudAgentPrimaryAction.None -> Unit
            // Retry only reloads quota; the user must submit again afterwards.
            CloudAgentPrimaryAction.Retry -> loadQuota()
            CloudAgentPrimaryAction.Upgrade -> emit(NewAgentCloudComputerEffect.OpenSubscription)
            CloudAgentPrimaryAction.ContactAdmin -> emit(NewAgentCloudComputerEffect.ShowEnterpriseDeviceNotice)
            // With a spec error the submit becomes a spec reload instead of a purchase.
            CloudAgentPrimaryAction.AddComputer -> {
                if (mutableState.value.specsError != null) {
                    loadSpecs()
                } else {
                    createComputerAndContinue(intent)
                }
            }
            CloudAgentPrimaryAction.Create -> prepareCreation(intent)
        }
    }

    // Checks run before anything is launched, in order: spec chosen, spec not needing a plan
    // upgrade, quota allowing a purchase; a spec that needs an upgrade therefore shows the spec
    // upgrade request even when quota is also exhausted.
    private fun createComputerAndContinue(intent: NewAgentCloudComputerIntent.Submit) {
        val state = mutableState.value
        val spec = state.selectedSpec
        if (spec == null) {
            emit(NewAgentCloudComputerEffect.Feedback(AgentFeedbackKind.Error, "请选择云电脑规格"))
            return
        }
        if (spec.availability == DeviceSpecAvailability.NeedUpgradePlan) {
            emit(
                NewAgentCloudComputerEffect.OpenUpgradeDialog(
                    agentComputerUpgradeRequest(AgentComputerSpecUpgradeBenefitType),
                ),
            )
            return
        }
        if (!state.canPurchaseComputer) {
            emit(
                NewAgentCloudComputerEffect.OpenUpgradeDialog(
                    agentComputerUpgradeRequest(AgentComputerQuotaUpgradeBenefitType),
                ),
            )
            return
        }

        // Any getOrThrow failure below ends the block and is turned into error feedback by
        // launchPreparation.
        launchPreparation {
            val creditCheck = actor.checkCreditBalance().getOrThrow()
            update("credit_check_finished") { current -> current.copy(creditCheck = creditCheck) }
            when (creditCheck.status) {
                CreditBalanceCheckStatus.Pass -> {
                    val autoName = buildAgentComputerName(intent.submission.name, computerNameSuffixProvider())
                    // Set before the purchase so submit is blocked; cleared after success or by
                    // launchPreparation's finally.
                    update("device_create_requested") { current -> current.copy(deviceCreationPending = true) }
                    val deviceId = executeAgentComputerPurchaseAction(actionExecution) {
                        actor.createComputer(autoName, spec.id)
                    }.getOrThrow()
                    update("device_create_succeeded") { current -> current.copy(deviceCreationPending = false) }
                    emit(NewAgentCloudComputerEffect.Feedback(AgentFeedbackKind.Success, "云电脑添加成功，正在等待设备就绪"))
                    // Polls for the returned id; a successful create that returns null or a blank
                    // id falls back to waiting for any ready device.
                    waitForDeployableComputer(deviceId).getOrThrow()
                    update("quota_wait_finished") { current -> current }
                    emit(NewAgentCloudComputerEffect.Feedback(AgentFeedbackKind.Success, "云电脑已就绪，正在创建 Agent"))
                    emit(NewAgentCloudComputerEffect.Ready(intent.submission))
                }
                CreditBalanceCheckStatus.Reject -> openPoints()
                CreditBalanceCheckStatus.Error ->
                    emit(NewAgentCloudComputerEffect.Feedback(AgentFeedbackKind.Error, "积分校验失败，请稍后重试"))
            }
        }
    }

    // Makes at least one attempt, waiting 3,000 ms before every attempt except the first; with 200
    // attempts that is 199 waits, about 597 seconds. BUSY or IDLE means ready, ASSIGN_FAILED or
    // ARREARS means failed, and any other status keeps polling.
    private suspend fun waitForDeployableComputer(targetDeviceId: String? = null): Result<Unit> {
        val attempts = readinessMaxAttempts.coerceAtLeast(1)
        var lastError: Throwable? = null
        repeat(attempts) { attempt ->
            if (attempt > 0) {
                readinessDelay(3_000L)
            }
            // Targeted mode looks only at the device with the given id; if it is missing from the
            // list, polling continues.
            if (!targetDeviceId.isNullOrBlank()) {
                val devicesResult = actor.loadDevices()
                if (devicesResult.isSuccess) {
                    val targetDevice = devicesResult.getOrThrow().firstOrNull { device -> device.id == targetDeviceId }
                    when (targetDevice?.status) {
                        "BUSY", "IDLE" -> return Result.success(Unit)
                        "ASSIGN_FAILED", "ARREARS" ->
                            return Result.failure(IllegalStateException("云电脑初始化失败，请前往设备管理页查看"))
                        else -> Unit
                    }
                }
                // A failed device list load is remembered but does not stop polling; a later
                // successful load keeps the earlier error.
                lastError = devicesResult.exceptionOrNull() ?: lastError
            } else {
                // Untargeted mode succeeds on any idle or busy device and fails only when the list
                // is non-empty and every device has failed; one ASSIGN_FAILED device next to a
                // device in another state keeps polling.
                val devicesResult = actor.loadDevices()
                if (devicesResult.isSuccess) {
                    val devices = devicesResult.getOrThrow()
                    if (devices.any { it.status == "IDLE" || it.status == "BUSY" }) {
                        return Result.success(Unit)
                    }
                    if (devices.isNotEmpty() && devices.all { it.status == "ARREARS" || it.status == "ASSIGN_FAILED" }) {
                        return Result.failure(IllegalStateException("云电脑初始化失败，请前往设备管理页查看"))
                    }
                }
                lastError = devicesResult.exceptionOrNull() ?: lastError
            }
        }
        // After the last attempt, the latest load error is reported in preference to the generic
        // still-initializing message.
        return Result.failure(lastError ?: IllegalStateException("云电脑仍在初始化，请稍后重试创建 Agent"))
    }

    private fun prepareCreation(intent: NewAgentCloudComputerIntent.Submit, waitForComputer: Boolean = false) {
        launchPreparation {
            // Waits for a device first only when the quota state says computers are still being
            // prepared.
            if (waitForComputer || mutableState.value.commercial.quotaState == CloudComputerQuotaState.Preparing) {
                emit(
                    NewAgentCloudComputerEffect.Feedback(
                        AgentFeedbackKind.Text,
                        "云电脑正在准备，准备就绪后将继续创建 Agent",
                    ),
                )
                waitForDeployableComputer().getOrThrow()
                update("quota_wait_finished") { current -> current }
            }
            val creditCheck = actor.checkCreditBalance().getOrThrow()
            update("credit_check_finished") { current -> current.copy(creditCheck = creditCheck) }
            when (creditCheck.status) {
                CreditBalanceCheckStatus.Pass -> {
                    val state = mutableState.value
                    // An enterprise member who is not an admin gets a confirmation effect first;
                    // Ready goes out only for others or for a submission already confirmed.
                    if (state.isEnterprise && !state.isEnterpriseAdmin && !intent.enterpriseMemberConfirmed) {
                        emit(NewAgentCloudComputerEffect.ConfirmEnterpriseMember(intent.submission))
                    } else {
                        emit(NewAgentCloudComputerEffect.Ready(intent.submission))
                    }
                }
                CreditBalanceCheckStatus.Reject -> openPoints()
                CreditBalanceCheckStatus.Error ->
                    emit(NewAgentCloudComputerEffect.Feedback(AgentFeedbackKind.Error, "创建前积分校验失败"))
            }
        }
    }

    // Clears the stored credit result before opening top-up, so a rejected check does not remain
    // in state.
    private fun openPoints() {
        update("credit_top_up_opened") { state -> state.copy(creditCheck = null) }
        emit(NewAgentCloudComputerEffect.OpenPoints)
    }

    // A start while a job is active is dropped silently and does not bump the generation.
    private fun launchPreparation(block: suspend () -> Unit) {
        if (creationPreparationJob?.isActive == true) {
            return
        }
        val generation = requestGeneration + 1
        requestGeneration = generation
        update("creation_prepare_started", generation) { state ->
            state.copy(creationPreparing = true)
        }
        creationPreparationJob = storeScope.launch {
            try {
                block()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                update("creation_prepare_failed", generation) { it }
                emit(
                    NewAgentCloudComputerEffect.Feedback(
                        AgentFeedbackKind.Error,
                        error.message ?: "云电脑仍在初始化，请稍后重试创建 Agent",
                    ),
                )
            } finally {
                // Runs on success, failure and cancellation, so both pending flags reset whatever
                // ended the block.
                update("creation_prepare_finished", generation) { state ->
                    state.copy(deviceCreationPending = false, creationPreparing = false)
                }
            }
        }
    }

    // The trySend result is ignored; after close, effects are dropped.
    private fun emit(effect: NewAgentCloudComputerEffect) {
        effectsChannel.trySend(effect)
    }

    // The default generation is read at each call, so updates inside a preparation without an
    // explicit value carry whatever the counter holds then, or null while it is still 0.
    private fun update(
        event: String,
        generation: Long? = requestGeneration.takeIf { it > 0L },
        transform: (NewAgentCloudComputerState) -> NewAgentCloudComputerState,
    ) {
        val previous = mutableState.value
        val next = transform(previous)
        mutableState.value = next
        transitionDiagnostics.record(previous, event, next, requestGeneration = generation)
    }
}

private const val CLOUD_COMPUTER_READY_MAX_ATTEMPTS = 200
private const val CLOUD_COMPUTER_READY_POLL_INTERVAL_MILLIS = 3_000L

/**
 * Without a contract the purchase runs directly. With one, the block records that it started and
 * keeps the business result, attaching the returned id as an operation only when it is non-blank,
 * and the outcome is derived from isSuccess.
 */
internal suspend fun executeAgentComputerPurchaseAction(
    actionExecution: ActionExecutionContract?,
    create: suspend () -> Result<String?>,
): Result<String?> = if (actionExecution == null) {
    create()
} else {
    var blockStarted = false
    var businessResult: Result<String?>? = null
    try {
        actionExecution.executeClassified(
            descriptor = ActionDescriptor(
                module = "agent",
                scene = "agent_computer_purchase",
                actionType = "create",
                flowName = "agent_computer",
            ),
            outcomeOf = { result ->
                if (result.isSuccess) {
                    ActionExecutionOutcome.SUCCESS
                } else {
                    ActionExecutionOutcome.FAILURE
                }
            },
        ) { token ->
            blockStarted = true
            val result = create()
            businessResult = result
            result.getOrNull()?.takeIf { operationId -> operationId.isNotBlank() }?.let { operationId ->
                actionExecution.attachOperation(token, operationId)
            }
            result
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        // If create already produced a result, that result is returned even when the contract
        // throws afterwards.
        businessResult?.let { return@executeAgentComputerPurchaseAction it }
        // If the block started but left no result, the contract's error is returned; if it never
        // started, create runs directly, so a contract failure before the block does not stop the
        // purchase.
        if (blockStarted) Result.failure(error) else create()
    }
}
