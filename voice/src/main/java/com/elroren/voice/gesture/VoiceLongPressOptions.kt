package com.elroren.voice.gesture

/** 语音长按选项 */
data class VoiceLongPressOptions(
    /** 是否禁用 */
    val disabled: Boolean = false,
    /** 是否允许开始 */
    val canStart: ((VoiceGestureDetail) -> Boolean)? = null,
)
