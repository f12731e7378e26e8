/*
 * Settings for the onboarding input area; submitMessage is the only field without a default, so
 * callers must pass it.
 */
package com.elroren.inputarea

data class OnboardingInputAreaOptions(
    val placeholder: InputAreaPlaceholder = InputAreaPlaceholder.Fixed("发送你感兴趣的内容"),
    val disabled: Boolean = false,
    val textLimit: Int = 3000,
    val voicePlugin: VoiceInputAreaPlugin? = null,
    val submitMessage: suspend (OnboardingInputAreaPayload) -> Any,
)
