/*
 * Gathers every setting the chat input area takes into one immutable value. Every field has a
 * default, so callers set only what differs, by named arguments or copy().
 */
package com.elroren.inputarea

/**
 * The input id and clipboard isolation key default to null. Each nested config defaults to an
 * instance built by its own no-argument constructor.
 */
data class ChatInputAreaProps(
    val inputId: String? = null,
    val scope: ChatInputScope = ChatInputScope.Home,
    // 剪贴板隔离 key
    val clipboardIsolationKey: String? = null,
    val chatInputEditorOptions: ChatInputEditorOptions = ChatInputEditorOptions(),
    val chatInputUploadConfig: ChatInputUploadConfig = ChatInputUploadConfig(),
    val chatInputTopSlotConfig: ChatInputAreaTopSlotConfig = ChatInputAreaTopSlotConfig(),
    val chatInputEditorSlotConfig: ChatInputEditorSlotConfig = ChatInputEditorSlotConfig(),
    val chatInputBottomActionsConfig: ChatInputAreaBottomActionsConfig = ChatInputAreaBottomActionsConfig(),
    val chatInputLeftActionsConfig: ChatInputAreaLeftActionsConfig = ChatInputAreaLeftActionsConfig(),
    val chatInputRightActionsConfig: ChatInputAreaRightActionsConfig = ChatInputAreaRightActionsConfig(),
    val platform: ChatInputPlatformDependencies = ChatInputPlatformDependencies(),
)
