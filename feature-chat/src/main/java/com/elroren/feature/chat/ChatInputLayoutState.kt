package com.elroren.feature.chat

/**
 * 聊天输入区结构状态。
 * 只暴露会改变主内容区高度的输入区展开状态，不包含键盘高度。
 *
 * @property addPanelOpen 主输入区是否扩展出附件选择面板
 * @property expanded 主输入区是否进入占满剩余空间的展开态
 */
data class ChatInputLayoutState(
    val addPanelOpen: Boolean,
    val expanded: Boolean
)
