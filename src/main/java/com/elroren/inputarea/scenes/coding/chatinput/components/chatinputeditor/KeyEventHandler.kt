/*
 * Decides whether a key press is consumed by the editor, returning true when it handled the event.
 * Only key-down events count. Enter is always consumed, and Ctrl or Meta with C, X or V goes to
 * the copy, cut and paste helpers. Backspace or Delete beside an inline element removes the whole
 * element through the editor api, and everything else returns false for the text field to handle.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor

import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.TextFieldValue

import com.elroren.inputarea.EditorService
import com.elroren.inputarea.EditorWireNode
import com.elroren.inputarea.InputAreaClipboardTransport

/** Handles enter, copy/cut/paste shortcuts and whole-element deletion for the editor. */
class KeyEventHandler(
    private val onEnter: (() -> Boolean)?,
    private val nodes: List<EditorWireNode>,
    private val api: ComposeChatEditorApi,
    private val clipboard: InputAreaClipboardTransport,
    private val editorService: EditorService,
    private val clipboardIsolationKey: String,
    private val fieldValue: State<TextFieldValue>,
    private val readOnly: State<Boolean>,
    private val editable: State<Boolean>,
    private val onPaste: () -> Boolean,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        val key = event.key

        // Enter returns true even when onEnter is null, and the Boolean that onEnter returns is
        // ignored.
        if (key == Key.Enter) {
            onEnter?.invoke()
            return true
        }

        // Either Ctrl or Meta counts as the modifier, so both shortcut styles work.
        val isMod = event.isCtrlPressed || event.isMetaPressed
        if (isMod && key == Key.C) {
            return copySelection(clipboard, editorService, clipboardIsolationKey, fieldValue)
        }
        if (isMod && key == Key.X) {
            return cutSelection(api, readOnly, editable, clipboard, editorService, clipboardIsolationKey, fieldValue)
        }
        if (isMod && key == Key.V) {
            return pasteSelection(onPaste, clipboard, clipboardIsolationKey, api, readOnly, editable, fieldValue)
        }

        // Element deletion needs an editable field and a collapsed caret; with a range selected,
        // the field deletes normally.
        if (readOnly.value || !editable.value) return false
        if (!fieldValue.value.selection.collapsed) return false
        val position = fieldValue.value.selection.end
        // Backspace matches an element ending at the caret and Delete one starting there, so with
        // the caret at 9 and an element at 4..9, Backspace removes 4..9.
        val targetElement = when (key) {
            Key.Backspace -> nodes.filterIsInstance<EditorWireNode.Element>().firstOrNull { it.to == position }
            Key.Delete -> nodes.filterIsInstance<EditorWireNode.Element>().firstOrNull { it.from == position }
            else -> null
        }
        if (targetElement != null) {
            api.replaceRange(targetElement.from, targetElement.to, "", targetElement.from)
            return true
        }
        return false
    }
}
