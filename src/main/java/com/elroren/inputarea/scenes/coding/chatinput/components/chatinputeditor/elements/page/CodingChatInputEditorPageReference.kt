/*
 * Shows a referenced page as a removable tag made of a small blue scroll icon and the page title.
 * Whether the tag is enabled and what removal does are both handed to TagWrapper.
 */
@file:JvmName("CodingChatInputEditorPageReference")

package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.page

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.api.build_agent_api.ClientPageBlockDetail
import com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.tagwrapper.TagWrapper
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * This is stateless: the caller owns the page reference and decides what onRemove does, and
 * enabled goes straight to TagWrapper.
 */
@Composable
fun PageReference(detail: ClientPageBlockDetail, enabled: Boolean, onRemove: () -> Unit) {
    TagWrapper(
        enabled = enabled,
        icon = {
            Icon(imageVector = CozeIcons.scroll, contentDescription = null, modifier = Modifier.size(14.dp), tint = CozeTheme.colorScheme.blue3)
        },
        onRemove = onRemove
    ) {
        // A null pageTitle shows as empty text rather than failing. weight(1f) lets the title fill
        // the width left over, so a long title is cut to one line with an ellipsis.
        Text(
            detail.pageTitle ?: "",
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
