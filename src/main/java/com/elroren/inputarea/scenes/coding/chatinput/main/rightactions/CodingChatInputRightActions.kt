/*
 * Renders the coding chat input's right action row unless config.show is false: a send button
 * followed by any caller-injected actions. Input emptiness and a pending dictation preview tip
 * come from hooks, and they set the button's enabled state and accessibility label. A click
 * launches the suspend onSubmit in a scope remembered by this composable, so the coroutine is
 * cancelled if it leaves composition.
 */
@file:JvmName("CodingChatInputRightActions")

package com.elroren.inputarea.scenes.coding.chatinput.main.rightactions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.inputarea.ChatInputAreaRightActionsConfig
import com.elroren.inputarea.useInputEmpty
import com.elroren.inputarea.usePendingDictationPreviewSubmitTip
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonShape
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.icons.CozeIcons

import kotlinx.coroutines.launch

/**
 * 右侧操作按钮（发送主按钮）容器。
 */
@Composable
fun RightActions(
    config: ChatInputAreaRightActionsConfig,
    onSubmit: suspend () -> Unit,
    modifier: Modifier = Modifier,
) {
    // 配置关闭时，直接不渲染右侧动作区。
    if (config.show == false) return
    // 输入是否为空会实时影响发送按钮可点击态。
    val inputEmpty = useInputEmpty()
    // When non-empty, this tip replaces the default "发送" as the icon's content description.
    val pendingDictationPreviewSubmitTip = usePendingDictationPreviewSubmitTip()
    // 用于启动异步提交的协程作用域。
    val scope = rememberCoroutineScope()

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 发送按钮是否显示由配置控制。
        if (config.showSendBtn == true) {
            // Only an explicit true shows this button, so a null showSendBtn hides it; clicks are
            // disabled while the input is empty.
            CozeButton(
                size = ButtonSize.Compact,
                shape = ButtonShape.Square,
                enabled = !inputEmpty,
                iconContent = {
                    Icon(
                        imageVector = CozeIcons.arrowUp,
                        contentDescription = pendingDictationPreviewSubmitTip.ifEmpty { "发送" },
                        modifier = Modifier.size(16.dp),
                    )
                },
                onClick = { scope.launch { onSubmit() } },
            )
        }

        // 业务侧可继续补充附加按钮。
        config.rightActions?.invoke()
    }
}
