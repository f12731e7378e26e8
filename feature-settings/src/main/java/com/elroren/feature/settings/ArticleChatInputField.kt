/*
 * Renders the article follow-up input as a controlled, filled, medium-size CozeInput. The caller
 * owns the text through value and onValueChange, and the field is disabled whenever sending is
 * true.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.theme.CozeTokens

/**
 * 实现：文章追问输入框。
 * 作用：在文章详情页底部承载追问输入，发送中禁用。
 * 调用方式：作为内部组合项在 `ArticleChatInputBar` 中引用。
 * 注意事项：`sending` 为 true 时禁止输入，避免重复提交。
 *
 * @param sending 参数：发送中状态。
 * @return 返回值：Unit 追问输入组件渲染结果。
 */
@Composable
internal fun ArticleChatInputField(sending: Boolean, value: String, onValueChange: (String) -> Unit) {
    // Since enabled is simply the negation of sending, the text cannot change while a send is in
    // progress, and typing works again once the caller resets sending to false.
    CozeInput(
        modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s1, vertical = CozeTokens.Spacing.s1),
        value = value,
        onValueChange = onValueChange,
        variant = InputVariant.Filled,
        size = InputSize.Md,
        placeholder = "就这篇文章继续提问",
        enabled = !sending,
    )
}
