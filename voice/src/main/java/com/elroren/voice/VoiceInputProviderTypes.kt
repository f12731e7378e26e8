/*
 * Supplies the built-in label set and a merge that layers caller labels over it field by field,
 * plus default timing values and a network error message.
 */
package com.elroren.voice

/**
 * Every field is non-null, so merging any override onto this yields a complete label set.
 */
internal val DefaultVoiceInputTexts = VoiceInputTexts(
    deleteText = "取消",
    deleteHoverText = "松手直接删除",
    editText = "编辑文字",
    editHoverText = "松手转为文字继续编辑",
    sendText = "松手发送",
    sendHoverText = "松手直接发送",
    placeholder = "请说话",
    pressToSpeakPlaceholder = "按下说话"
)

internal fun VoiceInputTexts.merge(override: VoiceInputTexts?): VoiceInputTexts {
    // A null override returns the receiver itself.
    if (override == null) return this
    // Each field takes the override's value when non-null, else the receiver's; an override with
    // only sendText set changes just that label.
    return VoiceInputTexts(
        deleteText = override.deleteText ?: deleteText,
        deleteHoverText = override.deleteHoverText ?: deleteHoverText,
        editText = override.editText ?: editText,
        editHoverText = override.editHoverText ?: editHoverText,
        sendText = override.sendText ?: sendText,
        sendHoverText = override.sendHoverText ?: sendHoverText,
        placeholder = override.placeholder ?: placeholder,
        pressToSpeakPlaceholder = override.pressToSpeakPlaceholder ?: pressToSpeakPlaceholder
    )
}

internal const val DEFAULT_STOP_DELAY = 0L
internal const val DEFAULT_INITIAL_WAIT = 800L
internal const val DEFAULT_MAX_WAIT = 10000L
internal const val DEFAULT_CANCELLED_TIMEOUT = 3000L
internal const val DEFAULT_LONG_PRESS_DELAY = 120L
internal const val VOICE_NETWORK_ERROR_MESSAGE = "网络异常，请重试"
