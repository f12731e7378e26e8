/*
 * Drives one listening session. Intents, recording-runtime events, account changes and entitlement
 * changes become ListeningEvent values, which ListeningStateMachine reduces inside applyDomain,
 * and side effects run only after the machine accepts a step. Everything the screen shows lives in
 * one MutableStateFlow of ListeningUiState, and one-off effects go through a buffered channel.
 * Recovery snapshots are saved after each accepted change so that bootstrap can rebuild the
 * session after a restart. The top-level helpers turn throwables, commerce decisions and pause
 * reasons into failures, user messages and telemetry strings for the store.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningCommerceBlockedReason
import com.elroren.domain.listening.ListeningCommerceDecision
import com.elroren.domain.listening.ListeningCurrentMeeting
import com.elroren.domain.listening.ListeningFailure
import com.elroren.domain.listening.ListeningFailureDisposition
import com.elroren.domain.listening.ListeningFailureKind
import com.elroren.domain.listening.ListeningMeetingStatus
import com.elroren.domain.listening.ListeningOperationException
import com.elroren.domain.listening.ListeningPhase
import com.elroren.domain.listening.ListeningRecordingPauseReason
import com.elroren.domain.listening.ListeningSession
import com.elroren.domain.listening.ListeningStartRequest
import com.elroren.domain.listening.ListeningTranscriptSegment
import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningAgent
import com.elroren.domain.listening.ListeningEntrySource
import com.elroren.domain.listening.ListeningPendingUploadProcessResult
import com.elroren.domain.listening.ListeningCommerceRepository
import com.elroren.domain.listening.ListeningEvent
import com.elroren.domain.listening.ListeningIntent
import com.elroren.domain.listening.ListeningLocalRecordingReason
import com.elroren.domain.listening.ListeningMarker
import com.elroren.domain.listening.ListeningMeetingPostStatus
import com.elroren.domain.listening.ListeningMeetingRepository
import com.elroren.domain.listening.ListeningNetworkMode
import com.elroren.domain.listening.ListeningPendingUploadProcessor
import com.elroren.domain.listening.ListeningPendingUploadRepository
import com.elroren.domain.listening.ListeningPendingUploadTask
import com.elroren.domain.listening.ListeningPreferenceRepository
import com.elroren.domain.listening.ListeningRecordingEvent
import com.elroren.domain.listening.ListeningRecordingRuntime
import com.elroren.domain.listening.ListeningRecordingSnapshot
import com.elroren.domain.listening.ListeningRecordingStartRequest
import com.elroren.domain.listening.ListeningRecoveryRepository
import com.elroren.domain.listening.ListeningRecoverySnapshot
import com.elroren.domain.listening.ListeningShortcutAgentResolver
import com.elroren.domain.listening.ListeningStateMachine
import com.elroren.domain.listening.resolveListeningCommerceRuntimeDecision
import com.elroren.domain.listening.resolveListeningCommerceStartDecision
import com.elroren.domain.listening.resolveListeningRecordingPauseProtection
import com.elroren.ui.architecture.FeatureStore
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Shown by handleNetworkAvailability when the network drops while the session is in Recording.
 */
private const val WEAK_NETWORK_MESSAGE = "网络不佳，可能会影响实时转写的效果"

/**
 * Only the target and entry fields are copied. Session id, owner, timing, meeting and recording
 * are left behind, so RetryStart-style flows get a brand-new session from the same target.
 */
internal fun ListeningSession.toStartRequest(): ListeningStartRequest =
    ListeningStartRequest(
        clawId = clawId,
        clawName = clawName,
        clawAvatarUrl = clawAvatarUrl,
        carrierSessionId = carrierSessionId,
        projectId = projectId,
        source = source,
    )

/**
 * 会议未指定爪或属于该爪，且状态未知、录音中或暂停时才可恢复。
 */
internal fun ListeningCurrentMeeting.isRecoverableFor(clawId: String?): Boolean =
    (this.clawId == null || this.clawId == clawId) &&
        (status == null ||
            status == ListeningMeetingStatus.Recording ||
            status == ListeningMeetingStatus.Paused)

/**
 * Uses the same status test as isRecoverableFor but skips the claw check. A meeting with no known
 * status is treated as possibly still running.
 */
internal fun ListeningCurrentMeeting.mayStillBeActive(): Boolean =
    status == null ||
        status == ListeningMeetingStatus.Recording ||
        status == ListeningMeetingStatus.Paused

/**
 * 权限受阻、待录声纹、处理中、已完成或失败的会话可以为新的启动分离。
 */
internal fun ListeningPhase.canDetachSettledSessionForFreshStart(): Boolean =
    this in setOf(
        ListeningPhase.PermissionBlocked,
        ListeningPhase.VoiceprintRequired,
        ListeningPhase.Processing,
        ListeningPhase.Completed,
        ListeningPhase.Failed,
    )

/**
 * 错误码 1012001 或失败类型为额度用尽时视为额度耗尽。
 */
internal fun Throwable.isQuotaExhausted(): Boolean =
    (this as? ListeningOperationException)?.let {
        // Any throwable that is not a ListeningOperationException gives false. An exception with
        // no attached failure is judged on its code alone.
        it.code == "1012001" || it.failure?.kind == ListeningFailureKind.QuotaExhausted
    } == true

/**
 * A failure already attached to a ListeningOperationException wins. Otherwise code 1012001 becomes
 * a QuotaBlocked quota failure, and anything else becomes a Retryable failure of defaultKind. For
 * example, a plain exception with default RecordingUnavailable yields kind RecordingUnavailable,
 * disposition Retryable, and the throwable's own message, which may be null.
 */
internal fun Throwable.toListeningFailure(
    defaultKind: ListeningFailureKind = ListeningFailureKind.Unknown,
): ListeningFailure =
    (this as? ListeningOperationException)?.failure
        ?: if ((this as? ListeningOperationException)?.code == "1012001") {
            ListeningFailure(
                kind = ListeningFailureKind.QuotaExhausted,
                disposition = ListeningFailureDisposition.QuotaBlocked,
                message = message,
            )
        } else {
            ListeningFailure(
                kind = defaultKind,
                disposition = ListeningFailureDisposition.Retryable,
                message = message,
            )
        }

/**
 * Null and blank messages both fall back to the fixed text, so callers can always build a prefixed
 * user message.
 */
internal fun Throwable.userMessage(): String =
    message?.takeIf(String::isNotBlank) ?: "未知错误"

/**
 * A null timestamp stays null, and an end before the start is clamped. Example: end 900 since
 * start 1000 gives 0, not -100.
 */
internal fun Long?.latencySince(startedAtMillis: Long): Long? =
    this?.minus(startedAtMillis)?.coerceAtLeast(0L)

/**
 * Adds the session start to the segment's offsets. Example: session start 1_000_000 and segment
 * start 2_500 give 1_002_500. A null end stays null.
 */
public fun ListeningTranscriptSegment.onListeningSessionTimeline(sessionStartedAtMillis: Long): ListeningTranscriptSegment =
    copy(
        startedAtMillis = sessionStartedAtMillis + startedAtMillis,
        endedAtMillis = endedAtMillis?.let { sessionStartedAtMillis + it },
    )

/**
 * Turns a decision into its telemetry value. Block splits on denyStart: a start refusal reports
 * deny_start, and a block raised during a session reports pause.
 */
private fun ListeningCommerceDecision.trackingValue(): String =
    when (this) {
        is ListeningCommerceDecision.Allow -> "allow"
        is ListeningCommerceDecision.Warn -> "warn"
        is ListeningCommerceDecision.Block -> if (denyStart) "deny_start" else "pause"
        is ListeningCommerceDecision.Unknown -> "unknown"
    }

/**
 * The when is exhaustive over the blocked reasons, so adding a reason forces a new user message
 * here.
 */
private fun ListeningCommerceDecision.Block.blockedMessage(): String =
    when (reason) {
        ListeningCommerceBlockedReason.AccountUnavailable -> "当前账号暂不可使用旁听"
        ListeningCommerceBlockedReason.FreeQuotaExhausted -> "免费旁听额度已用尽"
        ListeningCommerceBlockedReason.MeetingLimitReached -> "本场旁听已达到时长上限"
        ListeningCommerceBlockedReason.OfflineLimitReached -> "本地录音已达到时长上限"
        ListeningCommerceBlockedReason.PointsInsufficient -> "积分不足，暂时无法继续旁听"
        ListeningCommerceBlockedReason.SubscriptionUnavailable -> "当前套餐暂不支持旁听"
        ListeningCommerceBlockedReason.VoiceprintLimitReached -> "声纹录入数量已达到套餐上限"
    }

/**
 * Covers the three reasons the runtime can auto-pause for. The AutoPaused branch uses the result
 * to build the Block decision shown to the user.
 */
internal fun ListeningRecordingPauseReason.toBlockedReason(): ListeningCommerceBlockedReason =
    when (this) {
        ListeningRecordingPauseReason.FreeQuotaExhausted ->
            ListeningCommerceBlockedReason.FreeQuotaExhausted
        ListeningRecordingPauseReason.MeetingLimitReached ->
            ListeningCommerceBlockedReason.MeetingLimitReached
        ListeningRecordingPauseReason.OfflineLimitReached ->
            ListeningCommerceBlockedReason.OfflineLimitReached
    }

/**
 * These texts must stay identical to the matching Block messages above, because the same pause can
 * be announced through either path.
 */
private fun ListeningRecordingPauseReason.blockedMessage(): String =
    when (this) {
        ListeningRecordingPauseReason.FreeQuotaExhausted -> "免费旁听额度已用尽"
        ListeningRecordingPauseReason.MeetingLimitReached -> "本场旁听已达到时长上限"
        ListeningRecordingPauseReason.OfflineLimitReached -> "本地录音已达到时长上限"
    }

/**
 * Converts an enum name from CamelCase to snake_case: an underscore goes before every capital
 * except the first letter. Example: QuotaExhausted becomes quota_exhausted, and ABC becomes a_b_c.
 */
private fun Enum<*>.trackingValue(): String =
    buildString {
        name.forEachIndexed { index, character ->
            if (character.isUpperCase() && index > 0) append('_')
            append(character.lowercaseChar())
        }
    }

/**
 * Drives one listening session through [ListeningStateMachine]: the intents start, pause, resume,
 * mark, stop or discard it against the recording runtime and the meeting repository, and the
 * recovery snapshot keeps it across restarts. Work runs one intent at a time in the caller's scope.
 */
class ListeningStore(
    scope: CoroutineScope,
    internal val currentAccountIdentity: () -> ListeningAccountIdentity?,
    private val accountIdentities: Flow<ListeningAccountIdentity?>,
    internal val meetingRepository: ListeningMeetingRepository,
    private val shortcutAgentResolver: ListeningShortcutAgentResolver,
    private val commerceRepository: ListeningCommerceRepository,
    private val preferenceRepository: ListeningPreferenceRepository,
    internal val recordingRuntime: ListeningRecordingRuntime,
    private val recoveryRepository: ListeningRecoveryRepository,
    private val pendingUploadRepository: ListeningPendingUploadRepository,
    private val pendingUploadProcessor: ListeningPendingUploadProcessor,
    private val requestMicrophonePermission: suspend () -> Boolean,
    private val backgroundPermission: (suspend () -> ListeningBackgroundUiPermissionResult?)? = null,
    private val isNetworkConnected: suspend () -> Boolean,
    private val currentTimeMillis: () -> Long,
    private val commerceCurrentTimeMillis: () -> Long = currentTimeMillis,
    private val memberEntitlementRevisions: Flow<Boolean>,
    private val telemetryReporter: ListeningTelemetryReporter = NoopListeningTelemetryReporter,
) : FeatureStore<ListeningUiState, ListeningIntent, ListeningEffect> {
    /**
     * Child of the caller's Job, so cancelling the caller also stops the store. Being a
     * supervisor, one failing collector or intent does not cancel its siblings, and close()
     * cancels only this job.
     */
    private val owner = SupervisorJob(scope.coroutineContext[Job])
    /**
     * Every coroutine the store launches runs here, inheriting the caller's dispatcher but owned
     * by owner.
     */
    private val storeScope = CoroutineScope(scope.coroutineContext + owner)
    /**
     * The single source of truth. Every update reads value, copies it and writes it back, so code
     * after a suspension point must re-read it instead of reusing an earlier copy.
     */
    internal val mutableState = MutableStateFlow(ListeningUiState())
    /**
     * Effects are sent with trySend, which never suspends. When the buffer is full, or the channel
     * is closed after close(), the effect is dropped.
     */
    private val effectChannel = Channel<ListeningEffect>(Channel.BUFFERED)
    /**
     * Only dispatch takes this lock. The bootstrap, the event collectors and the processing loop
     * change state without it.
     */
    private val intentLock = Mutex()
    /**
     * At most one realtime observation exists. observeRealtime cancels the previous job before
     * launching a new one, and stop and account changes cancel it and set it to null.
     */
    internal var realtimeJob: Job? = null
    /**
     * Holds the polling loop started by watchProcessing. Each new watch, detach or account change
     * cancels the previous loop.
     */
    private var processingJob: Job? = null

    override val state: StateFlow<ListeningUiState> = mutableState.asStateFlow()
    /**
     * receiveAsFlow hands each effect to only one collector, so two screens collecting at once
     * would split the effects between them.
     */
    override val effects: Flow<ListeningEffect> = effectChannel.receiveAsFlow()

    /**
     * Four independent coroutines start here. bootstrap runs alongside the collectors, so a
     * recording event or account change can arrive before recovery has finished, and
     * bootstrapInProgress stays true until then.
     */
    init {
        storeScope.launch { recordingRuntime.events.collect(RecordingEventCollector(this@ListeningStore)) }
        storeScope.launch {
            // Null identities are filtered out, so signing out alone does not reset a session;
            // only a new non-null identity is compared against the session owner.
            accountIdentities.filterNotNull().collect(AccountIdentityCollector(this@ListeningStore))
        }
        storeScope.launch {
            // Only a true revision forces a commerce reload; false values are ignored.
            memberEntitlementRevisions.collect { changed -> if (changed) loadCommerce(force = true) }
        }
        storeScope.launch { bootstrap() }
    }

    override fun dispatch(intent: ListeningIntent) {
        // Returns at once. Each intent runs in its own coroutine, and the mutex keeps two handle()
        // calls from interleaving.
        storeScope.launch { intentLock.withLock { handle(intent) } }
    }

    /**
     * The jobs are cancelled first, then the channel is closed so later trySend calls fail
     * quietly, then owner is cancelled, which also stops the collectors and any intent still
     * running.
     */
    override fun close() {
        realtimeJob?.cancel()
        processingJob?.cancel()
        effectChannel.close()
        owner.cancel()
    }

    /**
     * listening and session are read once on entry. Branches that first stop or detach re-read
     * mutableState, because those steps replace the state.
     */
    private suspend fun handle(intent: ListeningIntent) {
        val listening = mutableState.value.listening
        val session = listening.session
        when (intent) {
            is ListeningIntent.Start -> start(intent.request)
            is ListeningIntent.ReplaceStart -> {
                // A running session is stopped and saved first; a settled one is only let go.
                if (session != null && !listening.phase.canDetachSettledSessionForFreshStart()) {
                    stop(session)
                }
                // Re-read after stop. A stop that leaves the session in PendingUpload is not
                // detachable, so the phase stays non-Idle.
                if (mutableState.value.listening.phase.canDetachSettledSessionForFreshStart()) {
                    detachSettledSession()
                }
                // A fresh start happens only from Idle. Otherwise the request goes back to the UI
                // as an effect, so it can be offered again.
                if (mutableState.value.listening.phase == ListeningPhase.Idle) start(intent.request)
                else effectChannel.trySend(ListeningEffect.ReopenReplacementStart(intent.request))
            }
            // The session intents below do nothing when there is no session.
            ListeningIntent.Pause -> if (session != null) pause(session)
            ListeningIntent.Resume -> if (session != null) resume(session)
            ListeningIntent.Mark -> if (session != null) mark(session)
            ListeningIntent.Discard -> if (session != null) discardSession(session)
            ListeningIntent.Stop -> if (session != null) stop(session)
            ListeningIntent.ContinueWithPoints -> if (session != null) {
                // Consent is stored per owner account in preferences and per session in state.
                // resume compares the state copy with the session id.
                preferenceRepository.markPointsContinuationConfirmed(session.ownerAccountKey)
                mutableState.value = mutableState.value.copy(
                    pointsConsentSessionId = session.sessionId,
                    commerceDecisionDismissed = true,
                )
                // Only a paused session is resumed. resume then re-runs the commerce check with
                // points confirmed.
                if (listening.phase == ListeningPhase.Paused) resume(session)
            }
            // Recording or paused sessions are never cancelled here, only settled ones or ones
            // still in preflight.
            ListeningIntent.Cancel -> if (listening.phase.canDetachSettledSessionForFreshStart() ||
                listening.phase == ListeningPhase.Preflighting
            ) {
                detachSettledSession()
            }
            // Nothing to undo here; the replacement request lived only in the
            // ReopenReplacementStart effect.
            ListeningIntent.CancelReplacementStart -> Unit
            ListeningIntent.DismissCommerceDecision ->
                mutableState.value = mutableState.value.copy(commerceDecisionDismissed = true)
            ListeningIntent.RetryProcessing -> if (session != null) {
                // Polling restarts only if the machine accepts the retry, which keeps the same
                // session and its meeting.
                if (applyDomain(ListeningEvent.ProcessingRetryRequested(session.sessionId, nextOperationId()))) {
                    watchProcessing(session.sessionId)
                }
            }
            ListeningIntent.RetryStart -> if (session != null) {
                // The session id is kept and only the operation id advances, so steps still in
                // flight for the old operation can be told apart.
                val operationId = nextOperationId()
                if (applyDomain(ListeningEvent.RetryPreflight(session.sessionId, operationId))) {
                    preflightAndStart(session.sessionId, operationId)
                }
            }
            ListeningIntent.RefreshCommerce -> loadCommerce(force = true)
            // Stores the reason of the current Warn decision. When the current decision is not a
            // Warn this writes null, which clears an earlier dismissal.
            ListeningIntent.DismissCommerceWarning ->
                mutableState.value = mutableState.value.copy(
                    dismissedCommerceWarning =
                        (mutableState.value.commerceDecision as? ListeningCommerceDecision.Warn)?.reason,
                )
            ListeningIntent.DeferPendingUpload -> if (session != null &&
                listening.phase == ListeningPhase.PendingUpload
            ) {
                // The session is deferred using its current operation id. The pending upload task
                // itself is not touched here.
                applyDomain(
                    ListeningEvent.PendingUploadDeferred(session.sessionId, listening.operationId, currentTimeMillis()),
                )
                // With the recovery snapshot cleared, the next launch will not restore this
                // session, while its upload task stays in the repository.
                clearRecovery(session.sessionId)
                effectChannel.trySend(ListeningEffect.HistoryChanged)
            }
        }
    }

    /** Restores the account's saved session, if any, before the first start. */
    private suspend fun bootstrap() {
        // Without a signed-in account nothing is restored, but commerce still loads and the
        // bootstrap flag is still cleared.
        val identity = currentAccountIdentity()
        // A failed load is treated the same as having no snapshot.
        val snapshot = identity?.let { recoveryRepository.load(it.ownerAccountKey).getOrNull() }
        // owns rejects a snapshot saved under another account or generation, so one account never
        // resumes another's session.
        if (snapshot != null && identity?.owns(snapshot.session) == true) restore(snapshot)
        loadCommerce(force = false)
        mutableState.value = mutableState.value.copy(bootstrapInProgress = false)
    }

    private suspend fun restore(snapshot: ListeningRecoverySnapshot) {
        val operationId = nextOperationId()
        // Markers and post-meeting data are copied before the domain event, so they show up even
        // if the machine refuses the recovery.
        mutableState.value = mutableState.value.copy(markers = snapshot.markers, postMeeting = snapshot.postMeeting)
        when (snapshot.phase) {
            // A pending upload is restored as is: no runtime, network or meeting call is made.
            ListeningPhase.PendingUpload ->
                applyDomain(ListeningEvent.PendingUploadRecoveryFound(snapshot, operationId))
            ListeningPhase.Processing, ListeningPhase.Completed, ListeningPhase.Failed -> {
                // Polling starts only when the recovered session actually lands in Processing, not
                // in Completed or Failed.
                if (applyDomain(ListeningEvent.PostProcessingRecoveryFound(snapshot, operationId)) &&
                    mutableState.value.listening.phase == ListeningPhase.Processing
                ) {
                    watchProcessing(snapshot.session.sessionId)
                }
            }
            else -> {
                if (!applyDomain(ListeningEvent.RecoveryFound(snapshot, operationId))) return
                // The runtime's own snapshot wins when it still holds this session's recording.
                val recording = recordingRuntime.currentSnapshot().getOrNull()
                    ?.takeIf { it.sessionId == snapshot.session.sessionId }
                // The snapshot's meeting id wins. Otherwise the server's current meeting is used
                // if it belongs to the same claw and may still be active; a lookup failure leaves
                // the id null.
                val meetingId = snapshot.session.meetingId
                    ?: meetingRepository.getCurrentMeeting().getOrNull()
                        ?.takeIf { it.isRecoverableFor(snapshot.session.clawId) }?.meetingId
                applyDomain(
                    ListeningEvent.RecoveryReconciled(snapshot.session.sessionId, operationId, meetingId, recording),
                )
                // Saved right after reconciling, so the merged meeting id and recording are what
                // the next restart sees.
                saveRecovery()
            }
        }
    }

    private suspend fun start(given: ListeningStartRequest?) {
        val listening = mutableState.value.listening
        // A session that is not settled blocks the start silently; a settled one is dropped first.
        if (listening.phase != ListeningPhase.Idle) {
            if (!listening.phase.canDetachSettledSessionForFreshStart()) return
            detachSettledSession()
        }
        // The flag is true only while the target must still be resolved from the shortcut agent.
        mutableState.value = mutableState.value.copy(resolvingStartTarget = given == null)
        // With no request given, the earliest pinned agent becomes the target, marked as an
        // app-shortcut start. A resolver failure clears the flag, shows the error and ends the
        // start.
        val request = given ?: shortcutAgentResolver.resolveEarliestPinnedAgent()
            .map { agent ->
                ListeningStartRequest(
                    clawId = agent.clawId,
                    clawName = agent.name,
                    clawAvatarUrl = agent.avatarUrl,
                    source = ListeningEntrySource.AppShortcut,
                )
            }
            .getOrElse { error ->
                mutableState.value = mutableState.value.copy(resolvingStartTarget = false)
                showMessage("无法开始旁听：${error.userMessage()}")
                return
            }
        mutableState.value = mutableState.value.copy(resolvingStartTarget = false)
        val decision = resolveListeningCommerceStartDecision(mutableState.value.commerceSnapshot, false)
        // Only a Block with denyStart set stops the start, and it does so before any session
        // exists. Warn decisions and other Blocks still start and are kept as commerceDecision.
        if (decision is ListeningCommerceDecision.Block && decision.denyStart) {
            mutableState.value = mutableState.value.copy(commerceDecision = decision, commerceDecisionDismissed = false)
            showMessage(decision.blockedMessage())
            return
        }
        // Throws IllegalStateException when no account is signed in; the exception leaves handle.
        val identity = accountIdentity()
        // Each start gets a new random session id, which later also serves as the pending upload
        // task id.
        val sessionId = UUID.randomUUID().toString()
        val operationId = nextOperationId()
        val started = applyDomain(
            ListeningEvent.StartRequested(
                request = request,
                ownerAccountKey = identity.ownerAccountKey,
                generation = identity.generation,
                sessionId = sessionId,
                operationId = operationId,
                startedAtMillis = currentTimeMillis(),
            ),
        )
        // If the machine refuses the start, nothing below runs and the previous screen contents
        // stay.
        if (!started) return
        // Clears what the previous session left on screen and records the start-time commerce
        // verdict.
        mutableState.value = mutableState.value.copy(
            transcriptSegments = emptyList(),
            markers = emptyList(),
            waveformLevels = emptyList(),
            postMeeting = null,
            commerceDecision = decision,
            commerceDecisionDismissed = false,
            dismissedCommerceWarning = null,
            processingErrorMessage = null,
        )
        reportTelemetry("listening_start", mapOf("source" to request.source.name, "claw_id" to request.clawId))
        preflightAndStart(sessionId, operationId)
    }

    /** Checks permission and network, opens the meeting when online and starts the recorder. */
    private suspend fun preflightAndStart(sessionId: String, operationId: Long) {
        // A denied microphone permission ends in PermissionBlocked, a settled phase that Cancel or
        // a new start can detach.
        if (!requestMicrophonePermission()) {
            applyDomain(ListeningEvent.PermissionBlocked(sessionId, operationId))
            return
        }
        // Awaited only for its prompt; the result does not affect the start.
        backgroundPermission?.invoke()
        val online = isNetworkConnected()
        // Offline from the outset means local recording with Network as the reason.
        val networkMode = if (online) ListeningNetworkMode.Realtime else ListeningNetworkMode.Offline
        val reason = if (online) null else ListeningLocalRecordingReason.Network
        if (!applyDomain(ListeningEvent.PreflightPassed(sessionId, operationId, networkMode, reason))) return
        // Re-read after PreflightPassed so the session carries the fields the machine set.
        val session = mutableState.value.listening.session ?: return
        var meetingId: String? = null
        var mode = networkMode
        var localReason = reason
        if (online) {
            // A quota failure ends the start outright. Any other meeting failure keeps recording,
            // but offline with ServiceUnavailable and no meeting id.
            monitoredApi("start_meeting", null) { meetingRepository.startMeeting(session.clawId) }
                .onSuccess { meetingId = it }
                .onFailure { error ->
                    if (error.isQuotaExhausted()) {
                        applyDomain(ListeningEvent.OperationFailed(sessionId, operationId, error.toListeningFailure()))
                        return
                    }
                    // The meeting could not be opened: record locally and upload afterwards.
                    mode = ListeningNetworkMode.Offline
                    localReason = ListeningLocalRecordingReason.ServiceUnavailable
                }
        }
        // meetingId is null in both offline paths, and the same mode goes to the runtime and to
        // RecordingActivated.
        val recording = monitoredNative("recording_start", sessionId, meetingId) {
            recordingRuntime.start(
                ListeningRecordingStartRequest(session.ownerAccountKey, session.generation, sessionId, meetingId, mode),
            )
        }.getOrElse { error ->
            applyDomain(
                ListeningEvent.OperationFailed(
                    sessionId,
                    operationId,
                    error.toListeningFailure(ListeningFailureKind.RecordingUnavailable),
                ),
            )
            return
        }
        // Activation carries the final mode and reason, which may differ from the preflight values
        // after a meeting failure.
        if (!applyDomain(ListeningEvent.RecordingActivated(sessionId, operationId, mode, meetingId, recording, localReason))) {
            return
        }
        applyDomain(ListeningEvent.AgentResolved(sessionId, ListeningAgent(session.clawId, session.clawName, session.clawAvatarUrl)))
        // Saved only after activation, so a restart finds a live session with its recording
        // identity.
        saveRecovery()
        // Needs the recording identity set by activation; before that it would return without
        // doing anything.
        updatePauseProtection()
        // Realtime events need a meeting, so offline sessions skip observation.
        meetingId?.let { observeRealtime(it, sessionId) }
    }

    private fun observeRealtime(meetingId: String, sessionId: String) {
        realtimeJob?.cancel()
        // The account is captured when observation starts and handed to the collector. This throws
        // when no account is signed in.
        val expectedOwner = accountIdentity()
        realtimeJob = storeScope.launch {
            meetingRepository.observeEvents(meetingId)
                .collect(RealtimeEventCollector(this@ListeningStore, meetingId, sessionId, expectedOwner))
        }
    }

    private suspend fun pause(session: ListeningSession) {
        // Without a recording identity, for example before the recorder has started, pause does
        // nothing.
        val identity = session.recording?.identity ?: return
        val operationId = nextOperationId()
        if (!applyDomain(ListeningEvent.PauseRequested(session.sessionId, operationId))) return
        // The recorder is paused before the meeting. A recorder failure fails the operation, while
        // the result of the meeting pause call does not stop PauseSucceeded.
        val recording = monitoredNative("recording_pause", session.sessionId, session.meetingId) {
            recordingRuntime.pause(identity)
        }.getOrElse { error ->
            applyDomain(ListeningEvent.OperationFailed(session.sessionId, operationId, error.toListeningFailure()))
            return
        }
        session.meetingId?.let { meetingId ->
            monitoredApi("pause_meeting", meetingId) { meetingRepository.pauseMeeting(meetingId) }
        }
        applyDomain(ListeningEvent.PauseSucceeded(session.sessionId, operationId, recording))
        saveRecovery()
    }

    private suspend fun resume(session: ListeningSession) {
        if (mutableState.value.listening.phase != ListeningPhase.Paused) return
        val identity = session.recording?.identity ?: return
        // Consent counts only if it was given for this exact session.
        val pointsConfirmed = mutableState.value.pointsConsentSessionId == session.sessionId
        // Evaluated as if already recording, at the commerce clock. A Block keeps the session
        // paused and shows the decision without starting an operation.
        val decision = resolveListeningCommerceRuntimeDecision(
            mutableState.value.commerceSnapshot,
            ListeningPhase.Recording,
            pointsConfirmed,
            commerceCurrentTimeMillis(),
        )
        if (decision is ListeningCommerceDecision.Block) {
            mutableState.value = mutableState.value.copy(commerceDecision = decision, commerceDecisionDismissed = false)
            return
        }
        val operationId = nextOperationId()
        if (!applyDomain(ListeningEvent.ResumeRequested(session.sessionId, operationId))) return
        val recording = monitoredNative("recording_resume", session.sessionId, session.meetingId) {
            recordingRuntime.resume(identity)
        }.getOrElse { error ->
            applyDomain(ListeningEvent.OperationFailed(session.sessionId, operationId, error.toListeningFailure()))
            return
        }
        session.meetingId?.let { meetingId ->
            monitoredApi("resume_meeting", meetingId) { meetingRepository.resumeMeeting(meetingId) }
        }
        // Resume reuses RecordingActivated with the session's existing mode, meeting and local
        // reason.
        applyDomain(
            ListeningEvent.RecordingActivated(
                session.sessionId,
                operationId,
                session.networkMode,
                session.meetingId,
                recording,
                session.localRecordingReason,
            ),
        )
        saveRecovery()
        updatePauseProtection()
        // Observation is restarted only when no realtime job is still active, so a resume never
        // opens two streams.
        session.meetingId?.let { if (realtimeJob?.isActive != true) observeRealtime(it, session.sessionId) }
    }

    private suspend fun mark(session: ListeningSession) {
        // Marker time is the session's elapsed time, not wall-clock time.
        val marker = ListeningMarker(id = UUID.randomUUID().toString(), atMillis = session.elapsedMillis)
        val meetingId = session.meetingId
        // Online marks go to the server first, and a server failure adds no local marker. Offline
        // marks stay local and travel with the pending upload task.
        if (meetingId != null) {
            markMeeting(meetingId, marker).onFailure { error ->
                showMessage("标记失败：${error.userMessage()}")
                return
            }
        }
        mutableState.value = mutableState.value.copy(markers = mutableState.value.markers + marker)
        // Saved so that markers survive a restart.
        saveRecovery()
        showMessage("已标记")
    }

    /** Stops the recorder, then closes the meeting (online) or queues the audio for upload. */
    private suspend fun stop(session: ListeningSession) {
        // May be null if the recorder never started. The native stop is then skipped and the
        // session's last recording, possibly also null, is used.
        val identity = session.recording?.identity
        val operationId = nextOperationId()
        if (!applyDomain(ListeningEvent.StopRequested(session.sessionId, operationId))) return
        // Realtime stops before the recorder so no further transcript arrives for the stopping
        // session.
        realtimeJob?.cancel()
        realtimeJob = null
        val stopped = identity?.let {
            // A recorder stop failure fails the operation and ends stop before any upload or
            // meeting call.
            monitoredNative("recording_stop", session.sessionId, session.meetingId) { StopRecordingCall(this, it)() }
                .getOrElse { error ->
                    applyDomain(ListeningEvent.OperationFailed(session.sessionId, operationId, error.toListeningFailure()))
                    return
                }
        } ?: session.recording
        val meetingId = session.meetingId
        // Any session without a meeting, or in offline mode, needs an upload. Example: an online
        // start whose meeting failed has meetingId null, so it uploads.
        val requiresUpload = meetingId == null || session.networkMode == ListeningNetworkMode.Offline
        if (stopped != null) {
            applyDomain(ListeningEvent.RecordingStopped(session.sessionId, operationId, stopped, requiresUpload))
        }
        if (requiresUpload && stopped != null) {
            // PendingUpload is saved before uploading, so an interrupted upload is found again at
            // the next bootstrap.
            saveRecovery(ListeningPhase.PendingUpload)
            uploadPending(session, stopped, operationId)
            return
        }
        // No meeting and no recording snapshot: only StopRequested was applied.
        if (meetingId == null) return
        // A failure to stop the meeting fails the operation, leaving nothing saved and no polling
        // started.
        monitoredApi("stop_meeting", meetingId) { StopMeetingCall(this, meetingId)() }
            .onFailure { error ->
                applyDomain(ListeningEvent.OperationFailed(session.sessionId, operationId, error.toListeningFailure()))
                return
            }
        applyDomain(ListeningEvent.StopMeetingSucceeded(session.sessionId, operationId, meetingId, currentTimeMillis()))
        saveRecovery()
        effectChannel.trySend(ListeningEffect.HistoryChanged)
        // Polling reads the session and phase from state, so it must follow StopMeetingSucceeded.
        watchProcessing(session.sessionId)
    }

    private suspend fun uploadPending(session: ListeningSession, recording: ListeningRecordingSnapshot, operationId: Long) {
        // Without a local audio file no task is written, and the session stays in PendingUpload.
        val path = recording.localAudioPath ?: return
        // The task id is the session id, so saving twice for one session replaces the task instead
        // of adding a second. A missing native id falls back to the session id, and a missing byte
        // count to 0.
        val task = ListeningPendingUploadTask(
            taskId = session.sessionId,
            ownerAccountKey = session.ownerAccountKey,
            generation = session.generation,
            sessionId = session.sessionId,
            recordingId = recording.nativeRecordingId ?: session.sessionId,
            meetingId = session.meetingId,
            clawId = session.clawId,
            clawName = session.clawName,
            clawAvatarUrl = session.clawAvatarUrl,
            carrierSessionId = session.carrierSessionId,
            projectId = session.projectId,
            source = session.source,
            networkMode = session.networkMode,
            localRecordingReason = session.localRecordingReason,
            createdAtMillis = currentTimeMillis(),
            sessionStartedAtMillis = session.startedAtMillis,
            localAudioPath = path,
            localAudioBytes = recording.localAudioBytes ?: 0L,
            localAudioDurationMillis = recording.localAudioDurationMillis,
            segments = mutableState.value.transcriptSegments,
            markers = mutableState.value.markers,
        )
        pendingUploadRepository.upsert(task).onFailure { error ->
            showMessage("录音保存失败：${error.userMessage()}")
            return
        }
        // Processes every pending task of the current account. Success for this session requires
        // both that its task is gone and that the run reports Completed; anything else leaves it
        // pending.
        val processed = pendingUploadProcessor.processCurrentAccount().getOrNull()
        val uploaded = pendingUploadRepository.get(task.taskId).getOrNull() == null &&
            processed is ListeningPendingUploadProcessResult.Completed
        if (uploaded) {
            // The meeting id may still be null here, and watchProcessing then returns at once.
            applyDomain(ListeningEvent.StopMeetingSucceeded(session.sessionId, operationId, session.meetingId, currentTimeMillis()))
            saveRecovery()
            effectChannel.trySend(ListeningEffect.HistoryChanged)
            watchProcessing(session.sessionId)
        }
    }

    /** Polls the meeting until its minutes are done or have failed. */
    private fun watchProcessing(sessionId: String) {
        processingJob?.cancel()
        processingJob = storeScope.launch {
            // The loop ends when the session goes away or changes, the phase leaves Processing,
            // the meeting id is null, or the post status reaches Done or Failed.
            while (true) {
                val listening = mutableState.value.listening
                val session = listening.session ?: return@launch
                // Checked on every pass, so a reset or an accepted retry by another path stops a
                // stale loop.
                if (session.sessionId != sessionId || listening.phase != ListeningPhase.Processing) return@launch
                val meetingId = session.meetingId ?: return@launch
                // The flag is set around the fetch only, not during the delay.
                mutableState.value = mutableState.value.copy(processingRefreshInProgress = true)
                val meeting = lookupMeeting(meetingId)
                mutableState.value = mutableState.value.copy(processingRefreshInProgress = false)
                meeting.onSuccess { found ->
                    mutableState.value = mutableState.value.copy(postMeeting = found, processingErrorMessage = null)
                    when (found.postStatus) {
                        ListeningMeetingPostStatus.Done -> {
                            // The completion time is the meeting's end, or now when the server has
                            // none. The operation id is the one read at the start of this pass.
                            applyDomain(
                                ListeningEvent.ProcessingCompleted(
                                    sessionId,
                                    listening.operationId,
                                    found.endedAtMillis ?: currentTimeMillis(),
                                ),
                            )
                            // Completed sessions leave no recovery snapshot behind.
                            clearRecovery(sessionId)
                            effectChannel.trySend(ListeningEffect.HistoryChanged)
                            return@launch
                        }
                        ListeningMeetingPostStatus.Failed -> {
                            // Failed as Retryable ServiceUnavailable so RetryProcessing can
                            // restart polling. The snapshot is saved so the failure survives a
                            // restart.
                            applyDomain(
                                ListeningEvent.ProcessingFailed(
                                    sessionId,
                                    listening.operationId,
                                    ListeningFailure(
                                        ListeningFailureKind.ServiceUnavailable,
                                        ListeningFailureDisposition.Retryable,
                                        found.postFailureReason ?: "会议纪要生成失败",
                                    ),
                                ),
                            )
                            saveRecovery()
                            return@launch
                        }
                        else -> Unit
                    }
                }.onFailure { error ->
                    mutableState.value = mutableState.value.copy(processingErrorMessage = error.userMessage())
                }
                // Any other post status waits 3 seconds and polls again.
                delay(PROCESSING_POLL_INTERVAL_MILLIS)
            }
        }
    }

    private suspend fun loadCommerce(force: Boolean) {
        // Loading is set first; on failure the previous snapshot and decision stay in place.
        mutableState.value = mutableState.value.copy(commerceLoadStatus = ListeningCommerceLoadStatus.Loading)
        commerceRepository.loadSnapshot(force)
            .onSuccess { snapshot ->
                val listening = mutableState.value.listening
                val session = listening.session
                val decision = resolveListeningCommerceRuntimeDecision(
                    snapshot,
                    listening.phase,
                    mutableState.value.pointsConsentSessionId == session?.sessionId && session != null,
                    commerceCurrentTimeMillis(),
                )
                mutableState.value = mutableState.value.copy(
                    commerceSnapshot = snapshot,
                    // Without a session the start rules answer a start nobody asked for: start() gives that verdict.
                    commerceDecision = decision.takeIf { session != null },
                    commerceLoadStatus = ListeningCommerceLoadStatus.Ready,
                    commerceErrorMessage = null,
                )
                // Reported even when no session exists and no decision is stored.
                reportTelemetry("listening_commerce_decision", mapOf("decision" to decision.trackingValue()))
                // A paused session blocked for quota is revalidated once the new decision is no
                // longer a Block. Resuming still needs a Resume intent.
                if (session != null && listening.phase == ListeningPhase.Paused &&
                    listening.failure?.kind == ListeningFailureKind.QuotaExhausted &&
                    decision !is ListeningCommerceDecision.Block
                ) {
                    applyDomain(ListeningEvent.CommerceRevalidated(session.sessionId))
                }
                // Each new snapshot is pushed to the runtime's pause protection.
                updatePauseProtection()
            }
            .onFailure { error ->
                mutableState.value = mutableState.value.copy(
                    commerceLoadStatus = ListeningCommerceLoadStatus.Error,
                    commerceErrorMessage = error.userMessage(),
                )
            }
    }

    private suspend fun updatePauseProtection() {
        val listening = mutableState.value.listening
        // Without a live recording identity there is nothing to protect.
        val identity = listening.session?.recording?.identity ?: return
        val protection = resolveListeningRecordingPauseProtection(
            mutableState.value.commerceSnapshot,
            listening.phase,
            mutableState.value.pointsConsentSessionId == listening.session?.sessionId,
            commerceCurrentTimeMillis(),
        )
        // The protection is recomputed from the latest snapshot, phase and consent, and pushed to
        // the runtime.
        recordingRuntime.updatePauseProtection(identity, protection)
    }

    internal suspend fun handleRecordingEvent(event: ListeningRecordingEvent) {
        val session = mutableState.value.listening.session ?: return
        // Events from any recording other than the session's current one are dropped.
        if (session.recording?.identity != event.identity) return
        when (event) {
            is ListeningRecordingEvent.Progress -> {
                applyDomain(ListeningEvent.ElapsedUpdated(session.sessionId, event.elapsedMillis))
                mutableState.value = mutableState.value.copy(
                    waveformLevels = (mutableState.value.waveformLevels + event.volumeLevel).takeLast(WAVEFORM_LEVEL_COUNT),
                )
            }
            is ListeningRecordingEvent.AutoPaused -> {
                applyDomain(
                    ListeningEvent.QuotaExhausted(session.sessionId, event.reason.blockedMessage(), event.recording),
                )
                mutableState.value = mutableState.value.copy(
                    commerceDecision = ListeningCommerceDecision.Block(
                        event.reason.toBlockedReason(),
                        mutableState.value.commerceSnapshot?.recommendedActions.orEmpty(),
                        denyStart = false,
                    ),
                    commerceDecisionDismissed = false,
                )
                saveRecovery()
            }
            is ListeningRecordingEvent.Interrupted -> {
                // The interruption is charged to whatever operation is current.
                applyDomain(ListeningEvent.OperationFailed(session.sessionId, mutableState.value.listening.operationId, event.failure))
                saveRecovery()
            }
            is ListeningRecordingEvent.PauseStateRequested ->
                dispatch(if (event.paused) ListeningIntent.Pause else ListeningIntent.Resume)
        }
    }

    /**
     * Merges by utterance identity and keeps the highest revision; an equal revision replaces the
     * stored one. Example: revision 2 arriving after 3 is ignored. Without a session nothing is
     * merged.
     */
    internal fun updateTranscript(segments: List<ListeningTranscriptSegment>) {
        val session = mutableState.value.listening.session ?: return
        val byId = mutableState.value.transcriptSegments.associateBy { it.utteranceIdentity }.toMutableMap()
        for (segment in segments) {
            val timed = segment.onListeningSessionTimeline(session.startedAtMillis)
            val known = byId[timed.utteranceIdentity]
            // A later revision replaces the earlier text of the same utterance.
            if (known == null || known.revision <= timed.revision) byId[timed.utteranceIdentity] = timed
        }
        // Sorted by start time, with sequence breaking ties between segments that start together.
        mutableState.value = mutableState.value.copy(
            transcriptSegments = byId.values.sortedWith(compareBy({ it.startedAtMillis }, { it.sequence })),
        )
    }

    internal suspend fun pauseForQuota(sessionId: String, message: String) {
        val session = mutableState.value.listening.session ?: return
        // A pause for a session that is no longer current is ignored.
        if (session.sessionId != sessionId) return
        // A failed native pause leaves recording null, but the quota state is still applied, saved
        // and announced.
        val recording = session.recording?.identity?.let { identity ->
            monitoredNative("quota_pause", sessionId, session.meetingId) { recordingRuntime.pause(identity) }.getOrNull()
        }
        applyDomain(ListeningEvent.QuotaExhausted(sessionId, message, recording))
        saveRecovery()
        showMessage(message)
    }

    internal suspend fun handleNetworkAvailability(available: Boolean) {
        val listening = mutableState.value.listening
        val session = listening.session ?: return
        // Only a loss during Recording is acted on; regaining the network does nothing here.
        if (!available && listening.phase == ListeningPhase.Recording) {
            applyDomain(ListeningEvent.RealtimeLost(session.sessionId))
            showMessage(WEAK_NETWORK_MESSAGE)
        }
    }

    internal suspend fun handleAccountIdentityChanged(identity: ListeningAccountIdentity) {
        val session = mutableState.value.listening.session ?: return
        // A switch to the session's own owner changes nothing.
        if (identity.owns(session)) return
        prepareForAccountScopeChange()
    }

    /** Suspends the other account's session, keeping what can be recovered, and clears the screen. */
    internal suspend fun prepareForAccountScopeChange() {
        val session = mutableState.value.listening.session ?: return
        // Realtime and polling stop first, so nothing keeps updating the old account's session.
        realtimeJob?.cancel()
        realtimeJob = null
        processingJob?.cancel()
        val recording = session.recording?.identity?.let { identity ->
            monitoredNative("account_pause", session.sessionId, session.meetingId) { recordingRuntime.pause(identity) }
                .getOrNull()
        }
        // Saved before Reset, because saveRecovery returns without doing anything once the session
        // is gone.
        applyDomain(ListeningEvent.AccountBoundarySuspended(session.sessionId, recording))
        saveRecovery()
        applyDomain(ListeningEvent.Reset)
        resetSessionPresentation()
    }

    /**
     * Wraps a repository call with timing telemetry under the api kind.
     */
    internal suspend fun <T> monitoredApi(apiName: String, meetingId: String?, block: suspend () -> Result<T>): Result<T> =
        monitorListeningResult(storeScope, telemetryReporter, currentTimeMillis, apiName, meetingId, "api", block)

    internal suspend fun <T> monitoredNative(
        apiName: String,
        sessionId: String,
        meetingId: String?,
        block: suspend () -> Result<T>,
    ): Result<T> =
        monitorListeningResult(storeScope, telemetryReporter, currentTimeMillis, "$apiName:$sessionId", meetingId, "native", block)

    internal fun showMessage(message: String) {
        // The message stays in state until it is replaced, while the effect fires once.
        mutableState.value = mutableState.value.copy(message = message)
        effectChannel.trySend(ListeningEffect.ShowMessage(message))
    }

    /** Applies a domain event; a refused transition leaves the state as it was and says so. */
    internal fun applyDomain(event: ListeningEvent): Boolean {
        val current = mutableState.value
        // reduce does not suspend, so writing over the captured current is not raced by other
        // store code on this path. A refused event leaves state untouched and only reports the
        // phase.
        return ListeningStateMachine.reduce(current.listening, event)
            .onSuccess { next -> mutableState.value = current.copy(listening = next) }
            .onFailure { reportTelemetry("listening_illegal_transition", mapOf("phase" to current.listening.phase.name)) }
            .isSuccess
    }

    internal fun resetSessionPresentation() {
        // Clears per-session display and consent but keeps the commerce snapshot, decision, load
        // status and last message.
        mutableState.value = mutableState.value.copy(
            transcriptSegments = emptyList(),
            markers = emptyList(),
            waveformLevels = emptyList(),
            commerceDecisionDismissed = false,
            dismissedCommerceWarning = null,
            pointsConsentSessionId = null,
            postMeeting = null,
            processingRefreshInProgress = false,
            processingErrorMessage = null,
        )
    }

    /** The signed-in account a session belongs to; starting or keeping one without it is refused. */
    private fun accountIdentity(): ListeningAccountIdentity = checkNotNull(currentAccountIdentity()) { "当前账号未就绪" }

    internal suspend fun clearRecovery(sessionId: String): Boolean =
        recoveryRepository.clear(accountIdentity().ownerAccountKey, sessionId).isSuccess

    /**
     * The phase defaults to the current one; stop passes PendingUpload explicitly. Without a
     * session nothing is saved.
     */
    private suspend fun saveRecovery(phase: ListeningPhase = mutableState.value.listening.phase) {
        val state = mutableState.value
        val session = state.listening.session ?: return
        recoveryRepository.save(
            ListeningRecoverySnapshot(
                session = session,
                savedAtMillis = currentTimeMillis(),
                phase = phase,
                postMeeting = state.postMeeting,
                markers = state.markers,
            ),
        )
    }

    private suspend fun detachSettledSession() {
        val session = mutableState.value.listening.session
        // Polling stops before the reset, so the loop cannot act on the detached session.
        processingJob?.cancel()
        if (session != null) clearRecovery(session.sessionId)
        applyDomain(ListeningEvent.Reset)
        resetSessionPresentation()
    }

    /**
     * Derived from state and not stored: it takes hold only when an accepted event carries it.
     * Example: operationId 7 gives 8, and two calls with no accepted event in between both return
     * 8.
     */
    private fun nextOperationId(): Long = mutableState.value.listening.operationId + 1

    private fun reportTelemetry(name: String, properties: Map<String, String>) {
        // Sent from storeScope without waiting, so reporting never holds up a transition.
        storeScope.reportListeningTelemetry(telemetryReporter, name, properties)
    }

    private companion object {
        /**
         * Delay between processing polls.
         */
        const val PROCESSING_POLL_INTERVAL_MILLIS = 3_000L
        /**
         * Number of most recent volume levels kept for the waveform.
         */
        const val WAVEFORM_LEVEL_COUNT = 48
    }
}
