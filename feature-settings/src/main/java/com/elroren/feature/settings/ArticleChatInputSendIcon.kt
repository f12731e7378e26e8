package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons

/**
 * 实现：追问发送图标。
 * 作用：根据发送中状态渲染发送图标或加载指示。
 * 调用方式：作为内部组合项在追问输入右侧图标槽位中引用。
 *
 * @param sending 参数：发送中状态。
 * @return 返回值：Unit 发送图标渲染结果。
 */
@Composable
internal fun ArticleChatInputSendIcon(sending: Boolean) {
    Box(contentAlignment = Alignment.Center) {
        // While sending, a spinner takes the send icon's place in the same centred Box. Both are
        // tinted SettingsCardBackground, so the slot keeps one colour in either state.
        if (sending) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                strokeWidth = 2.dp,
                color = SettingsCardBackground,
            )
        } else {
            Icon(CozeIcons.sendHorizonal, contentDescription = "发送", modifier = Modifier.size(20.dp), tint = SettingsCardBackground)
        }
    }
}
