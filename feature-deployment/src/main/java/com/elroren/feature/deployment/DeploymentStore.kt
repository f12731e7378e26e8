/*
 * Holds the deployment list state and runs it as a single event loop: UI intents and background
 * actions are queued on one unbounded channel and reduced one at a time by DeploymentReducer. Each
 * resulting transition replaces the state, is recorded for diagnostics, sends its effects and runs
 * its commands. Commands start coroutines in a store-owned scope that call DeploymentActor and
 * post their outcome back as actions tagged with the account generation seen at launch, so results
 * that arrive after an account change are ignored. Loading keeps a single job; the other
 * operations keep one job per application id.
 */
package com.elroren.feature.deployment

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
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

const val DEPLOYMENT_ROUTE = "settings/deployments"

/**
 * && binds tighter than ||, so this is true for a Page card in any status but Stopped, or for any
 * card that is Paused; a MiniProgram card that is Stopped gives false.
 */
fun DeploymentCard.shouldStopBeforeDelete(): Boolean =
    kind == DeploymentCardKind.Page && status != DeploymentCardStatus.Stopped ||
        status == DeploymentCardStatus.Paused

/**
 * Returns null when content is not Loaded or when no card has the id; if ids repeat, only the
 * first match is used.
 */
internal fun DeploymentStoreState.findCard(applicationId: String): DeploymentCard? =
    (content as? DeploymentContent.Loaded)?.cards?.firstOrNull { it.applicationId == applicationId }

/**
 * Only a More overlay carries a selected card; any other overlay, no overlay, or a More overlay
 * without an id gives null.
 */
internal fun DeploymentStoreState.selectedCard(): DeploymentCard? {
    val overlay = overlay as? DeploymentOverlay.More ?: return null
    val applicationId = overlay.applicationId ?: return null
    return findCard(applicationId)
}

/**
 * For Page cards the draft's applicationId is the deployUnitId, and for other cards it is the
 * card's applicationId, matching the artifact kind chosen below.
 */
internal fun DeploymentCard.continueDraft(): DeploymentChatDraft =
    DeploymentChatDraft(
        kind = DeploymentChatDraftKind.ContinueManage,
        prompt = "继续管理部署产物“$name”",
        artifactKind =
            if (kind == DeploymentCardKind.Page) {
                DeploymentArtifactKind.Page
            } else {
                DeploymentArtifactKind.Deployment
            },
        applicationId = if (kind == DeploymentCardKind.Page) deployUnitId else applicationId,
        projectId = projectId,
        sourceRoot = sourceRoot,
        applicationName = name,
    )

/**
 * Carries both ids: the store keys the operation and its result by applicationId, but it asks the
 * actor for the QR code with deployUnitId.
 */
internal fun DeploymentCard.resolveQrCodeCommand(): DeploymentCommand.ResolveQrCode =
    DeploymentCommand.ResolveQrCode(
        applicationId = applicationId,
        deployUnitId = deployUnitId,
        projectId = projectId,
        miniProgram = kind == DeploymentCardKind.MiniProgram,
    )

/**
 * Closes the overlay and emits a single OpenAgentPicker effect; no command is issued, so the store
 * loads nothing here.
 */
internal fun DeploymentStoreState.openContinuePicker(card: DeploymentCard): DeploymentTransition =
    DeploymentTransition(
        state = copy(overlay = null),
        effects =
            listOf(
                DeploymentEffect.OpenAgentPicker(
                    mode =
                        if (card.kind == DeploymentCardKind.Page) {
                            DeploymentAgentPickerMode.ContinuePage
                        } else {
                            DeploymentAgentPickerMode.ContinueDeployment
                        },
                    draft = card.continueDraft(),
                ),
            ),
    )

/**
 * Replaces every card whose id matches, not just the first; content that is not Loaded comes back
 * unchanged.
 */
private fun DeploymentContent.updateCard(
    applicationId: String,
    update: (DeploymentCard) -> DeploymentCard,
): DeploymentContent =
    when (this) {
        is DeploymentContent.Loaded ->
            copy(cards = cards.map { card -> if (card.applicationId == applicationId) update(card) else card })

        else -> this
    }

/**
 * Removing the last card turns Loaded into Empty: removing a from [a] gives Empty, while removing
 * it from [a, b] gives [b]. Other content is returned unchanged.
 */
internal fun DeploymentContent.removeCard(applicationId: String): DeploymentContent =
    when (this) {
        is DeploymentContent.Loaded -> {
            val remaining = cards.filterNot { it.applicationId == applicationId }
            if (remaining.isEmpty()) {
                DeploymentContent.Empty
            } else {
                copy(cards = remaining)
            }
        }

        else -> this
    }

// Appends cards from next whose kind and application id are not already present.
internal fun mergeDeploymentCards(
    current: List<DeploymentCard>,
    next: List<DeploymentCard>,
): List<DeploymentCard> {
    // Keys join kind and id, so the same id under two kinds is kept twice. Duplicates inside
    // current are all kept, while repeats from next are dropped: current [Page:a] and next
    // [Page:a, MiniProgram:a, MiniProgram:a] give [Page:a, MiniProgram:a].
    val seen = mutableSetOf<String>()
    val merged = ArrayList<DeploymentCard>(current.size + next.size)
    current.forEach { card ->
        seen.add("${card.kind}:${card.applicationId}")
        merged.add(card)
    }
    next.forEach { card ->
        if (seen.add("${card.kind}:${card.applicationId}")) {
            merged.add(card)
        }
    }
    return merged
}

/**
 * By default accountGenerationProvider returns a constant 0, so no action is ever dropped as stale
 * unless a real provider is passed in.
 */
internal class DeploymentStore(
    scope: CoroutineScope,
    private val actor: DeploymentActor,
    private val technicalReporter: DeploymentTechnicalReporter = NoopDeploymentTechnicalReporter,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L },
) : FeatureStore<DeploymentStoreState, DeploymentIntent, DeploymentEffect> {
    // A SupervisorJob parented to the caller's job. Cancelling the caller's scope cancels the
    // store, close() cancels the store without touching the caller, and a failing child does not
    // cancel its siblings.
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    // Unbounded, so trySend from dispatch and sendAction never fails for lack of space; it fails
    // only after the channel is closed.
    private val events = Channel<DeploymentStoreEvent>(Channel.UNLIMITED)
    private val mutableState = MutableStateFlow(DeploymentStoreState())
    // Effects wait here until they are collected; receiveAsFlow hands each effect to one collector
    // only.
    private val effectChannel = Channel<DeploymentEffect>(Channel.UNLIMITED)
    // Keyed by applicationId. An entry is removed when its job finishes, unless a newer job has
    // already replaced it.
    private val operationJobs = mutableMapOf<String, Job>()
    // Holds the single current load: a refresh cancels it, and load-more requests are skipped
    // while it is active.
    private var loadJob: Job? = null
    private var nextRequestId = 0L
    // Advanced for every transition that is applied, including stale ones that keep the state as
    // it was, and reported in each diagnostics record.
    private var stateRevision = 0L
    private var closed = false

    override val state: StateFlow<DeploymentStoreState> = mutableState.asStateFlow()
    override val effects: Flow<DeploymentEffect> = effectChannel.receiveAsFlow()

    init {
        // Started undispatched, so the loop is already waiting on the channel when the constructor
        // returns; it ends when events is closed or storeJob is cancelled.
        storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            for (event in events) {
                val transition =
                    when (event) {
                        is DeploymentStoreEvent.ActionReceived ->
                            // Results produced under a different account generation are dropped.
                            if (event.accountGeneration != accountGenerationProvider()) {
                                // The stale action still goes through applyTransition with the
                                // unchanged state, so it is recorded as IgnoredStale and advances
                                // stateRevision.
                                DeploymentTransition(
                                    state = mutableState.value,
                                    outcome = DeploymentTransitionOutcome.IgnoredStale,
                                )
                            } else {
                                DeploymentReducer.reduceAction(mutableState.value, event.action)
                            }
                        is DeploymentStoreEvent.IntentReceived ->
                            DeploymentReducer.reduceIntent(mutableState.value, event.intent)
                        else -> error("Unsupported deployment store event")
                    }
                applyTransition(event, transition)
            }
        }
    }

    override fun dispatch(intent: DeploymentIntent) {
        // After close the intent is silently dropped; before that it is only queued and is reduced
        // later on the loop, never inside this call.
        if (!closed) events.trySend(DeploymentStoreEvent.IntentReceived(intent))
    }

    // Sets closed first so that dispatch and applyTransition stop at once, then ends the loop,
    // cancels every load and operation running in storeScope, and closes the effects flow. A
    // second call does nothing.
    override fun close() {
        if (closed) return
        closed = true
        events.close()
        storeJob.cancel()
        effectChannel.close()
    }

    private fun applyTransition(
        event: DeploymentStoreEvent,
        transition: DeploymentTransition,
    ) {
        if (closed) return
        val previous = mutableState.value
        // The new state is published before effects are sent and commands run, so both follow the
        // state they came from.
        mutableState.value = transition.state
        stateRevision = nextSequence(stateRevision)
        recordTransition(previous, event, transition)
        // Effects queue in list order; commands then run synchronously on the loop, and each one
        // starts its own coroutine.
        transition.effects.forEach(effectChannel::trySend)
        transition.commands.forEach(::execute)
    }

    private fun execute(command: DeploymentCommand) {
        when (command) {
            is DeploymentCommand.Load -> load(command)
            is DeploymentCommand.ResolveDomain -> resolveDomain(command)
            is DeploymentCommand.ResolveQrCode -> resolveQrCode(command)
            is DeploymentCommand.Stop -> stop(command.applicationId)
            is DeploymentCommand.Resume -> resume(command.applicationId)
            is DeploymentCommand.Delete -> delete(command.applicationId, command.stopBeforeDelete)
        }
    }

    private fun load(command: DeploymentCommand.Load) {
        // When append is true this is a load-more, and it is ignored while any load is active. A
        // refresh instead cancels whichever load is running and starts over.
        if (command.append) {
            if (loadJob?.isActive == true) return
        } else {
            loadJob?.cancel()
        }
        // Read once and attached to both LoadStarted and the result, so the result is dropped if
        // the account changed while the request ran.
        val generation = accountGenerationProvider()
        val requestId = nextSequence(nextRequestId).also { nextRequestId = it }
        // LoadStarted is queued with trySend before the job launches, so the loop always sees it
        // ahead of this request's result.
        sendAction(
            DeploymentAction.LoadStarted(requestId, command.append),
            accountGeneration = generation,
        )
        loadJob =
            storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
                val action =
                    try {
                        // A null page fails checkNotNull with an IllegalStateException, so it ends
                        // as a LoadFailed below.
                        val page = checkNotNull(actor.load(command.pageToken))
                        DeploymentAction.LoadSucceeded(
                            requestId = requestId,
                            cards = page.cards,
                            nextPageToken = page.nextPageToken,
                            hasMore = page.hasMore,
                            append = command.append,
                        )
                    } catch (cause: CancellationException) {
                        // Rethrown first because CancellationException is also an Exception;
                        // without this, a cancelled load would post LoadFailed.
                        throw cause
                    } catch (cause: Exception) {
                        // The reported message, the operation name and the user message below all
                        // depend on append.
                        technicalReporter.reportFailureSafely(
                            message = if (command.append) DEPLOYMENT_LOAD_MORE_FAILED else DEPLOYMENT_LOAD_FAILED,
                            operation = if (command.append) "load_more" else "load",
                            error = cause,
                        )
                        DeploymentAction.LoadFailed(
                            requestId = requestId,
                            message = if (command.append) "加载更多失败，请稍后重试" else "部署数据暂时无法读取，请稍后重试",
                            append = command.append,
                        )
                    }
                // The result is tagged with the generation captured before the request, not with
                // the current one.
                events.send(DeploymentStoreEvent.ActionReceived(action, generation))
            }
    }

    private fun resolveDomain(command: DeploymentCommand.ResolveDomain) {
        // Shares its per-application slot with QR, stop, resume and delete, so starting any of
        // these for the same application cancels the one in flight.
        launchOperation(command.applicationId) {
            try {
                val domain = actor.resolveDomain(command.applicationId)
                // A null domain is an expected outcome, reported as DomainUnavailable without
                // logging; only thrown errors reach the reporter.
                if (domain == null) {
                    DeploymentAction.DomainUnavailable(command.applicationId, command.purpose)
                } else {
                    DeploymentAction.DomainResolved(
                        applicationId = command.applicationId,
                        purpose = command.purpose,
                        url = domain.url,
                        displayUrl = domain.displayUrl,
                    )
                }
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                // Purpose picks both the log message and the operation name; the user message is
                // the same for either purpose.
                technicalReporter.reportFailureSafely(
                    message = when (command.purpose) {
                        DeploymentDomainPurpose.Open -> DEPLOYMENT_OPEN_FAILED
                        DeploymentDomainPurpose.Copy -> DEPLOYMENT_COPY_LINK_FAILED
                    },
                    operation =
                        when (command.purpose) {
                            DeploymentDomainPurpose.Open -> "resolve_domain_open"
                            DeploymentDomainPurpose.Copy -> "resolve_domain_copy"
                        },
                    error = cause,
                )
                DeploymentAction.DomainFailed(
                    applicationId = command.applicationId,
                    purpose = command.purpose,
                    message = "加载访问地址失败，请稍后重试",
                )
            }
        }
    }

    private fun resolveQrCode(command: DeploymentCommand.ResolveQrCode) {
        // The job is keyed by the card's applicationId, while the actor is asked with
        // deployUnitId, as set up by resolveQrCodeCommand.
        launchOperation(command.applicationId) {
            try {
                val qrCode =
                    actor.resolveQrCode(
                        applicationId = command.deployUnitId,
                        projectId = command.projectId,
                        miniProgram = command.miniProgram,
                    )
                if (qrCode == null) {
                    DeploymentAction.QrCodeUnavailable(command.applicationId)
                } else {
                    DeploymentAction.QrCodeResolved(command.applicationId, qrCode)
                }
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                // QR failures reuse the open-item log message but report their own operation name.
                technicalReporter.reportFailureSafely(
                    message = DEPLOYMENT_OPEN_FAILED,
                    operation = "resolve_qr_code",
                    error = cause,
                )
                DeploymentAction.QrCodeFailed(
                    applicationId = command.applicationId,
                    message = "二维码加载失败，请稍后重试",
                )
            }
        }
    }

    private fun stop(applicationId: String) {
        launchOperation(applicationId) {
            try {
                actor.stop(applicationId)
                DeploymentAction.StopSucceeded(applicationId)
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                technicalReporter.reportFailureSafely(
                    message = DEPLOYMENT_STATUS_FAILED,
                    operation = "stop",
                    error = cause,
                )
                // Uses the exception's own message when it has one; a null or blank message, for
                // example one of only spaces, falls back to the fixed text.
                DeploymentAction.StopFailed(
                    applicationId = applicationId,
                    message = cause.message?.takeIf { it.isNotBlank() } ?: "暂停服务失败，请稍后重试",
                )
            }
        }
    }

    private fun resume(applicationId: String) {
        launchOperation(applicationId) {
            try {
                actor.resume(applicationId)
                DeploymentAction.ResumeSucceeded(applicationId)
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                technicalReporter.reportFailureSafely(
                    message = DEPLOYMENT_STATUS_FAILED,
                    operation = "resume",
                    error = cause,
                )
                // Same message rule as StopFailed: the exception's non-blank message wins,
                // otherwise the fixed text is used.
                DeploymentAction.ResumeFailed(
                    applicationId = applicationId,
                    message = cause.message?.takeIf { it.isNotBlank() } ?: "恢复服务失败，请稍后重试",
                )
            }
        }
    }

    private fun delete(applicationId: String, stopBeforeDelete: Boolean) {
        launchOperation(applicationId) {
            try {
                // The actor receives the command's stopBeforeDelete flag unchanged.
                actor.delete(applicationId, stopBeforeDelete)
                DeploymentAction.DeleteSucceeded(applicationId)
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                technicalReporter.reportFailureSafely(
                    message = DEPLOYMENT_DELETE_FAILED,
                    operation = "delete",
                    error = cause,
                )
                DeploymentAction.DeleteFailed(
                    applicationId = applicationId,
                    message = cause.message?.takeIf { it.isNotBlank() } ?: "删除失败，请稍后重试",
                )
            }
        }
    }

    // Runs at most one operation per application; a newer one cancels the previous.
    private fun launchOperation(
        applicationId: String,
        operation: suspend () -> DeploymentAction,
    ) {
        // Cancelling the old job first means only the newest operation for an application can post
        // a result, unless the old one had already sent it.
        operationJobs.remove(applicationId)?.cancel()
        val generation = accountGenerationProvider()
        // lateinit lets the coroutine body compare against its own Job, which exists only after
        // launch returns.
        lateinit var job: Job
        job =
            storeScope.launch(start = CoroutineStart.LAZY) {
                try {
                    events.send(DeploymentStoreEvent.ActionReceived(operation(), generation))
                } finally {
                    // An identity check, so a superseded job cannot remove the newer job
                    // registered under the same id.
                    if (operationJobs[applicationId] === job) operationJobs.remove(applicationId)
                }
            }
        operationJobs[applicationId] = job
        job.start()
    }

    // Unlike results from launched work, this defaults to the generation at the moment of sending.
    private fun sendAction(
        action: DeploymentAction,
        accountGeneration: Long = accountGenerationProvider(),
    ) {
        events.trySend(DeploymentStoreEvent.ActionReceived(action, accountGeneration))
    }

    // Builds one diagnostics record for each processed event, from content names, the outcome, the
    // revision and a few state flags.
    private fun recordTransition(
        previous: DeploymentStoreState,
        event: DeploymentStoreEvent,
        transition: DeploymentTransition,
    ) {
        try {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = DEPLOYMENT_STORE_NAME,
                    machineVersion = STORE_GENERATION,
                    actionId = null,
                    fromState = previous.content.diagnosticName(),
                    event = event.diagnosticName(),
                    toState = transition.state.content.diagnosticName(),
                    outcome =
                        when (transition.outcome) {
                            DeploymentTransitionOutcome.Applied -> TransitionOutcome.APPLIED
                            DeploymentTransitionOutcome.IgnoredStale -> TransitionOutcome.IGNORED_STALE
                            DeploymentTransitionOutcome.RejectedInvalid -> {
                                TransitionOutcome.REJECTED_INVALID
                            }
                        },
                    stateRevision = stateRevision,
                    requestGeneration = transition.state.loadRequestId ?: 0L,
                    accountGeneration = accountGenerationProvider(),
                    flags =
                        mapOf(
                            "overlay" to
                                (transition.state.overlay?.diagnosticName() ?: "none"),
                            "busy_count" to transition.state.busyApplicationIds.size.toString(),
                            "refreshing" to transition.state.refreshing.toString(),
                            "qr_code_saving" to transition.state.qrCodeSaving.toString(),
                        ),
                ),
            )
        } catch (e: Exception) {
            // Diagnostics must never break state handling.
        }
    }

    private companion object {
        /**
         * The machine name and version identify this store in every transition record.
         */
        const val DEPLOYMENT_STORE_NAME = "deployment_list"
        const val STORE_GENERATION = 1
        /**
         * Log prefixes that are passed to the reporter as the technical message.
         */
        const val DEPLOYMENT_LOAD_FAILED = "[DeploymentList] load failed"
        const val DEPLOYMENT_LOAD_MORE_FAILED = "[DeploymentList] load more failed"
        const val DEPLOYMENT_OPEN_FAILED = "[DeploymentOperations] open item failed"
        const val DEPLOYMENT_COPY_LINK_FAILED = "[DeploymentOperations] copy link failed"
        const val DEPLOYMENT_STATUS_FAILED = "[DeploymentOperations] change status failed"
        const val DEPLOYMENT_DELETE_FAILED = "[DeploymentOperations] delete application failed"
    }
}
