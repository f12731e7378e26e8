/*
 * Gives one constant id to each renderer the voice plugin registers, all prefixed with voice.
 */
package com.elroren.inputarea

/**
 * Internal, so these ids are visible only inside this module.
 */
internal object VoiceInputAreaRendererId {
    const val Provider = "voice.provider"
    const val LongPress = "voice.long-press"
    const val VisibilityBridge = "voice.visibility-bridge"
    const val InputContextBridge = "voice.input-context-bridge"
    const val EditorBridge = "voice.editor-bridge"
    const val PressToSpeakInputFrame = "voice.press-to-speak-input-frame"
    const val Button = "voice.button"
}
