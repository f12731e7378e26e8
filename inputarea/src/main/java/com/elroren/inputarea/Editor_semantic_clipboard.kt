package com.elroren.inputarea

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
 * The editor's copy, cut and paste of segments: the selected range of the draft's body, plug-in
 * segments included, goes to the semantic clipboard, and a semantic payload pastes back as
 * segments. Each returns whether it handled the key.
 */

/** Copies the selected body segments; a collapsed selection copies nothing. */
internal fun copySemanticSelection(
    semanticClipboard: InputAreaSemanticClipboard,
    editorValue: MutableState<String>,
    selection: MutableState<TextRange>,
    state: State<InputAreaState>,
): Boolean {
    val range = selection.value
    if (range.collapsed) return false
    val segments = sliceSegmentsByEditorRange(
        from = range.min.coerceAtMost(editorValue.value.length),
        to = range.max.coerceAtMost(editorValue.value.length),
        segments = state.value.draft.bodySegments,
    )
    if (segments.isEmpty()) return false
    semanticClipboard.write(createInputSegmentsClipboardData(segments, state.value.pluginSegments))
    return true
}

/** Copies the selection, then removes it from the body and collapses the cursor at its start. */
internal fun cutSemanticSelection(
    semanticClipboard: InputAreaSemanticClipboard,
    editorValue: MutableState<String>,
    selection: MutableState<TextRange>,
    state: State<InputAreaState>,
    model: InputAreaModel,
    scope: CoroutineScope,
    composition: MutableState<TextRange?>,
): Boolean {
    if (state.value.disabled) return false
    if (!copySemanticSelection(semanticClipboard, editorValue, selection, state)) return false
    val range = selection.value
    replaceSelectionWithSegments(range, emptyList(), editorValue, selection, state, model, scope, composition)
    return true
}

/**
 * Pastes a semantic payload over the selection, its plug-in segments copied with new ids. Without
 * one the key is left to the platform's plain-text paste.
 */
internal fun pasteSemanticSelection(
    semanticClipboard: InputAreaSemanticClipboard,
    state: State<InputAreaState>,
    model: InputAreaModel,
    scope: CoroutineScope,
    selection: MutableState<TextRange>,
    editorValue: MutableState<String>,
    composition: MutableState<TextRange?>,
): Boolean {
    if (state.value.disabled) return false
    val definitions = state.value.pluginSegments
    val payload = semanticClipboard.read(definitions) ?: return false
    val pasted = cloneInputSegmentsForClipboard(payload.segments, definitions)
    if (pasted.isEmpty()) return false
    replaceSelectionWithSegments(selection.value, pasted, editorValue, selection, state, model, scope, composition)
    return true
}

private fun replaceSelectionWithSegments(
    range: TextRange,
    inserted: List<InputSegment>,
    editorValue: MutableState<String>,
    selection: MutableState<TextRange>,
    state: State<InputAreaState>,
    model: InputAreaModel,
    scope: CoroutineScope,
    composition: MutableState<TextRange?>,
) {
    val body = state.value.draft.bodySegments
    val length = editorValue.value.length
    val from = range.min.coerceAtMost(length)
    val nextBody = replaceSegmentsInEditorRange(
        documentLength = length,
        from = from,
        to = range.max.coerceAtMost(length),
        insertedSegments = inserted,
        segments = body,
    )
    val insertedLength = segmentsToEditorValue(nextBody).length - (length - (range.max.coerceAtMost(length) - from))
    composition.value = null
    selection.value = TextRange(from + insertedLength.coerceAtLeast(0))
    scope.launch {
        model.dispatch(InputAreaAction.DraftUpdate(InputDraftPatch(bodySegments = nextBody)))
        model.editor.cursorEditorOffset = selection.value.end
    }
}

/** Removes the plug-in segment next to the cursor that a Backspace or Delete reached. */
internal suspend fun InputAreaModel.dispatchAdjacentSegmentDelete(segment: AdjacentInputSegment) {
    editor.removeSegment(segment.segment.id)
}
