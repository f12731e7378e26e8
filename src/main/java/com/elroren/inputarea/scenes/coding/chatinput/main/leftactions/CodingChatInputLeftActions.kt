/*
 * Renders the coding chat input's left action row unless config.show is false: an optional upload
 * button, then any caller-injected actions, spaced 8dp apart.
 */
@file:JvmName("CodingChatInputLeftActions")

package com.elroren.inputarea.scenes.coding.chatinput.main.leftactions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.inputarea.ChatInputAreaLeftActionsConfig
import com.elroren.inputarea.scenes.coding.chatinput.components.uploadbtn.UploadBtn

/**
 * 左侧操作按钮（当前支持上传按钮 + 外部注入动作槽）。
 */
@Composable
fun LeftActions(
    config: ChatInputAreaLeftActionsConfig,
    modifier: Modifier = Modifier,
) {
    // 配置关闭时，直接不渲染左侧动作区。
    if (config.show == false) return

    // The caller's modifier is applied to this row only.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 上传入口：是否显示由配置控制。
        if (config.showUploadBtn != false) {
            // A null showUploadBtn still shows the button; only an explicit false hides it.
            UploadBtn()
        }
        // 允许外部注入其它左侧按钮。
        config.leftActions?.invoke()
    }
}
