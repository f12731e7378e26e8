/*
 * Checks that a character typed during voice input moves the voice range. With the cursor at 2 in
 * "abcd", the typed "!" stays after "hi", and the next result adds only " there", with "cd" kept
 * after it.
 */
package com.elroren.voice.managers

import org.junit.Assert.assertEquals
import org.junit.Test

class VoiceInputManagerTest {
    private class Editor(var text: String, override val cursorOffset: Int) : VoiceEditorTarget {
        override val fullText get() = text
        override fun replaceTextByRange(range: VoiceTextRange, options: VoiceReplaceOptions) {
            text = text.substring(0, range.from) + range.text + text.substring(range.to)
        }
        override fun focus() {}
    }

    @Test
    fun aTypedCharacterDuringVoiceInputLeavesTheTextAfterTheCursorInPlace() {
        val editor = Editor("abcd", cursorOffset = 2)
        val manager = VoiceInputManager().apply { setEditor(editor) }
        manager.startVoiceInput()
        manager.handleVoiceResult("hi")
        // Typing is simulated by writing the text directly, then reporting it with
        // handleManualEdit.
        editor.text = "abhi!cd"
        manager.handleManualEdit(editor.text)
        manager.handleVoiceResult("hi there")
        assertEquals("abhi! therecd", editor.text)
    }
}
