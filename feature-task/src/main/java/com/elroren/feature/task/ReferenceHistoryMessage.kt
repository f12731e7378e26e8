/*
 * Attaches a history message, by id and text, as the reference of the history input area. Unlike
 * referenceHistoryContent, it does not focus the editor.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import com.elroren.inputarea.HistoryTaskInputAreaModel
import com.elroren.inputarea.ReferenceMessageData
import com.elroren.inputarea.setReferenceMessage

internal suspend fun referenceHistoryMessage(
    historyInputModel: MutableState<HistoryTaskInputAreaModel?>,
    messageId: String,
    content: String,
) {
    // Returns quietly when there is no input model.
    val model = historyInputModel.value ?: return
    setReferenceMessage(
        model,
        ReferenceMessageData(
            id = messageId,
            content = content,
        ),
    )
}
