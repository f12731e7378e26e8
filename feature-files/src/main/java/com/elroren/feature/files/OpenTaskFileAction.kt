/*
 * Ties one task file to the open callback, so each invoke passes that file to it.
 */
package com.elroren.feature.files

import com.elroren.domain.task.TaskFile

internal class OpenTaskFileAction(
    private val onOpenFile: (TaskFile) -> Unit,
    private val file: TaskFile
) : () -> Unit {
    override fun invoke() = onOpenFile(file)
}
