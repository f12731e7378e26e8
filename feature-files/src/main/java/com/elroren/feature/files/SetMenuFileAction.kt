/*
 * Action with no arguments that passes its bound file and the menu-file state to setMenuFile each
 * time it runs.
 */
package com.elroren.feature.files

import androidx.compose.runtime.MutableState

import com.elroren.domain.task.TaskFile

internal class SetMenuFileAction(
    private val file: TaskFile,
    private val menuFile: MutableState<TaskFile?>
) : () -> Unit {
    override fun invoke() = setMenuFile(menuFile, file)
}
