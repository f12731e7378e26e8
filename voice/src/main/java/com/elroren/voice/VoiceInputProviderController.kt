/*
 * Runs a press-and-hold voice input session, turning touch gestures and speech engine events into
 * VoiceSessionAction values that voiceSessionReducer folds into a VoiceSessionStateShape. Each
 * changed state is mirrored into the VoiceStore and then handed to onTransition, which starts the
 * work for the state just entered: starting the engine session, waiting for or flushing the final
 * result, the cancel timeout, and the summary report on return to idle. Coroutines launched on the
 * supplied scope are kept in transitionJobs, and listener removers in disposers, so dispose can
 * cancel and unregister them. Per-session fields are cleared in finishSession, and dispatch is the
 * only code that writes mutableState.
 */
package com.elroren.voice

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.voice.asr.AsrEngine
import com.elroren.voice.asr.AsrEngineEvent
import com.elroren.voice.asr.AsrRequestParamsSnapshot
import com.elroren.voice.asr.FinalLostContext
import com.elroren.voice.asr.SessionMeta
import com.elroren.voice.asr.StartSessionFailureReason
import com.elroren.voice.asr.StartSessionResult
import com.elroren.voice.asr.awaitFinalResult
import com.elroren.voice.managers.VoiceInputManager
import com.elroren.voice.managers.WaveManager
import com.elroren.voice.managers.WaveManagerConfig
import com.elroren.voice.session.VoiceSessionAction
import com.elroren.voice.session.VoiceSessionStateShape
import com.elroren.voice.session.InitialVoiceSessionState
import com.elroren.voice.session.isLongPressBlocked
import com.elroren.voice.session.isOverlayVisible
import com.elroren.voice.session.voiceSessionReducer
import com.elroren.voice.store.VoiceStore
import com.elroren.voice.store.createVoiceStore
import com.elroren.voice.utils.VoiceInputStep
import com.elroren.voice.utils.VoiceInputTracer
import com.elroren.voice.utils.getCachedNetworkConnected
import com.elroren.voice.utils.getCachedNetworkType
import com.elroren.voice.utils.persistInputMode
import com.elroren.voice.utils.resolveInitialInputMode
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Engine listeners are registered in init, so the engine must be usable at construction.
 * waveManager defaults to the engine's own instance, and the default tracer forwards each step to
 * effects.report as a voice_input_trace event with its duration.
 */
class VoiceInputProviderController(
    private val props: VoiceInputProviderProps,
    override val engine: AsrEngine,
    private var reqParamsSnapshot: AsrRequestParamsSnapshot,
    private val scope: CoroutineScope,
    private val config: VoiceInputProviderConfig = VoiceInputProviderConfig(),
    private val effects: VoiceInputEffects = VoiceInputEffects(),
    private val keyValueStore: CozeKeyValueStore? = null,
    override val voiceInputManager: VoiceInputManager = VoiceInputManager(),
    private val tracer: VoiceInputTracer = VoiceInputTracer(
        reporter = { action, durationMs -> effects.report("voice_input_trace", mapOf("action" to action, "duration" to durationMs)) },
    ),
    override val waveManager: WaveManager = engine.waveManager,
) : VoiceInputContextValue {
    // The store starts in keyboard mode when props give no default; init may then overwrite the
    // mode asynchronously from keyValueStore.
    override val store: VoiceStore = createVoiceStore(
        voiceInputPosition = props.position,
        initialInputMode = props.defaultInputMode ?: InputMode.keyboard,
    )

    override val texts: VoiceInputTexts = DefaultVoiceInputTexts.merge(props.texts)
    // These values are read from props once at construction and do not follow later prop changes.
    override val isEditorFocusing: Boolean = props.isEditorFocusing
    override val disabled: Boolean = props.disabled
    override val longPressDelay: Long = config.longPressDelay
    override val recognizedTextContent: (@Composable (text: String, textStyle: TextStyle, textColor: Color) -> Unit)? =
        props.recognizedTextContent

    // Reducer state for the current session; it changes only through dispatch, so every change is
    // also projected into the store.
    private val mutableState = MutableStateFlow(InitialVoiceSessionState)
    val state: StateFlow<VoiceSessionStateShape> = mutableState.asStateFlow()

    // Removers returned by engine.on and registerAppInactive; dispose calls each of them.
    private val disposers = mutableListOf<() -> Unit>()
    private val transitionJobs = mutableListOf<Job>()
    // Length of the latest partial text, read by awaitFinalResult while waiting for the final
    // result and reset to 0 in finishSession.
    private var lastPartialLen = 0
    // Set by a release on the edit zone during starting or recording; the next manual edit not
    // caused by a voice result calls onEditVoiceInput once and clears it. finishSession leaves it
    // set, so that edit can still come after the session has returned to idle.
    private var awaitingVoiceEdit = false
    // Set when the user releases before the engine has started, so onTransition stops the engine
    // once the reducer leaves starting.
    private var stopPending = false
    // Cause of the session's end, reported in the summary; setOutcome keeps only the first value
    // set after a reset to unknown.
    private var outcome: SessionOutcome = SessionOutcome.unknown
    private var releaseIntent: ReleaseIntent = ReleaseIntent.none
    // Once true, dispatch ignores every action and dispose returns at once.
    private var disposed = false

    init {
        // Subscribing first means engine events from the very start of the controller's life reach
        // the reducer.
        subscribeEngine()
        // Each wave setting takes its override when given and otherwise the manager's current
        // value; setConfig runs only if at least one override exists. For example, a 800 ms
        // timeout with no threshold override keeps the current threshold.
        val nextWaveConfig = WaveManagerConfig(
            activeTimeout = config.waveActiveTimeoutMs ?: waveManager.getConfig().activeTimeout,
            threshold = config.waveActiveThreshold ?: waveManager.getConfig().threshold,
        )
        if (config.waveActiveTimeoutMs != null || config.waveActiveThreshold != null) {
            waveManager.setConfig(nextWaveConfig)
        }
        // The persisted mode is loaded only when props give no default and a store exists; until
        // that coroutine finishes, the store holds keyboard mode.
        if (props.defaultInputMode == null && keyValueStore != null) {
            transitionJobs += scope.launch {
                store.setInputMode(resolveInitialInputMode(keyValueStore))
            }
        }
        disposers += effects.registerAppInactive(::onAppInactive)
    }

    // Ignored while disabled or while the reducer state blocks a long press. It clears any
    // leftover edit flag, starts a new trace and dispatches USER_LONG_PRESS; an idle-to-starting
    // transition then starts the engine session in onTransition.
    override val triggerLongPress: () -> Unit = {
        if (!disabled && !isLongPressBlocked(mutableState.value)) {
            awaitingVoiceEdit = false
            tracer.start()
            effects.lightHaptic(true)
            effects.report("space_chatbox_action", mapOf("action" to "long_press_chatbox", "component" to "chatbox"))
            dispatch(VoiceSessionAction.USER_LONG_PRESS)
        }
    }

    // Zone changes go through the reducer; onTransition gives a haptic tick when the finger enters
    // the trash or edit zone.
    override val triggerMove: (HoveredZone) -> Unit = { zone ->
        dispatch(VoiceSessionAction.USER_MOVE_TO_ZONE(zone))
    }

    // The state is read before dispatch because USER_RELEASE changes it, and the engine stop below
    // depends on where the session was when the finger lifted.
    override val triggerRelease: (HoveredZone) -> Unit = { zone ->
        val before = mutableState.value.state
        if (zone == HoveredZone.edit && before in setOf(VoiceSessionState.starting, VoiceSessionState.recording)) {
            awaitingVoiceEdit = true
        }
        tracer.recordStep(VoiceInputStep.TOUCH_END)
        tracer.markLongPressTouchEnd()
        if (zone != HoveredZone.send) {
            effects.report(
                "voice_input_front",
                mapOf(
                    "action" to if (zone == HoveredZone.trash) "delete" else "edit_text",
                    "position" to props.position,
                ),
            )
        }
        dispatch(VoiceSessionAction.USER_RELEASE(zone))
        when (before) {
            VoiceSessionState.starting -> {
                // Engine is not started yet; stop once the session leaves the starting state.
                stopPending = true
            }

            VoiceSessionState.recording -> {
                // A trash release stops the engine at once; other zones stop it after the
                // configured delay.
                stopEngineAfterRelease(zone == HoveredZone.trash)
            }

            else -> Unit
        }
    }

    // Edits made while the manager is applying a voice result are not counted as user edits, so
    // only a real user edit after an edit release fires onEditVoiceInput.
    override val handleManualEdit: (String) -> Unit = { text ->
        voiceInputManager.handleManualEdit(text)
        if (awaitingVoiceEdit && !voiceInputManager.isApplyingVoiceResult) {
            awaitingVoiceEdit = false
            props.onEditVoiceInput()
        }
    }

    // Setting the current mode again does nothing: no persistence, no editor change and no
    // callback. A real change is saved asynchronously when a store exists, and switching to
    // pressToSpeak hides the editor.
    override val setInputMode: (InputMode) -> Unit = { mode ->
        if (store.currentState.inputMode == mode) {
            Unit
        } else {
            store.setInputMode(mode)
            if (keyValueStore != null) {
                transitionJobs += scope.launch { persistInputMode(keyValueStore, mode) }
            }
            if (mode == InputMode.pressToSpeak) {
                effects.hideEditor()
            }
            props.onInputModeChange?.invoke(mode)
        }
    }

    // Keyboard goes to pressToSpeak and any other mode goes to keyboard, so the mode passed to
    // setInputMode always differs from the current one and the change is never skipped.
    override val toggleInputMode: () -> Unit = {
        val nextMode = if (store.currentState.inputMode == InputMode.keyboard) {
            InputMode.pressToSpeak
        } else {
            InputMode.keyboard
        }
        effects.lightHaptic(false)
        effects.report(
            "space_chatbox_action",
            mapOf(
                "action" to "click",
                "component" to if (nextMode == InputMode.pressToSpeak) "voice_input" else "voice_input_close",
                "component_title" to if (nextMode == InputMode.pressToSpeak) "打开语音输入" else "关闭语音输入",
            ),
        )
        setInputMode(nextMode)
    }

    // startSession reads the snapshot when its coroutine runs and finishSession reads it again for
    // the summary, so a snapshot swapped mid-session changes the summary's table ids and hot word
    // length.
    fun updateReqParamsSnapshot(snapshot: AsrRequestParamsSnapshot) {
        reqParamsSnapshot = snapshot
    }

    fun getDebugTracer(): VoiceInputTracer = tracer

    fun getDebugHotWords(): List<String> = reqParamsSnapshot.hotWords

    fun getTraceOverlayEnabled(): Boolean = config.traceOverlayEnabled

    fun getHotwordsOverlayEnabled(): Boolean = config.hotwordsOverlayEnabled

    private fun subscribeEngine() {
        // lastPartialLen is updated before the dispatch so waiters see the newest length. The
        // partial is stashed in the manager and the editor text combined with it is shown as the
        // recognized text.
        disposers += engine.on(AsrEngineEvent.partial) { text ->
            tracer.recordPartial(text)
            lastPartialLen = text.length
            dispatch(VoiceSessionAction.PARTIAL_RESULT(text))
            voiceInputManager.stashVoiceResult(text)
            setCurrentRecognizedText(voiceInputManager.getEditorTextWithVoiceResult())
        }

        disposers += engine.on(AsrEngineEvent.final, ::handleFinal)

        disposers += engine.on(AsrEngineEvent.voiceActivity) {
            tracer.recordVoiceActivity()
            dispatch(VoiceSessionAction.VOLUME_THRESHOLD_HIT)
        }

        // Every engine error is reported and recorded as engineError when no outcome is set yet.
        // The error toast is skipped once the user has released to send or edit; when offline a
        // fixed message replaces the engine's text.
        disposers += engine.on(AsrEngineEvent.error) { errMessage ->
            val before = mutableState.value.state
            setOutcome(SessionOutcome.engineError)
            effects.reportError(
                "voice-input-v2:asr-error",
                IllegalStateException(errMessage),
                mapOf("position" to props.position),
            )
            if (before !in setOf(VoiceSessionState.awaitingFinal, VoiceSessionState.editFlush)) {
                effects.showError(
                    if (effects.isNetworkConnected()) errMessage else "网络异常，请重试",
                )
            }
            voiceInputManager.stopVoiceInput()
            dispatch(VoiceSessionAction.ENGINE_ERROR(errMessage))
        }

        // The message is skipped if the session is already cancelled or awaiting its final result.
        disposers += engine.on(AsrEngineEvent.startCancelled) {
            val before = mutableState.value.state
            setOutcome(SessionOutcome.startCancelled)
            voiceInputManager.stopVoiceInput()
            if (before !in setOf(VoiceSessionState.cancelled, VoiceSessionState.awaitingFinal)) {
                effects.showError("网络异常，请重试")
            }
            dispatch(VoiceSessionAction.START_CANCELLED)
        }
    }

    // What happens to the final text depends on the state when it arrives. In editFlush it is
    // merged into the editor and never sent. In awaitingFinal the editor text combined with it is
    // sent only if the final text is not blank, so a final of "  " sends nothing even when the
    // editor holds text. In cancelled the editor's full text is shown without sending. In any
    // other state nothing is sent, but FINAL_RESULT is still dispatched.
    private fun handleFinal(text: String) {
        val before = mutableState.value.state
        tracer.recordFinal(text)
        val sendText = when (before) {
            VoiceSessionState.editFlush -> {
                setOutcome(SessionOutcome.final)
                voiceInputManager.handleVoiceResult(text)
                setCurrentRecognizedText(voiceInputManager.getEditorFullText())
                null
            }

            VoiceSessionState.awaitingFinal -> {
                setOutcome(SessionOutcome.final)
                val full = voiceInputManager.getEditorTextWithVoiceResult(text)
                setCurrentRecognizedText(full)
                full.takeIf { text.trim().isNotEmpty() }
            }

            VoiceSessionState.cancelled -> {
                setOutcome(SessionOutcome.cancelled)
                setCurrentRecognizedText(voiceInputManager.getEditorFullText())
                null
            }

            else -> null
        }
        if (before in setOf(VoiceSessionState.awaitingFinal, VoiceSessionState.editFlush)) {
            tracer.reportLongPressTouchEndToFinal()
        }
        // With clearEditorBeforeSend, handleCancelVoiceInput runs before the send; sendText was
        // already computed, so the sent text is unaffected.
        if (sendText != null && props.clearEditorBeforeSend) {
            voiceInputManager.handleCancelVoiceInput()
        }
        voiceInputManager.stopVoiceInput()
        // FINAL_RESULT is dispatched before onSendMessage, so the reducer transition and its
        // effects run before the message is sent.
        dispatch(VoiceSessionAction.FINAL_RESULT(text))
        if (sendText != null) {
            // An exception from onSendMessage is caught and reported, and SEND_DISPATCHED is still
            // dispatched afterwards.
            val sendError = runCatching { props.onSendMessage(sendText) }.exceptionOrNull()
            if (sendError != null) {
                effects.reportError(
                    "voice-input-v2:onSendMessage",
                    sendError,
                    mapOf("position" to props.position),
                )
            }
            dispatch(VoiceSessionAction.SEND_DISPATCHED)
        }
    }

    // A cancel stops the engine right away; send and edit releases first wait
    // stopRecognitionDelayMs when it is positive, e.g. 300 ms. ASR_STOP is recorded only after
    // engine.stop returns.
    private fun stopEngineAfterRelease(isCancel: Boolean) {
        transitionJobs += scope.launch {
            if (!isCancel && config.stopRecognitionDelayMs > 0L) {
                delay(config.stopRecognitionDelayMs)
            }
            engine.stop()
            tracer.recordStep(VoiceInputStep.ASR_STOP)
        }
    }

    // Actions whose reducer result equals the current state have no effect at all, so repeated
    // actions trigger no store writes or transition work. The state is written before projection
    // and transitions, so code they run reads the new state.
    private fun dispatch(action: VoiceSessionAction) {
        if (disposed) {
            return
        }
        val before = mutableState.value
        val next = voiceSessionReducer(before, action)
        if (next == before) {
            return
        }
        mutableState.value = next
        projectState(next)
        onTransition(before, next)
    }

    // releaseIntent keeps its previous value for states other than these three, so after
    // awaitingFinal moves on to idle the summary still reports send.
    private fun projectState(next: VoiceSessionStateShape) {
        store.setIsOverlayVisible(isOverlayVisible(next))
        store.setIsRecording(next.state == VoiceSessionState.recording)
        store.setIsWaitingFinal(next.state == VoiceSessionState.awaitingFinal)
        store.setHoveredZone(next.hoveredZone)
        releaseIntent = when (next.state) {
            VoiceSessionState.awaitingFinal -> ReleaseIntent.send
            VoiceSessionState.editFlush -> ReleaseIntent.edit
            VoiceSessionState.cancelled -> ReleaseIntent.cancel
            else -> releaseIntent
        }
    }

    // Each branch compares the two states, so its work runs only on entering a zone or state,
    // never on a repeated action.
    private fun onTransition(before: VoiceSessionStateShape, next: VoiceSessionStateShape) {
        if (
            before.hoveredZone != next.hoveredZone &&
            next.hoveredZone in setOf(HoveredZone.trash, HoveredZone.edit)
        ) {
            effects.lightHaptic(true)
        }

        // Only the idle-to-starting edge begins a session; the editor text is shown first so the
        // overlay starts from what is already typed.
        if (before.state == VoiceSessionState.idle && next.state == VoiceSessionState.starting) {
            setCurrentRecognizedText(voiceInputManager.getEditorFullText())
            startSession()
        }

        // Completes a stop deferred by a release during starting; a deferred cancel also stops
        // without the delay.
        if (next.state in setOf(VoiceSessionState.awaitingFinal, VoiceSessionState.editFlush, VoiceSessionState.cancelled) && stopPending) {
            stopPending = false
            stopEngineAfterRelease(next.state == VoiceSessionState.cancelled)
        }

        when (next.state) {
            VoiceSessionState.awaitingFinal -> if (before.state != next.state) awaitFinal()
            VoiceSessionState.editFlush -> if (before.state != next.state) editFlush()
            VoiceSessionState.cancelled -> if (before.state != next.state) cancelledTimeout()
            // Any entry into idle, from any state, ends the session and sends its summary.
            VoiceSessionState.idle -> if (before.state != VoiceSessionState.idle) finishSession()
            else -> Unit
        }
    }

    // The manager starts voice input before the engine is asked to start, and costMs measures only
    // the engine.startSession call. Success dispatches ASR_STARTED; every failure stops voice
    // input before its dispatch.
    private fun startSession() {
        transitionJobs += scope.launch {
            voiceInputManager.startVoiceInput()
            val startedAt = TimeSource.Monotonic.markNow()
            val result = engine.startSession(
                reqParams = reqParamsSnapshot.reqParams,
                meta = SessionMeta(sessionId = tracer.sessionId),
            )
            if (result == StartSessionResult.Success) {
                effects.reportInfo(
                    "[ASR] startRecognition",
                    mapOf(
                        "reqParamsSize" to reqParamsSnapshot.reqParams.length,
                        "costMs" to startedAt.elapsedNow().inWholeMilliseconds,
                    ),
                )
                tracer.recordStep(VoiceInputStep.ASR_START)
                tracer.recordStep(VoiceInputStep.VOICE_INPUT)
                effects.report("voice_input_front", mapOf("action" to "start", "asr_status" to "success", "position" to props.position))
                store.setUsedVoiceInput(true)
                dispatch(VoiceSessionAction.ASR_STARTED)
            } else {
                // Any result other than Success is treated as a Failure here.
                result as StartSessionResult.Failure
                effects.report("voice_input_front", mapOf("action" to "start", "asr_status" to "fail", "position" to props.position))
                // A permission failure shows no toast. An engine failure is reported and shows a
                // toast that depends on connectivity, and any other failure reason is recorded as
                // startCancelled without a message.
                if (result.reason == StartSessionFailureReason.permission) {
                    setOutcome(SessionOutcome.permissionDenied)
                    voiceInputManager.stopVoiceInput()
                    dispatch(VoiceSessionAction.PERMISSION_DENIED)
                } else {
                    if (result.reason == StartSessionFailureReason.engine) {
                        effects.reportError(
                            "voice-input-v2:asr-start",
                            IllegalStateException("ASR engine failed to start"),
                            mapOf("position" to props.position),
                        )
                        effects.showError(if (effects.isNetworkConnected()) "语音转文字启用失败，请重试" else "网络异常，请重试")
                        setOutcome(SessionOutcome.engineError)
                    } else {
                        setOutcome(SessionOutcome.startCancelled)
                    }
                    voiceInputManager.stopVoiceInput()
                    dispatch(VoiceSessionAction.ASR_START_FAIL)
                }
            }
        }
    }

    // Waits for the final result after a send release. NoSpeech and Timeout abort the engine and
    // end the session here; a timeout also shows an error. Any other outcome takes no action in
    // this coroutine.
    private fun awaitFinal() {
        transitionJobs += scope.launch {
            val outcome = awaitFinalResult(
                engine = engine,
                initialWaitMs = config.initialWaitMs,
                maxWaitMs = config.maxWaitMs,
                hasVoiceActivity = { mutableState.value.hasVoiceActivity },
                hasPartial = { mutableState.value.hasPartial },
                getLastPartialLen = { lastPartialLen },
                showLoadingToast = effects.showLoadingToast,
                finalLostContext = FinalLostContext(sessionId = tracer.sessionId, position = props.position),
                onFinalLost = {
                    effects.report("voice_input_final_lost", it.toTechnicalEventProperties())
                },
                onExtendedWait = { duration ->
                    effects.report("asr_wait_final_result", mapOf("duration" to duration))
                    effects.report(
                        "voice_input_front",
                        mapOf("action" to "wait_final_result_loading", "position" to props.position),
                    )
                },
                onTimeout = { duration ->
                    effects.report("asr_wait_final_result_timeout", mapOf("duration" to duration))
                    effects.report(
                        "voice_input_front",
                        mapOf("action" to "wait_final_result_timeout", "position" to props.position),
                    )
                },
            )
            when (outcome) {
                FinalAwaitOutcome.NoSpeech -> {
                    setOutcome(SessionOutcome.noSpeech)
                    voiceInputManager.stopVoiceInput()
                    engine.forceAbort()
                    dispatch(VoiceSessionAction.NO_SPEECH)
                }

                FinalAwaitOutcome.Timeout -> {
                    setOutcome(SessionOutcome.timeout)
                    voiceInputManager.stopVoiceInput()
                    engine.forceAbort()
                    effects.showError("发送失败，网络异常")
                    dispatch(VoiceSessionAction.TIMEOUT)
                }

                else -> Unit
            }
        }
    }

    // An edit release leaves press-to-speak mode, persisting keyboard mode when a store exists,
    // and commits the latest partial into the editor at once. The following wait uses
    // initialWaitMs as its maximum too, shows no loading toast and runs with shortOnly set.
    private fun editFlush() {
        if (store.currentState.inputMode == InputMode.pressToSpeak) {
            store.setInputMode(InputMode.keyboard)
            if (keyValueStore != null) {
                transitionJobs += scope.launch { persistInputMode(keyValueStore, InputMode.keyboard) }
            }
        }
        voiceInputManager.commitLatestPartial(isLongPress = true)
        setCurrentRecognizedText(voiceInputManager.getEditorFullText())
        transitionJobs += scope.launch {
            val outcome = awaitFinalResult(
                engine = engine,
                initialWaitMs = config.initialWaitMs,
                maxWaitMs = config.initialWaitMs,
                hasVoiceActivity = { mutableState.value.hasVoiceActivity },
                hasPartial = { mutableState.value.hasPartial },
                showLoadingToast = { {} },
                shortOnly = true,
            )
            // The editor gets focus whatever the wait returned, before the outcome is handled.
            voiceInputManager.focusEditor()
            when (outcome) {
                FinalAwaitOutcome.ShortFlushEnd -> {
                    setOutcome(SessionOutcome.final)
                    voiceInputManager.stopVoiceInput()
                    engine.forceAbort()
                    // The action carries the editor's full text, not text from the engine.
                    dispatch(VoiceSessionAction.FINAL_RESULT(voiceInputManager.getEditorFullText()))
                }

                FinalAwaitOutcome.Timeout -> {
                    setOutcome(SessionOutcome.timeout)
                    voiceInputManager.stopVoiceInput()
                    engine.forceAbort()
                    dispatch(VoiceSessionAction.TIMEOUT)
                }

                FinalAwaitOutcome.NoSpeech -> {
                    setOutcome(SessionOutcome.noSpeech)
                    voiceInputManager.stopVoiceInput()
                    engine.forceAbort()
                    dispatch(VoiceSessionAction.NO_SPEECH)
                }

                else -> Unit
            }
        }
    }

    // The cancelled outcome is set on entry. After cancelledTimeoutMs the voice input is discarded
    // and the engine aborted, but only if the session is still cancelled; if it has left that
    // state in the meantime, nothing happens.
    private fun cancelledTimeout() {
        setOutcome(SessionOutcome.cancelled)
        transitionJobs += scope.launch {
            delay(config.cancelledTimeoutMs)
            if (mutableState.value.state == VoiceSessionState.cancelled) {
                voiceInputManager.handleCancelVoiceInput()
                voiceInputManager.stopVoiceInput()
                engine.forceAbort()
                dispatch(VoiceSessionAction.CANCELLED_TIMEOUT)
            }
        }
    }

    // Everything is read for the summary before tracer.reset clears it. final_minus_last_partial
    // is finalLen minus partialLastLen, e.g. 12 and 10 give 2. The per-session fields are then
    // reset for the next session, and the recognized text is cleared.
    private fun finishSession() {
        waveManager.stopRecording()
        tracer.end()
        val metrics = tracer.metrics
        effects.report(
            "voice_input_session_summary",
            mapOf(
                "session_id" to tracer.sessionId,
                "boosting_table_id" to reqParamsSnapshot.boostingTableId,
                "regex_correct_table_id" to reqParamsSnapshot.regexCorrectTableId,
                "hot_words_len" to reqParamsSnapshot.hotWordsLen,
                "partial_count" to metrics.partialCount,
                "partial_last_len" to metrics.partialLastLen,
                "final_len" to metrics.finalLen,
                "final_minus_last_partial" to (metrics.finalLen - metrics.partialLastLen),
                "record_duration_ms" to tracer.elapsedTime,
                "touch_end_to_final_ms" to metrics.touchEndToFinalMs,
                "outcome" to outcome.name,
                "release_intent" to releaseIntent.name,
                "voice_activity_fired" to metrics.voiceActivityFired,
                "network_type" to getCachedNetworkType(),
                "network_connected" to getCachedNetworkConnected(),
                "position" to props.position,
            ),
        )
        tracer.reset()
        outcome = SessionOutcome.unknown
        releaseIntent = ReleaseIntent.none
        lastPartialLen = 0
        stopPending = false
        setCurrentRecognizedText("")
    }

    private fun setCurrentRecognizedText(text: String) {
        store.setCurrentRecognizedText(text)
    }

    // Only the first outcome of a session is kept.
    private fun setOutcome(next: SessionOutcome) {
        // For example, an engine error followed by a timeout keeps engineError.
        if (outcome == SessionOutcome.unknown) {
            outcome = next
        }
    }

    // Does nothing when idle; otherwise it aborts the engine and dispatches APP_INACTIVE,
    // recording appInactive unless an outcome is already set.
    fun onAppInactive() {
        if (mutableState.value.state == VoiceSessionState.idle) {
            return
        }
        setOutcome(SessionOutcome.appInactive)
        awaitingVoiceEdit = false
        voiceInputManager.stopVoiceInput()
        engine.forceAbort()
        dispatch(VoiceSessionAction.APP_INACTIVE)
    }

    // The UNMOUNT action is dispatched while disposed is still false, so its transition still
    // runs. Only after that is the flag set, so later events are ignored, then pending jobs are
    // cancelled and the listeners are removed.
    fun dispose() {
        if (disposed) {
            return
        }
        if (mutableState.value.state != VoiceSessionState.idle) {
            setOutcome(SessionOutcome.unmount)
        }
        awaitingVoiceEdit = false
        voiceInputManager.stopVoiceInput()
        engine.dispose()
        dispatch(VoiceSessionAction.UNMOUNT)
        disposed = true
        transitionJobs.forEach { it.cancel() }
        disposers.forEach { dispose -> dispose() }
    }
}
