/*
 * Renders one uploaded-file attachment as a tag chip inside the coding chat input editor.
 * UploadFile reads the file's live entry from the UploadFileStore state by fileId and picks one of
 * three private chips: uploading with progress, succeeded with a name and optional preview, or
 * error. A detail with no fileId but with a name and url is shown directly as succeeded. Every
 * chip is built on TagWrapper, which receives the read-only flag and the delete callback.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.uploadfile

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.inputarea.AttachmentClickInfo
import com.elroren.inputarea.ChatInputScope
import com.elroren.inputarea.ChatUploadFileValue
import com.elroren.inputarea.UploadFileStatus
import com.elroren.inputarea.UploadFileStore
import com.elroren.inputarea.VscodeFileIcon
import com.elroren.inputarea.getFileExt
import com.elroren.inputarea.isImage
import com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.tagwrapper.TagWrapper
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.theme.CozeTheme

@Composable
internal fun UploadFile(
    detail: ChatUploadFileValue,
    uploadFileStore: UploadFileStore,
    scope: ChatInputScope?,
    onClickUploadFile: ((AttachmentClickInfo) -> Unit)?,
    isReadOnly: Boolean,
    onRemove: () -> Unit
) {
    // Collecting the store's state makes the chip recompose on every store change, so progress
    // ticks and status transitions redraw it without extra wiring.
    val uploadFileState by uploadFileStore.state.collectAsState()

    val fileId = detail.fileId
    val uploadFile = fileId?.let {
        uploadFileState.uploadFiles[fileId]
    }
    val fileName = detail.fileName
    val url = detail.url

    // Without this branch, a fileId absent from the store would match none of the later branches,
    // because the last one requires fileId to be null, and nothing would be drawn.
    if (fileId != null && uploadFile == null) {
        // 文件数据加载失败
        FileError(
            isReadOnly = isReadOnly,
            onDelete = onRemove
        )
    } else if (uploadFile?.status == UploadFileStatus.Uploading) {
        // Deleting during upload cancels the transfer in the store before removing the element.
        // fileId is non-null here because uploadFile was found by it, so the empty-string fallback
        // only satisfies the type.
        FileUploading(
            progress = uploadFile.progress,
            isReadOnly = isReadOnly,
            onDelete = {
                uploadFileStore.cancelUploadFile(fileId ?: "")
                onRemove()
            }
        )
    } else if (uploadFile?.status == UploadFileStatus.Succeed) {
        FileSucceed(
            fileName = uploadFile.fileName,
            url = uploadFile.url,
            filePath = uploadFile.filePath,
            scope = scope,
            onClickUploadFile = onClickUploadFile,
            isReadOnly = isReadOnly,
            onDelete = onRemove
        )
    } else if (uploadFile?.status == UploadFileStatus.Error) {
        FileError(
            isReadOnly = isReadOnly,
            onDelete = onRemove,
        )
    } else if (fileId == null && fileName != null && url != null) {
        FileSucceed(
            fileName = fileName,
            url = url,
            filePath = detail.filePath,
            scope = scope,
            onClickUploadFile = onClickUploadFile,
            isReadOnly = isReadOnly,
            onDelete = onRemove
        )
    }
}

@Composable
private fun FileSucceed(
    fileName: String,
    url: String?,
    filePath: String?,
    scope: ChatInputScope?,
    onClickUploadFile: ((AttachmentClickInfo) -> Unit)?,
    isReadOnly: Boolean,
    onDelete: () -> Unit
) {

    // Preview needs a click handler plus the location that scope uses. Home needs a non-empty url,
    // Ide needs a non-empty filePath, and a null scope never previews.
    val hasPreview = when (scope) {
        ChatInputScope.Home -> onClickUploadFile != null && !url.isNullOrEmpty()
        ChatInputScope.Ide -> onClickUploadFile != null && !filePath.isNullOrEmpty()
        null -> false
    }

    TagWrapper(
        isReadOnly = isReadOnly,
        onDelete = onDelete,
        onClick = if (hasPreview) {
            {
                // A missing url or filePath is passed as an empty string. The field the current
                // scope relies on is always non-empty here, since hasPreview already checked it.
                onClickUploadFile?.invoke(
                    AttachmentClickInfo.UploadFile(
                    fileName = fileName,
                    url = url ?: "",
                    filePath = filePath ?: ""
                )
                )
            }
        } else {
            // A null onClick leaves the tag with no click action.
            null
        },
        icon = {
            if (fileName.getFileExt().isImage()) {
                CozeImage(
                    url ?: "",
                    null,
                    Modifier
                        .size(16.dp)
                        .clip(RoundedCornerShape(2.dp))
                )
            } else {
                VscodeFileIcon(fileName = fileName, size = 14.dp)
            }
        }
    ) {
        // weight(1f) gives the name the remaining row width, so long names ellipsize on a single
        // line.
        Text(
            text = fileName,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
private fun FileUploading(
    progress: Float?,
    isReadOnly: Boolean,
    onDelete: () -> Unit
) {
    // The spinner has no progress argument, so it spins indeterminately, and the number is shown
    // as text instead.
    TagWrapper(
        icon = {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(14.dp),
                strokeWidth = 2.dp
            )
        },
        isReadOnly = isReadOnly,
        onDelete = onDelete,
    ) {
        Text(
            text = "文件上传中",
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // toInt truncates, so a progress of 42.9 shows "42%", and a null progress shows "0%".
        Text(
            text = "${progress?.toInt() ?: 0}%",
            color = CozeTheme.colorScheme.text3,
            fontSize = 12.sp
        )
    }
}

@Composable
private fun FileError(
    isReadOnly: Boolean,
    onDelete: () -> Unit
) {
    // The error chip has no onClick, so its only action is deletion.
    TagWrapper(
        icon = {
            Icon(
                imageVector = Icons.Outlined.Warning,
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
            )
        },
        isReadOnly = isReadOnly,
        onDelete = onDelete,
    ) {
        Text(
            text = "文件上传异常",
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
