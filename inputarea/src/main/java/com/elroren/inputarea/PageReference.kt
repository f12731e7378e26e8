/*
 * Shows one page as a single-line tag labelled by its title and the given index, cut off with an
 * ellipsis when it is too long.
 */
@file:JvmName("Inputarea_scenes_coding_chat_input_mobile_components_readonly_prompt_content_elements_page_indexKt")

package com.elroren.inputarea

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.api.build_agent_api.ClientPageBlockDetail

@Composable
fun PageReference(
    detail: ClientPageBlockDetail,
    index: Int,
) {
    TagWrapper({}, index) {
        // A null pageTitle becomes an empty string, so promptIndexedText always receives a name.
        Text(
            promptIndexedText(
                detail.pageTitle ?: "",
                index
            ),
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis, maxLines = 1
        )
    }
}
