/*
 * Serializes screen intents and background results through one event channel, so a single loop
 * coroutine makes every state change in arrival order. dispatch queues intents, and process
 * chooses whether to load organizations, change the selection or set a default space. Background
 * jobs never touch state directly: they post their outcomes back as ActionReceived events. Each
 * load or setting request takes a fresh id from nextRequestId, and every result action for that
 * request carries the id. reduce is the only writer of mutableState and forwards reducer effects
 * to the effects flow.
 */
package com.elroren.feature.coding

import com.elroren.domain.enterprise.CodingDefaultSpaceRecord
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
import kotlinx.coroutines.supervisorScope

class CodingDefaultSpaceStore(
    scope: CoroutineScope,
    private val actor: CodingDefaultSpaceActor,
) : FeatureStore<CodingDefaultSpaceUiState, CodingDefaultSpaceIntent, CodingDefaultSpaceEffect> {
    /**
     * The parent is the caller's Job, if any, so cancelling the caller cancels the store. Being a
     * SupervisorJob, one failed child does not cancel its siblings, and close cancels only this
     * job.
     */
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    /**
     * Unlimited capacity means trySend in dispatch and send in the workers never wait on a full
     * buffer. The loop in init is the only consumer.
     */
    private val events: Channel<Event> = Channel(capacity = Channel.UNLIMITED)
    private val mutableState = MutableStateFlow(CodingDefaultSpaceUiState())
    private val effectChannel = Channel<CodingDefaultSpaceEffect>(capacity = Channel.UNLIMITED)
    /**
     * Makes only the first ScreenVisible start a load. Retry ignores this flag.
     */
    private var started = false
    private var closed = false
    /**
     * One counter is shared by load and setting requests, and pre-increment makes the first id 1.
     */
    private var nextRequestId = 0L
    private var loadJob: Job? = null
    private var settingJob: Job? = null

    override val state: StateFlow<CodingDefaultSpaceUiState> = mutableState.asStateFlow()
    override val effects: Flow<CodingDefaultSpaceEffect> = effectChannel.receiveAsFlow()

    init {
        // UNDISPATCHED runs the loop up to its first suspension before the constructor returns.
        // process and reduce run only from this loop, which keeps state reads and writes
        // sequential.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in events) {
                when (event) {
                    is Event.IntentReceived -> process(event.intent)
                    is Event.ActionReceived -> reduce(event.action)
                }
            }
        }
    }

    override fun dispatch(intent: CodingDefaultSpaceIntent) {
        // After close, intents are dropped without error.
        if (closed) return
        events.trySend(Event.IntentReceived(intent))
    }

    override fun close() {
        if (closed) return
        closed = true
        // Intake stops first, then the loop and all workers are cancelled, and only then is the
        // effect stream ended.
        events.close()
        storeJob.cancel()
        effectChannel.close()
    }

    private fun process(intent: CodingDefaultSpaceIntent) {
        when (intent) {
            CodingDefaultSpaceIntent.ScreenVisible -> if (!started) {
                started = true
                startLoad()
            }
            CodingDefaultSpaceIntent.Retry -> startLoad()
            is CodingDefaultSpaceIntent.OrganizationSelected -> selectOrganization(intent.organizationId)
            CodingDefaultSpaceIntent.SelectionDismissed -> reduce(CodingDefaultSpaceAction.SelectionChanged(null))
            is CodingDefaultSpaceIntent.SpaceSelected -> setDefaultSpace(intent.spaceId)
        }
    }

    private fun startLoad() {
        // A reload also stops any in-flight setting call, not just a previous load.
        loadJob?.cancel()
        settingJob?.cancel()
        val requestId = ++nextRequestId
        reduce(CodingDefaultSpaceAction.LoadStarted(requestId))
        loadJob = storeScope.launch {
            val organizations =
                try {
                    actor.loadOrganizations()
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Throwable) {
                    // Any other failure ends this load after posting LoadFailed, with a fixed
                    // fallback message when the exception has none.
                    events.send(
                        Event.ActionReceived(
                            CodingDefaultSpaceAction.LoadFailed(
                                requestId = requestId,
                                message = error.message ?: "获取组织列表失败，请稍后重试",
                            ),
                        ),
                    )
                    return@launch
                }
            // This is sent from the parent coroutine before any record job is launched, so it is
            // queued ahead of every record result.
            events.send(
                Event.ActionReceived(
                    CodingDefaultSpaceAction.OrganizationsLoaded(requestId, organizations),
                ),
            )
            // Records are loaded concurrently; one failing organization does not cancel the others.
            supervisorScope {
                // With an empty list no jobs start and the scope returns at once.
                organizations
                    .forEach { organization ->
                        launch {
                            val action =
                                try {
                                    // A null record from the actor becomes an empty record rather
                                    // than a failure.
                                    CodingDefaultSpaceAction.RecordLoaded(
                                        requestId = requestId,
                                        organizationId = organization.organizationId,
                                        // No saved record yet: no spaces and no default.
                                        record = actor.loadRecord(organization)
                                            ?: CodingDefaultSpaceRecord(spaces = emptyList(), defaultSpaceId = ""),
                                    )
                                } catch (error: CancellationException) {
                                    throw error
                                } catch (_: Throwable) {
                                    // The failure is reported for this organization only and
                                    // carries no message.
                                    CodingDefaultSpaceAction.RecordFailed(
                                        requestId = requestId,
                                        organizationId = organization.organizationId,
                                    )
                                }
                            events.send(Event.ActionReceived(action))
                        }
                    }
            }
        }
    }

    private fun selectOrganization(organizationId: String) {
        // Only an organization whose record is Ready with at least one space can be selected; all
        // other cases are ignored.
        val record = mutableState.value.records[organizationId] as? SpaceRecordState.Ready ?: return
        if (record.record.spaces.isEmpty()) return
        reduce(CodingDefaultSpaceAction.SelectionChanged(organizationId))
    }

    private fun setDefaultSpace(spaceId: String) {
        val current = mutableState.value
        // Only one setting request runs at a time, and a second SpaceSelected while one is pending
        // is dropped.
        if (current.settingRequestId != null) return
        val organizationId = current.selectedOrganizationId ?: return
        val organization = current.organizations.firstOrNull { it.organizationId == organizationId } ?: return
        val expectedRecord = (current.records[organizationId] as? SpaceRecordState.Ready)?.record ?: return
        // A blank spaceId skips the membership check. A non-blank id must match a loaded space:
        // with spaces a and b, "c" is ignored, but "" goes through.
        if (spaceId.isNotBlank() && expectedRecord.spaces.none { it.id == spaceId }) return
        val requestId = ++nextRequestId
        reduce(
            CodingDefaultSpaceAction.SettingStarted(
                requestId = requestId,
                organizationId = organizationId,
                record = expectedRecord,
                spaceId = spaceId,
            ),
        )
        // Kept so startLoad can cancel it.
        settingJob =
            storeScope.launch {
                val action =
                    try {
                        // expectedRecord is the record captured before the call, and it is passed
                        // unchanged into both the success and the failure action.
                        actor.setDefaultSpace(organization, spaceId)
                        CodingDefaultSpaceAction.SettingSucceeded(
                            requestId = requestId,
                            organizationId = organizationId,
                            record = expectedRecord,
                            spaceId = spaceId,
                        )
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Throwable) {
                        CodingDefaultSpaceAction.SettingFailed(
                            requestId = requestId,
                            organizationId = organizationId,
                            record = expectedRecord,
                            message = error.message ?: "设置失败，请稍后再试",
                        )
                    }
                events.send(Event.ActionReceived(action))
            }
    }

    private fun reduce(action: CodingDefaultSpaceAction) {
        // The reducer returns both the new state and the effects. The state is published before
        // the effects are sent, and trySend drops effects once the channel is closed.
        val result = CodingDefaultSpaceReducer.reduce(mutableState.value, action)
        mutableState.value = result.state
        result.effects.forEach(effectChannel::trySend)
    }

    /**
     * User intents and worker results share one channel so that a single consumer handles them in
     * one order.
     */
    sealed interface Event {
        data class IntentReceived(val intent: CodingDefaultSpaceIntent) : Event

        data class ActionReceived(val action: CodingDefaultSpaceAction) : Event
    }
}
