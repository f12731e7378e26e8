/*
 * Drives a voiceprint enrollment and management screen. It loads the enrollment gate and the
 * profile list, then walks through consent, microphone permission, press-and-hold recording,
 * naming and saving. It also renames, re-avatars and deletes existing profiles. All screen state
 * lives in one MutableStateFlow that this class changes through update, which also records each
 * before/after pair to flow diagnostics; one-shot notices go out through a buffered effect
 * channel. Work runs in a child supervisor scope that close cancels, and after each suspension the
 * account identity is checked again, so an action started under one account stops if the account
 * changes.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningNetworkMode
import com.elroren.domain.listening.ListeningPreferenceRepository
import com.elroren.domain.listening.ListeningRecordingIdentity
import com.elroren.domain.listening.ListeningRecordingRuntime
import com.elroren.domain.listening.ListeningRecordingSnapshot
import com.elroren.domain.listening.ListeningRecordingStartRequest
import com.elroren.domain.listening.ListeningVoiceprintAvatar
import com.elroren.domain.listening.ListeningVoiceprintGate
import com.elroren.domain.listening.ListeningVoiceprintProfile
import com.elroren.domain.listening.ListeningVoiceprintRepository
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Time, permission, avatar picking and the current account are all supplied as callbacks.
 * entryMode feeds diagnostics and the telemetry from_type. When autoBeginEnroll is true, the first
 * successful list load either starts enrollment or emits OpenUpgrade.
 */
class ListeningVoiceprintStore(
    scope: CoroutineScope,
    private val currentAccountIdentity: () -> ListeningAccountIdentity?,
    internal val repository: ListeningVoiceprintRepository,
    private val preferenceRepository: ListeningPreferenceRepository,
    internal val recordingRuntime: ListeningRecordingRuntime,
    private val requestMicrophonePermission: suspend () -> Boolean,
    private val pickAvatar: suspend () -> ListeningVoiceprintAvatar? = { null },
    internal val loadDefaultAvatar: suspend () -> ListeningVoiceprintAvatar,
    private val currentTimeMillis: () -> Long,
    private val telemetryReporter: ListeningTelemetryReporter = NoopListeningTelemetryReporter,
    private val entryMode: ListeningVoiceprintEntryMode = ListeningVoiceprintEntryMode.Settings,
    private val autoBeginEnroll: Boolean = false,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
) {
    // The SupervisorJob is parented to the caller's Job, so cancelling the caller still cancels
    // this store. close can cancel storeJob without touching the caller, and a failing child does
    // not cancel its siblings. If the caller's scope has no Job, the parent is null and the store
    // job stands alone.
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    // Inside this class every write goes through update, so diagnostics see each transition.
    internal val mutableState = MutableStateFlow(ListeningVoiceprintUiState())
    val state: StateFlow<ListeningVoiceprintUiState> = mutableState.asStateFlow()
    // With a BUFFERED channel, trySend never suspends. A send that finds the buffer full, or the
    // channel closed by close, fails and drops the effect. receiveAsFlow hands each effect to a
    // single collector.
    private val effectChannel = Channel<ListeningVoiceprintEffect>(Channel.BUFFERED)
    val effects: Flow<ListeningVoiceprintEffect> = effectChannel.receiveAsFlow()

    // Ownership of the recording made by this flow. It is set only when the runtime start succeeds
    // and cleared once that recording is deleted. finishRecording, discardRecording and close use
    // it to stop or delete the right recording.
    internal var recordingIdentity: ListeningRecordingIdentity? = null
    // Start time of the current step. save reports now minus this value as the step's duration.
    private var stepStartedAtMillis = currentTimeMillis()
    // The identity captured when the consent dialog opened. confirmVoiceprintConsent acts only for
    // this identity and gives up if the current account differs.
    private var pendingConsentIdentity: ListeningAccountIdentity? = null
    // Id of the hold the user is pressing right now, or null once it is released. The start
    // coroutine compares its own id against this value to learn whether its hold is still live.
    internal var activeRecordingHoldId: Long? = null
    // Ids only increase, so a stale start can never match a newer hold. Example: hold 1 is
    // released during the permission prompt, so activeRecordingHoldId becomes null and then 2 on
    // the next press; the coroutine for hold 1 then sees a mismatch and stops.
    private var nextRecordingHoldId = 0L
    // Stays true until the start coroutine ends, even after the hold is released. This blocks a
    // second start from overlapping the first.
    private var recordingStartInFlight = false

    // True while finishRecording runs. It stops finishRecording from re-entering and keeps
    // beginRecordingHold from starting a new hold.
    internal var finishingRecording = false
    // Set on the first successful list load, so later refresh calls never start auto enrollment
    // again.
    private var autoEnrollConsumed = false
    // Diagnostics read the account generation lazily and use 0 while no account is present.
    private val flowDiagnostics = ListeningVoiceprintFlowDiagnostics(
        observer = transitionObserver,
        entryMode = entryMode,
        accountGeneration = { currentAccountIdentity()?.generation ?: 0L },
    )

    // The initial state is recorded as a no-change transition. Recording runtime events are then
    // collected for the store's lifetime, and the first load is launched.
    init {
        flowDiagnostics.record(
            before = mutableState.value,
            after = mutableState.value,
            event = "initialize",
        )
        storeScope.launch {
            recordingRuntime.events.collect(VoiceprintRecordingEventCollector(this@ListeningVoiceprintStore))
        }
        refresh()
    }

    // Loads the gate first and the profiles second. If the gate fails, the list is never
    // requested. If the list fails, the previous profiles and gate stay in place and only
    // loadFailure and errorMessage change.
    fun refresh() {
        storeScope.launch {
            update {
                it.copy(
                    loading = true,
                    loadFailure = null,
                    errorMessage = null
                )
            }
            val gate = monitorVoiceprintResult(
                apiName = "get_voiceprint_gate",
            ) { repository.getGate() }.getOrElse { error ->
                update {
                    it.copy(
                        loading = false,
                        loadFailure = error,
                        errorMessage = userVoiceprintMessage(error)
                    )
                }
                return@launch
            }
            monitorVoiceprintResult(
                apiName = "list_voiceprints",
            ) { repository.listProfiles() }
                .onSuccess { profiles ->
                    val uiGate = withProfiles(gate, profiles)
                    update {
                        it.copy(
                            loading = false,
                            profiles = profiles,
                            gate = uiGate
                        )
                    }
                    // Auto enrollment runs at most once. It starts enrollment when there is room
                    // for another profile, and otherwise asks for an upgrade.
                    if (autoBeginEnroll && !autoEnrollConsumed) {
                        autoEnrollConsumed = true
                        if (uiGate.canEnroll) {
                            beginEnroll()
                        } else {
                            effectChannel.trySend(ListeningVoiceprintEffect.OpenUpgrade)
                        }
                    }
                }
                .onFailure { error ->
                    update {
                        it.copy(
                            loading = false,
                            loadFailure = error,
                            errorMessage = userVoiceprintMessage(error),
                        )
                    }
                }
        }
    }

    // Opens the detail step for a profile and seeds draftName with its current name.
    // updateSelectedName compares against that seed, and any avatar draft is discarded.
    fun openProfile(profile: ListeningVoiceprintProfile) {
        stepStartedAtMillis = currentTimeMillis()
        update {
            it.copy(
                step = ListeningVoiceprintStep.Detail,
                selectedVoiceprintId = profile.voiceprintId,
                draftAvatar = null,
                draftName = profile.name,
                errorMessage = null,
            )
        }
    }

    // The busy and dialog checks run synchronously, and everything else runs in a coroutine.
    // Replacing a profile skips the canEnroll limit. Consent is asked only for the first new
    // profile, when the preference is not yet confirmed; a failed preference read counts as
    // unconfirmed.
    fun beginEnroll(replaceProfile: ListeningVoiceprintProfile? = null) {
        if (mutableState.value.busy || mutableState.value.voiceprintConsentDialogVisible) return
        storeScope.launch {
            val value = mutableState.value
            // The state snapshot is taken when the coroutine starts and is used for both the gate
            // check and the profile count.
            if (replaceProfile == null && !value.gate.canEnroll) {
                effectChannel.trySend(ListeningVoiceprintEffect.OpenUpgrade)
                return@launch
            }
            val identity = currentAccountIdentity()
            if (identity == null) {
                update { it.copy(errorMessage = "账号切换中，请稍后再录入声纹") }
                return@launch
            }
            // busy stays true through the preference read and the permission request, which blocks
            // other entry points and back.
            update { it.copy(busy = true, errorMessage = null) }
            if (
                replaceProfile == null &&
                value.profiles.isEmpty() &&
                !preferenceRepository.hasConfirmedVoiceprintConsent(identity.ownerAccountKey)
                    .getOrDefault(false)
            ) {
                // The preference read suspends, so the account may have changed since it was
                // captured.
                if (!accountIdentityStillCurrent(identity)) {
                    finishStaleConsentAction()
                    return@launch
                }
                // busy is cleared here because the confirm and reject handlers both refuse to run
                // while busy is set.
                pendingConsentIdentity = identity
                update {
                    it.copy(
                        busy = false,
                        voiceprintConsentDialogVisible = true,
                    )
                }
                return@launch
            }
            continueBeginEnroll(
                replaceProfile = replaceProfile,
                expectedAccountIdentity = identity,
            )
        }
    }

    // Needs a pending identity from beginEnroll. The account is checked both before and after the
    // preference write, since either suspension can race with an account switch. The dialog stays
    // visible, with busy set, until the write finishes.
    fun confirmVoiceprintConsent() {
        val expectedIdentity = pendingConsentIdentity ?: return
        if (mutableState.value.busy) return
        storeScope.launch {
            update { it.copy(busy = true, errorMessage = null) }
            if (!accountIdentityStillCurrent(expectedIdentity)) {
                finishStaleConsentAction()
                return@launch
            }
            preferenceRepository.markVoiceprintConsentConfirmed(expectedIdentity.ownerAccountKey)
            if (!accountIdentityStillCurrent(expectedIdentity)) {
                finishStaleConsentAction()
                return@launch
            }
            // The pending identity is cleared before enrollment continues, so a repeated confirm
            // returns at the null check.
            pendingConsentIdentity = null
            update {
                it.copy(
                    voiceprintConsentDialogVisible = false,
                )
            }
            continueBeginEnroll(
                replaceProfile = null,
                expectedAccountIdentity = expectedIdentity,
            )
        }
    }

    // Runs synchronously with no coroutine. busy is already false because of the guard, so only
    // the dialog and the error are reset.
    fun rejectVoiceprintConsent() {
        if (mutableState.value.busy) return
        pendingConsentIdentity = null
        update {
            it.copy(
                voiceprintConsentDialogVisible = false,
                errorMessage = null,
            )
        }
    }

    // Shared tail of beginEnroll and confirmVoiceprintConsent. It requests the microphone, clears
    // out a leftover voiceprint recording or refuses when another recording is open, then resets
    // every recording field for the Recording step. Identity is checked before and after the
    // permission prompt.
    private suspend fun continueBeginEnroll(
        replaceProfile: ListeningVoiceprintProfile?,
        expectedAccountIdentity: ListeningAccountIdentity,
    ) {
        if (!accountIdentityStillCurrent(expectedAccountIdentity)) {
            finishStaleConsentAction()
            return
        }
        // An exception thrown from the permission callback counts as a denial. A denial just
        // clears busy and shows no message.
        val permissionGranted = runCatching { requestMicrophonePermission() }.getOrDefault(false)
        if (!accountIdentityStillCurrent(expectedAccountIdentity)) {
            finishStaleConsentAction()
            return
        }
        if (!permissionGranted) {
            update {
                it.copy(
                    busy = false,
                    errorMessage = null,
                )
            }
            return
        }

        // Captured after the suspensions, so the default draft name counts the profiles held at
        // this point.
        val before = mutableState.value
        val conflict = currentRecordingConflict()
        // Any snapshot that is not finalized counts as a conflict. One whose session id starts
        // with "voiceprint-" and that belongs to this account is treated as a leftover of this
        // flow; it is stopped and deleted before recording begins.
        if (conflict != null) {
            val identity = conflict.identity
            if (
                conflict.sessionId?.startsWith("voiceprint-") == true &&
                expectedAccountIdentity.owns(identity)
            ) {
                // checkNotNull narrows identity for stop and delete, and throws
                // IllegalStateException if it is null.
                checkNotNull(identity)
                recordingRuntime.stop(identity)
                recordingRuntime.delete(identity)
            } else {
                update {
                    it.copy(
                        busy = false,
                        errorMessage = "当前旁听正在使用麦克风，请结束后再录入声纹",
                    )
                }
                return
            }
        }
        // Clears any leftover finishing flag so the first hold of the new recording step is
        // accepted.
        finishingRecording = false
        stepStartedAtMillis = currentTimeMillis()
        // With no profile being replaced, the draft name comes from the profile count. For
        // example, 2 saved profiles give 我的声纹3.
        update {
            it.copy(
                step = ListeningVoiceprintStep.Recording,
                selectedVoiceprintId = replaceProfile?.voiceprintId,
                replaceVoiceprintId = replaceProfile?.voiceprintId,
                recordingSessionId = null,
                recording = false,
                recordingElapsedMillis = 0L,
                recordingLevel = 0f,
                recordedSample = null,
                recordingStatus = ListeningVoiceprintRecordingStatus.Idle,
                draftAvatar = null,
                draftName = replaceProfile?.name
                    ?: resolveListeningVoiceprintDraftName(before.profiles.size),
                busy = false,
            )
        }
    }

    // Compares with ==, so any difference that ListeningAccountIdentity.equals sees makes the
    // action stale.
    private fun accountIdentityStillCurrent(
        expectedAccountIdentity: ListeningAccountIdentity
    ): Boolean = currentAccountIdentity() == expectedAccountIdentity

    // Shared exit for an action that found the account changed. It drops the pending consent,
    // closes the dialog, clears busy and tells the user to retry.
    private fun finishStaleConsentAction() {
        pendingConsentIdentity = null
        update {
            it.copy(
                voiceprintConsentDialogVisible = false,
                busy = false,
                errorMessage = "账号已切换，请重新操作",
            )
        }
    }

    // Press handler. It accepts a hold only on the Recording step while idle, with no busy state,
    // no finish in progress, no start in flight and no active hold. The hold id and flags are set
    // synchronously before the launch, so a second press arriving before the coroutine runs is
    // already refused.
    fun beginRecordingHold() {
        val value = mutableState.value
        if (
            value.step != ListeningVoiceprintStep.Recording ||
            value.busy ||
            finishingRecording ||
            recordingStartInFlight ||
            activeRecordingHoldId != null ||
            value.recordingStatus != ListeningVoiceprintRecordingStatus.Idle
        ) return
        val holdId = nextRecordingHoldId + 1
        nextRecordingHoldId = holdId
        activeRecordingHoldId = holdId
        recordingStartInFlight = true
        update {
            it.copy(
                recordingStatus = ListeningVoiceprintRecordingStatus.Starting,
                busy = true,
                errorMessage = null,
            )
        }
        storeScope.launch { startRecording(holdId) }
    }

    // Release handler. If the recording is already live it launches finishRecording. If the start
    // is still pending, it reverts to Idle at once, and the start coroutine later sees its hold id
    // is gone. In any other status, only the hold id is cleared.
    fun endRecordingHold() {
        if (activeRecordingHoldId == null) return
        activeRecordingHoldId = null
        val value = mutableState.value
        when {
            value.recording -> storeScope.launch { finishRecording() }
            value.recordingStatus == ListeningVoiceprintRecordingStatus.Starting -> {
                update {
                    it.copy(
                        recordingStatus = ListeningVoiceprintRecordingStatus.Idle,
                        busy = false,
                    )
                }
            }
        }
    }

    // The finally block clears recordingStartInFlight even when the start throws or is cancelled,
    // so later holds are not blocked.
    private suspend fun startRecording(holdId: Long) {
        try {
            startRecordingForHold(holdId)
        } finally {
            recordingStartInFlight = false
        }
    }

    // Re-checks the step, the hold and the account around the permission prompt, refuses when
    // another recording is open, and then starts an offline recording tied to this account and
    // generation.
    private suspend fun startRecordingForHold(holdId: Long) {
        if (mutableState.value.step != ListeningVoiceprintStep.Recording) return
        if (activeRecordingHoldId != holdId) return
        val expectedIdentity = currentAccountIdentity()
        if (expectedIdentity == null) {
            finishRecordingHoldStart(holdId, "账号切换中，请稍后再录入声纹")
            return
        }
        val permissionGranted = runCatching { requestMicrophonePermission() }.getOrDefault(false)
        // A release during the prompt has already set the status back to Idle in endRecordingHold,
        // so this returns without touching state.
        if (activeRecordingHoldId != holdId) return
        if (!accountIdentityStillCurrent(expectedIdentity)) {
            finishRecordingHoldStart(holdId, "账号已切换，请重新操作")
            return
        }
        if (!permissionGranted) {
            finishRecordingHoldStart(holdId, null)
            return
        }

        // This check refuses any open recording. Unlike continueBeginEnroll, it does not clear out
        // a leftover voiceprint session.
        if (currentRecordingConflict() != null) {
            finishRecordingHoldStart(holdId, "当前旁听正在使用麦克风，请结束后再录入声纹")
            return
        }
        // The "voiceprint-" prefix is how continueBeginEnroll and close recognise recordings
        // started by this flow. For example, a clock value of 123456 gives "voiceprint-123456".
        val sessionId = "voiceprint-${currentTimeMillis()}"
        val request = ListeningRecordingStartRequest(
            ownerAccountKey = expectedIdentity.ownerAccountKey,
            generation = expectedIdentity.generation,
            sessionId = sessionId,
            meetingId = null,
            networkMode = ListeningNetworkMode.Offline,
        )
        // On success the returned snapshot must carry an identity, and requireNotNull throws
        // inside the coroutine if it does not. busy is cleared so a release can reach
        // finishRecording.
        recordingRuntime.start(request)
            .onSuccess { snapshot ->
                recordingIdentity = requireNotNull(snapshot.identity) { "声纹录音启动成功后必须返回完整所有权" }
                update {
                    it.copy(
                        recordingSessionId = sessionId,
                        recording = true,
                        recordingElapsedMillis = 0L,
                        recordingLevel = 0f,
                        recordingStatus = ListeningVoiceprintRecordingStatus.Recording,
                        busy = false,
                    )
                }
                // The hold was released while the recording was starting.
                if (activeRecordingHoldId != holdId) finishRecording()
            }
            .onFailure { error ->
                recordingIdentity = null
                // The failure message is shown and the recording fields go back to Idle.
                finishRecordingHoldStart(holdId, userVoiceprintMessage(error))
            }
    }

    // A failed snapshot read counts as no conflict, and a finalized snapshot never conflicts.
    private suspend fun currentRecordingConflict(): ListeningRecordingSnapshot? {
        val current = recordingRuntime.currentSnapshot().getOrNull()
        return current?.takeIf { !it.isFinalized }
    }

    // The active hold is cleared only when it still belongs to holdId, so a newer press is left
    // alone. A null errorMessage also clears any earlier error.
    private fun finishRecordingHoldStart(holdId: Long, errorMessage: String?) {
        if (activeRecordingHoldId == holdId) activeRecordingHoldId = null
        update {
            it.copy(
                recordingSessionId = null,
                recording = false,
                recordingStatus = ListeningVoiceprintRecordingStatus.Idle,
                busy = false,
                errorMessage = errorMessage,
            )
        }
    }

    // Stops the recording, rejects samples under 5 000 ms, shows Processing for at least 600 ms
    // and then Success for 900 ms, and then moves to the Profile step. A failed or empty stop is
    // caught below and returns to Idle with a message. On that path recordingIdentity stays set,
    // so discardRecording or close can still delete the recording.
    internal suspend fun finishRecording() {
        if (finishingRecording) return
        activeRecordingHoldId = null
        finishingRecording = true
        val finishStartedAtMillis = currentTimeMillis()
        update {
            it.copy(
                recording = false,
                recordingStatus = ListeningVoiceprintRecordingStatus.Processing,
                busy = true,
            )
        }
        try {
            val identity = checkNotNull(recordingIdentity) { "声纹录音所有权已经失效" }
            // getOrThrow turns a failed stop into an exception for the catch below, and a null
            // snapshot fails the checkNotNull. 30_000L is passed to stop as given.
            val snapshot = checkNotNull(recordingRuntime.stop(identity, 30_000L).getOrThrow()) { "声纹录音没有可用的音频" }
            // Example: 4 200 ms of audio is deleted and the user stays on Recording with a prompt
            // to record at least 5 seconds; 5 000 ms is accepted.
            if (snapshot.localAudioDurationMillis < 5_000L) {
                recordingRuntime.delete(identity)
                recordingIdentity = null
                update {
                    it.copy(
                        step = ListeningVoiceprintStep.Recording,
                        recordingSessionId = null,
                        recording = false,
                        recordingElapsedMillis = 0L,
                        recordingLevel = 0f,
                        recordingStatus = ListeningVoiceprintRecordingStatus.Idle,
                        busy = false,
                        errorMessage = "请至少录制 5 秒",
                    )
                }
                return
            }
            // Keeps the processing state visible for at least 600 ms.
            val remainingMillis = 600L - (currentTimeMillis() - finishStartedAtMillis).coerceAtLeast(0L)
            // Only the elapsed time is clamped to zero. If stop took 250 ms the delay is 350 ms;
            // if it took 800 ms the result is -200 and there is no delay; if the clock went
            // backwards the delay is the full 600 ms.
            if (remainingMillis > 0L) {
                delay(remainingMillis)
            }
            // The step timer restarts when Success appears, so the duration that save reports
            // starts here.
            stepStartedAtMillis = currentTimeMillis()
            update {
                it.copy(
                    recording = false,
                    recordingElapsedMillis = snapshot.localAudioDurationMillis,
                    recordingStatus = ListeningVoiceprintRecordingStatus.Success,
                    busy = true,
                    recordedSample = snapshot,
                )
            }
            // busy stays true during this pause, which keeps the Success status on screen and
            // blocks back and the other entry points.
            delay(900)
            update {
                it.copy(
                    step = ListeningVoiceprintStep.Profile,
                    recordingStatus = ListeningVoiceprintRecordingStatus.Idle,
                    busy = false,
                )
            }
        } catch (error: CancellationException) {
            // Cancellation from close is rethrown rather than shown as an error. On the JVM,
            // kotlinx.coroutines.CancellationException is this same class.
            throw error
        } catch (error: Throwable) {
            update {
                it.copy(
                    recording = false,
                    recordingStatus = ListeningVoiceprintRecordingStatus.Idle,
                    busy = false,
                    errorMessage = userVoiceprintMessage(error),
                )
            }
        } finally {
            // Runs on every exit path, including a short sample or cancellation, so the next hold
            // is not locked out.
            finishingRecording = false
        }
    }

    // A name longer than 30 UTF-16 characters is rejected as a whole, not cut down. For example, a
    // 31-character paste leaves the previous draft unchanged.
    fun changeDraftName(name: String) {
        if (name.length <= 30) {
            update { it.copy(draftName = name) }
        }
    }

    // The checks run synchronously in this order: not busy, a non-blank trimmed name, then a
    // recorded sample. Save click telemetry is sent before the request. A failure shows the
    // save-specific message and keeps the draft, so the user can try again.
    fun save(onSuccess: (ListeningVoiceprintProfile) -> Unit) {
        val value = mutableState.value
        if (value.busy) return
        val name = value.draftName.trim()
        if (name.isEmpty()) {
            update { it.copy(errorMessage = "请输入声纹名称") }
            return
        }
        val sample = value.recordedSample ?: run {
            update { it.copy(errorMessage = "请先完成声纹录音") }
            return
        }
        reportVoiceprintAction(
            action = "click",
            component = "save_record_voice",
            title = "保存声纹",
            durationMillis = currentTimeMillis() - stepStartedAtMillis,
        )
        storeScope.launch {
            update { it.copy(busy = true, errorMessage = null) }
            // The API name in telemetry depends on whether an existing profile is being replaced.
            val apiName = if (value.replaceVoiceprintId == null) {
                "create_voiceprint"
            } else {
                "update_voiceprint_recording"
            }
            monitorVoiceprintResult(
                apiName = apiName,
            ) {
                // The state snapshot taken before launch is passed along, so later edits to the
                // draft do not change this request.
                enrollVoiceprint(
                    current = value,
                    normalizedName = name,
                    sample = sample,
                )
            }.onSuccess { profile ->
                val localIdentity = sample.identity
                // Once the server has the voiceprint, the local recording is deleted whenever its
                // snapshot carries an identity.
                if (localIdentity != null) {
                    recordingRuntime.delete(localIdentity)
                }
                recordingIdentity = null
                val replaced = value.replaceVoiceprintId != null
                // If the reload fails, the list is rebuilt locally: any entry with the saved id is
                // removed and the saved profile is appended. For example, [A, B] with B saved
                // again gives [A, B'].
                val profiles =
                    monitorVoiceprintResult(
                        apiName = "list_voiceprints",
                    ) { repository.listProfiles() }.getOrElse {
                        (value.profiles.filterNot { item -> item.voiceprintId == profile.voiceprintId } + profile)
                    }
                // A replacement returns to Detail with the profile selected, and a new profile
                // returns to Landing with an empty draft. showPlusMenuOnboarding survives only
                // when a profile was replaced.
                update {
                    it.copy(
                        profiles = profiles,
                        gate = withProfiles(it.gate, profiles),
                        step = if (replaced) ListeningVoiceprintStep.Detail else ListeningVoiceprintStep.Landing,
                        showPlusMenuOnboarding = it.showPlusMenuOnboarding && replaced,
                        selectedVoiceprintId = if (replaced) profile.voiceprintId else null,
                        replaceVoiceprintId = null,
                        recordingSessionId = null,
                        recordedSample = null,
                        recordingStatus = ListeningVoiceprintRecordingStatus.Idle,
                        draftAvatar = null,
                        draftName = if (replaced) profile.name else "",
                        busy = false,
                    )
                }
                // The effect goes out before onSuccess, and the step timer restarts for whatever
                // the screen shows next.
                effectChannel.trySend(ListeningVoiceprintEffect.ShowSaveSuccess)
                stepStartedAtMillis = currentTimeMillis()
                onSuccess(profile)
            }.onFailure { error ->
                update {
                    it.copy(
                        busy = false,
                        errorMessage = userVoiceprintSaveMessage(error),
                    )
                }
            }
        }
    }

    // A blank trimmed name is ignored without a message. A name equal to the saved one calls
    // onSuccess at once with no request. After a rename, draftName takes the server's name for
    // that id and falls back to the trimmed input.
    fun updateSelectedName(onSuccess: () -> Unit = {}) {
        val value = mutableState.value
        val profile = value.selectedProfile ?: return
        if (value.busy) return
        val name = value.draftName.trim()
        if (name.isEmpty()) return
        if (name == profile.name) {
            onSuccess()
            return
        }
        storeScope.launch {
            update { it.copy(busy = true, errorMessage = null) }
            monitorVoiceprintResult(
                apiName = "update_voiceprint_name",
            ) {
                renameProfile(
                    profile = profile,
                    normalizedName = name,
                )
            }.onFailure { error ->
                update { state ->
                    state.copy(
                        busy = false,
                        errorMessage = userVoiceprintMessage(error)
                    )
                }
                // A failed rename stops here, so the list is not reloaded.
                return@launch
            }
            // ShowNameUpdated and onSuccess follow only a successful reload. A failed reload shows
            // its error even though the rename request succeeded.
            monitorVoiceprintResult(
                apiName = "list_voiceprints",
            ) { repository.listProfiles() }
                .onSuccess { profiles ->
                    update {
                        it.copy(
                            profiles = profiles,
                            gate = withProfiles(it.gate, profiles),
                            draftName = profiles.firstOrNull { item ->
                                item.voiceprintId == profile.voiceprintId
                            }?.name ?: name,
                            busy = false,
                        )
                    }
                    effectChannel.trySend(ListeningVoiceprintEffect.ShowNameUpdated)
                    onSuccess()
                }.onFailure { error ->
                    update { state ->
                        state.copy(
                            busy = false,
                            errorMessage = userVoiceprintMessage(error)
                        )
                    }
                }
        }
    }

    // busy stays set while the picker is open. A null result means nothing was picked and shows no
    // message. Any exception other than cancellation becomes the error message.
    fun pickAvatarCandidate(onPicked: (ListeningVoiceprintAvatar) -> Unit) {
        if (mutableState.value.busy) return
        storeScope.launch {
            update { it.copy(busy = true, errorMessage = null) }
            val avatar = try {
                pickAvatar()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                update { it.copy(busy = false, errorMessage = userVoiceprintMessage(error)) }
                return@launch
            }
            if (avatar == null) {
                update { it.copy(busy = false) }
                return@launch
            }
            // busy is cleared before onPicked runs, so the busy guard in applyAvatar lets the
            // chained call through.
            update { it.copy(busy = false) }
            onPicked(avatar)
        }
    }

    // Without updateImmediately, only draftAvatar changes and onSuccess runs synchronously. With
    // it, the avatar is shown as the draft, sent for the selected profile, and the list is
    // reloaded. If the update fails, draftAvatar keeps the new avatar.
    fun applyAvatar(
        avatar: ListeningVoiceprintAvatar,
        updateImmediately: Boolean,
        onSuccess: () -> Unit = {},
    ) {
        if (mutableState.value.busy) return
        if (!updateImmediately) {
            update { it.copy(draftAvatar = avatar, errorMessage = null) }
            onSuccess()
            return
        }
        // selectedProfile is read from the state at the time of the call. If the profile is no
        // longer in the list, only an error is shown.
        val profile = mutableState.value.selectedProfile ?: run {
            update { it.copy(errorMessage = "要更新的声纹已不存在") }
            return
        }
        storeScope.launch {
            update { it.copy(draftAvatar = avatar, busy = true, errorMessage = null) }
            monitorVoiceprintResult(
                apiName = "update_voiceprint_avatar",
            ) {
                ProfileAvatarUpdate(
                    store = this@ListeningVoiceprintStore,
                    profile = profile,
                    avatar = avatar,
                )()
            }.onFailure { error ->
                update { state ->
                    state.copy(
                        busy = false,
                        errorMessage = userVoiceprintMessage(error)
                    )
                }
                return@launch
            }
            monitorVoiceprintResult(
                apiName = "list_voiceprints",
            ) { repository.listProfiles() }
                .onSuccess { profiles ->
                    update {
                        it.copy(
                            profiles = profiles,
                            gate = withProfiles(it.gate, profiles),
                            draftAvatar = null,
                            busy = false,
                        )
                    }
                    // The draft is cleared and the effect sent only after the reload brings back
                    // the stored avatar.
                    effectChannel.trySend(ListeningVoiceprintEffect.ShowAvatarUpdated)
                    onSuccess()
                }.onFailure { error ->
                    update { state ->
                        state.copy(
                            busy = false,
                            errorMessage = userVoiceprintMessage(error)
                        )
                    }
                }
        }
    }

    // Chains picking and applying. Here applyAvatar runs with its default, empty onSuccess.
    fun chooseAvatar(updateImmediately: Boolean) {
        pickAvatarCandidate { avatar -> applyAvatar(avatar, updateImmediately) }
    }

    // deletingProfile is set together with busy and cleared on every exit. After a successful
    // delete and reload, the screen returns to Landing with nothing selected. If the reload fails,
    // the current step stays and only the error appears.
    fun deleteSelected() {
        val value = mutableState.value
        val profile = value.selectedProfile ?: return
        if (value.busy) return
        storeScope.launch {
            update {
                it.copy(
                    deletingProfile = true,
                    busy = true,
                    errorMessage = null
                )
            }
            monitorVoiceprintResult(
                apiName = "delete_voiceprint",
            ) {
                DeleteProfileRequest(
                    store = this@ListeningVoiceprintStore,
                    profile = profile,
                )()
            }.onFailure { error ->
                update {
                    it.copy(
                        deletingProfile = false,
                        busy = false,
                        errorMessage = userVoiceprintMessage(error)
                    )
                }
                return@launch
            }
            monitorVoiceprintResult(
                apiName = "list_voiceprints",
            ) { repository.listProfiles() }
                .onSuccess { profiles ->
                    update {
                        it.copy(
                            profiles = profiles,
                            gate = withProfiles(it.gate, profiles),
                            step = ListeningVoiceprintStep.Landing,
                            selectedVoiceprintId = null,
                            draftAvatar = null,
                            draftName = "",
                            deletingProfile = false,
                            busy = false,
                        )
                    }
                    effectChannel.trySend(ListeningVoiceprintEffect.ShowDeleteSuccess)
                }.onFailure { error ->
                    update {
                        it.copy(
                            deletingProfile = false,
                            busy = false,
                            errorMessage = userVoiceprintMessage(error)
                        )
                    }
                }
        }
    }

    // Back is refused while busy or while the consent dialog is shown, and the refusal is recorded
    // as REJECTED_INVALID. Otherwise each step has its own target: Landing exits, Detail goes to
    // Landing, and Recording and Profile first discard the recording.
    fun back(onExit: () -> Unit) {
        val value = mutableState.value
        if (value.busy || value.voiceprintConsentDialogVisible) {
            flowDiagnostics.record(
                before = value,
                after = value,
                event = "back",
                outcome = TransitionOutcome.REJECTED_INVALID,
            )
            return
        }
        flowDiagnostics.record(
            before = value,
            after = value,
            event = "back",
        )
        when (value.step) {
            ListeningVoiceprintStep.Landing -> onExit()
            ListeningVoiceprintStep.Detail -> update {
                it.copy(
                    step = ListeningVoiceprintStep.Landing,
                    selectedVoiceprintId = null,
                    draftAvatar = null,
                    draftName = "",
                    errorMessage = null,
                )
            }

            // Uses the value captured before the discard. While a profile is being replaced, this
            // returns to Detail; selectedVoiceprintId was set to that profile in
            // continueBeginEnroll.
            ListeningVoiceprintStep.Recording -> discardRecording {
                if (value.replaceVoiceprintId != null) {
                    update {
                        it.copy(
                            step = ListeningVoiceprintStep.Detail,
                            replaceVoiceprintId = null,
                            errorMessage = null
                        )
                    }
                } else {
                    update {
                        it.copy(
                            step = ListeningVoiceprintStep.Landing,
                            errorMessage = null
                        )
                    }
                }
            }

            // discardRecording clears draftAvatar, so the value from before the discard is put
            // back. draftName is never touched and carries over.
            ListeningVoiceprintStep.Profile -> discardRecording {
                update {
                    it.copy(
                        step = ListeningVoiceprintStep.Recording,
                        draftAvatar = value.draftAvatar,
                        errorMessage = null,
                    )
                }
            }
        }
    }

    // Runs after back has already checked busy against the same state, so the guard here repeats
    // that check. The recording is stopped only if it is live and the runtime still holds this
    // identity. It is deleted whenever an identity is known, and after runs once the fields are
    // reset.
    private fun discardRecording(after: () -> Unit) {
        val value = mutableState.value
        if (value.busy) return
        storeScope.launch {
            activeRecordingHoldId = null
            update { it.copy(busy = true) }
            val identity = recordingIdentity
            if (value.recording) {
                val current = recordingRuntime.currentSnapshot().getOrNull()
                if (current?.identity == identity && identity != null) {
                    recordingRuntime.stop(identity)
                }
            }
            if (identity != null) {
                recordingRuntime.delete(identity)
            }
            recordingIdentity = null
            update {
                it.copy(
                    recordingSessionId = null,
                    recording = false,
                    recordingElapsedMillis = 0L,
                    recordingLevel = 0f,
                    recordedSample = null,
                    recordingStatus = ListeningVoiceprintRecordingStatus.Idle,
                    draftAvatar = null,
                    busy = false,
                )
            }
            // after runs in the store coroutine after the reset update, so its own update builds
            // on the cleared state.
            after()
        }
    }

    fun consumeError() {
        update { it.copy(errorMessage = null) }
    }

    // Flags are cleared, the effect channel is closed, and storeJob is cancelled, which stops
    // every store coroutine including event collection. Buffered effects can still be received
    // before the flow completes.
    fun close() {
        val abandonedIdentity = recordingIdentity
            ?.takeIf { it.sessionId.startsWith("voiceprint-") }
        pendingConsentIdentity = null
        activeRecordingHoldId = null
        recordingStartInFlight = false
        effectChannel.close()
        storeJob.cancel()
        if (abandonedIdentity == null) return
        // Passing NonCancellable replaces the cancelled store Job, so this cleanup still runs. It
        // stops the voiceprint recording only if the runtime still reports it as current, then
        // always deletes it.
        storeScope.launch(NonCancellable) {
            val current = recordingRuntime.currentSnapshot().getOrNull()
            if (current?.identity == abandonedIdentity) {
                recordingRuntime.stop(abandonedIdentity)
            }
            recordingRuntime.delete(abandonedIdentity)
            recordingIdentity = null
        }
    }

    // This is a plain read and assignment, not MutableStateFlow.update. StateFlow does not emit a
    // value equal to the current one, but diagnostics still record the pair.
    private fun update(
        transform: (ListeningVoiceprintUiState) -> ListeningVoiceprintUiState,
    ) {
        val value = mutableState.value
        val next = transform(value)
        mutableState.value = next
        flowDiagnostics.record(
            before = value,
            after = next,
        )
    }

    // Every repository call goes through the shared monitorListeningResult helper with its
    // apiName, the store scope and the clock. The block's Result is returned from it.
    private suspend fun <T> monitorVoiceprintResult(
        apiName: String,
        block: suspend () -> Result<T>,
    ): Result<T> = monitorListeningResult(
        storeScope,
        telemetryReporter,
        currentTimeMillis,
        apiName,
    ) { block() }

    // The duration is clamped so a negative value is sent as "0". from_type is "normal" for the
    // Settings entry and "onboard" for any other entry. session_id is empty when no recording
    // session exists.
    private fun reportVoiceprintAction(
        action: String,
        component: String,
        title: String,
        durationMillis: Long,
    ) {
        val value = mutableState.value
        storeScope.reportListeningTelemetry(
            reporter = telemetryReporter,
            name = "listen_session_action",
            properties = mapOf(
                "action" to action,
                "component" to component,
                "component_title" to title,
                "duration" to durationMillis.coerceAtLeast(0L).toString(),
                "from_type" to if (entryMode == ListeningVoiceprintEntryMode.Settings) "normal" else "onboard",
                "session_id" to value.recordingSessionId.orEmpty(),
            ),
        )
    }

}

/** The first new profile is named 我的声纹; later ones are numbered after the profiles already saved. */
private fun resolveListeningVoiceprintDraftName(profileCount: Int): String =
    if (profileCount == 0) "我的声纹" else "我的声纹${profileCount + 1}"

/** The gate as it stands after the list loaded: counts, readiness and room for one more. */
private fun withProfiles(
    gate: ListeningVoiceprintGate,
    profiles: List<ListeningVoiceprintProfile>,
): ListeningVoiceprintGate =
    gate.copy(
        ready = !gate.required || profiles.isNotEmpty(),
        canEnroll = profiles.size < gate.maxProfileCount,
        profileCount = profiles.size,
    )

/**
 * Shows the exception message unless it is null or blank. For example, a message of "  " falls
 * back to the generic failure text.
 */
private fun userVoiceprintMessage(error: Throwable): String =
    error.message?.takeIf(String::isNotBlank) ?: "声纹操作失败，请稍后重试"

/**
 * Same rule as userVoiceprintMessage, but the fallback text is specific to saving.
 */
private fun userVoiceprintSaveMessage(error: Throwable): String =
    error.message?.takeIf(String::isNotBlank) ?: "声纹保存失败，请稍后重试"
