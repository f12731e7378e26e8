/*
 * Ties a dictation session to a bound editor so that recognised speech fills a span starting at
 * the cursor where the session began. startVoiceInput needs an editor set first, and it records
 * that anchor and how much text followed it. Each result is merged with edits the user typed
 * inside the span, then written over anchor..end, and end moves to the new span end.
 * handleManualEdit and handleCursorChange watch the editor and end the session when a change can't
 * be read as an append or trim at the span end.
 */
package com.elroren.voice.managers

/**
 * 语音输入管理器
 * - 管理与编辑器的联动（替换指定区间、光标与焦点控制等）
 */
class VoiceInputManager {
    /** 绑定的外部编辑器（由外部创建与赋值） */
    private var editor: VoiceEditorTarget? = null

    /** 是否正在应用语音结果，便于外部防止 onChange 回环 */
    var isApplyingVoiceResult: Boolean = false
        private set

    private var session: VoiceInputSession? = null

    /** Length of the text that followed the cursor when the session started. */
    private var trailingLength: Int = 0

    val isVoiceInputActive: Boolean get() = session?.active == true

    fun setEditor(editor: VoiceEditorTarget?) {
        this.editor = editor
    }

    /** 获取编辑器全文（无则返回空串） */
    fun getEditorFullText(): String = editor?.fullText ?: ""

    fun startVoiceInput() {
        val ed = editor ?: run {
            session = null
            return
        }
        val anchor = ed.cursorOffset
        // handleManualEdit uses this to find where the span ends in new content; it is never
        // negative.
        trailingLength = (ed.fullText.length - anchor).coerceAtLeast(0)
        session = VoiceInputSession(
            anchor = anchor,
            end = anchor,
            lastText = "",
            userOps = mutableListOf(),
            active = true,
            latestAsrText = "",
        )
    }

    fun stopVoiceInput() {
        session = null
    }

    /** 缓存最新 ASR 文本（不立即写入编辑器） */
    fun stashVoiceResult(text: String) {
        val s = session
        if (s != null && s.active) {
            s.latestAsrText = text
        }
    }

    /** 获取最新编辑器文本（会合并用户在录音期间产生的编辑） */
    fun getEditorTextWithVoiceResult(text: String? = null): String {
        // Builds the text the editor would hold with the result applied, without writing it;
        // without an active session the editor text comes back as is.
        val fullText = editor?.fullText ?: return ""
        val session = this.session
        if (!(session != null && session.active)) return fullText
        val asrText = text ?: session.latestAsrText
        val merged = applyUserOps(asrText, session.userOps)
        val prefix = fullText.substring(0, session.anchor)
        val suffix = fullText.substring(session.end)
        return prefix + merged + suffix
    }

    /** 提交末次 partial 到编辑器 */
    fun commitLatestPartial(isLongPress: Boolean = true) {
        val session = this.session
        if (session != null && session.active) {
            handleVoiceResult(session.latestAsrText, isLongPress)
        }
    }

    /**
     * Returns quietly without an active session or a bound editor.
     */
    fun handleVoiceResult(text: String, isLongPress: Boolean = true) {
        val session = this.session ?: return
        if (!session.active) return
        val ed = editor ?: return

        // User edits are replayed onto the raw text so typing in the span survives a newer
        // partial; lastText then matches what the span holds, for handleManualEdit to diff
        // against.
        val merged = applyUserOps(text, session.userOps)
        session.lastText = merged
        // Set around the replace so an onChange fired by it can be told apart from user typing;
        // finally clears it even if the editor throws.
        isApplyingVoiceResult = true
        try {
            // A long press leaves focus alone, while other results ask the editor to take focus.
            ed.replaceTextByRange(
                range = VoiceTextRange(session.anchor, session.end, merged),
                options = VoiceReplaceOptions(focus = isLongPress.not()),
            )
            // The span end moves to fit the new text, e.g. anchor 2 and merged "xyz" give end 5.
            session.end = session.anchor + merged.length
        } finally {
            isApplyingVoiceResult = false
        }
    }

    /**
     * Erases the dictated span without focusing the editor, leaving the session fields as they
     * were.
     */
    fun handleCancelVoiceInput() {
        val session = this.session ?: return
        if (!session.active) return
        val ed = editor ?: return
        isApplyingVoiceResult = true
        try {
            ed.replaceTextByRange(
                range = VoiceTextRange(session.anchor, session.end, ""),
                options = VoiceReplaceOptions(focus = false),
            )
        } finally {
            isApplyingVoiceResult = false
        }
    }

    fun handleManualEdit(newContent: String) {
        val session = this.session ?: return
        if (!session.active) return

        // anchor is clamped so shorter content gives an empty slice instead of throwing. The slice
        // stops before the text that followed the cursor when the session started.
        val sliceStart = session.anchor.coerceAtMost(newContent.length)
        // The slice is the span as it now stands: for "abxyzcd" with anchor 2 and 2 trailing chars
        // it is "xyz".
        val currentSlice = newContent.substring(sliceStart, (newContent.length - trailingLength).coerceAtLeast(sliceStart))
        // Only a pure append to, or trim of, lastText is recognised; with lastText "xy", the slice
        // "xyz" records an insert of "z" at span offset 2.
        if (currentSlice.length > session.lastText.length && currentSlice.startsWith(session.lastText)) {
            // 插入
            val appended = currentSlice.substring(session.lastText.length)
            session.userOps.add(UserOp(UserOp.Type.insert, appended, session.end - session.anchor))
            session.end = session.anchor + currentSlice.length
            session.lastText = currentSlice
        } else if (currentSlice.length < session.lastText.length && session.lastText.startsWith(currentSlice)) {
            // 删除
            val removed = session.lastText.substring(currentSlice.length)
            // The position is where the removed tail began in the span, e.g. "xyz" trimmed to "xy"
            // records a delete of "z" at 2.
            session.userOps.add(
                UserOp(
                    UserOp.Type.delete,
                    removed,
                    session.end - session.anchor - removed.length,
                ),
            )
            session.end = session.anchor + currentSlice.length
            session.lastText = currentSlice
        } else {
            // 游标变化/替换等无法识别，直接结束会话
            stopVoiceInput()
        }
    }

    fun handleCursorChange() {
        val session = this.session ?: return
        if (!session.active) return
        val ed = editor ?: return
        val cursorOffset = ed.cursorOffset
        // The cursor may sit on end, so typing right after the dictated text keeps the session;
        // any position outside anchor..end ends it.
        if (cursorOffset < session.anchor || cursorOffset > session.end) {
            stopVoiceInput()
        }
    }

    fun focusEditor() {
        editor?.focus()
    }

    /**
     * Replays ops in order on fresh text, clamping each position and each delete's end to the
     * current length so short text never throws, e.g. insert "z" at 2 on "xyw" gives "xyzw".
     */
    private fun applyUserOps(text: String, ops: List<UserOp>): String {
        var result = text
        ops.forEach { op ->
            val pos = op.pos.coerceIn(0, result.length)
            when (op.type) {
                UserOp.Type.insert -> {
                    result = result.substring(0, pos) + op.value + result.substring(pos)
                }

                UserOp.Type.delete -> {
                    result = result.removeRange(pos, (pos + op.value.length).coerceAtMost(result.length))
                }
            }
        }
        return result
    }
}
