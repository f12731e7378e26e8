/*
 * Keeps the execution-environment part of ChatUiState in step with the current conversation. On
 * each conversation change it decides the mode and loads the saved environment, device list and
 * full-access flag from ChatExecutionEnvironmentSources in coroutines on the given scope. It also
 * switches targets and toggles full access on request. All state is read through currentState and
 * written through transition, so the TransitionObserver sees every write. Two counters,
 * requestGeneration and fullAccessGeneration, are captured when a request starts and compared
 * after each suspension; on a mismatch a newer request has taken over, so the result is recorded
 * as stale and dropped. resolveForSend checks the environment against the sources again right
 * before a message is sent.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.device.ConversationExecutionDevice
import com.elroren.domain.device.ConversationExecutionDeviceSource
import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.device.ConversationExecutionTarget
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * UI state is reached only through the currentState and updateState lambdas. When actionExecution
 * is null, actions run directly and carry no action id. accountGenerationProvider is read only
 * when a transition is recorded.
 */
internal class ChatExecutionEnvironmentCoordinator(
    internal val sources: ChatExecutionEnvironmentSources,
    private val scope: CoroutineScope,
    private val actionExecution: ActionExecutionContract? = null,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L },
    private val currentState: () -> ChatUiState,
    private val updateState: ((ChatUiState) -> ChatUiState) -> Unit,
) {
    // Bumped by each load, each switch, and each conversation change that fixes cloud or clears;
    // an async load or switch result counts only while its captured value still equals this.
    // Example: conversation A starts load generation 1, then conversation B starts generation 2,
    // so when A's environment arrives 1 != 2 and it is recorded as stale without touching state.
    internal var requestGeneration = 0L
    // Guards setFullAccess results. load and a successful switch also bump it, so a full-access
    // update that finishes after the selection was rebuilt is dropped.
    private var fullAccessGeneration = 0L
    // Trimmed, non-empty conversation id of the active request, or null when the environment is
    // hidden; retry, select and setFullAccess return false while it is null.
    private var requestedScopeKey: String? = null
    // Together with requestedBindingSource, kept so onConversationChanged can skip repeat
    // notifications for the same scope, mode and binding source.
    private var requestedMode = ChatExecutionEnvironmentMode.Hidden
    private var requestedBindingSource = ChatExecutionEnvironmentBindingSource.None
    // Decision from the last onConversationChanged, reused for diagnostic flags by retry, select
    // and setFullAccess.
    private var requestedModeDecision = ChatExecutionEnvironmentModeDecision.missingConversation()
    // Counts applied transitions only; stale records reuse the current value.
    private var stateRevision = 0L

    /** 会话变化时更新执行环境状态。 */
    fun onConversationChanged(conversation: ConversationSummary?) {
        val decision = conversation.executionEnvironmentModeDecision()
        val mode = decision.mode
        val bindingSource = conversation.executionEnvironmentBindingSource()
        // Ids that are blank after trimming become null, so a visible mode without a usable id
        // falls through to the clear branch.
        val scopeKey = conversation?.id?.value?.trim()?.takeIf(String::isNotEmpty)
        if (mode != ChatExecutionEnvironmentMode.Hidden && scopeKey != null) {
            // Updated before the duplicate check, so the newest decision's flags are used even
            // when nothing reloads.
            requestedModeDecision = decision
            // A repeat notification for the same scope, mode and binding returns here and leaves
            // any in-flight load to finish.
            if (requestedScopeKey == scopeKey && requestedMode == mode && requestedBindingSource == bindingSource) return
            requestedScopeKey = scopeKey
            requestedMode = mode
            requestedBindingSource = bindingSource
            // Fixed cloud needs no lookup: bumping the generation makes any in-flight load or
            // switch stale, and the state is set to Loaded directly.
            if (mode == ChatExecutionEnvironmentMode.FixedCloud) {
                requestGeneration += 1
                transition(event = "fixed_cloud", diagnosticFlags = decision.diagnosticFlags()) { current ->
                    current.copy(
                        executionEnvironment = ChatExecutionEnvironmentState(
                            mode = mode,
                            status = ChatExecutionEnvironmentStatus.Loaded,
                            bindingSource = bindingSource,
                        ),
                    )
                }
                return
            }
            load(scopeKey, mode, bindingSource, decision)
            return
        }
        // Hidden mode or no id: outstanding requests are invalidated and the state is reset to its
        // defaults, so retry and the actions return false until a usable conversation arrives.
        requestGeneration += 1
        requestedScopeKey = null
        requestedMode = ChatExecutionEnvironmentMode.Hidden
        requestedBindingSource = ChatExecutionEnvironmentBindingSource.None
        requestedModeDecision = decision
        transition(event = "cleared", diagnosticFlags = decision.diagnosticFlags()) { current ->
            current.copy(executionEnvironment = ChatExecutionEnvironmentState())
        }
    }

    /** 重试当前执行环境加载请求。 */
    fun retry(): Boolean {
        // Reloads with the remembered scope, binding and decision, but takes the mode from the
        // current UI state; it returns false when nothing was requested or the UI mode is Hidden.
        val scopeKey = requestedScopeKey ?: return false
        val mode = currentStateMode() ?: return false
        load(scopeKey, mode, requestedBindingSource, requestedModeDecision)
        return true
    }

    /** 选择可用设备或切换到云端执行环境。 */
    fun select(environment: ConversationExecutionEnvironment, onResult: (Result<Unit>) -> Unit): Boolean {
        val scopeKey = requestedScopeKey ?: return false
        val snapshot = currentEnvironmentState()
        // Switching is refused unless the mode is Switchable, no switch is already Updating and no
        // message submit is in flight.
        if (snapshot.mode != ChatExecutionEnvironmentMode.Switchable ||
            snapshot.status == ChatExecutionEnvironmentStatus.Updating ||
            currentState().isSubmitInFlight
        ) return false
        // A personal-device target must name a device that is online in the last loaded list; a
        // cloud target needs no device check.
        if (environment.target == ConversationExecutionTarget.PersonalDevice &&
            snapshot.devices.none { it.online && it.id == environment.deviceId }
        ) return false

        // Taking a new request generation also makes any in-flight load stale, so its result
        // cannot overwrite the switch.
        val generation = requestGeneration + 1
        requestGeneration = generation
        val modeDecision = requestedModeDecision
        // Looked up before the switch so the success state can show the device's name and system.
        val selectedDevice = snapshot.devices.firstOrNull { it.id == environment.deviceId }
        // The pending target and device are shown while Updating; the snapshot taken above is what
        // the state is rebuilt from afterwards.
        transition(event = "switch_started", generation = generation, diagnosticFlags = modeDecision.diagnosticFlags()) { current ->
            current.copy(
                executionEnvironment = snapshot.copy(
                    status = ChatExecutionEnvironmentStatus.Updating,
                    pendingTarget = environment.target,
                    pendingDeviceId = environment.deviceId,
                    errorMessage = null,
                ),
            )
        }
        scope.launch {
            var actionId: String? = null
            // The block receives the action id from the execution contract, or null without one;
            // the id is kept for the diagnostic records.
            val result = runAction(scopeKey, SwitchAction) { operationId ->
                actionId = operationId
                sources.updateEnvironment(scopeKey, environment)
            }
            // If another load, switch or conversation change took over, the caller gets
            // ChatExecutionEnvironmentRequestStaleException and the newer request keeps the state.
            if (generation != requestGeneration) {
                recordStale("switch_finished", generation, actionId, modeDecision.diagnosticFlags())
                onResult(Result.failure(ChatExecutionEnvironmentRequestStaleException()))
                return@launch
            }
            result.onFailure {
                // The status goes back to its pre-switch value, for example Loaded or Error, the
                // pending fields clear and an error message is set; the selected target stays as
                // it was.
                transition(
                    event = "switch_failed",
                    generation = generation,
                    actionId = actionId,
                    diagnosticFlags = modeDecision.diagnosticFlags(),
                ) { current ->
                    current.copy(
                        executionEnvironment = current.executionEnvironment.copy(
                            status = snapshot.status,
                            pendingTarget = null,
                            pendingDeviceId = null,
                            errorMessage = "切换运行环境失败，请稍后重试"
                        ),
                    )
                }
                onResult(result)
                return@launch
            }
            // Full access is read only for a personal device outside a LocalAgent binding, and a
            // failed read counts as disabled rather than failing the switch.
            val fullAccessEnabled = if (
                environment.target == ConversationExecutionTarget.PersonalDevice &&
                snapshot.bindingSource != ChatExecutionEnvironmentBindingSource.LocalAgent
            ) {
                sources.getDeviceFullAccess(environment.deviceId.orEmpty()).getOrDefault(false)
            } else {
                false
            }
            // Checked again because reading full access suspends, and a newer request may have
            // started in the meantime.
            if (generation != requestGeneration) {
                recordStale("switch_finished", generation, actionId, modeDecision.diagnosticFlags())
                onResult(Result.failure(ChatExecutionEnvironmentRequestStaleException()))
                return@launch
            }
            // Invalidates any setFullAccess still running, since its result belongs to the
            // previous selection.
            fullAccessGeneration += 1
            // Built from the pre-switch snapshot, so the device list stays as loaded; only the
            // selection, pending and full-access fields change.
            transition(
                event = "switch_succeeded",
                generation = generation,
                actionId = actionId,
                diagnosticFlags = modeDecision.diagnosticFlags(),
            ) { current ->
                current.copy(
                    executionEnvironment = snapshot.copy(
                        status = ChatExecutionEnvironmentStatus.Loaded,
                        selectedTarget = environment.target,
                        selectedDeviceId = environment.deviceId,
                        selectedDeviceName = selectedDevice?.name,
                        selectedDeviceSystem = selectedDevice?.system,
                        pendingTarget = null,
                        pendingDeviceId = null,
                        noConfirmEnabled = fullAccessEnabled,
                        fullAccessUpdating = false,
                        errorMessage = null,
                    ),
                )
            }
            onResult(result)
        }
        return true
    }

    /** 设置当前个人设备的完全访问模式。 */
    fun setFullAccess(enabled: Boolean, onResult: (Result<Unit>) -> Unit): Boolean {
        // Allowed only when a non-blank device is selected and that device is an online personal
        // device that is not a local agent, with no full-access update already running; otherwise
        // it returns false with no state change.
        val scopeKey = requestedScopeKey ?: return false
        val snapshot = currentEnvironmentState()
        val deviceId = snapshot.selectedDeviceId?.takeIf(String::isNotBlank) ?: return false
        if (snapshot.selectedTarget != ConversationExecutionTarget.PersonalDevice ||
            !snapshot.selectedDeviceOnline ||
            snapshot.localAgent ||
            snapshot.fullAccessUpdating
        ) return false

        // Uses its own counter, so toggling full access does not invalidate an environment load or
        // switch.
        val generation = fullAccessGeneration + 1
        fullAccessGeneration = generation
        val modeDecision = requestedModeDecision
        transition(event = "full_access_started", generation = generation, diagnosticFlags = modeDecision.diagnosticFlags()) { current ->
            current.copy(
                executionEnvironment = snapshot.copy(fullAccessUpdating = true, errorMessage = null),
            )
        }
        scope.launch {
            var actionId: String? = null
            val result = runAction(scopeKey, FullAccessAction) { operationId ->
                actionId = operationId
                sources.updateDeviceFullAccess(deviceId, enabled)
            }
            val current = currentEnvironmentState()
            // The result is stale if another toggle, a load or a successful switch bumped the
            // counter, the conversation changed, or a different device is now selected; the caller
            // then gets ChatExecutionEnvironmentRequestStaleException.
            if (generation != fullAccessGeneration ||
                requestedScopeKey != scopeKey ||
                current.selectedDeviceId != deviceId
            ) {
                recordStale("full_access_finished", generation, actionId, modeDecision.diagnosticFlags())
                onResult(Result.failure(ChatExecutionEnvironmentRequestStaleException()))
                return@launch
            }
            // Success stores the requested value as noConfirmEnabled. Failure keeps the old value,
            // clears the busy flag and sets an error message.
            result.onSuccess {
                transition(
                    event = "full_access_succeeded",
                    generation = generation,
                    actionId = actionId,
                    diagnosticFlags = modeDecision.diagnosticFlags(),
                ) { state ->
                    state.copy(
                        executionEnvironment = state.executionEnvironment.copy(
                            noConfirmEnabled = enabled,
                            fullAccessUpdating = false,
                            errorMessage = null,
                        )
                    )
                }
            }.onFailure {
                transition(
                    event = "full_access_failed",
                    generation = generation,
                    actionId = actionId,
                    diagnosticFlags = modeDecision.diagnosticFlags(),
                ) { state ->
                    state.copy(
                        executionEnvironment = state.executionEnvironment.copy(
                            fullAccessUpdating = false,
                            errorMessage = "更新本机操作权限失败，请稍后重试",
                        )
                    )
                }
            }
            onResult(result)
        }
        return true
    }

    /** 使用当前执行环境快照检查 drive 卷是否需要同步。 */
    suspend fun checkDriveVolumeSyncRequired(
        volumeId: String,
        target: ConversationExecutionEnvironment,
    ): Result<Boolean> {
        // The environment comes from the current UI state rather than from the sources; neither
        // generations nor state are touched.
        val environment = currentEnvironmentState().toDomainEnvironment()
        return sources.checkDriveVolumeSyncRequired(volumeId, environment, target)
    }

    /** 使用当前执行环境快照开启 drive 卷同步。 */
    suspend fun enableDriveVolumeSync(
        volumeId: String,
        target: ConversationExecutionEnvironment,
    ): Result<Boolean> {
        // Uses the same snapshot conversion as the check above and hands the sync request to the
        // sources.
        val environment = currentEnvironmentState().toDomainEnvironment()
        return sources.enableDriveVolumeSync(volumeId, environment, target)
    }

    /** 根据执行环境解析本轮发送目标。 */
    suspend fun resolveForSend(): ConversationExecutionEnvironment? {
        val snapshot = currentEnvironmentState()
        // Hidden and fixed-cloud conversations send without an explicit environment, returned as
        // null.
        when (snapshot.mode) {
            ChatExecutionEnvironmentMode.Hidden,
            ChatExecutionEnvironmentMode.FixedCloud -> return null

            ChatExecutionEnvironmentMode.Switchable,
            ChatExecutionEnvironmentMode.FixedDevice -> Unit
        }
        // Failures here are thrown, not returned: check and error raise IllegalStateException
        // carrying a message for the user, and getOrThrow rethrows a source failure.
        check(snapshot.status != ChatExecutionEnvironmentStatus.Updating) { "正在切换运行环境，请稍后发送" }
        val scopeKey = requestedScopeKey ?: error("会话信息缺失，请刷新后重试。")
        // The saved environment is loaded again instead of trusting the UI state, which may be out
        // of date by send time; nothing here updates the UI state.
        val environment = sources.loadEnvironment(scopeKey).getOrThrow()
        // A Switchable conversation set to cloud also sends with null; a fixed-device conversation
        // with no device id falls through to the error below.
        if (snapshot.mode == ChatExecutionEnvironmentMode.Switchable &&
            environment.target == ConversationExecutionTarget.Cloud
        ) return null
        val deviceId = environment.deviceId?.trim()?.takeIf(String::isNotEmpty)
            ?: error(snapshot.unavailableMessage())
        // The chosen device must be online in a freshly loaded device list, or sending is refused.
        val devices = loadAvailableDevices(deviceId, snapshot.mode, snapshot.bindingSource)
            .getOrThrow()
        check(devices.any { it.online && it.id == deviceId }) { snapshot.unavailableMessage() }
        return ConversationExecutionEnvironment(
            target = ConversationExecutionTarget.PersonalDevice,
            deviceId = deviceId,
        )
    }

    private fun load(
        scopeKey: String,
        mode: ChatExecutionEnvironmentMode,
        bindingSource: ChatExecutionEnvironmentBindingSource,
        modeDecision: ChatExecutionEnvironmentModeDecision,
    ) {
        // Both counters move, so earlier loads, switches and full-access updates are all dropped
        // when they complete.
        val generation = requestGeneration + 1
        requestGeneration = generation
        fullAccessGeneration += 1
        // The previous state is reused while loading if the mode is unchanged or was Switchable or
        // FixedDevice, so the old selection and devices stay visible; otherwise loading starts
        // from a blank state with the mode's default target.
        val previous = currentEnvironmentState().takeIf {
            it.mode == mode ||
                it.mode == ChatExecutionEnvironmentMode.Switchable ||
                it.mode == ChatExecutionEnvironmentMode.FixedDevice
        }
        transition(event = "load_started", generation = generation, diagnosticFlags = modeDecision.diagnosticFlags()) { current ->
            current.copy(
                executionEnvironment = previous?.copy(
                    mode = mode,
                    status = ChatExecutionEnvironmentStatus.Loading,
                    bindingSource = bindingSource,
                    fullAccessUpdating = false,
                    errorMessage = null,
                ) ?: ChatExecutionEnvironmentState(
                    mode = mode,
                    status = ChatExecutionEnvironmentStatus.Loading,
                    selectedTarget = mode.defaultTarget(),
                    bindingSource = bindingSource,
                ),
            )
        }
        scope.launch {
            val environmentResult = sources.loadEnvironment(scopeKey)
            // Stale if a newer request started or the scope changed; the dropped result is only
            // recorded, leaving the state to the newer request.
            if (generation != requestGeneration || requestedScopeKey != scopeKey) {
                recordStale("load_finished", generation, diagnosticFlags = modeDecision.diagnosticFlags())
                return@launch
            }
            // A failed environment load passes the reused previous state, if any, to
            // executionEnvironmentStateAfterFailure.
            val environment = environmentResult.getOrElse { error ->
                transition(event = "load_failed", generation = generation, diagnosticFlags = modeDecision.diagnosticFlags()) { current ->
                    current.copy(
                        executionEnvironment = executionEnvironmentStateAfterFailure(
                            fallback = previous,
                            mode = mode,
                            bindingSource = bindingSource,
                        ),
                    )
                }
                return@launch
            }
            // Any target other than a personal device is treated as cloud. It becomes Loaded for
            // modes that can switch to cloud; otherwise it becomes an Error state asking for the
            // computer to come back online.
            if (environment.target != ConversationExecutionTarget.PersonalDevice) {
                if (mode.canSwitchToCloud()) {
                    // Device selection and full access are cleared, but a reused state keeps its
                    // device list.
                    transition(event = "loaded_cloud", generation = generation, diagnosticFlags = modeDecision.diagnosticFlags()) { current ->
                        current.copy(
                            executionEnvironment = previous?.copy(
                                mode = mode,
                                status = ChatExecutionEnvironmentStatus.Loaded,
                                selectedTarget = ConversationExecutionTarget.Cloud,
                                selectedDeviceId = null,
                                selectedDeviceName = null,
                                selectedDeviceSystem = null,
                                noConfirmEnabled = false,
                                fullAccessUpdating = false,
                                errorMessage = null,
                                bindingSource = bindingSource,
                            ) ?: ChatExecutionEnvironmentState(
                                mode = mode,
                                status = ChatExecutionEnvironmentStatus.Loaded,
                                selectedTarget = ConversationExecutionTarget.Cloud,
                                bindingSource = bindingSource,
                            ),
                        )
                    }
                } else {
                    transition(event = "cloud_rejected", generation = generation, diagnosticFlags = modeDecision.diagnosticFlags()) { current ->
                        current.copy(
                            executionEnvironment = ChatExecutionEnvironmentState(
                                mode = mode,
                                status = ChatExecutionEnvironmentStatus.Error,
                                errorMessage = "路径错误/个人电脑已离线，请恢复个人电脑在线状态后继续发送",
                                bindingSource = bindingSource,
                            ),
                        )
                    }
                }
                return@launch
            }
            // A personal-device target without a device id ends in the same Error state as a
            // rejected cloud target.
            val deviceId = environment.deviceId?.takeIf(String::isNotBlank)
            if (deviceId == null) {
                transition(event = "missing_device", generation = generation, diagnosticFlags = modeDecision.diagnosticFlags()) { current ->
                    current.copy(
                        executionEnvironment = ChatExecutionEnvironmentState(
                            mode = mode,
                            status = ChatExecutionEnvironmentStatus.Error,
                            errorMessage = "路径错误/个人电脑已离线，请恢复个人电脑在线状态后继续发送",
                            bindingSource = bindingSource,
                        ),
                    )
                }
                return@launch
            }

            val devicesResult = loadAvailableDevices(deviceId, mode, bindingSource)
            // Checked after each suspension for the same reason as the first check.
            if (generation != requestGeneration || requestedScopeKey != scopeKey) {
                recordStale("load_finished", generation, diagnosticFlags = modeDecision.diagnosticFlags())
                return@launch
            }
            val devices = devicesResult
                .getOrElse { error ->
                    transition(event = "devices_failed", generation = generation, diagnosticFlags = modeDecision.diagnosticFlags()) { current ->
                        current.copy(
                            executionEnvironment = executionEnvironmentStateAfterFailure(
                                fallback = previous,
                                mode = mode,
                                bindingSource = bindingSource,
                            ),
                        )
                    }
                    return@launch
                }
            val selectedDevice = devices.firstOrNull { it.id == deviceId }
            // A device missing from the list counts as offline.
            val online = selectedDevice?.online == true
            // Full access is read only for an online device when neither the binding nor the
            // device comes from a LocalAgent; unlike in select, a failed read here fails the whole
            // load.
            val fullAccessEnabled = if (
                online &&
                bindingSource != ChatExecutionEnvironmentBindingSource.LocalAgent &&
                selectedDevice?.source != ConversationExecutionDeviceSource.LocalAgent
            ) {
                val fullAccessResult = sources.getDeviceFullAccess(deviceId)
                if (generation != requestGeneration || requestedScopeKey != scopeKey) {
                    recordStale("load_finished", generation, diagnosticFlags = modeDecision.diagnosticFlags())
                    return@launch
                }
                fullAccessResult.getOrElse { error ->
                    transition(event = "full_access_load_failed", generation = generation, diagnosticFlags = modeDecision.diagnosticFlags()) { current ->
                        current.copy(
                            executionEnvironment = executionEnvironmentStateAfterFailure(
                                fallback = previous,
                                mode = mode,
                                bindingSource = bindingSource,
                            ),
                        )
                    }
                    return@launch
                }
            } else {
                false
            }
            // The final state is built fresh rather than from the reused one. An offline device
            // still ends as Loaded, but with an error message.
            transition(event = "loaded", generation = generation, diagnosticFlags = modeDecision.diagnosticFlags()) { current ->
                current.copy(
                    executionEnvironment = ChatExecutionEnvironmentState(
                        mode = mode,
                        status = ChatExecutionEnvironmentStatus.Loaded,
                        selectedTarget = ConversationExecutionTarget.PersonalDevice,
                        selectedDeviceId = deviceId,
                        selectedDeviceName = selectedDevice?.name,
                        selectedDeviceSystem = selectedDevice?.system,
                        noConfirmEnabled = fullAccessEnabled,
                        devices = devices,
                        bindingSource = bindingSource,
                        errorMessage = if (online) null else "路径错误/个人电脑已离线，请恢复个人电脑在线状态后继续发送",
                    ),
                )
            }
        }
    }

    internal suspend fun loadAvailableDevices(
        currentDeviceId: String?,
        mode: ChatExecutionEnvironmentMode,
        bindingSource: ChatExecutionEnvironmentBindingSource,
    ): Result<List<ConversationExecutionDevice>> {
        // A fixed-device conversation with any binding source other than None lists bridge devices
        // and ignores currentDeviceId; every other case asks loadDevices with the current device
        // id.
        if (
            mode == ChatExecutionEnvironmentMode.FixedDevice &&
            bindingSource != ChatExecutionEnvironmentBindingSource.None
        ) {
            return sources.loadBridgeDevices()
        }
        return sources.loadDevices(currentDeviceId)
    }

    private suspend fun runAction(
        operationId: String?,
        descriptor: ActionDescriptor,
        block: suspend (String?) -> Unit,
    ): Result<Unit> {
        // Without an execution contract the block runs directly with a null id; otherwise the
        // contract runs it and passes along its action id.
        try {
            val execution = actionExecution
            if (execution == null) block(null)
            else execution.execute(
                descriptor = descriptor,
                block = { action -> block(action.actionId) },
            )
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation still propagates; any other
            // Exception becomes a failed Result, while an Error is not caught.
            throw exception
        } catch (exception: Exception) {
            return Result.failure(exception)
        }
        return Result.success(Unit)
    }

    private fun currentEnvironmentState(): ChatExecutionEnvironmentState {
        return currentState().executionEnvironment
    }

    private fun currentStateMode(): ChatExecutionEnvironmentMode? {
        val mode = currentEnvironmentState().mode
        // Null for Hidden, which retry treats as nothing to reload.
        return mode.takeUnless { it == ChatExecutionEnvironmentMode.Hidden }
    }

    // The default generation is the current requestGeneration, used by calls that have no request
    // of their own.
    internal fun transition(
        event: String,
        generation: Long = requestGeneration,
        actionId: String? = null,
        diagnosticFlags: Map<String, String> = emptyMap(),
        transform: (ChatUiState) -> ChatUiState,
    ) {
        // before is read outside updateState, and after is set inside the update lambda, so if
        // updateState runs the lambda more than once the record uses the last result.
        val before = currentState()
        var after = before
        updateState { current ->
            val next = transform(current)
            after = next
            next
        }
        stateRevision += 1
        recordTransition(before, after, event, generation, actionId, TransitionOutcome.APPLIED, diagnosticFlags)
    }

    internal fun recordStale(
        event: String,
        generation: Long,
        actionId: String? = null,
        diagnosticFlags: Map<String, String> = emptyMap(),
    ) {
        // Stale results are logged with the same before and after state, and stateRevision is not
        // bumped.
        val state = currentState()
        recordTransition(state, state, event, generation, actionId, TransitionOutcome.IGNORED_STALE, diagnosticFlags)
    }

    private fun recordTransition(
        before: ChatUiState,
        after: ChatUiState,
        event: String,
        generation: Long,
        actionId: String?,
        outcome: TransitionOutcome,
        diagnosticFlags: Map<String, String> = emptyMap(),
    ) {
        try {
            // Flags carry the mode, the target and the device count capped at 5, so 7 devices
            // report 5. diagnosticFlags are added last, so a key with the same name replaces the
            // built-in one.
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = "chat_execution_environment",
                    machineVersion = 2,
                    actionId = actionId,
                    fromState = before.executionEnvironment.status.name.lowercase(),
                    event = event,
                    toState = after.executionEnvironment.status.name.lowercase(),
                    outcome = outcome,
                    stateRevision = stateRevision,
                    requestGeneration = generation,
                    accountGeneration = accountGenerationProvider(),
                    flags = mapOf(
                        "mode" to after.executionEnvironment.mode.name.lowercase(),
                        "target" to after.executionEnvironment.selectedTarget.name.lowercase(),
                        "device_count_bucket" to after.executionEnvironment.devices.size.coerceAtMost(5).toString(),
                    ) + diagnosticFlags,
                ),
            )
        } catch (exception: CancellationException) {
            // Observer failures other than cancellation are swallowed, so recording diagnostics
            // cannot break a state update.
            throw exception
        } catch (_: Exception) {
            return
        }
    }

    // Descriptors that runAction passes to the execution contract for the switch and full-access
    // actions.
    private companion object {
        val SwitchAction = ActionDescriptor("chat", "execution_environment", "switch", "chat_header")
        val FullAccessAction = ActionDescriptor("chat", "execution_environment", "update_full_access", "device_panel")
    }
}
