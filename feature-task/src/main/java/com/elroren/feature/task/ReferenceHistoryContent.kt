/*
 * Puts the given text into the history input area as a reference without a message id, then
 * focuses the editor.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import com.elroren.inputarea.HistoryTaskInputAreaModel
import com.elroren.inputarea.ReferenceMessageData
import com.elroren.inputarea.setReferenceMessage

internal suspend fun referenceHistoryContent(
    historyInputModel: MutableState<HistoryTaskInputAreaModel?>,
    content: String,
) {
    // If no input model exists yet, nothing happens.
    val model = historyInputModel.value ?: return
    setReferenceMessage(
        model,
        ReferenceMessageData(
            content = content,
        ),
    )
    model.editor.focus()
}
