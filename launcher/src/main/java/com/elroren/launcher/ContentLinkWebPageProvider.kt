package com.elroren.launcher

import com.elroren.feature.chat.chatContentLinkWebPageConfig
import com.elroren.web.contract.PlatformWebPageConfig

/**
 * 消息内容链接 Web 配置提供者。
 */
internal object ContentLinkWebPageProvider : (String) -> PlatformWebPageConfig {

    /**
     * 创建消息内容链接 Web 配置。
     */
    override fun invoke(rawUrl: String): PlatformWebPageConfig =
        chatContentLinkWebPageConfig(rawUrl)
}
