/*
 * Draws the editor's decoration inside a box padded 12dp horizontally, stacking a typing
 * placeholder, the inner text field, inline elements and the dictation preview. On each
 * recomposition it reads the shared snapshot state: the field value, voice state, latest text
 * layout and read-only flag. Measured element widths are written back into the shared
 * reservedWidths map, and element deletion goes through the editor api.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.inputarea.ChatInputEditorOptions
import com.elroren.inputarea.EditorWireNode
import com.elroren.inputarea.VoiceInputState
import com.elroren.inputarea.scenes.coding.chatinput.components.pendingdictationpreview.PendingDictationPreview
import com.elroren.inputarea.scenes.coding.chatinput.components.uicommon.typingtext.TypingText

/** Decoration content of the editor: placeholder, text field, inline elements and dictation preview. */
class ChatInputEditorContent(
    private val inputOptions: ChatInputEditorOptions,
    private val nodes: List<EditorWireNode>,
    private val api: ComposeChatEditorApi,
    private val fieldValue: State<TextFieldValue>,
    private val voiceState: State<VoiceInputState>,
    private val textLayout: MutableState<TextLayoutResult?>,
    private val readOnly: State<Boolean>,
    private val reservedWidths: SnapshotStateMap<String, Float>
) {
    @Composable
    operator fun invoke(inner: @Composable () -> Unit) {
        Box(
            modifier = Modifier.padding(horizontal = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The placeholder shows only when the typed text and any pending dictation text are
            // both empty, and a null preview counts as empty.
            val showPlaceholder = fieldValue.value.text.isEmpty() && (voiceState.value.pendingDictationPreview?.text.isNullOrEmpty())
            if (showPlaceholder) {
                TypingText(
                    text = inputOptions.placeholder ?: "",
                    style = TextStyle(fontSize = 14.sp, lineHeight = 22.sp)
                )
            }
            // Later Box children draw on top, so the field covers the placeholder.
            inner()
            // Elements are positioned from textLayout.value, which may be null. Deleting one
            // replaces its range with empty text and puts the caret at from; for example, an
            // element at 4..9 removes five characters and leaves the caret at 4.
            ChatEditorElements(
                result = textLayout.value,
                wireNodes = nodes,
                isReadOnly = readOnly.value,
                onWidth = { key, width -> reservedWidths[key] = width },
                onDelete = { element -> api.replaceRange(element.from, element.to, "", element.from) }
            )
            // This is drawn last, so the preview sits above the text and the elements.
            PendingDictationPreview()
        }
    }
}
