package com.elroren.inputarea

import com.elroren.voice.InputMode
import com.elroren.voice.VoiceInputContextValue

/**
 * Switch back to keyboard when a press-to-speak draft inserts a new body plugin segment.
 */
internal fun disposeDraft(draft: Any?, voiceContext: VoiceInputContextValue) {
    // Payloads of any other type are ignored.
    val payload = draft as? DraftChangePayload ?: return
    // Drafts only trigger a mode switch while in press-to-speak mode.
    if (voiceContext.store.currentState.inputMode != InputMode.pressToSpeak) {
        return
    }

    // 只有当新增的是编辑器 body plugin 时，才认为用户要从“按住说话”切去键盘输入。
    val shouldSwitchToKeyboard = hasNewBodyPluginSegment(
        payload.previousDraft,
        payload.draft
    )
    if (shouldSwitchToKeyboard) {
        switchToKeyboardIfNeeded(voiceContext)
    }
}

/**
 * Leaves press-to-speak for the keyboard; keyboard mode is left as it is.
 */
internal fun switchToKeyboardIfNeeded(voiceContext: VoiceInputContextValue) {
    if (voiceContext.store.currentState.inputMode == InputMode.pressToSpeak) {
        voiceContext.setInputMode(InputMode.keyboard)
    }
}
