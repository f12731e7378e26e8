/*
 * Builds a deferred suspend action that attaches a content-only reference to the history input
 * model and then focuses its editor; a null model skips both steps.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState

import com.elroren.inputarea.HistoryTaskInputAreaModel
import com.elroren.inputarea.ReferenceMessageData
import com.elroren.inputarea.setReferenceMessage

import kotlinx.coroutines.CoroutineScope

private fun CoroutineScope.setReferenceMessageAndFocusAction(
    historyInputModel: MutableState<HistoryTaskInputAreaModel?>,
    content: String,
): suspend CoroutineScope.() -> Unit = {
    historyInputModel.value?.let { model ->
        setReferenceMessage(
            model,
            ReferenceMessageData(
                content = content,
            ),
        )
        // Focus comes after the reference update, so the editor gains focus with the reference
        // already set.
        model.editor.focus()
    }
}
