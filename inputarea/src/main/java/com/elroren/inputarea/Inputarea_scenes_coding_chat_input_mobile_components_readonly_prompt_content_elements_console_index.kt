/*
 * Renders a console block as a read-only prompt tag: a console prompt icon, then the block's
 * content passed through promptIndexedText with the element's index.
 */
package com.elroren.inputarea

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.api.build_agent_api.ClientConsoleBlockDetail

@Composable
internal fun ConsoleElement(detail: ClientConsoleBlockDetail, index: Int) {
    TagWrapper(
        leading = { ConsolePromptIcon() },
        index = index,
    ) {
        // Missing content shows as empty text; long content is cut to one ellipsized line that
        // fills the rest of the row.
        Text(
            text = promptIndexedText(detail.content.orEmpty(), index),
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
