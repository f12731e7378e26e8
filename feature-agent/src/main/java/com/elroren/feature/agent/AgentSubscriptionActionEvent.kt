package com.elroren.feature.agent

/**
 * Plain String constants, so they can be passed wherever an action string is expected.
 */
object AgentSubscriptionActionEvent {
    /** 进入 pro 模型订阅限制提示/入口。 */
    const val ShowEntrance: String = "show_entrance"

    /** 点击 pro 模型订阅限制入口。 */
    const val ClickEntrance: String = "click_entrance"
}
