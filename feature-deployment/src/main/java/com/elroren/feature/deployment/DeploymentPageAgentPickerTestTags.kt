package com.elroren.feature.deployment

/**
 * Stable test tags for page agent picker.
 *
 * 页面 Agent 选择器稳定测试标签。
 */
internal object DeploymentPageAgentPickerTestTags {
    /**
     * Returns radio test tag.
     *
     * 返回单选框测试标签。
     */
    fun radio(agentId: String): String = "deployment-page-agent-radio-$agentId"

    /**
     * Returns avatar test tag.
     *
     * 返回头像测试标签。
     */
    fun avatar(agentId: String): String = "deployment-page-agent-avatar-$agentId"
}
