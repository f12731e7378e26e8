/*
 * Declares what a voice input context exposes: the shared store, texts, recognition engine,
 * managers and long-press delay, callbacks for changing input mode and for move, long-press and
 * release gestures over hovered zones, manual edit handling, and an optional renderer for
 * recognized text.
 */
package com.elroren.voice

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.elroren.voice.asr.AsrEngine
import com.elroren.voice.managers.VoiceInputManager
import com.elroren.voice.managers.WaveManager
import com.elroren.voice.store.VoiceStore

interface VoiceInputContextValue {
  val store: VoiceStore
  val texts: VoiceInputTexts
  val disabled: Boolean
  val engine: AsrEngine
  val longPressDelay: Long
  val setInputMode: (InputMode) -> Unit
  val toggleInputMode: () -> Unit
  val triggerMove: (HoveredZone) -> Unit
  val triggerLongPress: () -> Unit
  val triggerRelease: (HoveredZone) -> Unit
  val voiceInputManager: VoiceInputManager
  val waveManager: WaveManager
  val handleManualEdit: (String) -> Unit
  val isEditorFocusing: Boolean
  val recognizedTextContent: (@Composable (
    recognizedText: String,
    style: TextStyle,
    color: Color
  ) -> Unit)?
}
