/*
 * Renders one row of a lazy list of task files, showing an icon, a title and a creation time, with
 * a trailing "more" button. The row reads its file from `items` by the index the list passes in.
 * Tapping the row hands that file to `onOpenFile`. Tapping the button writes the file into the
 * shared `menuFile` state. The shared `busy` state turns the button off while it is true.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.task.TaskFile
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeProductIcons
import com.elroren.ui.theme.CozeTokens

private class ShareTaskFilesItemContent(
    private val items: List<TaskFile>,
    private val onOpenFile: (TaskFile) -> Unit,
    private val busy: MutableState<Boolean>,
    private val menuFile: MutableState<TaskFile?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // An index outside `items` throws, so the list's item count must match `items.size`.
        val file = items[index]
        // Keying on both the callback and the file rebuilds the click lambda only when either of
        // them changes.
        val openAction = remember(onOpenFile, file) { { onOpenFile(file) } }
        val productPolicy = resolveFilePreviewProductPolicy(file.name)
        // Only image files may use their own URL as the icon, and a blank URL falls back to the
        // name-based icon; every other type always uses the name-based icon.
        val iconUrl =
            if (productPolicy.type == FilePreviewProductType.Image) {
                file.url.ifBlank { replayProductFileIconUrl(file.name) }
            } else {
                replayProductFileIconUrl(file.name)
            }
        val title = productPolicy.title
        // `createTime` is parsed as a decimal string and truncated. Values below 100_000_000_000
        // are treated as seconds, so "1700000000" becomes 1700000000000 ms, while "1700000000123"
        // stays as it is. An unparseable string yields null for `formatFileTime`.
        val createdMillis =
            file.createTime
                .toDoubleOrNull()
                ?.toLong()
                ?.let { value -> if (value < 100_000_000_000L) value * 1000 else value }
        val actions = shareTaskFolderActions(file)
        // Keyed only on `file`, because `menuFile` is fixed for the life of this instance.
        val menuAction = remember(file) { { menuFile.value = file } }

        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .cozeClickable(onClick = openAction)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier.size(36.dp),
                contentAlignment = Alignment.Center,
            ) {
                ProductFileIcon(
                    iconUrl,
                    null,
                    Modifier.size(33.dp),
                    ContentScale.Crop,
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = title,
                    color = FilesPrimaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
                Text(
                    text = formatFileTime(createdMillis),
                    color = FilesSecondaryText,
                    style = CozeTokens.Typography.xs12,
                )
            }
            // The button is clickable only when `shareTaskFolderActions` returns at least one
            // action and `busy` is false. The tint drops to half alpha only when there are no
            // actions, so a busy row still looks fully enabled.
            Icon(
                imageVector = CozeProductIcons.cozMore,
                contentDescription = "更多",
                modifier =
                    Modifier
                        .size(20.dp)
                        .cozeClickable(enabled = actions.isNotEmpty() && busy.value.not(), onClick = menuAction),
                tint = FilesSecondaryText.copy(alpha = if (actions.isEmpty()) 0.5f else 1f),
            )
        }
    }
}
