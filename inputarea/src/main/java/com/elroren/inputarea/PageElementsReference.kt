/*
 * Shows a list of page elements as one single-line tag whose label joins the first element's name
 * with the given index.
 */
@file:JvmName("Inputarea_scenes_coding_chat_input_mobile_components_readonly_prompt_content_elements_page_elements_indexKt")

package com.elroren.inputarea

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.api.build_agent_api.ClientPageElementBlockDetail

@Composable
fun PageElementsReference(
    elements: List<ClientPageElementBlockDetail>,
    index: Int,
) {
    // An empty list, a null path or an empty path all give an empty name here rather than failing.
    val elementName = elements.firstOrNull()?.path?.lastOrNull()?.nodeName.orEmpty()
    TagWrapper(
        {},
        index
    ) {
        Text(
            promptIndexedText(elementName, index),
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis, maxLines = 1
        )
    }
}
