/*
 * Renders a read-only reference tag for a list of page elements. It takes a label from the first
 * element's path and gives a blue blocks icon to TagWrapper. It then fills the wrapper's content
 * slot with single-line text that combines the label and the index.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.pageelements

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.api.build_agent_api.ClientPageElementBlockDetail
import com.elroren.inputarea.promptIndexedText
import com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.tagwrapper.TagWrapper
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * Reference tag for page elements, labeled with the last path node of the first element.
 */
@Composable
internal fun PageElementsReference(elements: List<ClientPageElementBlockDetail>, index: Int) {
    // Each step is a safe call, so an empty list, an empty path or a null at any step gives an
    // empty label instead of throwing.
    val innerText = elements.firstOrNull()?.path?.lastOrNull()?.nodeName.orEmpty()
    TagWrapper(
        icon = {
            Icon(
                imageVector = CozeIcons.blocks,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = CozeTheme.colorScheme.blue3,
            )
        }
    ) {
        // Weight works here because the content lambda runs in TagWrapper's RowScope. The text
        // takes the width left after the icon within the 180dp cap, so a long label is cut off
        // with an ellipsis.
        Text(
            text = promptIndexedText(innerText, index),
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
