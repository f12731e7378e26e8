/*
 * Renders the chat input as a BasicTextField clamped between minimum and maximum heights, with a
 * modifier chain for focus, pointer input and key preview. Values, read-only flags and selection
 * lock come in as Compose State and are read at composition or when callbacks run. User edits do
 * not change the field directly. They go to ComposeChatEditorApi, which is expected to feed the
 * updated fieldValue back. Each layout result is stored in textLayout, and
 * ChatInputEditorDecoration draws around the inner field using that same shared state.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.inputarea.ChatInputEditorOptions
import com.elroren.inputarea.EditorService
import com.elroren.inputarea.EditorWireNode
import com.elroren.inputarea.InputAreaClipboardTransport
import com.elroren.inputarea.VoiceInputState
import com.elroren.ui.theme.CozeTheme

@Composable
internal fun ChatInputEditorBody(
    modifier: Modifier,
    inputOptions: ChatInputEditorOptions,
    focusRequester: FocusRequester,
    onEnter: () -> Boolean,
    fieldValue: State<TextFieldValue>,
    clipboard: InputAreaClipboardTransport,
    editorService: EditorService,
    clipboardIsolationKey: String,
    readOnly: State<Boolean>,
    editable: State<Boolean>,
    api: ComposeChatEditorApi,
    onPaste: () -> Boolean,
    nodes: List<EditorWireNode>,
    firstLineIndent: TextUnit,
    selectionLocked: State<Boolean>,
    transformation: ChatEditorVisualTransformation,
    receivedFocus: MutableState<Boolean>,
    cursorHidden: State<Boolean>,
    textLayout: MutableState<TextLayoutResult?>,
    voiceState: State<VoiceInputState>,
    reservedWidths: SnapshotStateMap<String, Float>
) {
    // A null option falls back to 22.dp minimum and 120.dp maximum; heightIn clamps the field
    // between them.
    val minHeight = inputOptions.minHeight?.dp ?: 22.dp
    val maxHeight = inputOptions.maxHeight?.dp ?: 120.dp
    val focusModifier = modifier
        .fillMaxWidth()
        .heightIn(min = minHeight, max = maxHeight)
        .focusRequester(focusRequester)
    // onBlur fires only after focus was gained at least once, so an initial unfocused state never
    // reports a blur. receivedFocus is never reset here.
    val focusChanged = focusModifier.onFocusChanged { focus ->
        if (focus.isFocused) {
            receivedFocus.value = true
            inputOptions.onFocus?.invoke()
        } else if (receivedFocus.value) {
            inputOptions.onBlur?.invoke()
        }
    }
    // onPointerDown is the key, so the pointer handler restarts whenever that callback changes.
    val pointerModifier = focusChanged.pointerInput(
        inputOptions.onPointerDown,
        PointerDownHandler(inputOptions)
    )
    // Preview key events reach KeyPreviewHandler before BasicTextField handles them, so the
    // handler can consume a key before it edits the text.
    val keyModifier = pointerModifier.onPreviewKeyEvent(
        KeyPreviewHandler(
            onEnter,
            nodes,
            api,
            clipboard,
            editorService,
            clipboardIsolationKey,
            fieldValue,
            readOnly,
            editable,
            onPaste
        )
    )
    // The field is read-only when either readOnly is set or editable is false.
    val singleReadOnly = readOnly.value || editable.value.not()
    val style = TextStyle(
        color = CozeTheme.colorScheme.text1,
        fontSize = when (val fontSize = inputOptions.fontSize) {
            null -> 14.sp
            else -> fontSize.sp
        },
        fontWeight = FontWeight.Normal,
        lineHeight = 22.sp,
        textIndent = TextIndent(firstLineIndent, 0.sp)
    )
    // This color is used only for cursorBrush, so a hidden cursor is drawn transparent while the
    // text keeps its style color.
    val textColor = when (cursorHidden.value) {
        true -> Color.Transparent
        false -> CozeTheme.colorScheme.text1
    }
    val color = SolidColor(textColor)
    // Nothing is forwarded while editable is false.
    val onValueChange: (TextFieldValue) -> Unit = { next ->
        val textChanged = next.text != fieldValue.value.text
        val selectionChanged = next.selection != fieldValue.value.selection
        if (editable.value) {
            // Read-only edits only move the selection; a locked selection ignores pure selection moves.
            if (readOnly.value && textChanged) {
                api.updateSelection(next.selection)
            } else if (selectionLocked.value.not() || selectionChanged.not() || textChanged) {
                // In read-only mode, a change that only moves the selection reaches this branch.
                // It is still forwarded unless the selection is locked.
                api.updateFromUser(next)
            }
        }
    }
    // The decoration box reads this stored result for its own layout.
    val onTextLayout: (TextLayoutResult) -> Unit = { result ->
        textLayout.value = result
    }
    // BasicTextField requires the decoration box to place innerTextField, and
    // ChatInputEditorDecoration receives it for that.
    return BasicTextField(
        value = fieldValue.value,
        onValueChange = onValueChange,
        modifier = keyModifier,
        readOnly = singleReadOnly,
        textStyle = style,
        visualTransformation = transformation,
        onTextLayout = onTextLayout,
        cursorBrush = color,
        decorationBox = { innerTextField ->
            ChatInputEditorDecoration(
                inputOptions,
                nodes,
                api,
                fieldValue,
                voiceState,
                textLayout,
                readOnly,
                reservedWidths,
                innerTextField
            )
        }
    )
}
