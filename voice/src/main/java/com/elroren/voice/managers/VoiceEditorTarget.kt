/*
 * Adapter an editor implements so dictation can read its text and cursor, replace ranges and
 * focus.
 */
package com.elroren.voice.managers

/** 外部输入编辑器适配协议 */
interface VoiceEditorTarget {
    val cursorOffset: Int
    val fullText: String

    fun replaceTextByRange(
        range: VoiceTextRange,
        options: VoiceReplaceOptions = VoiceReplaceOptions(),
    )

    fun focus()
}
