package com.elroren.voice.managers

/**
 * One dictation's span, last written text, user edits and pending recognition text.
 */
internal data class VoiceInputSession(
    val anchor: Int,
    var end: Int,
    var lastText: String,
    val userOps: MutableList<UserOp>,
    val active: Boolean,
    /** 最新一次 ASR（partial）文本（未提交到输入框） */
    var latestAsrText: String,
)
