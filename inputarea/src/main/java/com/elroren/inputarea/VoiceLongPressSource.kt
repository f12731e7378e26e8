package com.elroren.inputarea

/**
 * Identifies which control a voice long press started from.
 */
internal enum class VoiceLongPressSource {
    TextInput,
    VoiceButton,
    PressToSpeak,
}
