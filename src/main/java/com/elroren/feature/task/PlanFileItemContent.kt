/*
 * Renders one row of a lazy list of plan files or folders: an icon chosen by entry kind, the
 * display name and, when present, a last-modified line. Tap and long-press handlers come from
 * planFileOpenClick and planFileDeleteClick. They are remembered per entry, so recomposition
 * reuses them until their inputs change. The shared folderPath and pendingDelete states are passed
 * into those handlers.
 */
package com.elroren.feature.task

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.task.TaskDetail
import com.elroren.ui.theme.CozeTokens

private class PlanFileItemContent(
    private val items: List<LegacyPlanFileEntry>,
    private val productTrackingReporter: PlanMatterProductTrackingReporter,
    private val task: TaskDetail,
    private val pendingDelete: MutableState<LegacyPlanFileEntry?>,
    private val folderPath: MutableState<List<String>>,
    private val onOpenTaskFile: OpenTaskFile,
    private val icons: TaskDetailIcons,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws when index is out of range, so the lazy list's item count must come
        // from this same list.
        val entry = items[index]
        // The remember keys cover every value the handler captures, so a changed entry or state
        // object yields a fresh handler rather than one holding stale values.
        val onDelete = remember(entry, productTrackingReporter, task, pendingDelete) {
            planFileDeleteClick(entry, productTrackingReporter, task, pendingDelete)
        }
        val onClick = remember(entry, task, onOpenTaskFile, folderPath) {
            planFileOpenClick(entry, task, onOpenTaskFile, folderPath)
        }
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    onClick = onClick,
                    onLongClick = onDelete,
                ),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color = taskCardBackground,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                modifier = Modifier.padding(CozeTokens.Spacing.s4),
            ) {
                // Folders get the folder icon; every other entry kind gets the text-file icon.
                Icon(
                    imageVector = if (entry is LegacyPlanFileEntry.Folder) icons.folder else icons.fileText,
                    contentDescription = null,
                    tint = taskPrimaryText,
                    modifier = Modifier.size(24.dp),
                )
                // weight(1f) gives the text column the width left after the icon, so long names
                // fill the remaining row rather than crowding out the icon.
                Column(modifier = Modifier.weight(1f)) {
                    Text(entry.displayName, color = taskPrimaryText, style = CozeTokens.Typography.base16)
                    // A blank or empty update time produces no second line at all rather than an
                    // empty "last modified" label.
                    entry.updateTime.takeIf(String::isNotBlank)?.let { time ->
                        Text(
                            "最近修改于 ${formatTaskMessageTime(time)}",
                            color = taskMutedText,
                            style = CozeTokens.Typography.xs12,
                        )
                    }
                }
            }
        }
    }
}
