package com.elroren.inputarea

/**
 * 输入态与面板态真值源。
 */
data class InputAreaUiState(
    val expanded: Boolean = false,
    val focused: Boolean = false,
    val forceSingleLine: Boolean = false,
    val attachmentPanelOpen: Boolean = false,
    val activePanelId: String? = null,
    val showAiNotice: Boolean = true,
    val activeComposerSurface: ActiveComposerSurface? = null,
    val hostThemeOverride: InputAreaThemeOverride? = null,
    val hostInputFrameVisible: Boolean = true,
    val isSending: Boolean = false,
    val attachmentSendDisabled: Boolean = false,
)
