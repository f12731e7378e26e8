/*
 * Puts the share and export menu for one task file on a card with rounded corners. The card has no
 * logic of its own. The coroutine scope and every state holder it receives go unchanged to
 * ShareTaskFileMenu, so the menu reads and writes the same MutableState objects that the caller
 * owns.
 */
package com.elroren.feature.files

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

import com.elroren.domain.task.TaskFile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ShareTaskFileCard(
    private val file: TaskFile,
    private val scope: CoroutineScope,
    private val actions: ShareTaskFileActions,
    private val busy: MutableState<Boolean>,
    private val menuFile: MutableState<TaskFile?>,
    private val activeExport: MutableState<ActiveShareTaskExport?>,
    private val exportFile: MutableState<TaskFile?>,
    private val exportJob: MutableState<Job?>
) {
    @Composable
    fun Content() {
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = FilesCardBackground
        ) {
            // A new menu object is built on each recomposition. It keeps nothing beyond the
            // references passed in.
            ShareTaskFileMenu(
                file = file,
                scope = scope,
                actions = actions,
                busy = busy,
                menuFile = menuFile,
                activeExport = activeExport,
                exportFile = exportFile,
                exportJob = exportJob
            ).Content()
        }
    }
}
