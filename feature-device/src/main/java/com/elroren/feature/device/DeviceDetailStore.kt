/*
 * Runs the device detail screen's state machine. UI intents and background results both go through
 * one unbounded event channel read by a single coroutine, so reducer calls never overlap. Each
 * reducer call returns a transition: its state is published, its effects are buffered for one-shot
 * delivery, and its commands start actor jobs. Every job is tagged with a fresh request id, and
 * its outcome comes back as an action on the same channel. close stops intake and cancels all
 * work.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceDetail
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSummary
import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Seeds the first state from whatever the repository's detail query already holds, so a cached
 * device can show at once; a missing query or missing data yields the default state.
 */
internal fun initialDeviceDetailState(
    repository: DeviceRepository,
    kind: DeviceKind,
    deviceId: String,
): DeviceDetailUiState = repository.getDeviceDetailQuery(kind, deviceId)
    ?.current()
    ?.data
    ?.let { device ->
        DeviceDetailUiState(device, false)
    }
    ?: DeviceDetailUiState()

/**
 * Copies the eight fields shared with DeviceSummary, because delete hands a summary rather than
 * the full detail to the actor.
 */
internal fun DeviceDetail.toDeviceSummary(): DeviceSummary = DeviceSummary(
    id = id,
    name = name,
    kind = kind,
    spec = spec,
    status = status,
    capacityStatus = capacityStatus,
    purpose = purpose,
    mode = mode,
)

/** 固化详情与 Agent 会话并发子请求的唯一串行化状态机。 */
class DeviceDetailStore(
    scope: CoroutineScope,
    private val kind: DeviceKind,
    private val deviceId: String,
    private val actor: DeviceDetailActor,
    initialState: DeviceDetailUiState = DeviceDetailUiState(),
) : FeatureStore<DeviceDetailUiState, DeviceDetailIntent, DeviceDetailEffect> {
    // Wraps both inputs so UI intents and async results share one ordered queue.
    internal sealed interface Event {
        data class IntentReceived(val intent: DeviceDetailIntent) : Event
        data class ActionReceived(val action: DeviceDetailAction) : Event
    }

    // A child of the caller scope's Job when there is one, so cancelling that scope also stops the
    // store, while close cancels only this job. As a supervisor, it keeps one failed child from
    // cancelling its siblings.
    private val storeJob = SupervisorJob(parent = scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(context = scope.coroutineContext + storeJob)
    // Unbounded, so dispatch's trySend fails only once close has closed the channel.
    internal val events = Channel<Event>(capacity = Channel.UNLIMITED)
    private val mutableState = MutableStateFlow(initialState)
    // Effects wait here until collected; receiveAsFlow hands each effect to just one collector.
    private val effectChannel = Channel<DeviceDetailEffect>(capacity = Channel.UNLIMITED)
    private var loadJob: Job? = null // 详情 Actor 读取任务。
    private var rebootJob: Job? = null // 重启 Actor 执行任务。
    private var deleteJob: Job? = null // 删除 Actor 执行任务。
    private var sessionJob: Job? = null // Agent 绑定会话读取任务。
    private var nextRequestId = 0L // 当前 Store 生命周期内的取消关联号生成器。
    private var closed = false // Store 关闭后拒绝迟到用户意图。

    override val state = mutableState.asStateFlow()
    override val effects = effectChannel.receiveAsFlow()

    // UNDISPATCHED runs the loop on the constructing thread up to its first suspension, so it is
    // already receiving when the constructor returns; events are then handled strictly one after
    // another.
    init {
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in events) when (event) {
                is Event.IntentReceived -> applyTransition(DeviceDetailReducer.reduceIntent(
                    state = mutableState.value,
                    intent = event.intent,
                ))
                is Event.ActionReceived -> applyTransition(DeviceDetailReducer.reduceAction(
                    state = mutableState.value,
                    action = event.action,
                ))
            }
        }
    }

    override fun dispatch(intent: DeviceDetailIntent) {
        // The trySend result is ignored, so an intent that cannot be queued is dropped silently.
        if (!closed) events.trySend(Event.IntentReceived(intent))
    }

    /** 同步释放 Actor 任务与 Effect buffer。 */
    override fun close() {
        // closed is set first so a transition still being applied stops at its own check; the loop
        // and all actor jobs end with storeJob's cancellation.
        if (!closed) {
            closed = true
            events.close()
            storeJob.cancel()
            effectChannel.close()
        }
    }

    private fun applyTransition(transition: DeviceDetailTransition) {
        if (closed) return
        // State is published before commands run, because load, reboot and delete read
        // mutableState.value to decide whether a request is already in flight.
        mutableState.value = transition.state
        transition.effects.forEach(effectChannel::trySend)
        transition.commands.forEach(::execute)
    }

    private fun execute(command: DeviceDetailCommand) {
        when (command) {
            is DeviceDetailCommand.Load -> load(force = command.force)
            is DeviceDetailCommand.Reboot -> reboot(command.device)
            is DeviceDetailCommand.Delete -> delete(command.device)
            is DeviceDetailCommand.LoadAgentSession ->
                loadAgentSession(command.agentId)
        }
    }

    private fun load(force: Boolean) {
        // A non-forced load is skipped while loadRequestId is set; a forced one cancels the
        // running job and starts over with a new id.
        if (mutableState.value.loadRequestId != null && !force) return
        loadJob?.cancel()
        val requestId = nextRequestId()
        applyTransition(DeviceDetailReducer.reduceAction(
            state = mutableState.value,
            action = DeviceDetailAction.LoadStarted(requestId = requestId),
        ))
        loadJob = storeScope.launch {
            val action = try {
                DeviceDetailAction.LoadSucceeded(
                    requestId = requestId,
                    device = actor.load(
                        kind = kind,
                        deviceId = deviceId,
                        force = force,
                    ),
                )
            } catch (cause: CancellationException) {
                // Rethrown so a job cancelled by a newer load or by close ends quietly instead of
                // producing LoadFailed.
                throw cause
            } catch (cause: Exception) {
                DeviceDetailAction.LoadFailed(
                    requestId = requestId,
                    message = cause.message ?: "设备加载失败",
                    error = cause,
                )
            }
            events.send(Event.ActionReceived(action))
        }
    }

    private fun reboot(device: DeviceDetail) {
        // There is no force flag here: a reboot command that arrives while rebootRequestId is set
        // is ignored.
        if (mutableState.value.rebootRequestId != null) return
        rebootJob?.cancel()
        val requestId = nextRequestId()
        applyTransition(DeviceDetailReducer.reduceAction(
            state = mutableState.value,
            action = DeviceDetailAction.RebootStarted(requestId = requestId),
        ))
        rebootJob = storeScope.launch {
            val action = try {
                // Reboots the passed device by its own kind and id, not by the store's kind and
                // deviceId fields.
                actor.reboot(kind = device.kind, deviceId = device.id)
                DeviceDetailAction.RebootSucceeded(requestId)
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                DeviceDetailAction.RebootFailed(
                    requestId = requestId,
                    message = cause.message ?: "设备重启失败",
                )
            }
            events.send(Event.ActionReceived(action))
        }
    }

    private fun delete(device: DeviceDetail) {
        if (mutableState.value.deleteRequestId != null) return
        deleteJob?.cancel()
        val requestId = nextRequestId()
        applyTransition(DeviceDetailReducer.reduceAction(
            state = mutableState.value,
            action = DeviceDetailAction.DeleteStarted(requestId = requestId),
        ))
        deleteJob = storeScope.launch {
            val action = try {
                actor.delete(device.toDeviceSummary())
                DeviceDetailAction.DeleteSucceeded(requestId)
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                DeviceDetailAction.DeleteFailed(
                    requestId = requestId,
                    message = cause.message ?: "删除失败",
                )
            }
            events.send(Event.ActionReceived(action))
        }
    }

    private fun loadAgentSession(agentId: String) {
        // 只保留最新的 Agent 会话查询。
        sessionJob?.cancel()
        // Each call takes a fresh id and reports it through AgentSessionStarted before the query
        // runs.
        val requestId = nextRequestId()
        applyTransition(DeviceDetailReducer.reduceAction(
            state = mutableState.value,
            action = DeviceDetailAction.AgentSessionStarted(requestId),
        ))
        sessionJob = storeScope.launch {
            val action = try {
                DeviceDetailAction.AgentSessionSucceeded(
                    requestId = requestId,
                    sessionId = actor.loadAgentSession(agentId),
                )
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                DeviceDetailAction.AgentSessionFailed(
                    requestId = requestId,
                    message = cause.message ?: "Agent 会话加载失败",
                )
            }
            events.send(Event.ActionReceived(action))
        }
    }

    private fun nextRequestId(): Long {
        // Ids start at 1 and wrap from Long.MAX_VALUE back to 1, so 0 is never issued; for
        // example, the first call moves 0 to 1.
        nextRequestId = if (nextRequestId == Long.MAX_VALUE) 1L else nextRequestId + 1L
        return nextRequestId
    }
}
