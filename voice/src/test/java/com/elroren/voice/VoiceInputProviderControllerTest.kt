/*
 * Drives VoiceInputProviderController end to end through the default ASR engine, a recogniser
 * double and a string-backed editor. Each test builds a Harness on its runTest scope, so the
 * engine and controller launch their work on the test's virtual clock. runCurrent lets pending
 * start and stop work run, and advanceTimeBy moves past the session timeouts. The double keeps the
 * engine's listeners, so tests push partial results, finals and errors by calling them directly.
 * The harness lists record sends, toasts, edits, mode changes and editor hides, and assertions
 * read the controller's state and store.
 */
package com.elroren.voice

import com.elroren.voice.asr.AsrManager
import com.elroren.voice.asr.AsrRequestParamsSnapshot
import com.elroren.voice.asr.AsrResult
import com.elroren.voice.asr.AsrVolumeLevel
import com.elroren.voice.asr.VoicePermissionChecker
import com.elroren.voice.asr.VoicePermissionResult
import com.elroren.voice.asr.createAsrEngine
import com.elroren.voice.managers.VoiceEditorTarget
import com.elroren.voice.managers.VoiceReplaceOptions
import com.elroren.voice.managers.VoiceTextRange
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Press-and-hold voice input through the controller, the default ASR engine and a recogniser double. */
@OptIn(ExperimentalCoroutinesApi::class)
class VoiceInputProviderControllerTest {
    /**
     * startRecognition returns starts, so setting it to false makes a start fail. stopRecognition
     * only counts calls in stops, isListening is always false, and volume and start-cancelled
     * listeners are dropped.
     */
    private class Recogniser : AsrManager {
        var starts = true
        var stops = 0
        /**
         * The listeners registered by the engine are kept so that result and the errors list can
         * call them as if the recogniser had produced output.
         */
        val results = mutableListOf<(AsrResult) -> Unit>()
        val errors = mutableListOf<(String) -> Unit>()
        override suspend fun startRecognition(reqParams: String) = starts
        override suspend fun stopRecognition() { stops++ }
        override suspend fun destroy() {}
        override val isListening = false
        override fun addResultListener(listener: (AsrResult) -> Unit) { results += listener }
        override fun addVolumeLevelListener(listener: (AsrVolumeLevel) -> Unit) {}
        override fun addErrorListener(listener: (String) -> Unit) { errors += listener }
        override fun addStartCancelledListener(listener: () -> Unit) {}
        /**
         * Every registered result listener gets the same AsrResult. With no listener registered,
         * nothing happens.
         */
        fun result(text: String, final: Boolean) = results.forEach { it(AsrResult(text, final)) }
    }

    /**
     * The cursor is always at the end of the text, so recognised text is appended after the
     * existing contents.
     */
    private class Editor(var text: String) : VoiceEditorTarget {
        override val cursorOffset get() = text.length
        override val fullText get() = text
        override fun replaceTextByRange(range: VoiceTextRange, options: VoiceReplaceOptions) {
            // Splices the range text in place. For example, text "hello " with from 6, to 6 and
            // text "wor" becomes "hello wor".
            text = text.substring(0, range.from) + range.text + text.substring(range.to)
        }
        override fun focus() {}
    }

    /**
     * The permission checker answers with granted, and the same test scope is given to the engine
     * and the controller. A null mode passes no default input mode.
     */
    private class Harness(scope: TestScope, granted: Boolean = true, mode: InputMode? = null) {
        val recogniser = Recogniser()
        /**
         * sent, toasts, edits, modes and editorHidden record the onSendMessage, showError,
         * onEditVoiceInput, onInputModeChange and hideEditor calls in order.
         */
        val sent = mutableListOf<String>()
        val toasts = mutableListOf<String>()
        var edits = 0
        val modes = mutableListOf<InputMode>()
        var editorHidden = 0
        /**
         * Every harness starts with "hello " in the editor, so recognised text appears after that
         * prefix.
         */
        val editor = Editor("hello ")
        val controller = VoiceInputProviderController(
            props = VoiceInputProviderProps(sessionId = "s1", onSendMessage = { sent += it }, onEditVoiceInput = { edits++ },
                defaultInputMode = mode, onInputModeChange = { modes += it }),
            engine = createAsrEngine(
                manager = recogniser,
                permissionChecker = object : VoicePermissionChecker {
                    override suspend fun checkAndRequestPermission() = VoicePermissionResult(granted)
                },
                scope = scope,
            ),
            reqParamsSnapshot = AsrRequestParamsSnapshot(reqParams = "{}", hotWordsLen = 0, hotWords = emptyList()),
            scope = scope,
            effects = VoiceInputEffects(showError = { toasts += it }, hideEditor = { editorHidden++ }),
        ).also { it.voiceInputManager.setEditor(editor) }
        /**
         * This is the session state held inside the controller's state flow.
         */
        val state get() = controller.state.value.state
    }

    @Test
    fun holdSpeakAndReleaseToSendSendsEditorTextWithTheFinal() = runTest {
        val h = Harness(this)
        // The long press only launches the start. runCurrent runs it, so the permission check and
        // startRecognition finish and the session reaches recording.
        h.controller.triggerLongPress()
        runCurrent()
        assertEquals(VoiceSessionState.recording, h.state)
        assertTrue(h.controller.store.currentState.isOverlayVisible)

        // The partial is shown joined to the editor's existing text: "hello " plus "wor".
        h.recogniser.result("wor", final = false)
        assertEquals("hello wor", h.controller.store.currentState.currentRecognizedText)

        // Releasing over send stops the recogniser once and then waits in awaitingFinal. The
        // partial text is not sent.
        h.controller.triggerRelease(HoveredZone.send)
        runCurrent()
        assertEquals(VoiceSessionState.awaitingFinal, h.state)
        assertEquals(1, h.recogniser.stops)

        // The final "world" takes the place of the partial "wor", so the one message sent is
        // "hello world".
        h.recogniser.result("world", final = true)
        advanceUntilIdle()
        assertEquals(listOf("hello world"), h.sent)
        assertEquals(VoiceSessionState.idle, h.state)
        assertFalse(h.controller.store.currentState.isOverlayVisible)
        assertTrue(h.controller.store.currentState.usedVoiceInput)
        assertEquals(emptyList<String>(), h.toasts)
    }

    @Test
    fun failuresEndTheSessionWithTheirOwnMessages() = runTest {
        // Engine error while recording: its message is shown, nothing is sent.
        val error = Harness(this)
        error.controller.triggerLongPress()
        runCurrent()
        // Engine errors reach the controller through the error listeners that the double captured.
        error.recogniser.errors.forEach { it("engine down") }
        assertEquals(listOf("engine down"), error.toasts)
        assertEquals(VoiceSessionState.idle, error.state)

        // The recogniser refuses to start.
        val start = Harness(this).apply { recogniser.starts = false }
        start.controller.triggerLongPress()
        runCurrent()
        // This is the fixed message shown when the recogniser refuses to start.
        assertEquals(listOf("语音转文字启用失败，请重试"), start.toasts)
        assertEquals(VoiceSessionState.idle, start.state)

        // No microphone permission: back to idle without a message.
        val denied = Harness(this, granted = false)
        denied.controller.triggerLongPress()
        runCurrent()
        assertEquals(emptyList<String>(), denied.toasts)
        assertEquals(VoiceSessionState.idle, denied.state)
        // All remaining timers are drained, so the check below also covers anything a harness
        // could still send later.
        advanceUntilIdle()
        assertTrue(error.sent.isEmpty() && start.sent.isEmpty() && denied.sent.isEmpty())
    }

    @Test
    fun releaseWithoutAFinalEndsAsNoSpeechOrTimeout() = runTest {
        // Nothing heard: after the initial wait the session ends quietly.
        val silent = Harness(this)
        silent.controller.triggerLongPress()
        runCurrent()
        silent.controller.triggerRelease(HoveredZone.send)
        // After 801 ms of virtual time with no partial heard, the session is already idle and no
        // toast has been shown.
        advanceTimeBy(801)
        assertEquals(VoiceSessionState.idle, silent.state)
        assertEquals(emptyList<String>(), silent.toasts)

        // Speech was heard but the final never comes: the send fails after the longest wait.
        val lost = Harness(this)
        lost.controller.triggerLongPress()
        runCurrent()
        lost.recogniser.result("hi", final = false)
        lost.controller.triggerRelease(HoveredZone.send)
        // At 5000 ms the session is still waiting because a partial was heard. At 10001 ms in
        // total, the send fails with the network toast.
        advanceTimeBy(5_000)
        assertEquals(VoiceSessionState.awaitingFinal, lost.state)
        advanceTimeBy(5_001)
        assertEquals(VoiceSessionState.idle, lost.state)
        assertEquals(listOf("发送失败，网络异常"), lost.toasts)
        assertTrue(silent.sent.isEmpty() && lost.sent.isEmpty())
    }

    @Test
    fun aReleaseWhileAFailedStartIsPendingDoesNotStopTheNextSessionTwice() = runTest {
        val h = Harness(this).apply { recogniser.starts = false }
        // Both calls are made before runCurrent, so the release arrives while the failing start is
        // still pending.
        h.controller.triggerLongPress()
        h.controller.triggerRelease(HoveredZone.send)
        runCurrent()
        assertEquals(VoiceSessionState.idle, h.state)

        h.recogniser.starts = true
        h.controller.triggerLongPress()
        runCurrent()
        h.controller.triggerRelease(HoveredZone.send)
        runCurrent()
        // stops counts calls across both sessions, so 1 means the earlier release caused no stop
        // and the new session stopped once.
        assertEquals(1, h.recogniser.stops)
    }

    @Test
    fun trashReleaseCancelsAndDropsTheRecognisedText() = runTest {
        val h = Harness(this)
        h.controller.triggerLongPress()
        runCurrent()
        h.recogniser.result("oops", final = false)
        // Moving onto trash before releasing follows the same path as a drag to the trash zone.
        h.controller.triggerMove(HoveredZone.trash)
        h.controller.triggerRelease(HoveredZone.trash)
        runCurrent()
        // The session stays cancelled until the 3001 ms advance passes its timeout.
        assertEquals(VoiceSessionState.cancelled, h.state)
        advanceTimeBy(3_001)
        assertEquals(VoiceSessionState.idle, h.state)
        // The editor is back to "hello ", so the partial "oops" has been removed.
        assertEquals("hello ", h.controller.voiceInputManager.getEditorFullText())
        assertTrue(h.sent.isEmpty())
    }

    @Test
    fun releaseOnEditPutsTheSpeechIntoTheKeyboardEditorWithoutSending() = runTest {
        // The test starts in pressToSpeak so that the switch to keyboard can be seen.
        val h = Harness(this, mode = InputMode.pressToSpeak)
        h.controller.triggerLongPress()
        runCurrent()
        h.recogniser.result("wor", final = false)
        h.controller.triggerMove(HoveredZone.edit)
        h.controller.triggerRelease(HoveredZone.edit)
        runCurrent()
        // A release on edit enters editFlush and switches to keyboard before the final arrives.
        assertEquals(VoiceSessionState.editFlush, h.state)
        assertEquals(InputMode.keyboard, h.controller.store.currentState.inputMode)

        // The final is written into the editor instead of being sent.
        h.recogniser.result("world", final = true)
        advanceUntilIdle()
        assertEquals(VoiceSessionState.idle, h.state)
        assertEquals("hello world", h.editor.text)
        assertTrue(h.sent.isEmpty())

        // The user's first own edit afterwards is reported once.
        h.controller.handleManualEdit("hello world!")
        h.controller.handleManualEdit("hello world!!")
        assertEquals(1, h.edits)
    }

    @Test
    fun theVoiceButtonSwitchesToPressToSpeakAndBack() = runTest {
        val h = Harness(this)
        // With no default mode, the first toggle gives pressToSpeak and hides the editor once.
        // Each change is reported through onInputModeChange in order.
        h.controller.toggleInputMode()
        assertEquals(InputMode.pressToSpeak, h.controller.store.currentState.inputMode)
        assertEquals(1, h.editorHidden)
        h.controller.toggleInputMode()
        assertEquals(InputMode.keyboard, h.controller.store.currentState.inputMode)
        assertEquals(listOf(InputMode.pressToSpeak, InputMode.keyboard), h.modes)
    }
}
