/*
 * Renders a read-only file block as a one-line tag with a file-type icon, the file name and, when
 * present, a line range. The name is taken from the block's path. A click handler is built only in
 * the Ide scene, when a callback is given and the path is not empty. It reports the path and the
 * from/to ranges as AttachmentClickInfo.File. Line numbers arrive as doubles and are printed
 * without a fractional part when they are whole.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.file

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.api.build_agent_api.ClientFileBlockDetail
import com.elroren.inputarea.AttachmentClickInfo
import com.elroren.inputarea.ChatInputScope
import com.elroren.inputarea.VscodeFileIcon
import com.elroren.inputarea.getFileNameByPath
import com.elroren.inputarea.promptIndexedText
import com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.tagwrapper.TagWrapper
import com.elroren.ui.theme.CozeTheme

@Composable
internal fun FileElement(
    detail: ClientFileBlockDetail,
    index: Int,
    scene: ChatInputScope? = null,
    onComponentClick: ((AttachmentClickInfo) -> Unit)? = null,
) {
    // A missing path becomes an empty string, and that also turns off clicking below.
    val path = detail.path ?: ""
    val fileName = getFileNameByPath(path)
    // Example: scene Ide, a callback given and the path "src/a.kt" give a clickable tag. Any other
    // combination passes null as onClick.
    val clickHandler = if (onComponentClick != null && scene == ChatInputScope.Ide && path.isNotEmpty()) {
        {
            onComponentClick(
                AttachmentClickInfo.File(
                    path = path,
                    from = detail.from,
                    to = detail.to,
                ),
            )
        }
    } else {
        null
    }
    TagWrapper(
        icon = { VscodeFileIcon(fileName = fileName, size = 14.dp) },
        onClick = clickHandler,
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = promptIndexedText(fileName, index),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Only the first entry of from and of to is shown. For example, from [12.0] and to [20.0]
        // give "12-20", and a missing to gives just "12". When from is null or empty, no range
        // text appears.
        detail.from?.firstOrNull()?.let { from ->
            Text(
                text = promptIndexedText(
                    "${from.toLineText()}${detail.to?.firstOrNull()?.let { "-${it.toLineText()}" }.orEmpty()}",
                    index = index,
                ),
                fontSize = 12.sp,
                lineHeight = 16.sp,
                color = CozeTheme.colorScheme.text3,
            )
        }
    }
}

/**
 * 12.0 gives "12", while 12.5 keeps Double's own form, "12.5".
 */
private fun Double.toLineText(): String = if (this % 1.0 == 0.0) toLong().toString() else toString()
