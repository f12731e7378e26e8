/*
 * Renders a workflow node reference chip in the chat input editor: a workflow icon tinted with the
 * brand color and the node title, wrapped in TagWrapper, which takes the selection state and
 * remove callback. No click handler is passed, unlike the file reference.
 */
@file:JvmName("CodingChatInputEditorNodeReference")

package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.node

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.api.build_agent_api.ClientNodeBlockDetail
import com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.tagwrapper.TagWrapper
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * 工作流节点引用元素
 * 显示工作流图标 + 节点标题
 */
@Composable
fun NodeReference(
    detail: ClientNodeBlockDetail,
    selected: Boolean,
    onRemove: () -> Unit
) {
    // The title has weight 1f, so it takes the row's free width and is cut to one ellipsized line.
    // A null title shows as empty text.
    TagWrapper(
        selected = selected,
        icon = {
            Icon(
                CozeIcons.workflow,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = CozeTheme.colorScheme.brand5
            )
        },
        onRemove = onRemove,
        text = {
            Text(
                modifier = Modifier.weight(1f),
                text = detail.nodeTitle ?: "",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    )
}
