/*
 * Draws a console block reference as a removable tag, with a terminal icon as the prefix and the
 * block's content as one line of text. TagWrapper receives showRemove and onRemove and decides
 * when and how removal is offered.
 */
@file:JvmName("CodingChatInputEditorConsoleReference")

package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.console

import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.api.build_agent_api.ClientConsoleBlockDetail
import com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.tagwrapper.TagWrapper
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

@Composable
fun ConsoleReference(
    detail: ClientConsoleBlockDetail,
    showRemove: Boolean,
    onRemove: () -> Unit,
) {
    TagWrapper(
        showRemove = showRemove,
        prefix = {
            androidx.compose.material.Icon(
                imageVector = CozeIcons.SquareTerminal,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = CozeTheme.colorScheme.text1,
            )
        },
        onRemove = onRemove,
    ) {
        // Null content shows as empty text. Because weight is used, the content lambda runs in a
        // row or column scope, and the text takes the space left over beside the icon.
        Text(
            text = detail.content.orEmpty(),
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
