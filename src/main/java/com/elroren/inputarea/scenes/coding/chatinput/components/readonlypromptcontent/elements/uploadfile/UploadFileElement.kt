/*
 * Renders an uploaded file from a read-only prompt as a tag made of an icon, the indexed file name
 * on one line and an optional click action. The file's nullable fields are first flattened to
 * strings. The scope then decides whether a click is possible. TagWrapper receives the icon slot,
 * the click lambda or null, and the name text.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.uploadfile

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.inputarea.AttachmentClickInfo
import com.elroren.inputarea.ChatInputScope
import com.elroren.inputarea.ChatUploadFileValue
import com.elroren.inputarea.VscodeFileIcon
import com.elroren.inputarea.getFileExt
import com.elroren.inputarea.isImage
import com.elroren.inputarea.promptIndexedText
import com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.tagwrapper.TagWrapper
import com.elroren.ui.components.avatar.CozeImage

@Composable
fun UploadFileElement(
    detail: ChatUploadFileValue,
    index: Int,
    scope: ChatInputScope? = null,
    attachmentClickHandler: ((AttachmentClickInfo) -> Unit)? = null
) {
    // orEmpty turns missing fields into empty strings, so the checks below and the click info
    // never see null.
    val fileName = detail.fileName.orEmpty()
    val url = detail.url.orEmpty()
    val filePath = detail.filePath.orEmpty()
    // Clickable only when the scope has the location it needs to open the file
    val onClick = if (attachmentClickHandler != null && when(scope) {
        null -> false
        ChatInputScope.Ide -> filePath.isNotEmpty()
        ChatInputScope.Home -> url.isNotEmpty()
    }) {
        { attachmentClickHandler(AttachmentClickInfo.UploadFile(fileName, url, filePath)) }
    } else null

    TagWrapper(
        icon = {
            if (isImage(getFileExt(fileName))) {
                CozeImage(
                    url,
                    null,
                    Modifier
                        .size(16.dp)
                        .clip(RoundedCornerShape(2.dp))
                )
            } else {
                VscodeFileIcon(
                    fileName = fileName,
                    fileSize = 14.dp,
                )
            }
        },
        onClick = onClick
    ) {
        // weight(1f) lets the name take the remaining space, and the text ends with an ellipsis
        // when it does not fit on one line.
        Text(
            text = promptIndexedText(fileName, index),
            modifier = Modifier
                .weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
