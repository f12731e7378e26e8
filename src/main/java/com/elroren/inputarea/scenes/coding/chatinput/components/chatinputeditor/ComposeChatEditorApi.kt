/*
 * Holds a chat editor's state in two flows, the full TextFieldValue (text plus selection) and the
 * plain text, and exposes them through the ChatEditorApi interface. Every text change goes through
 * update, which writes both flows together so they stay in step, while updateSelection moves only
 * the selection. Programmatic edits clamp their indices to the current text and leave a collapsed
 * cursor. Read-only, selection-lock, editable and cursor-hidden flags are separate flows that the
 * UI observes. Text is turned into chat content by fetching wire nodes from a cache and converting
 * them.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.elroren.inputarea.ChatContentTypes
import com.elroren.inputarea.ChatEditorApi
import com.elroren.inputarea.EditorSelectionRange
import com.elroren.inputarea.EditorWireNode
import com.elroren.inputarea.EditorWireNodeCache
import com.elroren.inputarea.chatContentToEditorValue
import com.elroren.inputarea.editorWireNodesToChatContent
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class ComposeChatEditorApi(initialValue: String) : ChatEditorApi {
    private val wireNodeCache = EditorWireNodeCache()
    private val mutableFieldValue = kotlinx.coroutines.flow.MutableStateFlow(
        TextFieldValue(
            text = initialValue,
            selection = TextRange(initialValue.length),
        ),
    )
    val fieldValue: StateFlow<TextFieldValue> = mutableFieldValue.asStateFlow()

    private val mutableValue = kotlinx.coroutines.flow.MutableStateFlow(initialValue)
    private val valueFlow: StateFlow<String> = mutableValue.asStateFlow()
    override val value: StateFlow<String>
        get() = valueFlow

    private val mutableReadOnly = kotlinx.coroutines.flow.MutableStateFlow(false)
    val readOnly: StateFlow<Boolean> = mutableReadOnly.asStateFlow()

    private val mutableSelectionLocked = kotlinx.coroutines.flow.MutableStateFlow(false)
    val selectionLocked: StateFlow<Boolean> = mutableSelectionLocked.asStateFlow()

    private val mutableEditable = kotlinx.coroutines.flow.MutableStateFlow(true)
    val editable: StateFlow<Boolean> = mutableEditable.asStateFlow()

    private val mutableCursorHidden = kotlinx.coroutines.flow.MutableStateFlow(false)
    val cursorHidden: StateFlow<Boolean> = mutableCursorHidden.asStateFlow()

    /**
     * A no-op until the UI assigns a real action, so focus() does nothing before then.
     */
    var focusAction: () -> Unit = {}

    override fun getValue(): String = mutableValue.value

    /**
     * A null argument means the current text; any exception while converting yields an empty list
     * instead of propagating.
     */
    override fun getContent(value: String?): List<ChatContentTypes> {
        return runCatching { editorWireNodesToChatContent(getWireNodes(value ?: getValue())) }
            .getOrDefault(emptyList())
    }

    fun getWireNodes(value: String): List<EditorWireNode> {
        return wireNodeCache.get(value)
    }

    override fun setValue(value: String) {
        update(
            TextFieldValue(
                text = value,
                selection = TextRange(value.length),
            ),
        )
    }

    /**
     * A TextRange can have start greater than end after a backward selection, so the ends are
     * ordered here to keep from no larger than to.
     */
    override fun getSelectionRange(): EditorSelectionRange {
        val selection = mutableFieldValue.value.selection
        val start = minOf(selection.start, selection.end)
        val end = maxOf(selection.start, selection.end)
        return EditorSelectionRange(from = start, to = end)
    }

    override fun setCursor(position: Int) {
        updateSelection(TextRange(position.coerceIn(0, getValue().length)))
    }

    override fun replaceRange(from: Int, to: Int, text: String, cursorAt: Int?) {
        // The bounds are ordered and then clamped, so reversed or out-of-range input still works:
        // on text of length 5, from=8 and to=3 give start 3 and end 5.
        val start = minOf(from, to).coerceIn(0, getValue().length)
        val end = maxOf(from, to).coerceIn(start, getValue().length)
        val nextValue = getValue().replaceRange(start, end, text)
        // Without cursorAt the cursor lands at the start of the replaced range, which is before
        // the inserted text.
        val nextCursor = (cursorAt ?: start).coerceIn(0, nextValue.length)
        update(
            TextFieldValue(
                text = nextValue,
                selection = TextRange(nextCursor),
            ),
        )
    }

    override fun insertContent(content: ChatContentTypes, append: Boolean) {
        // When appending, a collapsed range at the end of the text is used, so nothing is
        // replaced.
        val selection = if (append) TextRange(getValue().length) else mutableFieldValue.value.selection
        val nextText = chatContentToEditorValue(content)
        replaceRange(
            from = selection.start,
            to = selection.end,
            text = nextText,
            cursorAt = minOf(selection.start, selection.end) + nextText.length,
        )
    }

    override fun focus() {
        focusAction()
    }

    override fun setReadOnly(readOnly: Boolean) {
        mutableReadOnly.value = readOnly
    }

    override fun setSelectionLocked(locked: Boolean) {
        mutableSelectionLocked.value = locked
    }

    override fun setEditable(editable: Boolean) {
        mutableEditable.value = editable
    }

    override fun setCursorHidden(hidden: Boolean) {
        mutableCursorHidden.value = hidden
    }

    /**
     * Edits from the text field are stored as given, with no clamping, through the same path that
     * keeps text and field value in step.
     */
    fun updateFromUser(value: TextFieldValue) {
        update(value)
    }

    /**
     * The text is kept as is. Each end is clamped on its own, so a backward selection keeps its
     * direction.
     */
    fun updateSelection(selection: TextRange) {
        val length = getValue().length
        mutableFieldValue.value = mutableFieldValue.value.copy(
            selection = TextRange(
                start = selection.start.coerceIn(0, length),
                end = selection.end.coerceIn(0, length),
            ),
        )
    }

    /**
     * The field value is written before the plain text, so a collector of value sees the new text
     * only after fieldValue already holds it.
     */
    private fun update(value: TextFieldValue) {
        mutableFieldValue.value = value
        mutableValue.value = value.text
    }
}
