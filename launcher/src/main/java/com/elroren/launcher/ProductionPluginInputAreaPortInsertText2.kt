/*
 * Inserts text at the current cursor by replacing the empty range from the cursor offset to
 * itself, passing the focus flag through.
 */
package com.elroren.launcher

import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.ReplaceTextRange

internal suspend fun insertTextAtCursor(
    model: InputAreaModel,
    text: String,
    focus: Boolean,
) {
    val cursor = model.editor.cursorOffset
    model.editor.replaceTextByRange(
        ReplaceTextRange(
            from = cursor,
            to = cursor,
            text = text,
        ),
        focus = focus,
    )
}
