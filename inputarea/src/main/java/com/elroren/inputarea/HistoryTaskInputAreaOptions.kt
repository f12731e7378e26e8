/*
 * Carries the settings for HistoryTaskInputAreaModel. taskId is a function, so the model reads the
 * current id each time it needs one. Callbacks default to no-ops, and submitMessage is the only
 * one without a default.
 */
package com.elroren.inputarea

data class HistoryTaskInputAreaOptions(
    val taskId: () -> String,
    val disabled: Boolean = false,
    val placeholder: InputAreaPlaceholder = InputAreaPlaceholder.Fixed("发消息或长按说话..."),
    val dependencies: InputAreaSceneDependencies = InputAreaSceneDependencies(),
    val voicePlugin: VoiceInputAreaPlugin? = null,
    val stopEnabled: Boolean = false,
    val references: List<HistoryTaskReference> = emptyList(),
    val onStop: suspend () -> Any? = { null },
    val onInputFrameClick: () -> Unit = {},
    val onAddPanelClick: () -> Unit = {},
    val submitMessage: suspend (HistoryTaskSubmitPayload) -> Any,
)
