/*
 * Inserts a task file into the history task input area as a file reference. It does nothing when
 * no input model is present.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState

import com.elroren.domain.task.TaskFile
import com.elroren.inputarea.HistoryTaskInputAreaModel
import com.elroren.inputarea.HistoryTaskReference
import com.elroren.inputarea.HistoryTaskReferenceType
import com.elroren.inputarea.insertHistoryTaskReference

internal suspend fun quoteHistoryFile(
    historyInputModel: MutableState<HistoryTaskInputAreaModel?>,
    file: TaskFile,
) {
    val model = historyInputModel.value ?: return
    // The first argument is the file URI, or the file id when the URI is blank. The label keeps
    // only the text after the last slash, so docs/a.pdf becomes a.pdf. A name with no slash is
    // kept whole.
    insertHistoryTaskReference(
        model,
        HistoryTaskReference(
            file.uri.ifBlank { file.id },
            file.name.substringAfterLast('/'),
            HistoryTaskReferenceType.File,
            file.uri,
            file.url,
        ),
    )
}
