/*
 * After a short delay, resets selection, composition and the editor cursor offset to zero if the
 * text is still empty.
 */
package com.elroren.inputarea

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import kotlinx.coroutines.delay

suspend fun clearEmptyEditorSelection(
    model: InputAreaModel,
    editorValue: MutableState<String>,
    selection: MutableState<TextRange>,
    composition: MutableState<TextRange?>
) {
    delay(200L)
    // Checked again after the wait, so text typed meanwhile keeps its selection.
    if (editorValue.value.isEmpty()) {
        selection.value = TextRange.Zero
        composition.value = null
        model.editor.cursorEditorOffset = 0
    }
}
