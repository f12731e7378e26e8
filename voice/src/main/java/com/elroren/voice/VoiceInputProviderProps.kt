/*
 * Holds caller configuration for voice input: the session id and send callback, plus optional
 * flags, labels, input mode defaults and a composable slot for recognized text.
 */
package com.elroren.voice

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * Only sessionId and onSendMessage have no default, so every caller must supply them.
 */
data class VoiceInputProviderProps(
    val sessionId: String,
    val isEditorFocusing: Boolean = false,
    val position: String = "default",
    val onSendMessage: (text: String) -> Unit,
    val onEditVoiceInput: () -> Unit = {},
    val clearEditorBeforeSend: Boolean = false,
    val recognizedTextContent: (@Composable (text: String, textStyle: TextStyle, color: Color) -> Unit)? = null,
    val texts: VoiceInputTexts? = null,
    val disabled: Boolean = false,
    val defaultInputMode: InputMode? = null,
    val onInputModeChange: ((InputMode) -> Unit)? = null
)
