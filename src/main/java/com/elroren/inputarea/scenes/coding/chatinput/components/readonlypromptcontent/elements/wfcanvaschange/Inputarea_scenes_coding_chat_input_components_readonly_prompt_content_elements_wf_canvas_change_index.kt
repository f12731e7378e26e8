/*
 * Renders a read-only prompt tag for a workflow canvas change: an orange dot beside one line of
 * text giving the number of changed nodes, numbered through promptIndexedText with the given
 * index.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.wfcanvaschange

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.api.build_agent_api.ClientWFCanvasChangeInfo
import com.elroren.inputarea.promptIndexedText
import com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.tagwrapper.TagWrapper
import com.elroren.ui.theme.CozeTheme

/**
 * A null detail.changedNum is shown as 0 nodes; any other value is converted with toInt() before
 * it goes into the message.
 */
@Composable
internal fun CanvasChangeElement(detail: ClientWFCanvasChangeInfo, index: Int) {
    // The label is held to one unwrapped line and cut with an ellipsis, so a long message does not
    // make the tag taller.
    TagWrapper(
        icon = {
            Box(
                modifier = Modifier.size(14.dp),
                contentAlignment = Alignment.Center
            ) {
                // The 12 dp circle is centred in a 14 dp box, which leaves 1 dp on each side.
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .background(
                            color = CozeTheme.colorScheme.orange2,
                            shape = CircleShape
                        )
                )
            }
        },
        content = {
            Text(
                promptIndexedText("工作流画布中有 ${detail.changedNum?.toInt() ?: 0} 个节点发生变更", index),
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
    )
}
