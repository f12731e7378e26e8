package com.elroren.inputarea

import com.elroren.voice.VoiceInputContextValue

/**
 * Restore keyboard mode when the editor regains focus from press-to-speak view state.
 */
internal fun disposeFocus(focus: Any?, voiceContext: VoiceInputContextValue) {
    val effect = focus as? FocusChangePayload ?: return
    // Losing focus never changes the mode; only gaining focus can switch back.
    if (!effect.focused) {
        return
    }

    switchToKeyboardIfNeeded(voiceContext)
}
