/*
 * Creates one state registry per holder instance, visible only within this module.
 */
package com.elroren.feature.chat

import com.elroren.feature.chat.a2ui.runtime.ChatA2uiStateRegistry

/**
 * 持有 A2UI runtime 的状态注册表。
 */
class ChatA2uiStateHolder {
    internal val stateRegistry = ChatA2uiStateRegistry()
}
