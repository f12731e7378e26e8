/*
 * Renders one file-reference segment as a chip by combining two flows: upload state from
 * FileReferenceUploadStore, looked up by segment id, and the model's UI state for focus. The
 * leading slot shows a percent while uploading, an error icon on error, or a file-type icon
 * otherwise. Removal is wired to the click only when the chip is removable and the input is
 * focused.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp

import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.InputSegmentChip
import com.elroren.inputarea.VscodeFileIcon
import com.elroren.ui.icons.CozeIcons

@Composable
fun FileReferenceSegmentChip(
    model: InputAreaModel,
    segment: InputSegment.Plugin,
    removable: Boolean,
    uploadStore: FileReferenceUploadStore,
    onRemove: (String) -> Unit,
) {
    val uploadStates by uploadStore.states.collectAsState()
    val state = uploadStates[segment.id]
    // A segment whose data is not a File renders nothing, although the two flows above are already
    // collected.
    val file = segment.data as? ChatInputPromptBlock.File ?: return
    val inputState by model.state.collectAsState()
    // With no upload entry the status is null, so neither flag is set and the file icon is shown.
    val uploading = state?.status == FileReferenceUploadStatus.Uploading
    val hasError = state?.status == FileReferenceUploadStatus.Error

    InputSegmentChip(
        label = ellipsisFileReferenceName(file.name),
        modifier = Modifier
            .widthIn(max = 184.dp)
            .then(if (uploading) Modifier.alpha(0.6f) else Modifier),
        leading = {
            if (uploading) {
                // Progress is truncated by toInt, so 42.9 shows "42%"; missing progress shows
                // "0%".
                Text("${state?.progress?.toInt() ?: 0}%")
            } else if (hasError) {
                Icon(
                    imageVector = CozeIcons.circleAlert,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = MaterialTheme.colors.error,
                )
            } else {
                VscodeFileIcon(
                    file.name,
                    size = 14.dp,
                )
            }
        },
        onClick = if (removable && inputState.ui.focused) {
            { onRemove(segment.id) }
        } else {
            // Passing no handler gives the chip no remove action while it is not removable or the
            // input is unfocused.
            null
        },
    )
}
