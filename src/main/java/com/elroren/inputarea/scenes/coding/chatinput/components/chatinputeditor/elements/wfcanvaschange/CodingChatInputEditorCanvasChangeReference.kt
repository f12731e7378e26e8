/*
 * Renders a closable tag that reads "N nodes in the workflow canvas have changed", using the
 * orange dot from this package's singletons as its icon.
 */
@file:JvmName("CodingChatInputEditorCanvasChangeReference")

package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.wfcanvaschange

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.api.build_agent_api.ClientWFCanvasChangeInfo
import com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.elements.tagwrapper.TagWrapper

/**
 * 工作流画布变化相关的一个Reference
 */
@Composable
fun CanvasChangeReference(detail: ClientWFCanvasChangeInfo, canClose: Boolean, onRemove: () -> Unit) {
    // canClose and onRemove pass straight through to TagWrapper's canClose and removeItem.
    TagWrapper(
        icon = IndexComposableSingletons.changeDotIcon, canClose = canClose, removeItem = onRemove
    ) {
        // A null changedNum shows as 0, and weight(1f) compiles only because TagWrapper's content
        // has a layout scope receiver.
        Text(
            text = "工作流画布中有 ${detail.changedNum?.toInt() ?: 0} 个节点发生变更",
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
