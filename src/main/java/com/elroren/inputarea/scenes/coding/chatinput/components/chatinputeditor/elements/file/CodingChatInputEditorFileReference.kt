/*
 * Renders a file reference chip in the chat input editor, using TagWrapper for selection, removal
 * and layout. The chip shows the file's icon, its name taken from the block path and, when
 * present, a line range. A click is passed on as AttachmentClickInfo.File with the path and the
 * raw from/to values, but only when a callback is given, the scope is IDE and the path is
 * non-empty.
 */
@file:JvmName("CodingChatInputEditorFileReference")

package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.file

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
import com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.tagwrapper.TagWrapper
import com.elroren.ui.theme.CozeTheme

/**
 * 文件引用元素
 * 显示文件图标 + 文件名 + 行号范围标签
 */
@Composable
fun FileReference(
    detail: ClientFileBlockDetail,
    scope: ChatInputScope?,
    onClick: ((AttachmentClickInfo) -> Unit)?,
    selected: Boolean,
    onRemove: () -> Unit
) {
    // A null path becomes an empty string, which shows an empty name and also turns off clicking
    // below.
    val path = detail.path ?: ""
    val fileName = path.getFileNameByPath()
    // 仅在 IDE 场景且路径非空时可点击
    val enableClick = onClick != null && scope == ChatInputScope.Ide && path.isNotEmpty()

    TagWrapper(
        selected = selected,
        icon = { VscodeFileIcon(fileName, size = 14.dp) },
        onRemove = onRemove,
        onClick = if (enableClick) {
            { onClick?.invoke(AttachmentClickInfo.File(path, detail.from, detail.to)) }
        } else null,
        text = {
            Text(
                modifier = Modifier.weight(1f),
                text = fileName,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            val from = detail.from?.firstOrNull()
            if (from != null) {
                // Only the first element of each list is used: from [12.0] and to [20.0] gives
                // "12-20", and a null or empty to gives just "12".
                Text(
                    text = "${from.toLineNumber()}${detail.to?.firstOrNull()?.let { "-${it.toLineNumber()}" } ?: ""}",
                    fontSize = 12.sp,
                    color = CozeTheme.colorScheme.text3,
                    lineHeight = 16.sp
                )
            }
        }
    )
}

/**
 * Whole values drop the decimal part (12.0 becomes "12"), while fractional values keep the Double
 * text (12.5 stays "12.5").
 */
private fun Double.toLineNumber(): String {
    return if (this % 1.0 == 0.0) {
        this.toLong().toString()
    } else {
        this.toString()
    }
}
