/*
 * Renders a node block as a read-only prompt tag showing the node title on one ellipsized line,
 * through promptIndexedText with the element's index.
 */
package com.elroren.inputarea

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.api.build_agent_api.ClientNodeBlockDetail

@Composable
internal fun NodeElement(detail: ClientNodeBlockDetail, index: Int) {
    // The leading slot takes the stored composable lambda leadingDot instead of an inline one.
    TagWrapper(
        leading = `ComposableSingletons$Inputarea_scenes_coding_chat_input_mobile_components_readonly_prompt_content_elements_node_indexKt`.leadingDot,
        index = index,
    ) {
        Text(
            text = promptIndexedText(detail.nodeTitle.orEmpty(), index),
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
