package com.elroren.feature.agent

import com.elroren.domain.device.WechatChannelAuthStatus

/**
 * 微信频道授权的启动和等待两个挂起操作。
 */
data class WechatChannelAuthOperations(
    val start: suspend () -> Result<String>,
    val wait: suspend () -> Result<WechatChannelAuthStatus>,
)
