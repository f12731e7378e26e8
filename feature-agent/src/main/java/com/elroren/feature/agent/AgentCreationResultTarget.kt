package com.elroren.feature.agent

/** 创建结果提示中查看动作的跳转目标。 */
sealed interface AgentCreationResultTarget {
    /** 单个智能体创建成功且有会话 ID 时进入该会话。 */
    data class Chat(val sessionId: String) : AgentCreationResultTarget

    /** 本地方式创建成功时返回。 */
    data object Back : AgentCreationResultTarget

    /** 其余成功情况进入首页。 */
    data object Home : AgentCreationResultTarget

    /** 创建失败时查看详情。 */
    data object Details : AgentCreationResultTarget
}
