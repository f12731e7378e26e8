/*
 * Renders one uploaded-file tag. Image files show a rounded 16dp thumbnail loaded from url, and
 * other files show an icon chosen from fileName. The label is a single line cut off with an
 * ellipsis. The tag is clickable only when a handler is given and the current scope has the field
 * it needs. Otherwise TagWrapper gets a null onClick.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.CozeImage

@Composable
fun UploadFileElement(
    detail: ChatUploadFileValue,
    index: Int,
    currentScope: ChatInputScope? = null,
    handleAttachmentClick: ((AttachmentClickInfo) -> Unit)? = null
) {
    // Null fields become empty strings, so the emptiness checks and the click payload never see
    // null.
    val fileName = detail.fileName.orEmpty()
    val url = detail.url.orEmpty()
    val filePath = detail.filePath.orEmpty()

    // For example, Home with url "" gives false even with a handler, while Ide with a non-empty
    // filePath gives true. A null scope is never clickable.
    val canClick = handleAttachmentClick != null && when (currentScope) {
        ChatInputScope.Home -> url.isNotEmpty()
        ChatInputScope.Ide -> filePath.isNotEmpty()
        null -> false
    }

    val onClick: (() -> Unit)? = if (canClick) {
        {
            // The safe call is needed for the nullable type, because canClick already ensured the
            // handler exists. The payload carries all three fields whatever the scope.
            handleAttachmentClick?.invoke(
                AttachmentClickInfo.UploadFile(
                    fileName = fileName,
                    url = url,
                    filePath = filePath,
                )
            )
        }
    } else {
        null
    }

    TagWrapper(
        index = index,
        onClick = onClick,
        leading = {
            if (isImage(getFileExt(fileName))) {
                CozeImage(
                    url,
                    null,
                    Modifier.size(16.dp).clip(RoundedCornerShape(2.dp)),
                )
            } else {
                VscodeFileIcon(
                    fileName,
                )
            }
        },
        content = {
            Text(
                text = promptIndexedText(fileName, index),
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
                maxLines = 1,
            )
        }
    )
}
