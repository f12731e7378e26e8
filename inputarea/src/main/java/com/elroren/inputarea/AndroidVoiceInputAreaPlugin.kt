/*
 * Builds, inside a composable, a factory that turns a session-id getter into a
 * VoiceInputAreaPlugin whose controller joins a streaming ASR manager, a microphone permission
 * check, haptics, error display and technical-event reporting. Callbacks and providers are wrapped
 * in rememberUpdatedState, so the remembered controller factory calls the newest ones without
 * being rebuilt. For each controller it creates, the factory makes a manager and an engine and
 * starts preparation in the given scope. It then builds the controller with an empty
 * request-params snapshot and swaps in the loaded params once they arrive.
 */
package com.elroren.inputarea

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.ui.permission.LocalCozePermissionRequester
import com.elroren.voice.LocalVoiceTechnicalEventReporter
import com.elroren.voice.VoiceInputEffects
import com.elroren.voice.VoiceInputProviderController
import com.elroren.voice.VoiceTechnicalEvent
import com.elroren.voice.VoiceTechnicalEventKind
import com.elroren.voice.asr.AsrRequestParamsSnapshot
import com.elroren.voice.asr.HotWordsProvider
import com.elroren.voice.asr.VoicePermissionChecker
import com.elroren.voice.asr.VoicePermissionResult
import com.elroren.voice.asr.buildAsrRequestParamsWithHotWords
import com.elroren.voice.asr.createAsrEngine
import com.elroren.voice.asr.createStreamingAsrManager
import com.elroren.voice.asr.loadAsrRequestParams
import kotlinx.coroutines.launch

@Composable
fun rememberAndroidVoiceInputAreaPluginFactory(
    onShowError: (String) -> Unit,
    asrTokenProvider: suspend () -> String?,
    asrHotWordsProvider: suspend () -> List<String>?
): (() -> String) -> VoiceInputAreaPlugin? {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    val permissionRequester = LocalCozePermissionRequester.current
    val latestOnShowError = rememberUpdatedState(onShowError)
    // The checker is rebuilt only when the requester changes. It maps the requester's granted flag
    // to state, and sets step to "request" when a system prompt was shown or "check" when only the
    // current status was read.
    val permissionChecker = remember(permissionRequester) {
        object : VoicePermissionChecker {
            override suspend fun checkAndRequestPermission(): VoicePermissionResult {
                val result = permissionRequester.checkAndRequest(CozePermissionUsage.Microphone)
                return VoicePermissionResult(
                    state = result.granted,
                    step = if (result.requested) "request" else "check"
                )
            }
        }
    }
    val latestAsrTokenProvider = rememberUpdatedState(asrTokenProvider)
    val latestAsrHotWordsProvider = rememberUpdatedState(asrHotWordsProvider)
    // The reporter comes from a composition local, so it can change between recompositions;
    // holding it in updated state lets later reports go to the newest reporter.
    val technicalEventReporter = rememberUpdatedState(LocalVoiceTechnicalEventReporter.current)
    // The factory is keyed only on context and permissionChecker. New onShowError, token, hot-word
    // or reporter values reach running controllers through the updated-state holders rather than
    // through a rebuilt factory.
    val controllerFactory = remember(context, permissionChecker) {
        VoiceInputAreaControllerFactory { props, scope ->
            val streamingManager = createStreamingAsrManager(context) {
                latestAsrTokenProvider.value()
            }
            // Preparation runs concurrently with building the controller, and its result goes to
            // whichever reporter is current when it finishes.
            scope.launch {
                val prepareResult = streamingManager.prepare()
                reportVoiceAsrPreparation(
                    prepared = prepareResult,
                    reporter = technicalEventReporter.value
                )
            }
            // This reporter is fixed when the engine is created, unlike the other callbacks here,
            // which read the holder each time they fire.
            val currentReporter = technicalEventReporter.value
            val asrEngine = createAsrEngine(
                manager = streamingManager,
                permissionChecker = permissionChecker,
                scope = scope,
                onPartialGap = { gapPayload ->
                    technicalEventReporter.value.report(
                        VoiceTechnicalEvent(
                            name = "voice_input_partial_gap",
                            properties = mapOf(
                                "session_id" to gapPayload.sessionId,
                                "gap_ms" to gapPayload.gapMs,
                                "partial_count_so_far" to gapPayload.partialCountSoFar,
                                "network_type" to gapPayload.networkType
                            )
                        )
                    )
                },
                technicalReporter = currentReporter
            )
            // With this empty placeholder snapshot (zero hot words), the controller can start
            // before the real params have loaded.
            val initialVoiceParamsSnapshot = AsrRequestParamsSnapshot(
                reqParams = buildAsrRequestParamsWithHotWords(emptyList()),
                hotWordsLen = 0,
                hotWords = emptyList()
            )
            val controller = VoiceInputProviderController(
                props = props,
                engine = asrEngine,
                reqParamsSnapshot = initialVoiceParamsSnapshot,
                scope = scope,
                effects = VoiceInputEffects(
                    lightHaptic = { strong ->
                        vibrateVoiceInput(context, strong)
                    },
                    showError = { message ->
                        latestOnShowError.value(message)
                    },
                    report = { eventName, params ->
                        technicalEventReporter.value.report(
                            VoiceTechnicalEvent(
                                name = eventName,
                                properties = params
                            )
                        )
                    },
                    reportInfo = { message, params ->
                        technicalEventReporter.value.report(
                            VoiceTechnicalEvent(
                                name = message,
                                properties = params,
                                kind = VoiceTechnicalEventKind.INFO
                            )
                        )
                    },
                    reportError = { message, error, params ->
                        technicalEventReporter.value.report(
                            VoiceTechnicalEvent(
                                name = message,
                                properties = params,
                                kind = VoiceTechnicalEventKind.ERROR,
                                error = error
                            )
                        )
                    },
                    registerAppInactive = { onInactive ->
                        val observer = LifecycleEventObserver { _, event ->
                            if (event == Lifecycle.Event.ON_STOP) {
                                // Only ON_STOP calls onInactive. The observer stays on the
                                // lifecycle until the returned function is called, and removing it
                                // is left to whoever registered it.
                                onInactive()
                            }
                        }
                        owner.lifecycle.addObserver(observer)
                        val unobserve = {
                            owner.lifecycle.removeObserver(observer)
                        }
                        unobserve
                    }
                )
            )
            // Until this coroutine reaches updateReqParamsSnapshot, the controller works with the
            // empty placeholder snapshot.
            scope.launch {
                val snapshot = loadAsrRequestParams(
                    sessionId = props.sessionId,
                    hotWordsProvider = object : HotWordsProvider {
                        override suspend fun getHotWords(): List<String> {
                            // The provider is read at call time, and a null list becomes an empty
                            // one, so loading always gets a list.
                            return latestAsrHotWordsProvider.value().orEmpty()
                        }
                    }
                )
                controller.updateReqParamsSnapshot(snapshot)
            }
            controller
        }
    }
    // The returned function stays the same instance across recompositions until controllerFactory
    // changes, yet each call builds a fresh plugin around the caller's session-id getter.
    return remember(controllerFactory) {
        { getSessionId ->
            VoiceInputAreaPlugin(
                options = VoiceInputAreaPluginOptions(
                    controllerFactory = controllerFactory,
                    getSessionId = getSessionId
                )
            )
        }
    }
}

private fun vibrateVoiceInput(context: Context, strong: Boolean) {
    // If the vibrator service is missing or is not a Vibrator, the function returns without any
    // feedback.
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    // A strong pulse lasts 35 ms and a light one 15 ms, both at the default amplitude.
    val durationMs = if (strong) 35L else 15L
    // Any exception thrown by vibrate is discarded, so haptic feedback can never break voice
    // input.
    runCatching {
        vibrator.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
