/*
 * Renders one tag that reports how many workflow canvas nodes changed. The tag has a 16dp message
 * icon in the theme's text1 color, then a single-line label that is cut off with an ellipsis. The
 * label is built by promptIndexedText from the change count and the tag's index.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.api.build_agent_api.ClientWFCanvasChangeInfo

@Composable
fun CanvasChangeElement(
    detail: ClientWFCanvasChangeInfo,
    index: Int,
) {
    // A null changedNum is shown as 0 nodes. Modifier.weight is a scope extension, so the content
    // lambda must run in a row or column scope.
    TagWrapper(
        index = index,
        leading = {
            Icon(
                imageVector = CozeIcons.messageSquare,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = CozeTheme.colorScheme.text1
            )
        },
        content = {
            Text(
                text = promptIndexedText(
                    "工作流画布中有 ${detail.changedNum?.toInt() ?: 0} 个节点发生变更",
                    index
                ),
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
                maxLines = 1,
            )
        }
    )
}
