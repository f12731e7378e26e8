/*
 * Renders a file block as a read-only prompt tag with a file-type icon, the file name taken from
 * the block's path, and an optional line range. Clicking is wired only when a callback is given,
 * the scope is the IDE and the path is not empty. The click reports the path with the raw from and
 * to values.
 */
package com.elroren.inputarea

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.elroren.api.build_agent_api.ClientFileBlockDetail
import com.elroren.ui.theme.CozeTheme

@Composable
internal fun FileElement(
    detail: ClientFileBlockDetail,
    index: Int,
    scope: ChatInputScope? = null,
    onAttachmentClick: ((AttachmentClickInfo) -> Unit)? = null,
) {
    val path = detail.path.orEmpty()
    val fileName = getFileNameByPath(path)
    // Only files opened from the IDE scope with a known path are clickable
    val canAttachmentClick = onAttachmentClick != null && scope == ChatInputScope.Ide && path.isNotEmpty()
    // The lambda is remembered per path, callback and detail, so recomposition keeps the same
    // instance; when clicking is not allowed, null is passed instead.
    val handleClick: (() -> Unit)? =
        if (canAttachmentClick) {
            remember(path, onAttachmentClick, detail) {
                { onAttachmentClick?.invoke(AttachmentClickInfo.File(path, detail.from, detail.to)) }
            }
        } else {
            null
        }
    TagWrapper(
        leading = { VscodeFileIcon(fileName) },
        index = index,
        onClick = handleClick,
    ) {
        Text(
            text = promptIndexedText(fileName, index),
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Only the first entry of each list is shown: a start of 12 with no end gives "12", with
        // an end of 30 gives "12-30", and no start hides the range text.
        val from = detail.from?.firstOrNull()?.let { toPromptLineNumber(it) }
        val to = detail.to?.firstOrNull()?.let { toPromptLineNumber(it) }
        from?.let { line ->
            val suffix = to?.let { "-$it" }
            Text(
                text = promptIndexedText("$line${suffix.orEmpty()}", index),
                color = CozeTheme.colorScheme.text3,
                fontSize = 12.sp,
                lineHeight = 16.sp,
            )
        }
    }
}

/**
 * Whole values drop the fraction, so 12.0 shows as "12", while 12.5 keeps its decimal form "12.5".
 */
private fun toPromptLineNumber(value: Double): String =
    if (value % 1.0 == 0.0) {
        value.toLong().toString()
    } else {
        value.toString()
    }
