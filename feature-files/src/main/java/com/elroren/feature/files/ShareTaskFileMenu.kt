/*
 * Draws one clickable row for each action that shareTaskFolderActions returns for the file, and
 * sends each tap either to the export flow or to a share in the background. Every tap first calls
 * setMenuFile with null. For Download, the file either goes to setExportFile so a format can be
 * picked, or export runs at once with the one available format in Editable mode. Any other action
 * calls setBusy with true, then launches a ShareTaskFileTask in the given scope, which calls
 * setBusy with false when it ends. Each row is built with enabled set to false while busy holds
 * true.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.file.FilePresentationExportMode
import com.elroren.domain.task.TaskFile
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ShareTaskFileMenu(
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
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            shareTaskFolderActions(file).forEach { action ->
                Row(
                    modifier = Modifier.fillMaxWidth().height(52.dp).cozeClickable(
                        enabled = !busy.value,
                        onClick = {
                            setMenuFile(menuFile, null)
                            if (action == FileAction.Download) {
                                // The policy comes from the file name alone, so the name decides
                                // which export formats are offered.
                                val productPolicy = resolveFilePreviewProductPolicy(file.name)
                                val formatOptions = productPolicy.workspaceExportFormats()
                                // Export directly when there is only one format; otherwise let the user pick
                                if (productPolicy.type == FilePreviewProductType.WebPresentation || formatOptions.size != 1) {
                                    // Reached when the type is WebPresentation or the format count
                                    // is anything but one. For example, zero formats or three
                                    // formats both open the picker, and a WebPresentation with one
                                    // format still does.
                                    setExportFile(exportFile, file)
                                } else {
                                    // Reached only when the type is not WebPresentation and
                                    // exactly one format exists, which is why single() below
                                    // cannot throw.
                                    export(
                                        scope,
                                        busy,
                                        activeExport,
                                        exportFile,
                                        actions,
                                        exportJob,
                                        file,
                                        formatOptions.single(),
                                        FilePresentationExportMode.Editable
                                    )
                                }
                            } else {
                                // Busy is raised before the launch so it is already set when the
                                // coroutine starts. ShareTaskFileTask lowers it in its finally
                                // block.
                                setBusy(busy, true)
                                scope.launch { ShareTaskFileTask(actions, file, busy).run() }
                            }
                        }
                    ).padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon and the label both check for Download. Every other action gets the
                    // share icon and the share label.
                    Icon(
                        imageVector = if (action == FileAction.Download) CozeIcons.download else CozeIcons.cozShare,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = FilesPrimaryText
                    )
                    Text(if (action == FileAction.Download) "导出" else "分享", color = FilesPrimaryText, fontSize = 16.sp)
                }
            }
        }
    }
}
