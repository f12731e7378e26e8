/*
 * Renders a page reference in a read-only prompt as one tag: TagWrapper gets a 14 dp blue-tinted
 * scroll icon and a one-line title that promptIndexedText builds from the page title and index.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.page

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.api.build_agent_api.ClientPageBlockDetail
import com.elroren.inputarea.promptIndexedText
import com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.tagwrapper.TagWrapper
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * 页面引用元素
 */
@Composable
internal fun PageReference(detail: ClientPageBlockDetail, index: Int) {
    // The icon carries no content description, so it is treated as decorative and only the title
    // text is announced.
    TagWrapper(
        icon = {
            Icon(
                CozeIcons.Scroll,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = CozeTheme.colorScheme.blue3,
            )
        }
    ) {
        // orEmpty turns a missing page title into an empty string; weight(1f) and maxLines = 1
        // keep it on one line, cut with an ellipsis.
        Text(
            text = promptIndexedText(detail.pageTitle.orEmpty(), index = index),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f),
        )
    }
}
