package com.elroren.feature.agent

/**
 * 授权弹窗的显示、载荷、加载和最近一次失败状态。
 */
data class WechatChannelAuthUiState(
    val visible: Boolean = false,
    val payload: String = "",
    val loading: Boolean = false,
    val lastFailure: Throwable? = null,
)
