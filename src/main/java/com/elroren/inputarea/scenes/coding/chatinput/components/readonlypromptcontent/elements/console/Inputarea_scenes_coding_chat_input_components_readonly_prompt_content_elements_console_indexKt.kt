/*
 * Renders a read-only console block from a prompt as a one-line tag. The tag shows a terminal icon
 * next to the block's content text, cut off with an ellipsis when it is too long.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.console

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.api.build_agent_api.ClientConsoleBlockDetail
import com.elroren.inputarea.promptIndexedText
import com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.tagwrapper.TagWrapper
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

@Composable
internal fun ConsoleElement(
    detail: ClientConsoleBlockDetail,
    index: Int,
) {
    // The icon has a null contentDescription, so accessibility services skip it. It is drawn at
    // 14dp and tinted with the theme's text1 colour.
    TagWrapper(
        icon = {
            Icon(
                modifier = Modifier.size(14.dp),
                imageVector = CozeIcons.SquareTerminal,
                contentDescription = null,
                tint = CozeTheme.colorScheme.text1,
            )
        },
    ) {
        // A null content is shown as an empty string and passed to promptIndexedText with the
        // index. The weight modifier comes from TagWrapper's content scope and makes the text fill
        // the rest of the row.
        Text(
            modifier = Modifier.weight(1f),
            text = promptIndexedText(detail.content ?: "", index),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
