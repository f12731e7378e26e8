/*
 * Overwrites the editor's entire text, from zero to its current length, with the given text,
 * optionally focusing it.
 */
package com.elroren.launcher

import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.ReplaceTextRange

internal suspend fun replaceTextIn(model: InputAreaModel, text: String, focus: Boolean) {
    model.editor.replaceTextByRange(
        ReplaceTextRange(0, model.editor.text.length, text),
        focus,
    )
}
