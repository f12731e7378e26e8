/*
 * Shows a list of page-element references as one removable tag with a blue blocks icon. The label
 * comes from the first element only, and the other elements are not shown. Enabling and removal go
 * to TagWrapper, and the icon and text settings match the page tag.
 */
@file:JvmName("CodingChatInputEditorPageElementsReference")

package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.pageelements

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.api.build_agent_api.ClientPageElementBlockDetail
import com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.tagwrapper.TagWrapper
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * onRemove takes no index, so removal acts on the whole tag and never on a single element of the
 * list.
 */
@Composable
fun PageElementsReference(elements: List<ClientPageElementBlockDetail>, enabled: Boolean, onRemove: () -> Unit) {
    // Label is the name of the last node in the first element's path
    val label = elements.firstOrNull()?.path?.lastOrNull()?.nodeName ?: ""
    // An empty list, an empty path or a null nodeName all give a blank label, but the tag is still
    // drawn.
    TagWrapper(
        enabled = enabled,
        icon = {
            Icon(imageVector = CozeIcons.blocks, contentDescription = null, modifier = Modifier.size(14.dp), tint = CozeTheme.colorScheme.blue3)
        },
        onRemove = onRemove
    ) {
        // The text takes the leftover width and stays on one line, so a long node name is cut with
        // an ellipsis instead of making the tag grow.
        Text(
            label,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
