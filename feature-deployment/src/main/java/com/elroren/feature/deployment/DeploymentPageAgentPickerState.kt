package com.elroren.feature.deployment

/**
 * Page agent picker UI state.
 *
 * 页面 Agent 选择器 UI 状态。
 */
internal data class DeploymentPageAgentPickerState(
    val content: DeploymentPageAgentPickerContent = DeploymentPageAgentPickerContent.Loading,
    val selectedAgentId: String = "",
    val submitting: Boolean = false,
    val installingPlugin: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val nextCursor: String? = null,
)
