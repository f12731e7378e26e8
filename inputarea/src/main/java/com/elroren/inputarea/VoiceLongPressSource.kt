/*
 * Names the three places a voice long press may come from.
 */
package com.elroren.inputarea

enum class VoiceLongPressSource {
    TextInput,
    VoiceButton,
    PressToSpeak,
}
