/*
 * Builds a deferred suspend action that attaches a reference message, with its id and content, to
 * the history input model; nothing happens until the returned lambda runs.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState

import com.elroren.inputarea.HistoryTaskInputAreaModel
import com.elroren.inputarea.ReferenceMessageData
import com.elroren.inputarea.setReferenceMessage

import kotlinx.coroutines.CoroutineScope

/**
 * The model is read from the state when the lambda runs, and a null model makes the action do
 * nothing.
 */
private fun CoroutineScope.setReferenceMessageAction(
    historyInputModel: MutableState<HistoryTaskInputAreaModel?>,
    messageId: String,
    content: String,
): suspend CoroutineScope.() -> Unit = {
    historyInputModel.value?.let { model ->
        setReferenceMessage(
            model,
            ReferenceMessageData(
                id = messageId,
                content = content,
            ),
        )
    }
}
