/*
 * Connects a voice-input controller to Compose. VoiceInputProvider collects the controller's
 * session state and uses it to drive an interaction gate, an activity effect and a debug panel. It
 * disposes the controller when the controller leaves composition, and it publishes the controller
 * through a composition local. currentVoiceInputContext reads that local and throws when no
 * provider is present. currentVoiceSession combines the context's collected store state and
 * callbacks into one VoiceSessionValue.
 */
package com.elroren.voice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

import com.elroren.ui.components.foundation.CozeInteractionGateEffect

// Null until a VoiceInputProvider supplies its controller.
private val LocalVoiceInputContext = staticCompositionLocalOf<VoiceInputContextValue?> { null }

@Composable
fun VoiceInputProvider(
  controller: VoiceInputProviderController,
  children: @Composable () -> Unit
) {
  // Collecting the state here makes the provider recompose on each state emission, which
  // re-evaluates the gate, the activity effect and the panel.
  val sessionState by controller.state.collectAsState()
  
  // The gate is active in every state except idle, while the activity effect below covers only
  // starting and recording.
  CozeInteractionGateEffect(
    owner = "voice-input",
    active = sessionState.state != VoiceSessionState.idle
  )
  VoiceInputActivityEffect(
    active = sessionState.state == VoiceSessionState.starting ||
      sessionState.state == VoiceSessionState.recording
  )

  // Because this is keyed on the controller, swapping in a new controller disposes the old one,
  // and leaving composition disposes the current one.
  DisposableEffect(controller) {
    onDispose {
      controller.dispose()
    }
  }

  CompositionLocalProvider(LocalVoiceInputContext provides controller) {
    // The panel is composed before the children and is enabled only outside idle; its overlay
    // flags are re-read from the controller whenever this block recomposes.
    VoiceDebugPanel(
      tracer = controller.getDebugTracer(),
      hotWords = controller.getDebugHotWords(),
      enabled = sessionState.state != VoiceSessionState.idle,
      traceOverlayEnabled = controller.getTraceOverlayEnabled(),
      showHotWords = controller.getHotwordsOverlayEnabled()
    )
    children()
  }
}

@Composable
fun currentVoiceInputContext(): VoiceInputContextValue {
  // The null default of the static local turns a missing provider into an IllegalArgumentException
  // here.
  return LocalVoiceInputContext.current
    ?: throw IllegalArgumentException("currentVoiceInputContext must be used inside <VoiceInputProvider>")
}

@Composable
fun currentVoiceSession(): VoiceSessionValue {
  val context = currentVoiceInputContext()
  val storeState by context.store.state.collectAsState()
  return VoiceSessionValue(
    isOverlayVisible = storeState.isOverlayVisible,
    isRecording = storeState.isRecording,
    isApplyingVoiceResult = context.voiceInputManager.isApplyingVoiceResult,
    usedVoiceInput = storeState.usedVoiceInput,
    inputMode = storeState.inputMode,
    setInputMode = context.setInputMode,
    toggleInputMode = context.toggleInputMode,
    handleManualEdit = context.handleManualEdit,
    handleCursorChange = remember(context.voiceInputManager) {
      // Remembering this keyed on the manager keeps the same bound function reference across
      // recompositions until the manager instance changes.
      context.voiceInputManager::handleCursorChange
    },
    resetUsedVoiceInput = remember(context) { { context.store.setUsedVoiceInput(false) } }
  )
}
