package com.elroren.launcher

import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.ReplaceTextRange

private suspend fun insertTextAtCursor(
    model: InputAreaModel,
    text: String,
    focus: Boolean,
) {
    val cursor = model.editor.getCursorOffset()
    // Start equals end, so the range is empty and the text is inserted without replacing anything.
    model.editor.replaceTextByRange(
        ReplaceTextRange(
            start = cursor,
            end = cursor,
            text = text,
        ),
        focus = focus,
    )
}
