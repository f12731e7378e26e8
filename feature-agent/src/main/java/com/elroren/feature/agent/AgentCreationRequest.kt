package com.elroren.feature.agent

/**
 * 新建智能体时提交的不可变创建请求。
 */
data class AgentCreationRequest(
    /** 该次提交对应的创建方式。 */
    val mode: AgentCreationMode,
    /** 需要执行的创建任务。 */
    val task: NewAgentCreationTask,
    /** 创建成功时展示给用户的文案。 */
    val successMessage: String,
    /** 创建失败时展示给用户的文案。 */
    val createFailureMessage: String,
)
