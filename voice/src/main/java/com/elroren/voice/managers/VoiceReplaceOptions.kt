package com.elroren.voice.managers

/** 替换参数 */
data class VoiceReplaceOptions(val focus: Boolean = false)
